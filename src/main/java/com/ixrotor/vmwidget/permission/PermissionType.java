/*
 * Enumerates the permission kinds with fixed integer ids, so a type can be stored as an int and
 * read back through fromInt.
 */
package com.ixrotor.vmwidget.permission;

public enum PermissionType {
  Default(0),
  UnlimitedLifetime(1),
  UnlimitedPerPeriod(2),
  QuotaS2TTotal(3),
  QuotaTotal(4);
  private final int id;

  private PermissionType(final int id) {
    this.id = id;
  }

  public int getValue() {
    return id;
  }

  /**
   * Any id outside 0 to 4 maps to Default, so an unknown stored value never yields null.
   */
  public static PermissionType fromInt(int header) {
    switch (header) {
      case 0:
        return Default;
      case 1:
        return UnlimitedLifetime;
      case 2:
        return UnlimitedPerPeriod;
      case 3:
        return QuotaS2TTotal;
      case 4:
        return QuotaTotal;
    }
    return Default;
  }
}
