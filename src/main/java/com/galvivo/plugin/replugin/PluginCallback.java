/*
 * Receives the outcome of a plugin download: success, byte progress, or failure with its
 * exception.
 */
package com.galvivo.plugin.replugin;

public interface PluginCallback {

    void onSuccess(PluginInstallTask task);

    void onProgress(PluginInstallTask task, long downloadBytes, long totalSize);

    void onError(PluginInstallTask task, Exception e);
}
