/*
 * Subclasses the platform text field so that one registered listener hears every cursor or
 * selection move; the setter replaces any earlier listener, and passing null turns reporting off.
 */
package com.ixrotor.util.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that reports every selection (cursor) change to its listener.
 */
public class DynamicEditText extends EditText
{
	public interface onSelectionChangedListener
	{
		void onSelectionChanged(int selStart, int selEnd);
	}

	private onSelectionChangedListener listener;

	public DynamicEditText(Context context)
	{
		super(context);
	}

	public DynamicEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnSelectionChangedListener(onSelectionChangedListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd)
	{
		// The base handling runs first; while no listener is set, the change simply goes
		// unreported.
		super.onSelectionChanged(selStart, selEnd);
		if (listener != null)
		{
			listener.onSelectionChanged(selStart, selEnd);
		}
	}
}
