/*
 * Response holder with an int status code, a start and end time, and one list slot per kind of
 * record; a given use fills only the slots it needs. Any list that is never assigned stays null,
 * so check a slot before iterating it. Some kinds have two separate slots of different list types,
 * such as vallageList and vallageInfo for VallageInfob, or consultation and consultationList for
 * ConsultationInfo; filling one leaves the other null.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseBeanWithList extends Base {

	public int status; // 操作状态码

	public String start_time;
	public String end_time;
	
	public List<VallageInfob> vallageList;
	
	public List<TypeInfo> typeInfo;

	public List<PropertyInfo> propertyList;

	public List<ProvinceInfo> province; // 省市区信息

	public List<ManagerMailBoxInfo> manageInfo;

	public LinkedList<ManagerMailBoxInfo> manageBoxList; // 投诉建议纪录


	public List<BarterInfo> barterInfoList; // 物品置换信息

	public List<MessInfo> messInfo; // 易物互助信息

	public List<CompaintInfo> compaintInfo; // 投诉信息

	public List<InfomationInfo> infomationInfo; // 资讯信息

	public List<ConsultationInfo> consultation; // 决策投票信息

	public List<InfomationType> infomationType; // 资讯类型

	public List<RepairInfo> repairInfo;//维修信息

	public List<HouseInfo> houseServiceInfo;//房屋租售

	public List<NeighborhordCarpoolInfo> neighborhordCarpoolInfo;//邻里拼车信息

	public LinkedList<ConsultationInfo> consultationList; // 决策投票信息
	
	public ArrayList<CompaintInfo> compaintList;
	
	public LinkedList<PaymentInfo> expensesList;
	
	public LinkedList<RepairInfo> repairList;
	
	public List<PersonalNotice> personalNotice;
	
	public LinkedList<OwnerInfo> ownerList;//  业主信息
	
	public LinkedList<OwnerCommitteeInfo> vallageCommitteeInfo;// 业委会信息
	
	public LinkedList<PropertyServicePersonalInfo> vallageUserInfo;// 物业服务人员信息
	
	public LinkedList<PublicFacilityInfo> vallagePublicInfo;// 公共共享资源信息
	
	public LinkedList<PropertyAptitudeInfo> vallageNaturlInfo;// 物业资质信息
	
	public LinkedList<OwnerInfo> ownerInfoList;
	
	public LinkedList<VallageInfob> vallageInfo;// 小区信息
}
