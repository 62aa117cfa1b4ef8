// Stand-in for the 101XP platform SDK's sign-in token (the SDK can't be had here): the bridge
// only tells whether there is one.
package com.platform101xp.sdk;

public class Platform101XPToken {
}
