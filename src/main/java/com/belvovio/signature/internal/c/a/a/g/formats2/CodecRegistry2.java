package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.streams2.BlockFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.ByteStreamFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.FlatStreamFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.KeyByteFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.KeyedStreamFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.LongStreamFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.OneModeFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.ShortStreamFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.TripleBlockFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.TripleKeyFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.TripleLongFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.WideBlockFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.WideKeyFactory;
import com.belvovio.signature.internal.c.a.a.g.streams2.ZeroModeFactory;
import com.belvovio.signature.internal.imaging.core.engine.shared.errors.InvalidStructureException;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/// <summary>
/// A utility class used to create compatible codecs based on the specified <see cref="CodecKey" />.
/// </summary>
public final class CodecRegistry2 {
    private static final Dictionary2<CodecKey, StreamingRasterFactory> codecs = new Dictionary2<CodecKey, StreamingRasterFactory>();

    static {
        StreamingRasterFactoryWithDepth[] factories = new StreamingRasterFactoryWithDepth[]{new ZeroModeFactory(), new OneModeFactory()};

        ItemList2<StreamingRasterFactory> caches = new ItemList2<StreamingRasterFactory>();
        for (StreamingRasterFactoryWithDepth factory : factories) {
            caches.addItem(new FlatStreamFactory(factory));
            caches.addItem(new ByteStreamFactory(factory));
            caches.addItem(new ShortStreamFactory(factory));
            caches.addItem(new LongStreamFactory(factory));
            caches.addItem(new KeyedStreamFactory(factory));
            caches.addItem(new TripleKeyFactory(factory));
            caches.addItem(new TripleBlockFactory(factory));
            caches.addItem(new TripleLongFactory(factory));
            caches.addItem(new BlockFactory(factory));
            caches.addItem(new WideBlockFactory(factory));
            caches.addItem(new KeyByteFactory(factory));
            caches.addItem(new WideKeyFactory(factory));
        }
        Iterator<StreamingRasterFactory> cacheIterator = caches.iterator();
        try {
            while (cacheIterator.hasNext()) {
                StreamingRasterFactory factory = cacheIterator.next();
                codecs.set_Item(factory.getSource(), factory);
            }
        } finally {
            if (TypeUtils.asType(cacheIterator, Disposable.class) != null) {
                ((Disposable) cacheIterator).dispose();
            }
        }
    }

    /// <summary>
    /// Returns a valid codec based on the specified key.
    /// </summary>
    /// <param name="key">The key.</param>
    /// <returns>An instance of compatible codec.</returns>
    /// <exception cref="InvalidStructureException">
    /// The specified combination of color mode, compression method and bits count are not supported.
    /// </exception>
    public static StreamingRasterFactory findCodec(CodecKey key) {
        if (codecs.containsKey(key)) {
            return codecs.get_Item(key);
        }
        throw new InvalidStructureException("The specified combination of color mode, compression method and bits count are not supported.");
    }

    /// <summary>
    /// Creates a decoder instance for the specified key.
    /// </summary>
    /// <param name="key">The key.</param>
    /// <param name="sourceStream">The source stream.</param>
    /// <param name="leftLimit">The left limit.</param>
    /// <param name="header">The header.</param>
    /// <param name="palette">The palette.</param>
    /// <returns>An instance of compatible codec.</returns>
    /// <exception cref="InvalidStructureException">
    /// The specified combination of color mode, compression method and bits count are not supported.
    /// </exception>
    public static StreamingRaster createDecoder(CodecKey key, StreamSlice sourceStream, long leftLimit, PsdHeader header, Palette palette) {
        return findCodec(key).createStreamingRaster(sourceStream, leftLimit, header, palette);
    }
}
