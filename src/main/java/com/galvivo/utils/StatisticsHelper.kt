/*
 * Sends the app's analytics events: each method builds a new string map of parameters and passes
 * it to Statistics.getInstance().onEvent under a fixed event name. Most methods catch any
 * Exception and drop it. reportPlayEvent, reportHomeEvent, reportSearchEvent, reportSubscribeEvent
 * and reportPlaySourceError have no try block, so their exceptions reach the caller. No state is
 * kept between calls.
 */
package com.galvivo.utils

import com.galvivo.net.data.DramaVideosBean
import com.galvivo.statistic.Statistics

import java.util.HashMap

object StatisticsHelper {
	/**
	 * The code goes into the key, not the value, so code 500 gives {"business-500": url}.
	 * reportApiCodeError uses the same "api_event" name and differs only by its "code-" prefix.
	 */
	fun reportApiBusinessError(code: Int, url : String) {
		try {
			val map = HashMap<String, String>()
			map["business-$code"] = url
			Statistics.getInstance().onEvent("api_event", map)
		} catch (ignored: Exception) {
		}
	}

	/**
	 * reportDownloadEvent and reportCastEvent send this same type/name pair under their own event
	 * names.
	 */
	fun reportEvent(type: String, name: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			map["name"] = name
			Statistics.getInstance().onEvent("event", map)
		} catch (ignored: Exception) {
		}
	}

	fun reportDownloadEvent(type: String, name: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			map["name"] = name
			Statistics.getInstance().onEvent("download_event", map)
		} catch (ignored: Exception) {
		}
	}

	/**
	 * With no try block, an exception from building the map or from the Statistics call reaches
	 * the caller.
	 */
	fun reportPlayEvent(type: String, name: String) {
		val map = HashMap<String, String>()
		map["type"] = type
		map["name"] = name
		Statistics.getInstance().onEvent("play_event", map)
	}

	/**
	 * The share channel goes under "share_way" instead of "name".
	 */
	fun reportShareEvent(type: String, shareWay: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			map["share_way"] = shareWay
			Statistics.getInstance().onEvent("share_event", map)
		} catch (ignored: Exception) {
		}
	}

	fun reportMtAdvClick(type: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			Statistics.getInstance().onEvent("mt_adv_click", map)
		} catch (ignored: Exception) {
		}
	}

	fun reportMtAdvShow(type: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			Statistics.getInstance().onEvent("mt_adv_show", map)
		} catch (ignored: Exception) {
		}
	}

	fun reportTabEvent(name: String) {
		try {
			val map = HashMap<String, String>()
			map["tab_name"] = name
			Statistics.getInstance().onEvent("tab_event", map)
		} catch (ignored: Exception) {
		}
	}

	/**
	 * The clicked element goes under "page_click". Nothing catches a failure here.
	 */
	fun reportHomeEvent(name: String) {
		val map = HashMap<String, String>()
		map["page_click"] = name
		Statistics.getInstance().onEvent("home_event", map)
	}

	fun reportSearchEvent(keyword: String) {
		val map = HashMap<String, String>()
		map["keyword"] = keyword
		Statistics.getInstance().onEvent("search_event", map)
	}

	fun reportSplashEvent(type: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			Statistics.getInstance().onEvent("splash_event", map)
		} catch (ignored: Exception) {
		}
	}

	fun reportSubscribeEvent(name: String) {
		val map = HashMap<String, String>()
		map["name"] = name
		Statistics.getInstance().onEvent("subs_event", map)
	}

	/**
	 * Sends the source and title of the video that failed to play, both read from the bean. No try
	 * block guards this method.
	 */
	fun reportPlaySourceError(currVideosBean: DramaVideosBean) {
		val map = HashMap<String, String>()
		val source = currVideosBean.source
		map["error_source"] = source
		val title = currVideosBean.title
		map["error_title"] = title
		Statistics.getInstance().onEvent("play_source_event", map)
	}

	fun reportApiCodeError(code: Int, url : String) {
		try {
			val map = HashMap<String, String>()
			map["code-$code"] = url
			Statistics.getInstance().onEvent("api_event", map)
		} catch (ignored: Exception) {
		}
	}

	/**
	 * The Fb, Mt and Admob ad methods each send only the type, with show and click kept as
	 * separate event names.
	 */
	fun reportFbAdvClick(type: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			Statistics.getInstance().onEvent("fb_adv_click", map)
		} catch (ignored: Exception) {
		}
	}

	fun reportFbAdvShow(type: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			Statistics.getInstance().onEvent("fb_adv_show", map)
		} catch (ignored: Exception) {
		}
	}

	fun reportCastEvent(type: String, name: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			map["name"] = name
			Statistics.getInstance().onEvent("cast_event", map)
		} catch (ignored: Exception) {
		}
	}

	fun reportAdmobAdvShow(type: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			Statistics.getInstance().onEvent("admob_adv_show", map)
		} catch (ignored: Exception) {
		}
	}

	fun reportAdmobAdvClick(type: String) {
		try {
			val map = HashMap<String, String>()
			map["type"] = type
			Statistics.getInstance().onEvent("admob_adv_click", map)
		} catch (ignored: Exception) {
		}
	}

	/**
	 * Each value is turned into its toString() form and a null value stays null. For example,
	 * {"rating": 4, "note": null} becomes {"rating": "4", "note": null}.
	 */
	fun reportFeedback(data: Map<String, Any?>) {
		try {
			val map = HashMap<String, String?>()
			for ((key, value) in data) {
				map[key] = value?.toString()
			}
			Statistics.getInstance().onEvent("feedback", map)
		} catch (ignored: java.lang.Exception) {
		}
	}
}
