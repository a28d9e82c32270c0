/* Stand-in for Tencent YSDK, which no registry serves: told the result of a payment. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
