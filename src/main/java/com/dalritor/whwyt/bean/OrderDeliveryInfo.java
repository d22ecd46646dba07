/*
 * Serializable record of one order's delivery: status fields, courier and firm ids, courier name
 * and mobile, order number, name, money and water strings, and a list of review entries.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDeliveryInfo implements Serializable {

    private static final long serialVersionUID = 4117313058669285725L;

    public String status;
    public String delivery_status;
    public String c_courier_id;
    public String firmid;
    public String express_name;
    public String express_mobile;
    public String  number;
    public String name;
    public String moneys;
    public String order_water;
    /**
     * The element type is OrderdishBean.CReviewInfoList, so any change to that class changes what
     * this field holds.
     */
    public List<OrderdishBean.CReviewInfoList> cReviewInfoList;

}
