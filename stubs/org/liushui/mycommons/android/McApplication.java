// Stand-in for the mycommons library's application base: a plain Application.
package org.liushui.mycommons.android;

import android.app.Application;

public class McApplication<T extends McApplication<T>> extends Application {
}
