// Stand-in for the 101XP platform SDK's social network friend (the SDK can't be had here).
package com.platform101xp.sdk.entities;

public class Platform101XPSocialFriend {

    private final String name;

    public Platform101XPSocialFriend(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
