package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader1;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader2;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader3;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader4;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader5;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader6;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader7;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader8;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader9;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader10;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader11;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader12;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader13;
import com.belvovio.signature.internal.imaging.engine.core.formats.readers.ItemReader14;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.io.InputStream;

/**
 * Provides the access to all existed resource readers.
 */
public final class ResourceReader {
    private static final ItemList2<ItemReader> readers = new ItemList2<ItemReader>();

    static {
        readers.addItem(new ItemReader1());
        readers.addItem(new ItemReader2());
        readers.addItem(new ItemReader3());
        readers.addItem(new ItemReader4());
        readers.addItem(new ItemReader5());
        readers.addItem(new ItemReader6());
        readers.addItem(new ItemReader7());
        readers.addItem(new ItemReader8());
        readers.addItem(new ItemReader9());
        readers.addItem(new ItemReader10());
        readers.addItem(new ItemReader11());
        readers.addItem(new ItemReader12());
        readers.addItem(new ItemReader13());
        readers.addItem(new ItemReader14());
    }

    /**
     * Tries to detect a resource reader that can be used to read a resource described in a stream.
     *
     * @param source The source stream.
     * @return ItemReader which can be used to read a resource from the specified stream, or null.
     */
    public static ItemReader detectFormat(ColorSpace2 source) {
        ItemReader result = null;

        StreamSlice slice = new StreamSlice(source.toInputStream());
        try {
            for (int i = readers.size() - 1; i >= 0; i--) {
                ItemReader reader = readers.get_Item(i);
                slice.seekBegin();
                if (reader.canRead(slice)) {
                    result = reader;
                    break;
                }
            }
            slice.seekBegin();
        } finally {
            slice.close();
        }

        return result;
    }

    /**
     * Reads a resource from the specified stream.
     *
     * @param source The stream.
     * @return Resource or null.
     */
    public static KeyedResource read(InputStream source) {
        return readFormat(ColorSpace2.fromStream(source));
    }

    /**
     * Reads a resource from the specified stream.
     *
     * @param source The stream.
     * @return Resource or null.
     */
    public static KeyedResource readFormat(ColorSpace2 source) {
        KeyedResource result = null;
        ItemReader reader = detectFormat(source);
        if (reader != null) {
            StreamSlice slice = new StreamSlice(source.toInputStream());
            try {
                result = reader.readItem(slice);
            } finally {
                slice.close();
            }
        }

        return result;
    }
}
