/*
 * Declares one string constant, in a nested permission class, holding the C2D_MESSAGE permission
 * name.
 */
package com.sellerex.xp101.jump.casual.flick.Nanali;

@SuppressWarnings("all")
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.sellerex.xp101.jump.casual.flick.permission.C2D_MESSAGE";
    }
}
