/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package brinoria.agecalculator;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "brinoria.agecalculator.permission.C2D_MESSAGE";
    }
}
