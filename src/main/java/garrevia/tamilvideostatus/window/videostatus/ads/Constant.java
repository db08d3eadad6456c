package garrevia.tamilvideostatus.window.videostatus.ads;

public class Constant {
    /** The Audience Network interstitial placement id (a placeholder). */
    public static String fb_interetial() {
        return "YOUR_PLACEMENT_ID";
    }
}
