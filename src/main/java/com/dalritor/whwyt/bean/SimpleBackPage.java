/*
 * Enum table of pages. Each constant pairs a numeric page value with a title string resource id
 * and a page class, and one constant also has an image resource. getPageByValue maps a number back
 * to its constant, and the getters expose the title, class, image and listener. The setters write
 * into the enum singletons themselves, so a change is seen by every later user of that constant
 * for the rest of the process.
 */
package com.dalritor.whwyt.bean;

import android.view.View;

import com.dalritor.app.R;
import com.dalritor.whwyt.fragment.ComplaintAcceptDetailFragment;
import com.dalritor.whwyt.fragment.ComplaintAcceptFragment;
import com.dalritor.whwyt.fragment.ManagerBoxDetailFragment;
import com.dalritor.whwyt.fragment.ManagerBoxListFragment;
import com.dalritor.whwyt.fragment.OwnerCommitteeListFragment;
import com.dalritor.whwyt.fragment.OwnerInfoFragment;
import com.dalritor.whwyt.fragment.OwnerInfoListFragment;
import com.dalritor.whwyt.fragment.PerfectAreaFragment;
import com.dalritor.whwyt.fragment.PerfectCityFragment;
import com.dalritor.whwyt.fragment.PerfectProvinceFragment;
import com.dalritor.whwyt.fragment.PerfectSelectPropertyCompany;
import com.dalritor.whwyt.fragment.PerfectSelectVallageInfo;
import com.dalritor.whwyt.fragment.PerfectUserInfoFragment;
import com.dalritor.whwyt.fragment.PropertyAptitudeAddFragment;
import com.dalritor.whwyt.fragment.PropertyAptitudeDetailFragment;
import com.dalritor.whwyt.fragment.PropertyAptitudeListFragment;
import com.dalritor.whwyt.fragment.PropertyDetailInfoFragment;
import com.dalritor.whwyt.fragment.PropertyNoticeAddFragment;
import com.dalritor.whwyt.fragment.PropertyNoticeDetailFragment;
import com.dalritor.whwyt.fragment.PropertyNoticeFragment;
import com.dalritor.whwyt.fragment.PropertyPaymentDetailFragment;
import com.dalritor.whwyt.fragment.PropertyPaymentListFragment;
import com.dalritor.whwyt.fragment.PropertyPaymentOwnerInfoListFragment;
import com.dalritor.whwyt.fragment.PropertyServicePersonalAddFragment;
import com.dalritor.whwyt.fragment.PropertyServicePersonalEditFragment;
import com.dalritor.whwyt.fragment.PropertyServicePersonalListFragment;
import com.dalritor.whwyt.fragment.PublicFacilityAddFragment;
import com.dalritor.whwyt.fragment.PublicFacilityDetailFragment;
import com.dalritor.whwyt.fragment.PublicFacilityListFragment;
import com.dalritor.whwyt.fragment.RegisterFragment;
import com.dalritor.whwyt.fragment.RepairAcceptDetailFragment;
import com.dalritor.whwyt.fragment.RepairAcceptFragment;
import com.dalritor.whwyt.fragment.SelectSeatFragment;
import com.dalritor.whwyt.fragment.SelectUnitFragment;
import com.dalritor.whwyt.fragment.SelectVallageFragment;
import com.dalritor.whwyt.fragment.SuggestConsultationAddFragment;
import com.dalritor.whwyt.fragment.SuggestConsultationDetailFragment;
import com.dalritor.whwyt.fragment.SuggestConsultationlFragment;
import com.dalritor.whwyt.fragment.UpdatePasswordFragment;
import com.dalritor.whwyt.fragment.VallageInfoDetailFragment;
import com.dalritor.whwyt.fragment.VallageInfoEditFragment;
import com.dalritor.whwyt.fragment.VallageInfoFragment;

public enum SimpleBackPage {
	 /**
	  * Values must stay distinct. getPageByValue returns the first constant in declaration order
	  * whose value matches, so a duplicate would hide every later constant that shares it.
	  */
	 REGISTER(1, R.string.actionbar_title_register,RegisterFragment.class),
	 PERFECT_USER_INFO(2, R.string.actionbar_title_perfect_info,PerfectUserInfoFragment.class),
	 
	 
	 /**
	  * These five constants pass 0 as the title. 0 is never a valid Android resource id, so code
	  * that reads getTitle must handle 0 before resolving a string.
	  */
	 perfect_PROVINCE_INFO(101, 0,PerfectProvinceFragment.class),
	 perfect_CITY_INFO(102, 0,PerfectCityFragment.class),
	 perfect_AREA_INFO(103, 0,PerfectAreaFragment.class),
	 perfect_VALLAGE_INFO(104, 0,PerfectSelectVallageInfo.class),
	 PERFECT_SELECT_PROPERRY_COMPANY(165, 0,PerfectSelectPropertyCompany.class),
	 
	 
	 
	 
	 PROPERTY_SERVICE_PERSONAL(3, R.string.actionbar_title_property_service_personal,PropertyServicePersonalListFragment.class),
	 PROPERTY_SERVICE_PERSONAL_EDIT(4, R.string.actionbar_title_property_service_personal,PropertyServicePersonalEditFragment.class),
	 PROPERTY_SERVICE_PERSONAL_ADD(180, R.string.actionbar_title_property_service_personal,PropertyServicePersonalAddFragment.class),
	 
	 PROPERTY_APTITUDE_LIST(200, R.string.actionbar_title_property_aptitude,PropertyAptitudeListFragment.class),
	 /**
	  * This is the only constant built with the four-argument constructor, which supplies a
	  * drawable for rightImgeRes. Every other constant leaves rightImgeRes at 0.
	  */
	 PROPERTY_APTITUDE_DETAIL(5, R.string.actionbar_title_property_aptitude,R.drawable.actionbar_add_icon,PropertyAptitudeDetailFragment.class),
	 PROPERTY_APTITUDE_ADD(6, R.string.actionbar_title_property_aptitude,PropertyAptitudeAddFragment.class),
	 
	 PROPERTY_VALLAGE_INFO(7, R.string.actionbar_title_property_vallge_info,VallageInfoFragment.class),
	 PROPERTY_VALLAGE_INFO_DETAIL(155, R.string.actionbar_title_property_vallge_info,VallageInfoDetailFragment.class),
	 PROPERTY_VALLAGE_INFO_ADD(8, R.string.actionbar_title_property_vallge_info,VallageInfoEditFragment.class),
	 
	 
	 SELECT_VALLAGE(143, R.string.actionbar_title_property_owner_info,SelectVallageFragment.class),
	 SELECT_SEAT(133, R.string.actionbar_title_property_owner_info,SelectSeatFragment.class),
	 SELECT_UNIT(134, R.string.actionbar_title_property_owner_info,SelectUnitFragment.class),
	 PROPERTY_OWNER_INFO(9, R.string.actionbar_title_property_owner_info,OwnerInfoFragment.class),
	 PROPERTY_OWNER_INFO_LIST(112, R.string.actionbar_title_property_owner_info,OwnerInfoListFragment.class),
	 
	 COMPLAINT_ACCEPT(10, R.string.actionbar_title_property_complaint_accept,ComplaintAcceptFragment.class),
	 COMPLAINT_ACCEPT_DETAIL(113, R.string.actionbar_title_property_complaint_accept,ComplaintAcceptDetailFragment.class),
	 
	 MANAGER_BOX_LIST(11, R.string.actionbar_title_property_manager_box,ManagerBoxListFragment.class),
	 MANAGER_BOX_DETAIL(114, R.string.actionbar_title_property_manager_box,ManagerBoxDetailFragment.class),
	 
	 
	 PROPERTY_REPAIR_ACCEPT(12, R.string.actionbar_title_property_repair_accept,RepairAcceptFragment.class),
	 PROPERTY_REPAIR_ACCEPT_DETAIL(100, R.string.actionbar_title_property_repair_accept,RepairAcceptDetailFragment.class),
	 PROPERTY_PROPERTY_NOTICE(13, R.string.actionbar_title_property_property_notice,PropertyNoticeFragment.class),
	 PROPERTY_PROPERTY_NOTICE_ADD(14, R.string.actionbar_title_property_property_notice,PropertyNoticeAddFragment.class),
	 PROPERTY_PROPERTY_NOTICE_DETAIL(124, R.string.actionbar_title_property_property_notice,PropertyNoticeDetailFragment.class),
	 
	 SUGGEST_CONSULTATION(15, R.string.actionbar_title_property_suggest_box,SuggestConsultationlFragment.class),
	 SUGGEST_CONSULTATION_DETAIL(115, R.string.actionbar_title_property_suggest_box,SuggestConsultationDetailFragment.class),
	 
	 SUGGEST_CONSULTATION_ADD(16, R.string.actionbar_title_property_suggest_box,SuggestConsultationAddFragment.class),
	 
	 PROPERTY_PUBLIC_DETAIL_FACILITY(17, R.string.actionbar_title_property_public_facility,PublicFacilityDetailFragment.class),
	 PROPERTY_PUBLIC_LIST_FACILITY(110, R.string.actionbar_title_property_public_facility,PublicFacilityListFragment.class),
	 PROPERTY_PUBLIC_FACILITYE_ADD(18, R.string.actionbar_title_property_public_facility,PublicFacilityAddFragment.class),
	 PROPERTY_OWNER_COMMITTEE(19, R.string.actionbar_title_property_owner_committee,OwnerCommitteeListFragment.class), 
	 PROPERTY_PAYMENT_LIST(20, R.string.actionbar_title_property_payment,PropertyPaymentListFragment.class),
	 PROPERTY_PAYMENT_OWNER_INFO_LIST(116, R.string.actionbar_title_property_payment,PropertyPaymentOwnerInfoListFragment.class),
	 PROPERTY_PAYMENT_DETAIL(22, R.string.actionbar_title_property_payment,PropertyPaymentDetailFragment.class),
	 PROPERTY_DETAIL_INFO(23, R.string.actionbar_title_property_payment,PropertyDetailInfoFragment.class),
	 
	 
	 
	 
	 UPDATE_PASSWORD(193, R.string.actionbar_title_property_payment,UpdatePasswordFragment.class),
	 
	 
	 /**
	  * The semicolon ends the constant list. Java requires the constants to come before the
	  * fields, constructors and methods below.
	  */
	 ;

	/**
	 * Holds a string resource id, or 0 for the constants that have no title.
	 */
	private int title;
	/**
	 * The numeric key that getPageByValue matches. It is unrelated to ordinal(), so reordering the
	 * constants does not change it.
	 */
	private int value;
	/**
	 * Page class paired with this constant; typed as Class<?>, so nothing here restricts what kind
	 * of class is stored.
	 */
	private Class<?> clz;
	/**
	 * No constructor sets this field, so it stays null until setListener is called. Because enum
	 * constants are singletons, a listener set once stays attached for every later use of the
	 * constant.
	 */
	private View.OnClickListener listener;
	
	/**
	 * A drawable resource id. It stays at the default 0 unless the four-argument constructor
	 * supplied one.
	 */
	private int rightImgeRes;
	
	/**
	 * Three-argument form used by every constant except PROPERTY_APTITUDE_DETAIL. rightImgeRes
	 * keeps its default 0.
	 */
	private SimpleBackPage(int v,int t,Class<?> clz){
		value=v;
		this.title = t;
		this.clz =clz;
	}
	/**
	 * The image resource comes before the class here, unlike the title-and-class order of the
	 * shorter constructor.
	 */
	private SimpleBackPage(int v,int t,int rightImgeRes,Class<?> clz){
		value=v;
		this.title = t;
		this.clz =clz;
		this.rightImgeRes = rightImgeRes;
	}
	public int getTitle() {
		return title;
	}

	/**
	 * Changes the title on the shared constant, not on a copy, so every screen that later reads
	 * this constant sees the new id.
	 */
	public void setTitle(int title) {
		this.title = title;
	}

	public Class<?> getClz() {
		return clz;
	}

	/**
	 * Replacing the class on the shared constant redirects every later lookup of this page to the
	 * new class.
	 */
	public void setClz(Class<?> clz) {
		this.clz = clz;
	}
	public int getValue() {
		return value;
	}
	/**
	 * Changing value also changes what getPageByValue finds. After REGISTER.setValue(999),
	 * getPageByValue(1) returns null and getPageByValue(999) returns REGISTER, unless a constant
	 * declared earlier also has 999.
	 */
	public void setValue(int value) {
		this.value = value;
	}
	public int getRightImgeRes() {
		return rightImgeRes;
	}
	public void setRightImgeRes(int rightImgeRes) {
		this.rightImgeRes = rightImgeRes;
	}
	public View.OnClickListener getListener() {
		return listener;
	}
	/**
	 * Stores the listener on the enum singleton, so it outlives the caller unless it is later
	 * replaced or set back to null.
	 */
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose current value
	 * equals the argument, or null when none does. For example, getPageByValue(5) yields
	 * PROPERTY_APTITUDE_DETAIL and getPageByValue(21) yields null, so callers must check for null.
	 */
	public  static SimpleBackPage getPageByValue(int value){
		SimpleBackPage result = null;
		for(SimpleBackPage p : SimpleBackPage.values()){
		if(p.getValue() == value){
			result = p;
			// Stopping at the first match means the constant declared earlier wins if two
			// constants ever share a value.
			break;
			}		
		}
		return result;
	}
}
