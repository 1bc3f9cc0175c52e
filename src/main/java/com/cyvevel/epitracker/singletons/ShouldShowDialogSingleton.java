/*
 * Holds one shared mutable flag, shouldShow, starting true, in an instance created eagerly when
 * the class loads.
 */
package com.cyvevel.epitracker.singletons;

public class ShouldShowDialogSingleton {
	
	private static ShouldShowDialogSingleton instance = new ShouldShowDialogSingleton();
	public boolean shouldShow = true;
	
	public static ShouldShowDialogSingleton getInstance() {
		return instance;
	}

	protected ShouldShowDialogSingleton() {
	}

}
