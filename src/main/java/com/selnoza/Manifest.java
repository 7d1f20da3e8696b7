package com.selnoza;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name qualified by the app package name com.selnoza.
         */
        public static final String C2D_MESSAGE="com.selnoza.permission.C2D_MESSAGE";
    }
}
