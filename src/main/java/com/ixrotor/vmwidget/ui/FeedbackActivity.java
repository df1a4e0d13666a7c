/*
 * Shows a feedback form titled with the app name. On Send, the typed text and a user ID taken from
 * the launching intent are passed to EmailAccess.sendFeedbackEmail, and the screen closes.
 */
package com.ixrotor.vmwidget.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrotor.util.external.sharing.EmailAccess;
import com.ixrotor.vmwidget.R;

public class FeedbackActivity extends Activity {
	private static final String TAG = "ixrotor.Feedback";

	/**
	 * Key of a long extra read in onCreate as the sender's ID.
	 */
	public static String FEEDBACK_ID_LONG_EXTRA = "feedback_id";

	private static final long FEEDBACK_ID_DEFAULT = 9631369;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);

		TextView title = (TextView) findViewById(R.id.feedback_title);
		title.setText(getString(R.string.feedback_title,getString(R.string.app_name)));

		// Falls back to FEEDBACK_ID_DEFAULT when the intent carries no such extra; declared final
		// so the click listener can capture it.
		final long userId = getIntent().getLongExtra(FEEDBACK_ID_LONG_EXTRA,
				FEEDBACK_ID_DEFAULT);
		Button sendButton = (Button) findViewById(R.id.btn_send);

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text is read at click time, so the latest edits are sent; an empty field is
				// still sent as an empty string.
				String feedback = ((EditText) findViewById(R.id.feedback_editText))
						.getText().toString();
				EmailAccess.sendFeedbackEmail(FeedbackActivity.this, userId,getString(R.string.app_name),
						feedback,getString(R.string.send_mail_title));
				// Closes right after handing the text to sendFeedbackEmail.
				finish();
			}
		});

	}
}
