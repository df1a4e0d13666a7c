/*
 * Declares an empty interface with no methods.
 */
package com.ixrotor.util.monetization.back;

public interface InAppPurchaseProvider {
}
