/*
 * Builds and shows AlertDialogs with an optional icon, custom view or custom title, a message, up
 * to three buttons and a cancel listener. Every public open method ends in openDialog and fills
 * the parameters it lacks with defaults: icon 0, null text or view, no neutral button, -1 for the
 * positive color, or a null custom title. The check-box variants pass a CheckBox as the dialog's
 * view, and the inflater variants inflate a layout to use as the view. buildDialog picks a plain
 * builder before Honeycomb and the holo light theme from Honeycomb on.
 */
package com.ixrotor.util.uielements;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.ixrotor.util.javabasic.StringUtil;

public class DialogUI
{

	private static final String TAG = "vmwa." + DialogUI.class.getSimpleName();

	/**
	 * Creates a 2 button popup message box.
	 */
	public static void open2ButtonViewDialog(Context context, View view,
			String title, String textPositiveButton,
			String textNegativeButton,
			OnClickListener positiveClickListener,
			OnClickListener negativeClickListener,
			OnCancelListener cancelListener, int positiveButtonColor)
	{
		// Passes a null message, so only the title, view and buttons appear, and the callee fixes
		// the icon at 0.
		open2ButtonColoredPositiveViewDialog(context, view, title, null,
				textPositiveButton, textNegativeButton, positiveClickListener,
				negativeClickListener, cancelListener, positiveButtonColor);
	}

	/**
	 * Creates a 2 button popup message box.
	 */
	public static void open2ButtonDialog(Context context, int iconResource,
			View view, String title, String text, String textPositiveButton,
			String textNegativeButton, OnClickListener positiveClickListener,
			OnClickListener negativeClickListener,
			OnCancelListener cancelListener, int positiveButtonColor)
	{
		// Leaves out the neutral button and the custom title; the given view is shown along with
		// the message.
		openDialog(context, iconResource, view, title, text,
				textPositiveButton, textNegativeButton, null,
				positiveClickListener, negativeClickListener, cancelListener,
				null, positiveButtonColor, null);
	}

	/**
	 * Same as open2ButtonViewDialog, but it also takes a message string.
	 */
	public static void open2ButtonColoredPositiveViewDialog(Context context,
			View view, String title, String text, String textPositiveButton,
			String textNegativeButton, OnClickListener positiveClickListener,
			OnClickListener negativeClickListener,
			OnCancelListener cancelListener, int positiveButtonColor)
	{
		// Fixes the icon resource at 0, which passes openDialog's >= 0 check and is handed to
		// setIcon.
		openDialog(context, 0, view, title, text, textPositiveButton,
				textNegativeButton, null, positiveClickListener,
				negativeClickListener, cancelListener, null,
				positiveButtonColor, null);
	}

	public static void open2ButtonPlainMessageDialog(Context context,
			String title, String text, String textPositiveButton,
			String textNegativeButton, OnClickListener positiveClickListener,
			OnClickListener negativeClickListener,
			OnCancelListener cancelListener)
	{

		// -1 keeps the default positive button color, and the null view leaves only the title and
		// message.
		openDialog(context, 0, null, title, text, textPositiveButton,
				textNegativeButton, null, positiveClickListener,
				negativeClickListener, cancelListener, null, -1, null);
	}

	/**
	 * A button is added only when its click listener is non-null; button text without a listener
	 * shows nothing. Null or empty title and text are skipped. A positiveButtonColor of -1
	 * keeps the default color.
	 */
	public static void openDialog(Context context, int iconResource, View view,
			String title, String text, String textPositiveButton,
			String textNegativeButton, String textNeutralButton,
			OnClickListener positiveClickListener,
			OnClickListener negativeClickListener,
			OnCancelListener cancelListener,
			OnClickListener neutralClickListener, int positiveButtonColor,
			TextView titleView)
	{

		Builder alert = buildDialog(context);

		if (titleView != null)
			alert.setCustomTitle(titleView);

		if (!StringUtil.isEmptyOrNull(title))
			alert.setTitle(title);

		if (!StringUtil.isEmptyOrNull(text))
			alert.setMessage(text);

		// Callers in this class pass 0, which is still forwarded to setIcon; only a negative value
		// skips the icon.
		if (iconResource >= 0)
			alert.setIcon(iconResource);

		if (view != null)
			alert.setView(view);

		if (positiveClickListener != null)
		{
			alert.setPositiveButton(textPositiveButton, positiveClickListener);
		}

		if (negativeClickListener != null)
		{
			alert.setNegativeButton(textNegativeButton, negativeClickListener);
		}

		if (neutralClickListener != null)
		{
			alert.setNeutralButton(textNeutralButton, neutralClickListener);
		}

		if (cancelListener != null)
			alert.setOnCancelListener(cancelListener);

		// The color is applied after show because the dialog's buttons only exist once it is
		// shown, and getButton may still return null, hence the check below.
		AlertDialog dialog = alert.show();
		// The text check matches the listener check, so coloring is only tried where a labelled
		// positive button was requested.
		if (positiveButtonColor != -1 && positiveClickListener != null
				&& textPositiveButton != null)
		{
			Button positiveButton = dialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			if (positiveButton != null)
				positiveButton.setTextColor(positiveButtonColor);
		}

	}

	private static CheckBox createNeverAskAgainCheckBox(Context context,
			CharSequence checkBoxText,
			OnCheckedChangeListener checkedChangeListener)
	{

		// Sets only the text and listener; the caller chooses the text color.
		CheckBox neverAskAgainBox = new CheckBox(context);
		neverAskAgainBox.setText(checkBoxText);
		neverAskAgainBox.setOnCheckedChangeListener(checkedChangeListener);
		return (neverAskAgainBox);
	}

	@SuppressLint("NewApi")
	public static Builder buildDialog(Context context)
	{
		// HONEYCOMB is API level 11; the Builder constructor that takes a theme first appears in
		// that level.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			return new AlertDialog.Builder(context);

		}
		else
		{
			return new AlertDialog.Builder(context,
					AlertDialog.THEME_HOLO_LIGHT);

		}
	}

	public static void openCheckBoxDialog(Context context, int iconResource,
			String title, String text, String checkBoxText,
			String textPositiveButton, String textNegativeButton,
			OnCheckedChangeListener checkedChangeListener,
			OnClickListener positiveClickListener,
			OnClickListener negativeClickListener,
			OnCancelListener cancelListener, int checkboxTextColor,
			int positiveButtonColor)
	{

		CheckBox checkBox = createNeverAskAgainCheckBox(context, checkBoxText,
				checkedChangeListener);

		// -1 means no color was given and falls back to gray, e.g. -1 gives Color.GRAY while
		// 0xFF000000 stays black.
		checkBox.setTextColor(checkboxTextColor != -1 ? checkboxTextColor
				: Color.GRAY);
		checkBox.setOnCheckedChangeListener(checkedChangeListener);
		// The check box is passed as the dialog's view and shown with the title and message.
		open2ButtonDialog(context, iconResource, checkBox, title, text,
				textPositiveButton, textNegativeButton, positiveClickListener,
				negativeClickListener, cancelListener, positiveButtonColor);

	}

	public static void openCheckBoxPlainDialog(Context context, String title,
			String checkBoxText, String textPositiveButton,
			String textNegativeButton,
			OnCheckedChangeListener checkedChangeListener,
			OnClickListener positiveClickListener,
			OnClickListener negativeClickListener,
			OnCancelListener cancelListener, int checkboxTextColor,
			int positiveButtonColor)
	{
		// Icon 0 and a null message leave the title, check box and buttons.
		openCheckBoxDialog(context, 0, title, null, checkBoxText,
				textPositiveButton, textNegativeButton, checkedChangeListener,
				positiveClickListener, negativeClickListener, cancelListener,
				checkboxTextColor, positiveButtonColor);
	}

	public static void openInflaterDialog(Context context,
			LayoutInflater inflater, int resource, ViewGroup root,
			String title, String textPositiveButton,
			String textNegativeButton,
			OnClickListener positiveClickListener,
			OnClickListener negativeClickListener,
			OnCancelListener cancelListener, int positiveButtonColor)
	{

		// With a non-null root, LayoutInflater attaches the layout to root and returns root, so
		// root becomes the dialog's view; pass null to get the inflated layout itself.
		View view = inflater.inflate(resource, root);
		open2ButtonViewDialog(context, view, title, textPositiveButton,
				textNegativeButton, positiveClickListener,
				negativeClickListener, cancelListener, positiveButtonColor);
	}

	public static void openInflaterDialog(Context context,
			LayoutInflater inflater, int resource, ViewGroup root,
			String title, String textPositiveButton,
			String textNegativeButton, String textNeutralButton,
			OnClickListener positiveClickListener,
			OnClickListener negativeClickListener,
			OnCancelListener cancelListener,
			OnClickListener neutralClickListener, int positiveButtonColor,
			TextView titleView)
	{

		View view = inflater.inflate(resource, root);
		// Like the next overload but adds a custom title view; the message is always null here.
		openDialog(context, 0, view, title, null, textPositiveButton,
				textNegativeButton, textNeutralButton, positiveClickListener,
				negativeClickListener, cancelListener, neutralClickListener,
				positiveButtonColor, titleView);
	}

	public static void openInflaterDialog(Context context,
			LayoutInflater inflater, int resource, ViewGroup root,
			String title, String textPositiveButton,
			String textNegativeButton, String textNeutralButton,
			OnClickListener positiveClickListener,
			OnClickListener negativeClickListener,
			OnCancelListener cancelListener,
			OnClickListener neutralClickListener, int positiveButtonColor)
	{

		View view = inflater.inflate(resource, root);
		// Passes no custom title view.
		openDialog(context, 0, view, title, null, textPositiveButton,
				textNegativeButton, textNeutralButton, positiveClickListener,
				negativeClickListener, cancelListener, neutralClickListener,
				positiveButtonColor, null);
	}

	public static void setDialogWhiteBackground(View viewGroup)
	{
		// Only older systems get a white background, matching the unthemed builder that
		// buildDialog returns there.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
			viewGroup.setBackgroundColor(Color.WHITE);
	}

}
