package com.dalritor.whwyt.bean;

/**
 * 决策投票详情信息
 * 
 */
public class ConsultationInfo extends Base {
	private static final long serialVersionUID = -4649987798774491180L;
	public int consultation_id; // 决策投票id
	public String consultation_title; // 标题
	public String create_date; // 创建时间
	public String consultation_content; // 内容
	/**
	 * The proportions and counts are strings; parse them before doing arithmetic or comparisons.
	 */
	public String agree_proportion; // 同意占比(百分)
	public String refuse_proportion; // 拒绝占比(百分)
	
	public String is_Operation;// 是否已投票

	public String agreeNum; // 同意人数
	public String refuse; // 拒绝人数

}
