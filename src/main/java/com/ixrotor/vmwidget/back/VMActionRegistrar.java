package com.ixrotor.vmwidget.back;

import com.ixrotor.util.framework.ActionManager;

/**
 * Registrar for all the {@link VMAction} actions that can occur
 *
 */
public class VMActionRegistrar extends ActionManager<VMAction> {

	private static VMActionRegistrar instance=null;
	/**
	 * Created on the first call; every later call returns that same instance.
	 */
	public static VMActionRegistrar get() {
		if (instance==null) {
			instance=new VMActionRegistrar();
		}
		
		return instance;
	}
	
}
