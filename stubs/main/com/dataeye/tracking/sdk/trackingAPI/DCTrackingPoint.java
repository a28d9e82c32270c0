/* Stand-in for DataEye's tracking SDK, which no registry serves: records an event (see DCTrackingAgent). */
package com.dataeye.tracking.sdk.trackingAPI;

import java.util.Map;
import java.util.TreeMap;

public class DCTrackingPoint {

	public static void setEffectPoint(String id, Map<String, String> values) {
		DCTrackingAgent.record(id + " " + new TreeMap<String, String>(values));
	}
}
