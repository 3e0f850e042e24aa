package com.miralix.naughtymessages;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * This string has to match the permission name declared in the app manifest.
         */
        public static final String C2D_MESSAGE="com.miralix.naughtymessages.permission.C2D_MESSAGE";
    }
}
