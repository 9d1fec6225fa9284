/*
 * Maps a TIFF field-type code to a factory and uses it to build a TiffTag for a given tag id. A
 * static block fills one shared registry with a factory for each type code from 1 to 13 when the
 * class loads, so the registry is complete before create can run. create looks up the factory by
 * type code and passes the tag id to it. Codes with no registered factory give null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagefactory;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.AsciiTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.SRationalTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.SShortTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.ShortTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.UndefinedTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.ByteTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.DoubleTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.FloatTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.IfdTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.LongTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.RationalTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.SByteTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.SLongTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

/**
 * Holds only static state and methods. The private constructor below keeps it from being
 * instantiated.
 */
public final class ImageFactory
{
    // Tag factories keyed by TIFF field type
    private static final GroupList<TiffTagFactory> registry = new GroupList<TiffTagFactory>();

    /**
     * Runs once at class load. Each type code from 1 through 13 gets its own factory instance, and
     * the same instance is reused for every create call.
     */
    static
    {
        registry.put(2, new AsciiTagFactory());
        registry.put(1, new ByteTagFactory());
        registry.put(12, new DoubleTagFactory());
        registry.put(11, new FloatTagFactory());
        registry.put(4, new LongTagFactory());
        registry.put(5, new RationalTagFactory());
        registry.put(6, new SByteTagFactory());
        registry.put(3, new ShortTagFactory());
        registry.put(9, new SLongTagFactory());
        registry.put(10, new SRationalTagFactory());
        registry.put(8, new SShortTagFactory());
        registry.put(7, new UndefinedTagFactory());
        registry.put(13, new IfdTagFactory());
    }

    /**
     * For example, create(3, id) delegates to ShortTagFactory, while create(14, id) or create(0,
     * id) finds no key and returns null. Callers must therefore handle a null result.
     */
    public static TiffTag create(int tagType, int tagId)
    {
        if (registry.containsKey(tagType))
        {
            return registry.get(tagType).createInstance(tagId);
        }
        return null;
    }

    private ImageFactory()
    {
    }
}
