/*
 * Lazily creates one shared IVSEffect and returns it on every later call, whatever context is
 * passed.
 */
package com.beltanix.dice;

import android.content.Context;

public class HapticEffectFactory {
	private static HapticEffect instance;
	public static HapticEffect getInstance(Context context) {
		
		if ( instance == null ) {
			instance = new IVSEffect( context );
		}
		return instance;
	}
}
