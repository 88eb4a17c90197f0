/*
 * Loads the ad entries stored in GlobalConfig under a key and sets each nested item's parentData
 * to the entry that owns it, so items can reach their parent. A null result passes through
 * unchanged.
 */
package com.galvivo.adv.utils

import com.galvivo.adv.model.AdvDataModel
import com.galvivo.global.GlobalConfig

object AdvDataProvider {
    @JvmStatic
    fun getAdvDataList(key: String): List<AdvDataModel>? {
        var data = GlobalConfig.getInstance().getConfigList(key, AdvDataModel::class.java, null)
        data?.forEach { adv ->
            adv.items?.forEach {
                it.parentData = adv
            }
        }
        return data
    }
}
