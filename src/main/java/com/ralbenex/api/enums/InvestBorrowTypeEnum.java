/*
 * Maps borrow-type codes to labels and back by scanning values() in order; both lookups return
 * null when nothing matches.
 */
package com.ralbenex.api.enums;

public enum InvestBorrowTypeEnum {

    ALL(0, "全部"),
    CHE_DI_DAI(827, "房抵贷"),
    LIU_ZHI_DAI(508, "流资贷");

    private String label;
    private int code;

    InvestBorrowTypeEnum(int code, String label) {
        this.label = label;
        this.code = code;
    }

    /**
     * For example, fromCode(508) returns LIU_ZHI_DAI and fromCode(1) returns null, so callers must
     * check for null.
     */
    public static InvestBorrowTypeEnum fromCode(int code) {
        for (InvestBorrowTypeEnum ibte : InvestBorrowTypeEnum.values()) {
            if (ibte.getCode() == code) {
                return ibte;
            }
        }
        return null;
    }

    /**
     * Calls equals on each constant's label, so a null argument yields null rather than throwing;
     * matching is exact and case-sensitive.
     */
    public static InvestBorrowTypeEnum fromLabel(String label) {
        for (InvestBorrowTypeEnum ibte : InvestBorrowTypeEnum.values()) {
            if (ibte.getLabel().equals(label)) {
                return ibte;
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
