/*
 * Checks that a module added to a host's module manager receives the host's lifecycle callbacks in
 * order, and that two ModuleContext objects on one host share a single manager. Host acts as both
 * ModuleHost and LifecycleOwner, so the test drives the lifecycle directly through its registry.
 */
package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerImplTest {

    private static class Host implements ModuleHost, LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NotNull
        @Override
        public LifecycleOwner getLifecycleOwner() {
            return this;
        }

        @Override
        public <T extends View> T findView(int id) {
            return null;
        }

        @NotNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void modulesFollowTheHostLifecycle() {
        Host host = new Host();
        StringBuilder calls = new StringBuilder();
        ModuleLifecycle module = new ModuleLifecycle() {
            @Override public void onCreate() { calls.append("create,"); }
            @Override public void onStart() { calls.append("start,"); }
            @Override public void onResume() { calls.append("resume,"); }
            @Override public void onPause() { calls.append("pause,"); }
            @Override public void onStop() { calls.append("stop,"); }
            @Override public void onDestroy() { calls.append("destroy,"); }
            // onViewCreated is not recorded, so the expected string holds only the six lifecycle
            // steps.
            @Override public void onViewCreated() { }
        };
        ModuleContext context = new ModuleContext(host);
        // A second ModuleContext on the same host must hand back the very same manager object, so
        // managers belong to the host and not to each context.
        assertSame(context.getModuleManager(), new ModuleContext(host).getModuleManager());
        context.getModuleManager().addModule(module);

        // Moving the registry from its initial state straight to RESUMED passes through CREATED
        // and STARTED, so the observer gets create, start and resume in that order. Moving on to
        // DESTROYED likewise yields pause, stop and destroy.
        host.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        host.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertEquals("create,start,resume,pause,stop,destroy,", calls.toString());
    }
}
