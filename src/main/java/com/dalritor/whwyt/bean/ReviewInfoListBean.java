/*
 * Serializable response holding a status, a start and end time pair, and a list of review entries.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewInfoListBean implements Serializable {

    private static final long serialVersionUID = 4117313058669285725L;

    public String start_time;
    public String end_time;
    public String status;


    public List<ApprReviewInfoList> cReviewInfoList;


    /**
     * Static nested, so entries can be created and serialized without an enclosing
     * ReviewInfoListBean. Each entry links a user, firm and dish id with review content, a comment
     * and the author's name and picture path.
     */
    public static class ApprReviewInfoList implements Serializable {
        public String id;
        public String s_user_id;
        public String c_firm_id;
        public String c_dish_info_id;
        public String business_type;
        public String content;
        public String comment;
        public String user_name;
        public String head_pic_path;
        public String create_time;
    }


}
