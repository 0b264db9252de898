/*
 * Maps tender status codes 0, 1 and 2 to constants with labels; fromCode scans values() and
 * returns null for any other code.
 */
package com.ralbenex.api.enums;

public enum TenderStatusEnum {

    NO_PAYMENT(0, "未完成"),
    SUCCED(1, "投资成功"),
    FAILED(2, "投资失败");

    private String label;
    private int code;

    TenderStatusEnum(int code, String label) {
        this.label = label;
        this.code = code;
    }

    /**
     * For example, fromCode(2) returns FAILED and fromCode(3) returns null.
     */
    public static TenderStatusEnum fromCode(int code) {
        for (TenderStatusEnum tse : TenderStatusEnum.values()) {
            if (tse.getCode() == code) {
                return tse;
            }
        }
        return null;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCode() {
        return this.code;
    }

}
