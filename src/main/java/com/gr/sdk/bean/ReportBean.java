/*
 * Holds a report answer as private fields read only through getters, with no setters; the field
 * names keep the answer's snake_case keys.
 */
package com.gr.sdk.bean;

/**
 * The server's answer to a register or pay report.
 */
public class ReportBean {

    private int code;
    private String msg;
    private String order_id;
    private String ori_order_id;
    /**
     * An int amount; AdControl.pay sends it unchanged as pay_amount, together with order_id, in
     * its purchase event.
     */
    private int pay_amount;
    private int is_virtual_report;
    private long next_request_time;
    private String user_name;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOri_order_id() {
        return ori_order_id;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public int getIs_virtual_report() {
        return is_virtual_report;
    }

    public long getNext_request_time() {
        return next_request_time;
    }

    public String getUser_name() {
        return user_name;
    }
}
