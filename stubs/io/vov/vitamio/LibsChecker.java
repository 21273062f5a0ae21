// Stand-in for Vitamio's native-library check: the stand-in player needs no libraries, so it
// answers ready.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
