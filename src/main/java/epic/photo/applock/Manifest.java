/*
 * Holds the full name of the C2D_MESSAGE permission as a constant.
 */
package epic.photo.applock;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "epic.photo.applock.permission.C2D_MESSAGE";

    }
}
