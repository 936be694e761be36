/*
 * Finds a resource id by type and name in the app's package; gives 0 if absent.
 */
package com.zalrezo.pay.resource;

import android.content.Context;

public class ResourceUtil {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
