/*
 * Builds one table, at class load, that maps codec keys to raster factories, then uses it to pick
 * a factory for a key and hand decoding to it. The static block wraps each of two depth elements
 * in twelve type and block variants, giving 24 factories. Each factory is stored under the key
 * returned by its getSource(). findCodec resolves a key or throws, and decode is findCodec
 * followed by createRaster on the factory it returns.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.engine.graphics.imaging.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.engine.graphics.imaging.color.ColorSpaceHandle;
import com.belvovio.signature.internal.engine.graphics.imaging.exceptions.structure.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.factory.OneTypeElementFactory;
import com.belvovio.signature.internal.factory.Type0Factory;
import com.belvovio.signature.internal.factory.Type1Block16Factory;
import com.belvovio.signature.internal.factory.Type1Block32Factory;
import com.belvovio.signature.internal.factory.Type1Block8Factory;
import com.belvovio.signature.internal.factory.Type2Block8Factory;
import com.belvovio.signature.internal.factory.Type3Block16Factory;
import com.belvovio.signature.internal.factory.Type3Block32Factory;
import com.belvovio.signature.internal.factory.Type3Block8Factory;
import com.belvovio.signature.internal.factory.Type4Block16Factory;
import com.belvovio.signature.internal.factory.Type4Block8Factory;
import com.belvovio.signature.internal.factory.Type9Block16Factory;
import com.belvovio.signature.internal.factory.Type9Block8Factory;
import com.belvovio.signature.internal.factory.ZeroTypeElementFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public final class CodecRegistry {
    /**
     * Only the static block writes to this table; the methods shown here only read it.
     */
    private static final Dictionary2<CodecKey, RasterFactory> FACTORIES_BY_KEY = new Dictionary2<CodecKey, RasterFactory>();

    static {
        // Each depth element below is wrapped by every factory variant in the loop, so the variant
        // list is crossed with these two elements.
        RasterFactoryWithDepth[] withDepthArray = new RasterFactoryWithDepth[]{
                new ZeroTypeElementFactory(),
                new OneTypeElementFactory()};
        ItemList2<RasterFactory> rasterFactories = new ItemList2<RasterFactory>();
        // There are two depth elements and twelve variants for each, so the list ends up with 24
        // factories.
        for (int considDepthIdx = 0; considDepthIdx < withDepthArray.length; considDepthIdx++) {
            final RasterFactoryWithDepth rfd = withDepthArray[considDepthIdx];
            rasterFactories.addItem(new Type0Factory(rfd));
            rasterFactories.addItem(new Type1Block8Factory(rfd));
            rasterFactories.addItem(new Type1Block16Factory(rfd));
            rasterFactories.addItem(new Type1Block32Factory(rfd));
            rasterFactories.addItem(new Type2Block8Factory(rfd));
            rasterFactories.addItem(new Type3Block8Factory(rfd));
            rasterFactories.addItem(new Type3Block16Factory(rfd));
            rasterFactories.addItem(new Type3Block32Factory(rfd));
            rasterFactories.addItem(new Type4Block8Factory(rfd));
            rasterFactories.addItem(new Type4Block16Factory(rfd));
            rasterFactories.addItem(new Type9Block8Factory(rfd));
            rasterFactories.addItem(new Type9Block16Factory(rfd));
        }
        // The enumerator goes through all 24 factories, and the finally block disposes it even if
        // a registration throws.
        Iterator iterator = rasterFactories.getEnumerator();
        try {
            while (iterator.hasNext()) {
                RasterFactory rf = (RasterFactory) iterator.next();
                // The key comes from the factory itself, so lookups by CodecKey find the factory
                // whose source matches. If two factories report equal keys, which one stays
                // depends on Dictionary2.set_Item.
                FACTORIES_BY_KEY.set_Item(rf.getSource(), rf);
            }
        } finally {
            // The enumerator may hold resources that must be released.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * A missing key and a key stored with a null value both end in InvalidStructureException, so
     * callers never receive null.
     */
    public static RasterFactory findCodec(CodecKey key) {
        RasterFactory rasterFactory = null;
        if (FACTORIES_BY_KEY.containsKey(key)) {
            rasterFactory = FACTORIES_BY_KEY.get_Item(key);
        }
        if (rasterFactory == null) {
            throw new InvalidStructureException("The specified combination of color mode and compression method are not supported.");
        }
        return rasterFactory;
    }

    /**
     * The lookup runs before the stream is touched, so an unsupported key fails without reading
     * any data. All other arguments reach createRaster unchanged.
     */
    public static RasterImage2 decode(CodecKey key, StreamSlice streamContainer, long streamLength, PsdHeader header, Palette palette, ColorSpaceHandle clrlsFwdHandle, ColorSpaceHandle blckClSpFwdHandle, LoadContext context) {
        return findCodec(key).createRaster(streamContainer, streamLength, header, palette, clrlsFwdHandle, blckClSpFwdHandle, context);
    }
}
