/*
 * Fans each reported action out to every registered listener, synchronously, on the caller's
 * thread. Listeners are kept in a HashSet, so registering one twice still calls it only once, and
 * the call order is unspecified.
 */
package com.ixrotor.util.framework;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class ActionManager<ActionEnum> {
	

	public interface ActionListener<ActionEnum> {
		public void onAction(Context context, ActionEnum actionEnum);
	}

	Set<ActionListener<ActionEnum>> listeners = new HashSet<ActionListener<ActionEnum>>();

	public void registerAction(Context context, ActionEnum actionEnum) {

		for (ActionListener<ActionEnum> listener : listeners) {
			listener.onAction(context, actionEnum);
		}
		
	}

	public void registerListener(ActionListener<ActionEnum> listener) {

		listeners.add(listener);
	}
	
	public void unRegisterListener(ActionListener<ActionEnum> listener) {

		listeners.remove(listener);
	}

	/**
	 * Drops every listener, so later registerAction calls reach no one until listeners are
	 * registered again.
	 */
	public void reset() {
		listeners.clear();
	}

}
