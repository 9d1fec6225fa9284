/*
 * Maps ReflectedType keys to IService instances, one service per type. addService replaces an
 * existing entry, disposing the old service first. getService looks up by class and returns null
 * when nothing is registered. The copy constructor shares another container's service objects,
 * skipping ScopedService entries whose scope is 1. dispose disposes each non-null service and then
 * empties the map.
 */
package com.belvovio.signature.internal.html.services;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEqualityComparer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

import java.util.Iterator;

/**
 * The service provider.
 */
public class ServiceContainer
        extends Dictionary2<ReflectedType, IService>
        implements IServiceContainer, Disposable {
    /**
     * A single comparer is shared by all containers. It compares keys with ObjectHelper.equals and
     * hashes with hashCode, so a null key fails in getHashCode.
     */
    private static KeyComparer keyComparer = new KeyComparer();

    /**
     * Initializes a new instance of the class.
     */
    public ServiceContainer() {
        super(keyComparer);
    }

    /**
     * Copies all services of the given container except those with scope 1.
     */
    public ServiceContainer(ServiceContainer sourceContainer) {
        super(keyComparer);

        // Copies references, not services. Both containers then hold the same objects, so
        // disposing either container disposes services still registered in the other.
        for (KeyValuePair2<ReflectedType, IService> keyValuePair2 : sourceContainer) {
            if (TypeConverter.isInstance(keyValuePair2.getValue(), ScopedService.class) && ((ScopedService) keyValuePair2.getValue()).getScope() == 1) {
                continue;
            }
            addItem(keyValuePair2.getKey(), keyValuePair2.getValue());
        }
    }

    /**
     * Gets the service of the given type.
     *
     * @param <TService> The type of the service.
     * @return The requested service.
     */
    @Override
    public <TService extends IService> TService getService(Class<TService> type) {
        // The one-element array works as an out parameter that tryGetValue fills.
        IService[] value = {null};
        boolean result = tryGetValue(TypeConverter.toReflectedType(type), value);
        final IService service = value[0];
        // Returns null when the key is absent. Otherwise the stored value is cast to TService
        // without a check.
        return (TService) ((result) ? service : null);
    }

    /**
     * Adds the given service.
     *
     * @param <TService> The type of the service.
     */
    @Override
    public <TService extends IService> void addService(TService service, Class<TService> type) {
        ReflectedType typeKey = TypeConverter.toReflectedType(type);
        if (containsKey(typeKey)) {
            // Disposes the previous service before storing the new one. Re-adding the same
            // instance therefore disposes it and then keeps it registered.
            if (get_Item(typeKey) != null) {
                get_Item(typeKey).dispose();
            }

            set_Item(typeKey, service);
        } else {
            addItem(typeKey, service);
        }
    }

    /**
     * Disposes this instance and all its services.
     */
    @Override
    public void dispose() {
        disposeServices(true);
    }

    /**
     * Disposes all services and clears the container.
     */
    protected void disposeServices(boolean disposing) {
        // With false, nothing happens and the entries stay in place.
        if (disposing) {
            Iterator iterator = getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    IService service = (IService) iterator.next();
                    if (!ObjectHelper.equals(null, service)) {
                        service.dispose();
                    }
                }
            } finally {
                // Releases the iterator even when a service's dispose throws. In that case clear
                // is skipped, so the entries remain in the map.
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            clear();
        }
    }

    /**
     * Key equality for the dictionary, delegating to ReflectedType's own equals and hashCode.
     */
    private static final class KeyComparer
            implements IEqualityComparer<ReflectedType> {
        @Override
        public boolean equals(ReflectedType x, ReflectedType y) {
            return ObjectHelper.equals(x, y);
        }

        @Override
        public int getHashCode(ReflectedType obj) {
            return obj.hashCode();
        }
    }
}
