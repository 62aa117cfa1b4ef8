// Stand-in for the 101XP platform SDK's social networks (the SDK can't be had here).
package com.platform101xp.sdk;

public enum Platform101XPSNType {
    FACEBOOK
}
