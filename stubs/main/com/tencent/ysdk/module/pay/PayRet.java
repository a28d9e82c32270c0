/* Stand-in for Tencent YSDK, which no registry serves: the result of a payment. */
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret;
	public int flag;
	public int payState = -1;
	public int realSaveNum;
	public int payChannel;
	public int provideState = -1;
	public String extendInfo = "";

	@Override
	public String toString() {
		return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum="
				+ realSaveNum + ", payChannel=" + payChannel + ", provideState=" + provideState
				+ ", extendInfo=" + extendInfo + "}";
	}
}
