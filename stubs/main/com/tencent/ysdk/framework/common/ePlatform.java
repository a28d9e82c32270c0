/* Stand-in for Tencent YSDK, which no registry serves: the platforms a player signs in with. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	QQ(1), WX(2);

	/** The number that login results carry as their platform. */
	public final int id;

	ePlatform(int id) {
		this.id = id;
	}
}
