/* Stand-in for Tencent's YSDK, which no registry serves: only what the app calls. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
