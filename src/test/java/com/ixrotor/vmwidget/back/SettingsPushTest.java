/*
 * Sends permission-update broadcasts shaped like push messages, with channel and JSON data extras,
 * and checks how the stored permission changes. The user starts on the default package. A value
 * that is not a known promo code, and a payload that is not JSON, both leave it unchanged. The
 * value 1 turns it into a year of unlimited use.
 */
package com.ixrotor.vmwidget.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixrotor.vmwidget.changed.PermissionFactory;
import com.ixrotor.vmwidget.permission.PermissionType;
import com.ixrotor.vmwidget.permission.VMPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPushTest {

	private void push(Context ctx, String data) {
		Intent intent = new Intent("com.ixrotor.vmwa.UPDATE_PERMISSION").setPackage(ctx.getPackageName());
		intent.putExtra("com.parse.Channel", "user_42");
		intent.putExtra("com.parse.Data", data);
		ctx.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, so idling makes each push take effect
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void permissionPushGrantsItsPackageAndAMalformedOneNothing() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Resets to the free package, so the checks after the rejected pushes compare against a
		// known starting state.
		PermissionFactory.buyBillingPackage(ctx, PermissionFactory.BillingPackageType.default_user, 0).set(ctx);

		push(ctx, "{\"permBnsType_\":\"one year\"}");
		push(ctx, "not json");
		// Both rejected pushes must be ignored without an exception, since a throw during delivery
		// would end the test inside push.
		assertFalse(VMPermissionManager.get().isPreimiumUser(ctx));
		assertEquals(PermissionType.Default, VMPermission.get(ctx).getPermissionType());

		push(ctx, "{\"permBnsType_\":\"1\"}"); // PromoCodeType.OneYear
		assertTrue(VMPermissionManager.get().isPreimiumUser(ctx));
		assertEquals(PermissionType.UnlimitedPerPeriod, VMPermission.get(ctx).getPermissionType());
		assertEquals(365, VMPermission.get(ctx).getTimeFrame());
	}
}
