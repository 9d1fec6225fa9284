/*
 * Loads named resources that are looked up relative to the MethodMarker type and returns them as
 * text or as raw bytes. Both methods append ".txt" to the given name and throw Searcher with that
 * name when the provider returns no stream.
 */
package com.belvovio.signature.internal.imaging.engine.core.lib.resources;

import com.belvovio.signature.internal.imaging.engine.core.errors.Searcher;
import com.belvovio.signature.internal.imaging.codec.MethodMarker;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.lib.resourcing.ResourceStreamProvider;
import com.belvovio.signature.internal.io.TextReader;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.LineReader;

public final class ResourceLoader {
    /**
     * Reads the named ".txt" resource as text.
     *
     * @param resname The resource name
     */
    public static String readText(String resname) {
        ColorSpace2 stream = ResourceStreamProvider.getInstance()
	            .loadResource(TypeUtils.typeOf(MethodMarker.class), StringUtils.concat(new String[] {
	            		resname,
	            		".txt"
	            }));
        if (stream == null) {
            throw new Searcher(StringUtils.concat(new String[] { "The resource ", resname, " is not found!" }));
        }
        // The nested finally blocks dispose the reader first and then the stream, and the stream
        // is still disposed when creating or reading through the reader throws.
        try {
            TextReader reader = new LineReader(stream);
            try {
                return reader.readToEnd();
            } finally {
                reader.dispose();
            }
        } finally {
            stream.dispose();
        }
    }

    /**
     * Looks up the same "name.txt" resource as readText, but returns its content as bytes.
     */
    public static byte[] readBytes(String resname) {
        ColorSpace2 stream = ResourceStreamProvider.getInstance()
	            .loadResource(TypeUtils.typeOf(MethodMarker.class), StringUtils.concat(new String[] {
	            		resname,
	            		".txt"
	            }));
        if (stream == null) {
            throw new Searcher(StringUtils.concat(new String[] { "The resource ", resname, " is not found!" }));
        }
    	// The buffer size comes from the stream's reported length cast to int, and one read call
    	// fills it.
    	byte[] buf = new byte[(int) stream.getLength()];
        stream.read(buf, 0, buf.length);
        return buf;
    }
}
