/*
 * Lets a controller attach itself to, and detach itself from, a hosted screen.
 */
package com.cyvevel.epitracker;

public interface NavActivity {
	public NavigationController getController();
	public void setController(NavigationController controller);
}
