package com.galvivo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Free plays per day: each day starts with FREE_PLAYS_PER_DAY plays that cost no coins. The count
 * starts over on a new day and when the user signs in or out.
 */
public class BirdCountHelper {

    static final int FREE_PLAYS_PER_DAY = 3;
    private static final String KEY_DAY = "free_count_day";
    private static final String KEY_USED = "free_count_used";

    /** Free plays left today. */
    public static int getRemainingCount() {
        return Math.max(0, FREE_PLAYS_PER_DAY - getUsedToday());
    }

    /**
     * Takes one free play for a play (type 2) or VIP play (type 4); false when none is left or the
     * type is not a play.
     */
    public static boolean useFreeCount(int type) {
        if ((type != 2 && type != 4) || getRemainingCount() <= 0) {
            return false;
        }
        save(getUsedToday() + 1);
        return true;
    }

    /** Starts the count over, e.g. for another user. */
    public static void refreshCount() {
        save(0);
    }

    private static int getUsedToday() {
        if (!today().equals(DefaultSPTools.getInstance().getString(KEY_DAY, ""))) {
            return 0;
        }
        return DefaultSPTools.getInstance().getInt(KEY_USED, 0);
    }

    private static void save(int used) {
        DefaultSPTools.getInstance().putString(KEY_DAY, today());
        DefaultSPTools.getInstance().putInt(KEY_USED, used);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
