/*
 * Checks that Robolectric starts the application class named in the manifest, and that its start
 * registers a provider with ComponentManager for each plugin interface listed here. Only presence
 * is asserted, so any non-null registration passes, whatever its implementation. An interface
 * missing from the app's start fails the assertion for that interface.
 */
package com.galvivo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IAdmobProvider;
import com.galvivo.plugin.provider.IAriaDownloadProvider;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IFacebookProvider;
import com.galvivo.plugin.provider.IJPushProvider;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.plugin.provider.IMintegralProvider;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.plugin.provider.IVideoCacheProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BirdApplicationTest {

    @Test
    public void startsFromTheManifestWithItsComponents() {
        // Robolectric creates the Application from the manifest before the test runs, so its start
        // code has already run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BirdApplication);
        ComponentManager components = ComponentManager.getInstance();
        assertNotNull(components.getProvider(IUserProvider.class));
        assertNotNull(components.getProvider(IAdmobProvider.class));
        assertNotNull(components.getProvider(IFacebookProvider.class));
        assertNotNull(components.getProvider(IMintegralProvider.class));
        assertNotNull(components.getProvider(IAriaDownloadProvider.class));
        assertNotNull(components.getProvider(ICastProvider.class));
        assertNotNull(components.getProvider(IThunderProvider.class));
        assertNotNull(components.getProvider(IChatProvider.class));
        assertNotNull(components.getProvider(IJPushProvider.class));
        assertNotNull(components.getProvider(IRepluginProvider.class));
        assertNotNull(components.getProvider(IDanmuManagerProvider.class));
        assertNotNull(components.getProvider(IVideoCacheProvider.class));
    }
}
