/*
 * Stand-in for the video cache engine (a local caching proxy) behind IVideoCacheProvider, which
 * is absent here: nothing is cached and the player opens the url it is given.
 */
package com.galvivo.stubs.engines;

import android.content.Context;

import com.galvivo.plugin.provider.IVideoCacheProvider;

public class VideoCacheProvider implements IVideoCacheProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getProxyUrl(String url) {
        return url;
    }
}
