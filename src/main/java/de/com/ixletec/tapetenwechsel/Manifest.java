/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant.
 */
package de.com.ixletec.tapetenwechsel;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "de.com.ixletec.tapetenwechsel.permission.C2D_MESSAGE";
    }
}
