package demo;

/**
 * The game's string settings. The YOUR_... values are placeholders for the real ids and keys.
 */
public class gameString {
    public static String game = "ppcq";
    public static String platform = "android";
    public static String fixed_channel = "official";
    public static String os = "android";

    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static String topon_rewardVideoId = "YOUR_TOPON_REWARD_VIDEO_ID";
    public static String topon_InterstitialId = "YOUR_TOPON_INTERSTITIAL_ID";
    public static String topon_NativeId = "YOUR_TOPON_NATIVE_ID";
    public static String topon_windowADId = "YOUR_TOPON_WINDOW_AD_ID";
    public static String topon_splash_ad = "YOUR_TOPON_SPLASH_ID";
}
