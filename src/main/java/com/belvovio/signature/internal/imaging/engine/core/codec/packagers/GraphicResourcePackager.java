/*
 * Unpacks a ColorSpace2 stream by copying its bytes into memory. It returns them as a map with one
 * entry keyed by GraphicResource and rejects a null stream.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.packagers;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.Packager;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class GraphicResourcePackager implements Packager {

    public static String getResourceName() {
        return "GraphicResource";
    }

    @Override
    public final Dictionary2<String, ColorSpace2> unpack(ColorSpace2 stream) {
        if (stream == null)
            throw new ArgumentNullException2("stream");

        // The long length is narrowed to int. A length above Integer.MAX_VALUE wraps to a negative
        // size, and creating the array then throws.
        byte[] buf = new byte[(int) stream.getLength()];
        stream.read(buf, 0, buf.length);

        Dictionary2<String, ColorSpace2> result = new Dictionary2<String, ColorSpace2>();
        // The fresh buffer is wrapped in a new MemoryStream2, so the entry does not depend on the
        // input stream's later position.
        result.addItem(getResourceName(), new MemoryStream2(buf));
        return result;
    }
}
