/* Stand-in for Tencent YSDK, which no registry serves: a friend query's result (never asked for here). */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
