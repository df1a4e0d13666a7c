/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrotor.vmwidget.ui;

public class TrialExpirationUI {
}
