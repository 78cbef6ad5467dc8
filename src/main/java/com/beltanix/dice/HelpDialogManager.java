/*
 * Shows the first-run help dialog once. initialize and checkHelp both run step 2, which shows the
 * dialog while the haveNotifiedOnHelp flag is unset and otherwise requests step 3. Confirming the
 * dialog sets the flag and also requests step 3.
 */
package com.beltanix.dice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Manages the help dialog that is presented to the user.
 */
public class HelpDialogManager {

	private String TAG = "dice";

	/**
	 * Stays 0 when the package lookup fails.
	 */
	int versionCode = 0;

	boolean helpEnabled = true;

	Context context;

	public HelpDialogManager(Context context) {
		this.context = context;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			Log.d(TAG, "versionCode: " + versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "No version code found");
		}

	}

	void showStep(int step) {
		switch (step) {
		case 2:// help
			if (!PreferenceManager.getDefaultSharedPreferences(context)
					.getBoolean("haveNotifiedOnHelp", false)) {
				this.showHelpDialog(new HelpConfirmListener(this));
				break;
			} else {
				this.showStep(3);
				break;
			}
		}

	}

	/**
	 * Builds and shows a one-button alert from string resource ids; the listener runs when that
	 * button is pressed.
	 */
	private void showAlert(int title, int text, int buttonText,
			android.content.DialogInterface.OnClickListener confirmListener) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title);
		ad.setMessage(text);
		ad.setPositiveButton(buttonText, confirmListener);
		ad.show();

	}

	/**
	 * Starts the first-run help.
	 */
	public void initialize() {
		this.checkHelp();
	}

	public void checkHelp() {
		this.showStep(2);
	}

	public void showHelpDialog(DialogInterface.OnClickListener listener) {
		this.showAlert(R.string.help_heading, R.string.help_text,
				R.string.no_ogl2_close, listener);
	}

	/**
	 * Shows the same dialog without setting the flag, because its button does nothing.
	 */
	public void showHelpDialogWithoutAction() {
		this.showHelpDialog(new EmptyClickListener(this));
	}
}
