/*
 * Builds the Mintegral ad ids. read() fills an MtBean from build-time values, then asks the global
 * config store for the "config.ad.setting" entry as a MintegralAdConfig, passing the build-time
 * object along. The stored result wins when it and its mt part are non-null; otherwise, or if the
 * lookup throws, the build-time values are returned. MtBean holds an app id and key plus a
 * placement id and a unit id for each of splash, image interstitial, video interstitial, banner,
 * reward and native ads.
 */
package com.galvivo.adv.mintegral;

import com.google.gson.annotations.SerializedName;
import com.galvivo.annotation.NotProguard;
import com.galvivo.config.BuildConfigHelper;
import com.galvivo.global.GlobalConfig;

@NotProguard
public class MintegralAdConfig {
	/**
	 * All ids sit under the JSON key "mt"; read() never returns a config whose mt is null.
	 */
	@SerializedName("mt")
	private MtBean mt;

	public static MintegralAdConfig read() {
		MintegralAdConfig config = new MintegralAdConfig();
		config.mt = new MtBean();
		// Each build-config key matches the SerializedName of the field it fills, so the same
		// names serve both build values and JSON.
		config.mt.appId = BuildConfigHelper.getValue("mtAppId");
		config.mt.appKey = BuildConfigHelper.getValue("mtAppKey");

		config.mt.rewardPlacementId = BuildConfigHelper.getValue("mtRewardPId");
		config.mt.rewardUnitId = BuildConfigHelper.getValue("mtRewardUId");
		config.mt.bannerPlacementId = BuildConfigHelper.getValue("mtBannerPId");
		config.mt.bannerUnitId = BuildConfigHelper.getValue("mtBannerUId");
		config.mt.nativePlacementId = BuildConfigHelper.getValue("mtNativePId");
		config.mt.nativeUnitId = BuildConfigHelper.getValue("mtNativeUId");
		config.mt.splashPlacementId = BuildConfigHelper.getValue("mtSplashPId");
		config.mt.splashUnitId = BuildConfigHelper.getValue("mtSplashUId");
		config.mt.imageInterstitialPlacementId = BuildConfigHelper.getValue("mtImageInterstitialPId");
		config.mt.imageInterstitialUnitId = BuildConfigHelper.getValue("mtImageInterstitialUId");
		config.mt.videoInterstitialPlacementId = BuildConfigHelper.getValue("mtVideoInterstitialPId");
		config.mt.videoInterstitialUnitId = BuildConfigHelper.getValue("mtVideoInterstitialUId");
		// Any exception from the lookup is swallowed and falls through to the build-time config.
		try {
			MintegralAdConfig configInfo = GlobalConfig.getInstance().getConfig("config.ad.setting",
					MintegralAdConfig.class, config);
			// A non-null result with a null mt would leave every id unset, so it is rejected in
			// favor of the build-time object.
			if (configInfo != null && configInfo.getMt() != null) {
				return configInfo;
			}
		} catch (Exception e) {
			// ignore
		}
		return config;
	}

	public MtBean getMt() {
		return mt;
	}

	public void setMt(MtBean mt) {
		this.mt = mt;
	}

	/**
	 * Gson reads and writes these fields under their mt-prefixed keys, for example JSON
	 * "mtBannerUId" fills bannerUnitId.
	 */
	public static class MtBean {
		@SerializedName("mtAppId")
		private String appId;
		@SerializedName("mtAppKey")
		private String appKey;
		@SerializedName("mtSplashPId")
		private String splashPlacementId;
		@SerializedName("mtSplashUId")
		private String splashUnitId;
		@SerializedName("mtImageInterstitialPId")
		private String imageInterstitialPlacementId;
		@SerializedName("mtImageInterstitialUId")
		private String imageInterstitialUnitId;
		@SerializedName("mtVideoInterstitialPId")
		private String videoInterstitialPlacementId;
		@SerializedName("mtVideoInterstitialUId")
		private String videoInterstitialUnitId;
		@SerializedName("mtBannerPId")
		private String bannerPlacementId;
		@SerializedName("mtBannerUId")
		private String bannerUnitId;

		@SerializedName("mtRewardPId")
		private String rewardPlacementId;
		@SerializedName("mtRewardUId")
		private String rewardUnitId;
		@SerializedName("mtNativePId")
		private String nativePlacementId;
		@SerializedName("mtNativeUId")
		private String nativeUnitId;

		public String getVideoInterstitialUnitId() {
			return videoInterstitialUnitId;
		}

		public String getAppId() {
			return appId;
		}

		public String getAppKey() {
			return appKey;
		}

		public String getBannerPlacementId() {
			return bannerPlacementId;
		}

		public String getBannerUnitId() {
			return bannerUnitId;
		}

		public String getImageInterstitialPlacementId() {
			return imageInterstitialPlacementId;
		}

		public String getImageInterstitialUnitId() {
			return imageInterstitialUnitId;
		}

		public String getNativePlacementId() {
			return nativePlacementId;
		}

		public String getNativeUnitId() {
			return nativeUnitId;
		}

		public String getRewardPlacementId() {
			return rewardPlacementId;
		}

		public String getRewardUnitId() {
			return rewardUnitId;
		}

		public String getSplashPlacementId() {
			return splashPlacementId;
		}

		public String getSplashUnitId() {
			return splashUnitId;
		}

		public String getVideoInterstitialPlacementId() {
			return videoInterstitialPlacementId;
		}
	}
}
