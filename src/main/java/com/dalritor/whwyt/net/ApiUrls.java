/*
 * Builds the full HTTP addresses the client uses to reach its server, held as static string
 * constants. A host and port are read from the whwyt.server system property when the class is
 * initialized, with a built-in default when it is unset. That value is placed into three base
 * strings. Each API endpoint then appends a method name to the API base, and the three page
 * constants append an HTML file name to the page base. There are no methods or mutable state, so
 * the only ordering rule is that the property must be set before the class is first touched.
 */
package com.dalritor.whwyt.net;

import java.io.File;

/**
 * Every field is public static final and is read directly by callers. Each value comes from a
 * runtime getProperty call, not from literals alone, so none is a compile-time constant. As a
 * result, the values are not copied into other classes when they are compiled. They are computed
 * once, in declaration order, during class initialization. This order matters: URL, URL_HTML and
 * api must be declared above the fields that concatenate them, or those fields would see null.
 * Setting whwyt.server after initialization changes nothing.
 */
public class ApiUrls {
    public static final String URL = "http://" + System.getProperty("whwyt.server", "203.0.113.10:12000") + "//bussiness/api";
    public static final String URL_HTML = "http://" + System.getProperty("whwyt.server", "203.0.113.10:12000") + "//bussiness/html/";
    public static final String api = "http://" + System.getProperty("whwyt.server", "203.0.113.10:12000") + "/";

    // 获取APP版本号信息
    public static final String getAppVersion = URL + File.separator
            + "getAppVersion";
    //手机端用户登录
    public static final String login = URL + File.separator + "login";
    //修改密码
    public static final String updatePassword = URL + File.separator
            + "updatePassword";
    //获取短信验证码
    public static final String getMessCode = URL + File.separator
            + "getMessCode";
    //根据后台省市区维护获取信息
    public static final String getOrgInfo = URL + File.separator
            + "getOrgInfo";
    //获取小区信息
    public static final String getVallageInfo = URL + File.separator
            + "getVallageInfo";
    //手机端用户注册
    public static final String registered = URL + File.separator
            + "registered";
    //手机端用户忘记密码
    public static final String retrievePassword = URL + File.separator
            + "retrievePassword";
    //获取手机端系统类型数据
    public static final String getSysType = URL + File.separator
            + "getSysType";
    //求助信息
    public static final String seekHelp = URL + File.separator
            + "seekHelp";
    //获取用户绑定信息
    public static final String getUserVallageInfo = URL + File.separator
            + "getUserVallageInfo";
    //公告信息
    public static final String getNoticeInfo = URL + File.separator
            + "getNoticeInfo";
    //保存用户维修信息
    public static final String saveRepair = URL + File.separator
            + "saveRepair";
    //获取用户维修信息
    public static final String getUserRepairInfo = URL + File.separator
            + "getUserRepairInfo";
    //维修保洁
    //评价用户维修信息
    public static final String evaluateRepairInfo = URL + File.separator
            + "evaluateRepairInfo";
    //保存用户投诉信息
    public static final String saveCompaint = URL + File.separator
            + "saveCompaint";
    //查看投诉信息
    public static final String getUserCompaintInfo = URL + File.separator
            + "getUserCompaintInfo";

    //评价用户投诉信息
    public static final String evaluateCompaintInfo = URL + File.separator
            + "evaluateCompaintInfo";
    //房屋租售
    //保存房屋出租出售信息
    public static final String saveHouseService = URL + File.separator
            + "saveHouseService";
    //获取房屋出租出售信息
    public static final String getHouseServiceInfo = URL + File.separator
            + "getHouseServiceInfo";
    //评价房屋出租出售信息
    public static final String evaluateHouseServiceInfo = URL + File.separator
            + "evaluateHouseServiceInfo";
    //意见建议
    //保存用户意见建议
    public static final String saveManageInfo = URL + File.separator
            + "saveManageInfo";
    //获取用户意见建议
    public static final String getUserManageInfo = URL + File.separator
            + "getUserManageInfo";

    //获取用户咨询信息
    public static final String getConsultationInfo = URL + File.separator
            + "getConsultationInfo";
    //处理咨询信息
    public static final String dealConsultationInfo = URL + File.separator
            + "dealConsultationInfo";
    //根据ID获取咨询信息
    public static final String getConsultationInfoById = URL + File.separator
            + "getConsultationInfoById";

    /**
     * 获取省市信息咨询类别
     */
    public static final String getInfomationType = URL + File.separator
            + "getInfomationType";
    /**
     * 获取省市部门信息
     */
    public static final String orderInfomationType = URL + File.separator
            + "orderInfomationType";
    //获取省市信息信息
    public static final String getInfomationInfo = URL + File.separator
            + "getInfomationInfo";
    //信息服务
    //买车卖车
    //保存二手车信息
    public static final String saveCarInfo = URL + File.separator
            + "saveCarInfo";
    //获取二手车信息

    public static final String getCarInfo = URL + File.separator
            + "getCarInfo";
    //获取车辆评价信息
    public static final String getCarCommentInfo = URL + File.separator
            + "getCarCommentInfo";
    //上下架车辆
    public static final String tipCarInfo = URL + File.separator
            + "tipCarInfo";

    //发表车辆评论
    public static final String saveCarCommentInfo = URL + File.separator
            + "saveCarCommentInfo";

    //车辆成交
    public static final String dealCarInfo = URL + File.separator
            + "dealCarInfo";

    //二手货币
    //保存二手货币信息
    public static final String saveBarterInfo = URL + File.separator
            + "saveBarterInfo";
    //获取二手货币信息
    public static final String getBarterInfo = URL + File.separator
            + "getBarterInfo";
    //获取货币评论信息

    public static final String getBarterCommentInfo = URL + File.separator
            + "getBarterCommentInfo";
    //货币上下架
    public static final String tipBarterInfo = URL + File.separator
            + "tipBarterInfo";
    //发表货币评论
    public static final String saveBarterCommentInfo = URL + File.separator
            + "saveBarterCommentInfo";

    //货币成交
    public static final String dealBarterInfo = URL + File.separator
            + "dealBarterInfo";

    //个人中心
    //查询当前用户信息
    public static final String getUserInfo = URL + File.separator
            + "getUserInfo";
    //修改用户信息
    public static final String updateUserInfo = URL + File.separator
            + "updateUserInfo";

    //获取用户个人私信列表信息
    public static final String getPersonalNoticeList = URL + File.separator
            + "getPersonalNoticeList";

    //获取用户个人私信详细信息
    public static final String getPersonalNoticeInfo = URL + File.separator
            + "getPersonalNoticeInfo";

    //获取商户列表信息
    public static final String getFirmInfoList = URL + File.separator
            + "firmInfoList";
    //获取菜品信息
    public static final String getDishInfoList = URL + File.separator
            + "dishInfoList";
    //根据物业获取编码信息
    public static final String getCodeByProperty = URL + File.separator
            + "getCodeByProperty";
    //物业搜索相关信息
    public static final String searchProperty = URL + File.separator
            + "searchProperty";
    //保存物业维护信息
    public static final String savePropertyInfo = URL + File.separator
            + "savePropertyInfo";
    //完善更改物业基本信息
    public static final String perfectPropertyInfo = URL + File.separator
            + "perfectPropertyInfo";
    //完善更改小区基本信息
    public static final String perfectVallageInfo = URL + File.separator
            + "perfectVallageInfo";
    //小区搜索
    public static final String searchVallage = URL + File.separator
            + "searchVallage";
    //保存小区维护信息
    public static final String saveVallage = URL + File.separator
            + "saveVallage";
    //添加物业
    public static final String registeredProperty = URL + File.separator
            + "registeredProperty";


    // 购物车信息
    public static final String getShoppingInfoList = URL + File.separator
            + "shoppingInfoList";
    //添加购物车
    public static final String getAddShoppingInfo = URL + File.separator
            + "addShoppingInfo";
    //获取评论列表
    public static final String getReviewInfoList = URL + File.separator
            + "reviewInfoList";
    //添加餐品评论
    public static final String getAddReviewInfo = URL + File.separator
            + "addReviewInfo";
    //获取所有用户地址
    public static final String getUserAddressList = URL + File.separator
            + "userAddressList";
    //添加用户地址
    public static final String getAddUserAddress = URL + File.separator
            + "addUserAddress";
    //删除某个地址
    public static final String getDeleteUserAddress = URL + File.separator
            + "deleteUserAddress";
    //更新购物车信息

    public static final String getUpdateShoppingInfo = URL + File.separator
            + "updateShoppingInfo";

    //删除某一条购物车信息


    public static final String getDeleteShoppingInfo = URL + File.separator
            + "deleteShoppingInfo";

    //添加订单信息


    public static final String getAddOrderInfo = URL + File.separator
            + "addOrderInfo";

    //获取所有订单信息


    public static final String getOrderInfoList = URL + File.separator
            + "orderInfoList";

    //订单菜品

    public static final String getOrderdish = URL + File.separator
            + "orderDish";

    //获取个人信息


    public static final String getUserCenter = URL + File.separator
            + "userCenter";


    //删除订单信息


    public static final String getOrderDelete = URL + File.separator
            + "orderDelete";


    //获取商户详细信息


    public static final String getFirmInfo = URL + File.separator
            + "firmInfo";

    //  获取菜品信息

    public static final String getDishInfo = URL + File.separator
            + "dishInfo";

    //保存订单回复信息


    public static final String getSaveResponseInfo = URL + File.separator
            + "saveResponseInfo";
    //获取生活服务各类型统计条数


    public static final String getLifeInfo = URL + File.separator
            + "getLifeInfo";

    //上传用户头像


    public static final String uploadUserHeadPic = URL + File.separator
            + "uploadUserHeadPic";

    //用户信息信息


    public static final String getVallageUserInfo = URL + File.separator
            + "getVallageUserInfo";
    //用户信息修改


    public static final String updateVallageUserInfo = URL + File.separator
            + "updateVallageUserInfo";
    //添加用户其它身份

    public static final String addVallageUserInfo = URL + File.separator
            + "addVallageUserInfo";
    //删除 用户其它身份

    public static final String deleteVallageUserInfo = URL + File.separator
            + "deleteVallageUserInfo";

    //获取小区其他公共设施信息


    public static final String getVallagePublic = URL + File.separator
            + "getVallagePublic";
    //添加小区其他公共设施信息


    public static final String addVallagePublicInfo = URL + File.separator
            + "addVallagePublicInfo";


    //根据物业获取小区维护信息


    public static final String getVallageInfoOfProperty = URL + File.separator
            + "getVallageInfoByProperty";

    //更新小区维护信息

    public static final String updateVallageInfo = URL + File.separator
            + "updateVallageInfo";

    //获取小区自然信息信息


    public static final String getVallageNaturl = URL + File.separator
            + "getVallageNaturl";
    //添加小区自然信息

    public static final String addVallageNaturlInfo = URL + File.separator
            + "addVallageNaturlInfo";

    //获取业主信息


    public static final String getOwnerInfo = URL + File.separator
            + "getOwnerInfo";
    //业委会成员


    public static final String getVallageCommittee = URL + File.separator
            + "getVallageCommittee";

    //获取物业物维修信息

    public static final String getRepairList = URL + File.separator
            + "getRepairList";
    //获取维修详情

    public static final String getRepairInfo = URL + File.separator
            + "getRepairInfo";
    //保存接单信息
    public static final String acceptRepairInfo = URL + File.separator
            + "acceptRepairInfo";
    //获取投诉信息列表
    public static final String getCompaintList = URL + File.separator
            + "getCompaintList";
    //获取某条投诉信息
    public static final String getCompaintInfo = URL + File.separator
            + "getCompaintInfo";
    //保存接单投诉信息
    public static final String acceptCompaintInfo = URL + File.separator
            + "acceptCompaintInfo";

    // 获取收发件箱列表
    public static final String getManageBoxList = URL + File.separator
            + "getManageBoxList";
    // 获取某条建议或者投诉/已读
    public static final String getManageBoxInfo = URL + File.separator
            + "getManageBoxInfo";
    // 获取公告列表
    public static final String getNoticeList = URL + File.separator
            + "getNoticeList";
    // 保存公告信息
    public static final String saveNotice = URL + File.separator
            + "saveNotice";

    // 获取咨询信息列表
    public static final String getConsultationList = URL + File.separator
            + "getConsultationList";
    // 根据物业获取咨询信息
    public static final String getConsultationInfoByProperty = URL + File.separator
            + "getConsultationInfoByProperty";
    //保存咨询信息
    public static final String saveConsultationInfo = URL + File.separator
            + "saveConsultationInfo";

    //业主搜索
    public static final String searchOwner = URL + File.separator
            + "searchOwner";

    //获取费用缴费表
    public static final String getExpensesCallList = URL + File.separator
            + "getExpensesCallList";

    //获取物业信息
    public static final String getPropertyInfo = URL + File.separator
            + "getPropertyInfo";
    //更新物业信息
    public static final String updatePropertyInfo = URL + File.separator
            + "updatePropertyInfo";

    //保存费用缴费表
    public static final String saveExpensesCall = URL + File.separator
            + "saveExpensesCall";
    public static final String path_laws_url = URL_HTML + "Laws.html";
    /**
     * This is built the same way as the laws page, from the page base plus about.html. Renaming
     * the file on the server requires changing only this literal, since the host part is shared
     * through URL_HTML.
     */
    public static final String path_about = URL_HTML + "about.html";
    /**
     * This is the last field initialized in the class, built from the page base plus
     * create_ywh.html with no separator, because URL_HTML already ends in a slash.
     */
    public static final String path_create_ywh_url = URL_HTML + "create_ywh.html";
}
