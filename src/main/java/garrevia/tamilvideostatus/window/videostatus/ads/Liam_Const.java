package garrevia.tamilvideostatus.window.videostatus.ads;

/**
 * Ad settings. The AdMob ids are AdMob's published sample units.
 */
public class Liam_Const {
    public static boolean is_Ads_Active = true;
    public static String ADMOB_BANNER_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID2 = "ca-app-pub-3940256099942544/1033173712";
    public static String START_APP_ID = "";
    // "YES" opens AdActivityFirst on back from Home.
    public static String AD_SCREEN_VISIBLE = "YES";
}
