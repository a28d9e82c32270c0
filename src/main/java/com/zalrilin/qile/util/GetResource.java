package com.zalrilin.qile.util;

import android.content.Context;

/**
 * Finds resources by name in the context's package, so that code shared by the channel builds
 * does not depend on one build's R class.
 */
public class GetResource {

	public static int getResourceDrawableID(Context context, String name) {
		return getResource(context, name, "drawable");
	}

	public static int getResourceLayoutID(Context context, String name) {
		return getResource(context, name, "layout");
	}

	public static int getResourceStyleID(Context context, String name) {
		return getResource(context, name, "style");
	}

	public static int getResourceID(Context context, String name) {
		return getResource(context, name, "id");
	}

	private static int getResource(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
