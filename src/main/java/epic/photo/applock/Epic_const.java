/*
 * Static ad settings: a switch that can change at runtime, and the interstitial unit id.
 */
package epic.photo.applock;

public class Epic_const {

    public static boolean isActive_adMob = true;
    public static final String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
}
