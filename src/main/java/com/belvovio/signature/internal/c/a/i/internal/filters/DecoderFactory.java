/*
 * Maps a PostScript filter name to a new decoder instance: the name's position in the filters map
 * selects the decoder class, and every call returns a fresh object.
 */
package com.belvovio.signature.internal.c.a.i.internal.filters;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.decoders.Ascii85Decoder;
import com.belvovio.signature.internal.c.a.i.internal.decoders.DctDecoder;
import com.belvovio.signature.internal.c.a.i.internal.decoders.Decoder;
import com.belvovio.signature.internal.c.a.i.internal.decoders.FlateDecoder;
import com.belvovio.signature.internal.c.a.i.internal.decoders.RunLengthDecoder;
import com.belvovio.signature.internal.c.a.i.internal.decoders.SubFileDecoder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public final class DecoderFactory
{
    /**
     * The order of these names must match the case numbers in createDecoder; inserting or
     * reordering a name would hand out the wrong decoder.
     */
    public static final StringIndexMap filters = new StringIndexMap("ASCII85Decode", "DCTDecode", "RunLengthDecode", "SubFileDecode", "FlateDecode");
    
    private DecoderFactory() {
        super();
    }
    
    public static Decoder createDecoder(final String name) {
        // Null or empty names throw ArgumentException, and any index outside 0 to 4 reaches the
        // default case and throws NotSupportedException with the name.
        if (StringExtensions.isNullOrEmpty(name)) {
            throw new ArgumentException("name");
        }
        switch (filters.indexOf(name)) {
            case 0: {
                return new Ascii85Decoder();
            }
            case 1: {
                return new DctDecoder();
            }
            case 2: {
                return new RunLengthDecoder();
            }
            case 3: {
                return new SubFileDecoder();
            }
            case 4: {
                return new FlateDecoder();
            }
            default: {
                throw new NotSupportedException(StringExtensions.format("Decoder '{0}' is not supported", new Object[]{name}));
            }
        }
    }
}
