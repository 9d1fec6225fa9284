/*
 * Maps numeric value-type codes to tag factories and builds an empty tag for a given type and tag
 * id. A static map is filled once when the class loads, with one factory for each type code from 1
 * to 13. create looks up the factory for the type and passes the tag id through to it. An unknown
 * type code yields null rather than an exception, so callers must check the result.
 */
package com.belvovio.signature.internal.tiff.factory2;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.common.tagfactories.StringTagFactory;
import com.belvovio.signature.internal.common.tagfactories.ByteArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.DoubleArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.FloatArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.LongArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.UnsignedLongArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.RationalArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.SignedByteArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.SignedLongArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.SignedRationalArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.SignedShortArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.ShortArrayTagFactory;
import com.belvovio.signature.internal.common.tagfactories.UndefinedTagFactory;
import com.belvovio.signature.internal.common.collections.IndexedMap;

public final class TagFactoryRegistry {

    /**
     * Shared by all callers and filled only in the static initializer below, so any new type code
     * has to be registered there.
     */
    private final static IndexedMap<TagFactory> factories = new IndexedMap<TagFactory>();

    static {
        factories.add(2, new StringTagFactory());
        factories.add(1, new ByteArrayTagFactory());
        factories.add(12, new DoubleArrayTagFactory());
        factories.add(11, new FloatArrayTagFactory());
        factories.add(4, new UnsignedLongArrayTagFactory());
        factories.add(5, new RationalArrayTagFactory());

        factories.add(6, new SignedByteArrayTagFactory());
        factories.add(3, new ShortArrayTagFactory());

        factories.add(9, new SignedLongArrayTagFactory());
        factories.add(10, new SignedRationalArrayTagFactory());
        factories.add(8, new SignedShortArrayTagFactory());
        factories.add(7, new UndefinedTagFactory());

        factories.add(13, new LongArrayTagFactory());
    }

    /**
     * Example: create(5, t) finds RationalArrayTagFactory and returns whatever its createTag(t)
     * builds, while create(14, t) finds no entry and returns null.
     */
    public static TiffTag create(int type, int tag) {
        if (factories.containsKey(type)) {
            return factories.get(type).createTag(tag);
        }

        return null;
    }
}
