package com.galvivo.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered components; a component is found by any interface it implements.
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();

    private final List<IComponentProvider> providers = new CopyOnWriteArrayList<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public void register(IComponentProvider provider) {
        providers.add(0, provider);
    }

    /**
     * The most recently registered component of the given type, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends IComponentProvider> T getProvider(Class<T> type) {
        for (IComponentProvider provider : providers) {
            if (type.isInstance(provider)) {
                return (T) provider;
            }
        }
        return null;
    }
}
