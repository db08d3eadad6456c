/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package garrevia.tamilvideostatus.window.videostatus;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "garrevia.tamilvideostatus.window.videostatus.permission.C2D_MESSAGE";
    }
}
