package com.galvivo.plugin;

import android.content.Context;

/**
 * A component the app looks up by its interface through {@link ComponentManager}.
 */
public interface IComponentProvider {

    void init(Context context);
}
