/*
 * Maps promo code kinds to the integer ids 0 to 3 and back again.
 */
package com.ixrotor.common.user;

public enum PromoCodeType {
    RegularCode(0), OneYear(1), SixMonth(2), OneMonth(3);

    private final int id;

    PromoCodeType(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }

    /**
     * Any id outside 0 to 3, negatives included, falls back to RegularCode, so unknown ids are
     * never rejected.
     */
    public static PromoCodeType fromInt(int i) {
        switch (i) {
        case 0:
            return PromoCodeType.RegularCode;
        case 1:
            return PromoCodeType.OneYear;
        case 2:
            return PromoCodeType.SixMonth;
        case 3:
            return PromoCodeType.OneMonth;
        default:
            return PromoCodeType.RegularCode;
        }
    }
}
