/*
 * Minimal Base subclass whose only data is one string field named value.
 */
package com.dalritor.whwyt.bean;

/**
 * 文件描述：	测试类
 */
public class TestListBean extends Base {

    public String value;

}
