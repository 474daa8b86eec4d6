/*
 * Holds one permission-name string constant inside a nested permission class.
 */
package com.zalbezo.fablevalley.en;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalbezo.fablevalley.en.permission.C2D_MESSAGE";
    }
}
