/*
 * Shared-preference key names and a few static flags, all reassignable.
 */
package com.galvivo.utils;

public class SPConst {
    public static String categoryCacheKey = "category_cache";
    public static String roomCategoryCacheKey = "room_category_cache";
    public static Boolean flagDefault = Boolean.FALSE;
    /**
     * Starts as the same FALSE object as flagDefault; any code can reassign either field.
     */
    public static Boolean flagValue = flagDefault;
    public static boolean clipboardDetectEnabled = true;
    public static String userInviteCodeKey = "user_invite_code";
    public static String userSignFlagKey = "user_sign_flag";
    public static String userSignPointsKey = "user_sign_points";
}
