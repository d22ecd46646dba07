/*
 * Two-level type catalog: a parent type code and name, plus a list of child TypeCode entries, each
 * holding pcode, type_code and type_name.
 */
package com.dalritor.whwyt.bean;

import java.util.List;

public class TypeInfo {

    public String p_type_code;  //父级编码
    public String p_type_name;
    public List<TypeCode> type_list;

    /**
     * Non-static inner class, so every TypeCode is tied to an enclosing TypeInfo instance.
     */
    public class TypeCode {
        public String pcode;
        public String type_code;
        public String type_name;
    }

}
