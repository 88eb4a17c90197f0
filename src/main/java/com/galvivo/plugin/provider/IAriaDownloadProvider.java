package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * The Aria downloader as a component; init applies the stored download settings.
 */
public interface IAriaDownloadProvider extends IComponentProvider {
}
