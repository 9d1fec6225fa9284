/*
 * Turns a ColorSpace2 stream into a map of named resource streams by parsing it as a DocumentMap
 * and building the map from that. A null stream is rejected with ArgumentNullException2.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.packagers;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.core.common.framework.formats.packaging.DocumentMap;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.Packager;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ManifestResourcePackager implements Packager {

    @Override
    public final Dictionary2<String, ColorSpace2> unpack(ColorSpace2 stream) {
        if (stream == null)
            throw new ArgumentNullException2("stream");

        // Parsing and map building are both left to DocumentMap, and their exceptions pass through
        // unchanged because nothing here catches them.
        return DocumentMap.fromSource(stream).buildMap();
    }
}
