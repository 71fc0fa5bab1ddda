/* Stand-in for Tencent's YSDK, which no registry serves: only what the app calls. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
