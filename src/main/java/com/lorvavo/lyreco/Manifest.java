/*
 * Exposes the app's custom permission name as a nested string constant.
 */
package com.lorvavo.lyreco;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lorvavo.lyreco.permission.C2D_MESSAGE";
    }
}
