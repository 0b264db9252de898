/*
 * Plain holder for one investment record. The constructor sets thirteen string fields.
 * borrow_status, borrow_type and is_lazy_tender keep their defaults (null, 0 and false) until
 * their setters are called. The class does not implement Serializable, unlike the other beans
 * shown.
 */
package com.alnofen.youdai.bean;

public class InvestBorrowInfo {
    /**
     * Not a constructor parameter, so it stays null until setBorrow_status is called.
     */
    private String borrow_status;

    /**
     * Primitive int, so it is 0 until set; the accessors box and unbox it as Integer.
     */
    private int borrow_type;

    private String all_count;

    private String borrow_id;

    private String borrow_name;

    private String real_state;

    private String borrow_style;

    private String pay_count;

    private String tender_add_time;

    private String tender_end_time;

    private String tender_id;

    private String tender_interest;

    /**
     * Amounts and times are kept as the strings passed in; this class does no parsing, rounding or
     * validation, so any arithmetic must parse them first.
     */
    private String tender_money;

    private String tender_wait_interest;

    /**
     * Not set by the constructor; false until setIs_lazy_tender is called.
     */
    private boolean is_lazy_tender;

    /**
     * Supplied as the last constructor argument and also changeable through setContractId.
     */
    private String contractId;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    /**
     * All thirteen parameters are Strings, so passing two arguments in swapped order still
     * compiles and silently stores values in the wrong fields; keep the call order matched to this
     * list.
     */
    public InvestBorrowInfo(String all_count, String borrow_id,
                            String borrow_name, String real_state, String borrow_style,
                            String pay_count, String tender_add_time, String tender_end_time,
                            String tender_id, String tender_interest, String tender_money,
                            String tender_wait_interest, String contractId) {
        super();
        this.all_count = all_count;
        this.borrow_id = borrow_id;
        this.borrow_name = borrow_name;
        this.real_state = real_state;
        this.borrow_style = borrow_style;
        this.pay_count = pay_count;
        this.tender_add_time = tender_add_time;
        this.tender_end_time = tender_end_time;
        this.tender_id = tender_id;
        this.tender_interest = tender_interest;
        this.tender_money = tender_money;
        this.tender_wait_interest = tender_wait_interest;
        this.contractId = contractId;
    }

    public String getReal_state() {
        return real_state;
    }

    public void setReal_state(String real_state) {
        this.real_state = real_state;
    }

    public String getAll_count() {
        return all_count;
    }

    public void setAll_count(String all_count) {
        this.all_count = all_count;
    }

    public String getBorrow_id() {
        return borrow_id;
    }

    public void setBorrow_id(String borrow_id) {
        this.borrow_id = borrow_id;
    }

    public String getBorrow_name() {
        return borrow_name;
    }

    public void setBorrow_name(String borrow_name) {
        this.borrow_name = borrow_name;
    }

    public String getBorrow_status() {
        return borrow_status;
    }

    public void setBorrow_status(String borrow_status) {
        this.borrow_status = borrow_status;
    }

    public String getBorrow_style() {
        return borrow_style;
    }

    public void setBorrow_style(String borrow_style) {
        this.borrow_style = borrow_style;
    }

    public String getPay_count() {
        return pay_count;
    }

    public void setPay_count(String pay_count) {
        this.pay_count = pay_count;
    }

    public String getTender_add_time() {
        return tender_add_time;
    }

    public void setTender_add_time(String tender_add_time) {
        this.tender_add_time = tender_add_time;
    }

    public String getTender_end_time() {
        return tender_end_time;
    }

    public void setTender_end_time(String tender_end_time) {
        this.tender_end_time = tender_end_time;
    }

    public String getTender_id() {
        return tender_id;
    }

    public void setTender_id(String tender_id) {
        this.tender_id = tender_id;
    }

    public String getTender_interest() {
        return tender_interest;
    }

    public void setTender_interest(String tender_interest) {
        this.tender_interest = tender_interest;
    }

    public String getTender_money() {
        return tender_money;
    }

    public void setTender_money(String tender_money) {
        this.tender_money = tender_money;
    }

    public String getTender_wait_interest() {
        return tender_wait_interest;
    }

    public void setTender_wait_interest(String tender_wait_interest) {
        this.tender_wait_interest = tender_wait_interest;
    }

    /**
     * Boxes the primitive field, so the result is never null and is 0 when setBorrow_type was
     * never called.
     */
    public Integer getBorrow_type() {
        return borrow_type;
    }

    /**
     * Unboxing happens on assignment, so setBorrow_type(null) throws NullPointerException.
     */
    public void setBorrow_type(Integer borrowType) {
        this.borrow_type = borrowType;
    }

    /**
     * Returns false for any instance whose setter was never called, since the constructor leaves
     * the flag at its default.
     */
    public boolean is_lazy_tender() {
        return is_lazy_tender;
    }

    public void setIs_lazy_tender(boolean is_lazy_tender) {
        this.is_lazy_tender = is_lazy_tender;
    }

}
