/*
 * Central table of server addresses, built once when the class loads. The host and port come from
 * the "whwyt.server" system property, with a built-in default, and feed three roots: the API base,
 * a folder of HTML pages and the Alipay callback page. Page addresses add a file name to URL_HTML,
 * and each API endpoint adds File.separator and an endpoint name to URL. Every field is a public
 * static final String, so callers read them directly.
 */
package com.dalritor.whwyt.net;

import java.io.File;

/**
 * Holds only static String fields and no methods, so the only work done here is the property reads
 * while the class loads.
 */
public class CommonURL {
    /**
     * The property is read during static initialisation, so setting it after CommonURL is first
     * used has no effect. Fields built from URL or URL_HTML must stay below them: static fields
     * initialise in source order, and a qualified forward reference such as CommonURL.URL_HTML
     * would still compile but read null.
     */
    public static final String URL = "http://" + System.getProperty("whwyt.server", "203.0.113.10:12000") + "//bussiness/api";
    
    public static final String URL_HTML ="http://" + System.getProperty("whwyt.server", "203.0.113.10:12000") + "//bussiness/html/";
    
    /**
     * Reads the property again on its own rather than building on URL, though it produces the same
     * host prefix.
     */
    public static final String pay_alipay_callback="http://" + System.getProperty("whwyt.server", "203.0.113.10:12000") + "//bussiness/alipay.jsp";
	
	/**
	 * URL_HTML already ends with a slash, so page names are added directly, with no separator
	 * between them.
	 */
	public static final String path_create_ywh_url = CommonURL.URL_HTML + "create_ywh.html";//申请业委会
	
	public static final String path_laws_url = CommonURL.URL_HTML + "Laws.html";//法律法规
	
	public static final String path_about = CommonURL.URL_HTML + "about.html";//关于
	
	/**
	 * API endpoints use File.separator, which is "/" on Android, so this gives the API base
	 * followed by /getAppVersion; a platform with a different separator would put that character
	 * into the path instead.
	 */
	public static final String getAppVersion = URL + File.separator
			+ "getAppVersion";

	public static final String login = URL + File.separator + "login";

	public static final String updatePassword = URL + File.separator
			+ "updatePassword";

	public static final String getMessCode = URL + File.separator
			+ "getMessCode";

	public static final String getOrgInfo = URL + File.separator
			+ "getOrgInfo";

	public static final String getVallageInfo = URL + File.separator
			+ "getVallageInfo";
	public static final String registered = URL + File.separator
			+ "registered";
	public static final String retrievePassword = URL + File.separator
			+ "retrievePassword";
	public static final String getSysType= URL + File.separator
			+ "getSysType";
	public static final String seekHelp= URL + File.separator
			+ "seekHelp";
	public static final String getUserVallageInfo= URL + File.separator
			+ "getUserVallageInfo";
	public static final String getNoticeInfo= URL + File.separator
			+ "getNoticeInfo";
	public static final String saveRepair= URL + File.separator
			+ "saveRepair";
	public static final String getUserRepairInfo= URL + File.separator
			+ "getUserRepairInfo";
	
	public static final String evaluateRepairInfo= URL + File.separator
			+ "evaluateRepairInfo";
	
	public static final String saveCompaint= URL + File.separator
			+ "saveCompaint";

	//我的投诉列表
	public static final String getUserCompaintInfo= URL + File.separator
			+ "getUserCompaintInfo";

	public static final String evaluateCompaintInfo= URL + File.separator
			+ "evaluateCompaintInfo";
	
	public static final String saveHouseService= URL + File.separator
			+ "saveHouseService";
	public static final String getHouseServiceInfo= URL + File.separator
			+ "getHouseServiceInfo";

	public static final String evaluateHouseServiceInfo= URL + File.separator
			+ "evaluateHouseServiceInfo";
	
	public static final String saveManageInfo= URL + File.separator
			+ "saveManageInfo";
	
	public static final String getUserManageInfo= URL + File.separator
			+ "getUserManageInfo";
	
	public static final String getConsultationInfo= URL + File.separator
			+ "getConsultationInfo";
	
	public static final String dealConsultationInfo= URL + File.separator
			+ "dealConsultationInfo";
	
	public static final String getConsultationInfoById= URL + File.separator
			+ "getConsultationInfoById";
	
//	专业类别列表
	public static final String getInfomationType= URL + File.separator
			+ "getInfomationType";

//	专业信息排序
	public static final String orderInfomationType= URL + File.separator
			+ "orderInfomationType";

//	专业推荐信息列表
	public static final String getInfomationInfo= URL + File.separator
			+ "getInfomationInfo";

//	信息发布
	public static final String saveCarInfo= URL + File.separator
			+ "saveCarInfo";

//	信息搜索
	public static final String getCarInfo= URL + File.separator
			+ "getCarInfo";

//	评论列表
	public static final String getCarCommentInfo= URL + File.separator
			+ "getCarCommentInfo";

//	给集合点加分/减分
	public static final String tipCarInfo= URL + File.separator
			+ "tipCarInfo";

/**
 * 发布评论
 */
	public static final String saveCarCommentInfo= URL + File.separator
			+ "saveCarCommentInfo";

	
//	专业推荐信息删除
	public static final String dealCarInfo= URL + File.separator
			+ "dealCarInfo";
	
	
//	以物换物信息发布
	public static final String saveBarterInfo= URL + File.separator
			+ "saveBarterInfo";


//	以物换物查询
	public static final String getBarterInfo= URL + File.separator
			+ "getBarterInfo";


//	以物换物评论列表
	public static final String getBarterCommentInfo= URL + File.separator
			+ "getBarterCommentInfo";


//	以物换物加分/减分
	public static final String tipBarterInfo= URL + File.separator
			+ "tipBarterInfo";

	
//	以物换物评论发布
	public static final String saveBarterCommentInfo= URL + File.separator
			+ "saveBarterCommentInfo";

//	以物换物删除
	public static final String dealBarterInfo= URL + File.separator
			+ "dealBarterInfo";

	
	public static final String getUserInfo= URL + File.separator
			+ "getUserInfo";
	
//	个人信息修改
	public static final String updateUserInfo= URL + File.separator
			+ "updateUserInfo";
	
//	个人通知列表
	public static final String getPersonalNoticeList= URL + File.separator
			+ "getPersonalNoticeList";
	
//	个人通知察看
	public static final String getPersonalNoticeInfo= URL + File.separator
			+ "getPersonalNoticeInfo";
	
	/**
	 * The field name and the path differ: this resolves to URL plus "/firmInfoList", without the
	 * get prefix, so match server routes by the string value, not by the field name.
	 */
	public static final String getFirmInfoList= URL + File.separator
			+ "firmInfoList";

	public static final String getDishInfoList= URL + File.separator
			+ "dishInfoList";

//	选择默认小区
	public static final String saveVallage= URL + File.separator
			+ "saveVallage";

//	购物车列表
	public static final String getShoppingInfoList= URL + File.separator
			+ "shoppingInfoList";

//	增加购物车商品
	public static final String getAddShoppingInfo= URL + File.separator
			+ "addShoppingInfo";

//	评价列表
	public static final String getReviewInfoList= URL + File.separator
			+ "reviewInfoList";

//	评价发布
	public static final String getAddReviewInfo= URL + File.separator
			+ "addReviewInfo";

//	个人地址列表
	public static final String getUserAddressList= URL + File.separator
			+ "userAddressList";

//	增加地址
	public static final String getAddUserAddress= URL + File.separator
			+ "addUserAddress";

//	删除地址
	public static final String getDeleteUserAddress= URL + File.separator
			+ "deleteUserAddress";

//	购物车修改
	public static final String getUpdateShoppingInfo= URL + File.separator
			+ "updateShoppingInfo";

	public static final String getDeleteShoppingInfo= URL + File.separator
			+ "deleteShoppingInfo";

	/**
	 * The get prefix belongs only to the field; the path sent is addOrderInfo, and the same holds
	 * for the getAdd, getDelete and getUpdate fields around it.
	 */
	public static final String getAddOrderInfo= URL + File.separator
			+ "addOrderInfo";

	public static final String getOrderInfoList= URL + File.separator
			+ "orderInfoList";

	/**
	 * The path's casing differs from the field name: the endpoint string is orderDish, with a
	 * capital D.
	 */
	public static final String getOrderdish= URL + File.separator
			+ "orderDish";

//	个人中心信息
	public static final String getUserCenter= URL + File.separator
			+ "userCenter";

	/**
	 * Resolves to orderDelete; the field name puts the words in the other order.
	 */
	public static final String getOrderDelete= URL + File.separator
			+ "orderDelete";

//	店铺信息
	public static final String getFirmInfo= URL + File.separator
			+ "firmInfo";

//	店铺展示菜品列表
	public static final String getDishInfo= URL + File.separator
			+ "dishInfo";

//	增加评价
	public static final String getSaveResponseInfo= URL + File.separator
			+ "saveResponseInfo";

	/**
	 * Unlike getDishInfo and getSaveResponseInfo just above, this field keeps the get prefix in
	 * its path, getLifeInfo.
	 */
	public static final String getLifeInfo= URL + File.separator
			+ "getLifeInfo";


/**
 * 用户上传图片
 */
	public static final String uploadUserHeadPic= URL + File.separator
			+ "uploadUserHeadPic";
	
}
