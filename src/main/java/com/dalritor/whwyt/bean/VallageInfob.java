/*
 * Full community record extending Base: id, name, address, two telephone fields, detail, scale and
 * type, build time, measure, neighborhood name, builds, signed contract, pictures and an
 * is_pic_exist flag.
 */
package com.dalritor.whwyt.bean;

import java.util.List;

/**
 * 小区信息
 *
 */
public class VallageInfob extends Base {



    /**
     * An int here, whereas VallageBean.VallageInfo stores vallage_id as a String, so matching the
     * two needs a conversion.
     */
    public int vallage_id;   //小区ID
    public String vallage_name;
    public String vallage_address;
    public String vallage_ec_tel;
    public String ec_tel;
    public String vallage_detail;
    public String vallage_scale;
    public String vallage_type;   //小区类型
    public String vallage_build_time;
    public String scale;
    public String vallage_measure;
    public String vallage_neighborhood_name;
    public String vallage_builds;

    public String vallage_signed_contract;
    public List<PicturePath> vallage_pic_path;

    public String is_pic_exist;     //是否有图片

}
