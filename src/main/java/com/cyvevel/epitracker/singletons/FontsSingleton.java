/*
 * Loads three typefaces from the app's assets once, when the class is first used, through an eager
 * instance whose private constructor fills static fields. EpiApplication's instance must exist
 * before that first use. Two of them are handed out by getters.
 */
package com.cyvevel.epitracker.singletons;

import android.graphics.Typeface;

import com.cyvevel.epitracker.EpiApplication;

public class FontsSingleton {
	
	private static FontsSingleton instance = new FontsSingleton();
	private static Typeface arial, akziden, helvetica;

	private FontsSingleton() {
		arial = Typeface.createFromAsset(EpiApplication.getInstance().getAssets(), "fonts/ArialR.ttf");
		akziden = Typeface.createFromAsset(EpiApplication.getInstance().getAssets(), "fonts/akzidenzgrotesk.ttf");
		helvetica = Typeface.createFromAsset(EpiApplication.getInstance().getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
	}
	
	public static FontsSingleton getInstance() {
		return instance;
	}

	public Typeface getArial() {
		return arial;
	}
	
	public Typeface getAkziden() {
		return akziden;
	}

}
