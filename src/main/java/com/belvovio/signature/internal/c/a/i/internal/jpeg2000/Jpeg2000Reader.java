/*
 * Recognises a JPEG 2000 stream by its leading bytes, picks one of two decoders from what it
 * found, and sets that decoder up to decode only the first component at the first resolution
 * level. The constructor runs checkHeader, then createDecoder, then attaches the memory scope and
 * runs initDecoder. The order matters: createDecoder switches on the kind that checkHeader stored,
 * and initDecoder writes into the context of the decoder just created.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2000;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg2000.Jpeg2000CustomException;
import com.belvovio.signature.internal.c.a.i.imageloadoptions.Jpeg2000LoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.AlternateDecoder;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.CodingParams;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.CodingSettings;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.DecodingContext;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.StandardDecoder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class Jpeg2000Reader {

    private AxisContext decoder;
    /**
     * 0 selects StandardDecoder and 1 selects AlternateDecoder; it is set only from checkHeader's
     * result in the constructor.
     */
    private int decoderKind;
    
    public Jpeg2000Reader(Stream stream, MemoryScope scope, LoadOptions options){

        // checkHeader reports the kind through a one-element array, which is then copied back into
        // the field.
        int[] kind = new int[] { this.decoderKind };
        checkHeader(stream, true, kind);
        this.decoderKind = kind[0];
        decoder = createDecoder(TypeHelper.<Jpeg2000LoadOptions>cast(options, Jpeg2000LoadOptions.class));
        decoder.setMemoryScope(scope);
        initDecoder();
    }

    /**
     * Does the same setup as the other constructor, then replaces the default parameters that
     * initDecoder installed with p; p must be set afterwards, or initDecoder would overwrite it
     * with a new CodingParams.
     */
    public Jpeg2000Reader(Stream stream, MemoryScope scope, CodingParams p, Jpeg2000LoadOptions options){
        this(stream, scope, options);
        decoder.getContext().getSettings().setParams(p);
    }

    public AxisContext getDecoder() {
        return decoder;
    }

    public void setDecoder(AxisContext value) {
        decoder = value;
    }

    /**
     * Reads from whichever decoder is current, so a decoder swapped in through setDecoder changes
     * what this returns.
     */
    public CodingParams getHeaderInfo() {
        return decoder.getContext().getSettings().getParams();
    }

    /**
     * Peeks at the first 12 bytes and classifies them. The kind is 1 when all 12 equal
     * FileSignature or the first 4 equal signature or basic, 0 when the first 4 equal impliedJp2,
     * and otherwise the method throws or returns false. For example, a stream starting FF 4F FF 51
     * fails the first three tests and matches impliedJp2, giving kind 0 and a StandardDecoder; one
     * starting 00 00 00 0C matches basic, giving kind 1.
     */
    public static boolean checkHeader(final Stream stream, boolean throwExceptionIfNotValid, int[] decoderKind) {
        final byte[]FileSignature = {0, 0, 0, 0x0C, 0x6A, 0x50, 0x20, 0x20, 0x0D, 0x0A, (byte) 0x87, 0x0A};
        final byte[] signature = { 0x0D, 0x0A, (byte) 0x87, 0x0A };
        final byte[] impliedJp2 = {(byte) 0xFF, 0x4F, (byte) 0xFF, 0x51};
        final byte[] basic = {0x00, 0x00, 0x00, 0x0C};

        // The kind is reset up front, so a rejected stream that returns false leaves 0 in the
        // caller's array.
        decoderKind[0]  = 0;

        // Seeks to 0 before the read and again after it, so the check works from any current
        // position and leaves the stream at its start.
        stream.seek(0, 0);
        byte[] headerFull = new byte[12];
        stream.read(headerFull, 0, 12);
        stream.seek(0, 0);
        byte[] header = new byte[4];
        System.arraycopy(headerFull, 0, header, 0, header.length);

        if (!ArrayUtils.arraysEqual(headerFull, FileSignature)
                && !ArrayUtils.arraysEqual(header, signature)
                && !ArrayUtils.arraysEqual(header, basic)) {
            if (!ArrayUtils.arraysEqual(header, impliedJp2)) {
                if (throwExceptionIfNotValid) {
                    throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("File header is invalid or is not supported. Supported jp2 and j2k headers.");
                } else {
                    return false;
                }
            }
            else {
                decoderKind[0] = 0;
            }
        }
        else {
            decoderKind[0] = 1;
        }
        return true;
    }
    

    private AxisContext createDecoder(Jpeg2000LoadOptions options) {
        int timeout;
        // Without options, the per-tile decoding time limit falls back to 130.
        if (options == null) {
            timeout = 130;
        } else {
            timeout = options.getMaximumDecodingTimeForTile();
        }

        switch (decoderKind) {
            case 0: return new StandardDecoder(timeout);
            case 1: return new AlternateDecoder(timeout);
        }

        throw new Jpeg2000CustomException("No appropriate decoder for decoding found.");
    }


    private void initDecoder() {
        // we can configure coding parameters here if needed
        DecodingContext context = decoder.getContext();
        // Settings are created only when missing; an existing settings object is kept, but its
        // params are always replaced by a fresh CodingParams just below.
        if (context.getSettings() == null) {
            context.setSettings(new CodingSettings());
        }

        // decode image with default params
        context.getSettings().setParams(new CodingParams());
        CodingParams p = context.getSettings().getParams();

        // we should decode only first component and first resolution level
        p.setComponent(0);
        p.setResolution(0);
    }
}
