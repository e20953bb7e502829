/*
 * Defines the permission name used for C2D messages as a compile-time string constant.
 */
package com.galrano.performa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galrano.performa.permission.C2D_MESSAGE";
    }
}
