/* Stand-in for the MobSDK class MobSDK: only the members this app calls. */
package com.mob;

public class MobSDK {
    /** No Mob service is reached here, so the privacy consent goes nowhere. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
