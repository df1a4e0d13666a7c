/*
 * Maps a permission's two stored quota slots to a meaning that depends on its type. quota1 holds
 * the speech-to-text quota for QuotaS2TTotal and the total quota for QuotaTotal and Default.
 */
package com.ixrotor.vmwidget.permission;

public class PermissionTranslator {

  /**
   * Returns 0 for every type other than QuotaS2TTotal, so callers cannot tell "no S2T quota" from
   * "quota of zero".
   */
  public static int getS2TQuota(VMPermission userPermission, PermissionType userPermissionType) {
    int quota = 0;

    if (userPermissionType.equals(PermissionType.QuotaS2TTotal)) {
      quota = userPermission.getQuota1();
    }

    return quota;
  }

  /**
   * The unlimited types match no branch and yield 0.
   */
  public static int getTotalQuota(VMPermission userPermission, PermissionType userPermissionType) {
    int quota = 0;

    // for QuotaS2TTotal the total quota is stored in quota2
    if (userPermissionType.equals(PermissionType.QuotaS2TTotal)) {
      quota = userPermission.getQuota2();
    }
    else if (userPermissionType.equals(PermissionType.QuotaTotal)) {
      quota = userPermission.getQuota1();
    }
    else if (userPermissionType.equals(PermissionType.Default)) {
      quota = userPermission.getQuota1();
    }

    return quota;
  }
}
