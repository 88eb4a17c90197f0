/*
 * Decides what a user's membership level allows and settles the points that playback and downloads
 * cost. Level rules come from the "config.user.levels" list in GlobalConfig, with GCDefaultConst
 * as fallback, matched on the roleType of the logged-in user's point result. Guests are matched to
 * roleType -1 only for the sign-in reward. Guests keep their points and last sign-in timestamp in
 * DefaultSPTools, while logged-in points live in the UserProvider model and are spent through the
 * server. consumeForDrama ties these together: it tries consumePoints first and falls back to
 * local deduction when that refuses a guest.
 */
package com.galvivo.utils;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespConsumePoint;
import com.galvivo.net.data.UserConsumeModel;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.user.net.UserResp;
import com.galvivo.views.widgets.CommonToast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 鸟控制器
 */
public class BirdVipControl {

    /**
     * Marks today as signed and adds the current level's sign reward to the locally stored
     * balance; e.g. a guest holding 5 points whose roleType -1 level rewards 10 ends with 15.
     */
    public static void refreshPoints() {
        // Recording the time first gives wasRecordedToday the moment it compares against.
        recordCurrentTime();
        int currentPoints = getPoints();
        int levelLimit = getLevelLimit();
        DefaultSPTools.getInstance().put(SPConst.userSignPointsKey, currentPoints + levelLimit);
    }

    /**
     * Falls back to "普通游客" when not logged in, when the user has no point result, or when no
     * configured level shares the user's roleType; the first matching level wins.
     */
    public static String getLevelName() {
        if (!UserProvider.getInstance().isLogin()) {
            return "普通游客";
        }
        String levelName = "普通游客";
        UserResp currentUser = UserProvider.getInstance().read();
        if (currentUser.getPointResult() == null) {
            return levelName;
        }
        List<UserLevelsModel> userLevelsModels =
                GlobalConfig.getInstance().getConfigList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        for (UserLevelsModel item : userLevelsModels) {
            if (item.getRoleType() == currentUser.getPointResult().getRoleType()) {
                levelName = item.getName();
                break;
            }
        }
        return levelName;
    }

    /**
     * Logged-in users read the balance from the cached user model, cast to int; guests read the
     * local key, which defaults to 0.
     */
    public static int getPoints() {
        if (UserProvider.getInstance().isLogin()) {
            if (UserProvider.getInstance().read().getPointResult() == null) return 0;
            return (int) UserProvider.getInstance().read().getPointResult().getPoints();
        }
        return DefaultSPTools.getInstance().get(SPConst.userSignPointsKey, 0);
    }
    /**
     * 获取等级上限
     */
    public static int getLevelLimit() {

        // Returns the sign reward of the matching level: guests use the entry with roleType -1,
        // logged-in users the entry matching their roleType; 0 when there is no point result or no
        // match.
        List<UserLevelsModel> userLevelsModels =
                GlobalConfig.getInstance().getConfigList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        if (!UserProvider.getInstance().isLogin()) {
            for (UserLevelsModel item : userLevelsModels) {
                if (item.getRoleType() == -1) {
                    return item.getSignReward();
                }
            }
            return 0;
        }
        UserResp currentUser = UserProvider.getInstance().read();
        if (currentUser.getPointResult() == null) return 0;
        for (UserLevelsModel item : userLevelsModels) {
            if (item.getRoleType() == currentUser.getPointResult().getRoleType()) {
                return item.getSignReward();
            }
        }
        return 0;
    }

    /**
     * 该等级插播广告是否开
     * true 广告免费
     */
    public static boolean canPlayFree() {
        // Guests, users without point data and unmatched roleTypes all get true; otherwise the
        // first matching level's isAdEnable flag decides.
        if (!UserProvider.getInstance().isLogin()) return true;
        UserResp currentUser = UserProvider.getInstance().read();
        if (currentUser.getPointResult() == null) return true;
        List<UserLevelsModel> userLevelsModels =
                GlobalConfig.getInstance().getConfigList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        for (UserLevelsModel item : userLevelsModels) {
            if (item.getRoleType() == currentUser.getPointResult().getRoleType()) {
                return item.isAdEnable();
            }
        }
        return true;
    }

    /**
     * 该等级下载是否免费
     * true 下载免费
     */
    public static boolean canDownload() {
        // Same lookup as canPlayFree, but the matching level's isCastEnable flag is returned.
        if (!UserProvider.getInstance().isLogin()) return true;
        UserResp currentUser = UserProvider.getInstance().read();
        if (currentUser.getPointResult() == null) return true;
        List<UserLevelsModel> userLevelsModels =
                GlobalConfig.getInstance().getConfigList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        for (UserLevelsModel item : userLevelsModels) {
            if (item.getRoleType() == currentUser.getPointResult().getRoleType()) {
                return item.isCastEnable();
            }
        }
        return true;
    }

    /**
     * 该等级投屏是否免费
     * true 投屏免费
     */
    public static boolean canCast() {
        // Same lookup again, returning the matching level's isFreeEnable flag.
        if (!UserProvider.getInstance().isLogin()) return true;
        UserResp currentUser = UserProvider.getInstance().read();
        if (currentUser.getPointResult() == null) return true;
        List<UserLevelsModel> userLevelsModels =
                GlobalConfig.getInstance().getConfigList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        for (UserLevelsModel item : userLevelsModels) {
            if (item.getRoleType() == currentUser.getPointResult().getRoleType()) {
                return item.isFreeEnable();
            }
        }
        return true;
    }

    /** 今日是否已经记录（游客） */
    public static boolean wasRecordedToday() {
        long currentLong = DefaultSPTools.getInstance().get(SPConst.userSignFlagKey, 0L);
        Date currentDate = new Date();
        // Both timestamps are formatted as yyyyMMdd in the default time zone, so any two moments
        // on the same calendar day match; with nothing stored, the default 0 formats to the epoch
        // day and the result is false.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String currentFormat = formatter.format(currentDate);

        Date markDate = new Date(currentLong);
        String markFormat = formatter.format(markDate);

        return markFormat.equals(currentFormat);
    }
    /**
     * Stores the current epoch milliseconds under the sign flag key that wasRecordedToday reads.
     */
    public static void recordCurrentTime() {
        long currentLong = System.currentTimeMillis();
        DefaultSPTools.getInstance().put(SPConst.userSignFlagKey, currentLong);
    }

    public static class ConsumeType {
        /**
         * SOURCE retention means PlayerType is dropped at compile time and exists only for
         * source-level checks.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface PlayerType {}
    }

    /**
     * 按消耗类型获取所需鸟币，未知类型为 1
     */
    public static int getConsumeCost(int type) {
        // Maps type 1 to the download cost, 2 to play, 3 to VIP download and 4 to VIP play, read
        // from "config.points.consume" or GCDefaultConst's model; e.g. getConsumeCost(7) returns
        // 1.
        UserConsumeModel consumeModel =
                GlobalConfig.getInstance().getConfig("config.points.consume", UserConsumeModel.class, GCDefaultConst.getUserConsumeModel());
        switch (type) {
            case 1:
                return consumeModel.getDownloadCost();
            case 2:
                return consumeModel.getPlayCost();
            case 3:
                return consumeModel.getVipDownloadCost();
            case 4:
                return consumeModel.getVipPlayCost();
            default:
                return 1;
        }
    }
    /**
     * Callback for consumption results; onFailure can receive null, as consumeForDrama passes when
     * the local balance is too low.
     */
    public interface OnConsumeListener {
        void onSuccess();

        void onFailure(String message);
    }
    /**
     * 消耗用户鸟币，未登录时返回 false
     */
    public static boolean consumePoints(int type, OnConsumeListener listener) {
        // False only for guests, telling the caller to settle locally; true means the listener has
        // been or will be called, not that the charge succeeded.
        if (!UserProvider.getInstance().isLogin()) return false;
        // A free use from BirdCountHelper for this type is spent before any server request, and
        // success is reported at once.
        if (BirdCountHelper.useFreeCount(type)) {
            listener.onSuccess();
            return true;
        }
        // The server call is asynchronous, so the method returns true below before the response
        // arrives.
        BirdApiService.getInstance()
                .consumePoints(type)
                .compose(RxTransformer.DEFAULT)
                .subscribe(
                        new OnHttpStateListener<RespConsumePoint>(listener) {
                            @Override
                            public void onSuccess(RespConsumePoint respConsumePoint) throws Throwable {
                                if (listener == null) return;
                                // Throwing here stops the update, so for a missing or non-200
                                // response the model is not saved and listener.onSuccess is
                                // skipped; the exception carries the server's message.
                                if (respConsumePoint == null) throw new Exception("服务器出错!");
                                if (respConsumePoint.getCode() != 200)
                                    throw new Exception(respConsumePoint.getMessage());
                                UserModel currentModel = UserProvider.getInstance().read();
                                UserResp.PointResultBean pointResultBean = currentModel.getPointResult();
                                if (pointResultBean == null) {
                                    pointResultBean = new UserResp.PointResultBean();

                                }
                                // The response's balance and then its roleType are written into
                                // the point result before the model is saved, so later getPoints
                                // and level lookups see the new values.
                                pointResultBean.update(
                                        respConsumePoint
                                                .getData()
                                                .getPoints()); // 当前鸟币
                                pointResultBean.update(
                                        respConsumePoint
                                                .getData()
                                                .getRoleType());
                                UserProvider.getInstance().save(currentModel);
                                listener.onSuccess();
                            }
                            @Override
                            public boolean onFailure(Throwable e) {
                                // Passes the error text to the listener and also shows it as a
                                // toast; both branches return false.
                                if (listener == null) return false;
                                listener.onFailure(e.getMessage());
                                CommonToast.show(e.getMessage());
                                return false;
                            }
                        });

        return true;
    }

    public static void deductPoints(int points) {
        // Clamps at zero: with 3 points, deducting 5 stores 0 rather than -2.
        int mPoints = getPoints() - points;
        DefaultSPTools.getInstance()
                .put(SPConst.userSignPointsKey, mPoints < 0 ? 0 : mPoints);
    }

    /**
     * 影片消耗鸟币
     */
    public static void consumeForDrama(DramaBean movie, OnConsumeListener listener) {
        // VIP dramas use the VIP play cost (type 4), others the normal play cost (type 2).
        int type = movie.isVip() ? 4 : 2;
        if (!consumePoints(type, listener)) {
            // Reached only for guests: with 10 local points and a cost of 3, the balance drops to
            // 7 and success is reported; with 2 points, onFailure(null) is called and nothing is
            // deducted.
            if (getPoints() < getConsumeCost(type)) {
                listener.onFailure(null);
            } else {
                deductPoints(getConsumeCost(type));
                listener.onSuccess();
            }
        }
    }
}
