/*
 * Returns the text of four string resources, read from the given context and joined in part order
 * 1 to 4.
 */
package com.ixrotor.vmwidget.back;

import android.content.Context;

import com.ixrotor.vmwidget.R;

public class AppPublicKeyProvidor {
	public final String getAppPublicKey(Context context) {
		return context.getString(R.string.public_key_part_1) + context.getString(R.string.public_key_part_2) + context.getString(R.string.public_key_part_3) + context.getString(R.string.public_key_part_4);
	}
}
