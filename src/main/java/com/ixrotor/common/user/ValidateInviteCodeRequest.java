package com.ixrotor.common.user;

/**
 * Request bean pairing a promo code with a user's ixrotorId; the id stays 0 after the no-argument
 * constructor.
 */
public class ValidateInviteCodeRequest {

    private String promoCode;
    private long ixrotorId;

    public ValidateInviteCodeRequest() {
    }

    public ValidateInviteCodeRequest(String promoCode, long ixrotorId) {
        this.ixrotorId = ixrotorId;
        this.promoCode = promoCode;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public long getIxrotorId() {
        return ixrotorId;
    }

    public void setIxrotorId(long ixrotorId) {
        this.ixrotorId = ixrotorId;
    }
}
