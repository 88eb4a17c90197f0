package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * The push component: registers the device with the push services when it is initialised.
 */
public interface IJPushProvider extends IComponentProvider {
}
