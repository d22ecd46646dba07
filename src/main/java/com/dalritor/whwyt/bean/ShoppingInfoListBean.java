/*
 * Serializable cart response with two levels: per-firm groups in shoppingListVO, each holding that
 * firm's item rows.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingInfoListBean implements Serializable {

    public String status;


    public List<ShoppingListVO> shoppingListVO;


    /**
     * Inner rather than static, so each group keeps a hidden reference to its enclosing
     * ShoppingInfoListBean. Serializing a group therefore also writes that outer object.
     */
    public class ShoppingListVO implements Serializable {
        public String s_user_id;
        public String c_firm_id;
        public String c_firm_name;
        public String business_type;
        public List<ShoppingInfoListVO> shoppingInfoListVO;

        /**
         * Also non-static, so each item row is bound to the ShoppingListVO group that created it.
         */
        public class ShoppingInfoListVO implements Serializable {

            public String id;
            public String c_dish_info_id;
            public String name;
            public String copy;
            public String money;
            public String photo_min_path;
            public String photo_max_path;
            public String create_time;

        }
    }


}
