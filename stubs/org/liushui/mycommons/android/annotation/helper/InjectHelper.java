// Stand-in for the mycommons injector: fills each @ViewInject field of target with
// activity.findViewById(id).
package org.liushui.mycommons.android.annotation.helper;

import android.app.Activity;

import java.lang.reflect.Field;

import org.liushui.mycommons.android.annotation.ViewInject;

public class InjectHelper {
	public static void init(Activity activity, Object target) {
		for (Field f : target.getClass().getDeclaredFields()) {
			ViewInject vi = f.getAnnotation(ViewInject.class);
			if (vi == null) continue;
			f.setAccessible(true);
			try {
				f.set(target, activity.findViewById(vi.value()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
