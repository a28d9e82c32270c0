/*
 * Empty activity that inherits all WeChat entry handling from the YSDK base class.
 */
package com.zalrilin.qile.kot.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {


}
