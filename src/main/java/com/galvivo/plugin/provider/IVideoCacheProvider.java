package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * Video cache: maps a video url to the url the player should open.
 */
public interface IVideoCacheProvider extends IComponentProvider {

    String getProxyUrl(String url);
}
