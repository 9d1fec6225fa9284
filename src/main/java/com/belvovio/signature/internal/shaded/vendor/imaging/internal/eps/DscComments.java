/*
 * Collects the marker strings of Document Structuring Convention comments and related EPS markers
 * as constants, and maps a marker found at the start of a byte buffer to a PostScript operator
 * name. findValue walks the pairs from entries, compares each key character by character with the
 * buffer's leading bytes, and returns the first matching pair's value or null. The iterator is
 * disposed in a finally block whether or not a match is found. The single pair entries yields maps
 * the end-of-file marker to the operator name quit, and the class refuses memberwise cloning.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.eps;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.components.rendering.engine.internal.buffers.GrowableByteBuffer;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.IDisposable;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.KeyValuePair;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class DscComments extends PsObject {
    public static final String BEGIN_DEFAULTS = "%BeginDefaults:";
    public static final String BEGIN_PHOTOSHOP = "%BeginPhotoshop:";
    public static final String BEGIN_PREVIEW = "%%BeginPreview:";
    public static final String BEGIN_PROLOG = "%%BeginProlog";
    public static final String BEGIN_SETUP = "%%BeginSetup";
    public static final String BOUNDING_BOX = "%%BoundingBox:";
    public static final String PERCENT = "%";
    public static final String CREATION_DATE = "%%CreationDate:";
    public static final String CREATOR = "%%Creator:";
    public static final String END_COMMENTS = "%%EndComments";
    public static final String END_DEFAULTS = "%EndDefaults";
    public static final String EOF = "%%EOF";
    public static final String END_PHOTOSHOP = "%EndPhotoshop";
    public static final String END_PREVIEW = "%%EndPreview";
    public static final String END_PROLOG = "%%EndProlog";
    public static final String END_SETUP = "%%EndSetup";
    public static final String DSC_PREFIX = "%%";
    public static final String PAGE = "%%Page:";
    public static final String PAGES = "%%Pages:";
    public static final String PS_HEADER = "%!";
    public static final String TITLE = "%%Title:";
    public static final byte SEPARATOR = 0x1E;
    public static final byte[] PREVIEW_MAGIC = {(byte) 0xC5, (byte) 0xD0, (byte) 0xD3, (byte) 0xC6};
    public static final byte[] PERCENT_BANG = {(byte) 0x25, (byte) 0x21};

    public static String findValue(GrowableByteBuffer buffer) {
        Iterator<KeyValuePair<String, String>> iterator = entries();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, String> item = iterator.next();
                boolean found = true;
                String key = item.getKey();
                // Only min(key length, buffer capacity) characters are compared, so a buffer
                // shorter than the key matches on its prefix alone and an empty one matches the
                // first key.
                int limit = MathUtils.min(key.length(), buffer.capacity());
                for (int i = 0; i < limit; i++) {
                    // Each key character is compared numerically with the byte at the same
                    // position.
                    if (key.charAt(i) != buffer.byteAt(i)) {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    return item.getValue();
                }
            }
            return null;
        } finally {
            // Disposal happens only when TypeHelper reports the iterator as an IDisposable;
            // otherwise it is left as is.
            Object o = iterator;
            if (TypeHelper.isInstanceOf(o, IDisposable.class)) {
                ((IDisposable) o).dispose();
            }
        }
    }

    // Yields the single known comment-to-operator mapping.
    public static Iterator<KeyValuePair<String, String>> entries() {
        // Each call returns a fresh iterator, so callers never share a position.
        return new Iterator<KeyValuePair<String, String>>() {
            private KeyValuePair<String, String> current = new KeyValuePair<String, String>(EOF, "quit");

            @Override
            public boolean hasNext() {
                return current != null;
            }

            public KeyValuePair<String, String> nextPair() {
                // Once the single pair has been returned, further calls throw
                // NoSuchElementException, as the Iterator contract expects.
                if (current == null) throw new NoSuchElementException();
                KeyValuePair<String, String> result = current;
                current = null;
                return result;
            }

            @Override
            public void remove() {
                // Removal is unsupported because the mapping is fixed.
                throw new UnsupportedOperationException();
            }

            @Override
            public KeyValuePair<String, String> next() {
                return nextPair();
            }
        };
    }

    @Override
    public PsObject memberwiseClone() {
        // Copying this object is not supported; callers get NotSupportedException.
        throw new NotSupportedException();
    }
}
