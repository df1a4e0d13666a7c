/*
 * Bean holding a single promo code for an invite-user request; the code stays null after the
 * no-argument constructor.
 */
package com.ixrotor.common.user;

public class InviteUserRequest {

    private String promoCode;

    public InviteUserRequest() {
    }

    public InviteUserRequest(String promoCode) {
        this.promoCode = promoCode;
    }
    
    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

}
