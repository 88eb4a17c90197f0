/*
 * Component provider for a peer-to-peer streaming service that turns source URLs into playable
 * ones and manages tasks by key.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

public interface IP2pProvider extends IComponentProvider {

    String getPlayUrl(String url);

    String getServerAddress();

    String getTaskStatus(String key);

    void pauseTask(String key);

    void removeTask(String key);

    void shutdown();

}
