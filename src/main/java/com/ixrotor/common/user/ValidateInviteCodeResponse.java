/*
 * Carries a success code and a promo code type for an invite-code validation reply. Negative
 * success codes (OK, OK_BUT_USER_IS_UNKNOWN) mean success, and positive ones name the kind of
 * failure.
 */
package com.ixrotor.common.user;

public class ValidateInviteCodeResponse {
    
    public static final int OK = -1;
    public static final int INVALID_CODE_SYNTAX = 1;
    public static final int GENERAL_ERROR = 2;
    public static final int EXPIRED = 3;
    public static final int FINISHED = 4;
    public static final int OK_BUT_USER_IS_UNKNOWN = -2;
    /**
     * TYPE_INVALID has the same value as OK (-1). Given to PromoCodeType.fromInt it would come
     * back as RegularCode, since fromInt maps unknown ids to that.
     */
    public static final int TYPE_INVALID = -1;

    private int successCode;
    private int promoCodeType;

    public ValidateInviteCodeResponse() {
    }

    public ValidateInviteCodeResponse(int successCode, int promoCodeType) {
        this.successCode = successCode;
        this.promoCodeType = promoCodeType;
    }

    public int getSuccessCode() {
        return successCode;
    }

    public void setSuccessCode(int successCode) {
        this.successCode = successCode;
    }
    
    /**
     * Tests the argument, not the stored field, so OK_BUT_USER_IS_UNKNOWN (-2) counts as success
     * just as OK does.
     */
    public boolean isOK(int successCode) {
        if (successCode < 0) {
            return true;            
        }
        return false;
    }

    public int getPromoCodeType() {
        return promoCodeType;
    }

    public void setPromoCodeType(int promoCodeType) {
        this.promoCodeType = promoCodeType;
    }

}
