/*
 * Looks up node serializers for a context. The serializer list is built lazily from a static
 * catalog on first lookup, and searches return the first serializer that accepts the node or
 * element name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

class SerializerRegistry {
    /**
     * The catalog is shared across every registry, while each registry instance builds its own
     * list from it.
     */
    private static final SerializerList catalog = SerializerList.create();
    private IGenericList<NodeSerializer> serializers;
    private ResourceCache helper;
    /**
     * The culture is fixed to en-US for every registry.
     */
    public final CultureInfo2 culture = new CultureInfo2("en-US");

    protected SerializerRegistry() {
        this.helper = new ResourceCache(this);
    }

    private IGenericList<NodeSerializer> getSerializers() {
        if (this.serializers == null) {
            this.serializers = catalog.createSerializers();
        }
        return this.serializers;
    }

    public ResourceCache getHelper() {
        return helper;
    }

    /**
     * Serializers are tried in list order and the first one whose matches accepts the node wins;
     * null is returned when none matches.
     */
    public NodeSerializer findSerializer(ApsNode node) {
        for (NodeSerializer serializer : getSerializers()) {
            if (serializer.matches(node)) {
                return serializer;
            }
        }
        return null;
    }

    /**
     * Serializers are matched by element name with the same first-match-in-order rule, and null is
     * returned when no name matches.
     */
    public NodeSerializer findSerializerByName(String name) {
        for (NodeSerializer serializer : getSerializers()) {
            if (serializer.matchesName(name)) {
                return serializer;
            }
        }
        return null;
    }
}
