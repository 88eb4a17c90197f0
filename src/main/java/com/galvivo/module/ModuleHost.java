/*
 * Gives a module a lifecycle owner and a lookup of views by id from its host.
 */
package com.galvivo.module;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import org.jetbrains.annotations.NotNull;

public interface ModuleHost {

    @NotNull
    LifecycleOwner getLifecycleOwner();

    <T extends View> T findView(int id);
}
