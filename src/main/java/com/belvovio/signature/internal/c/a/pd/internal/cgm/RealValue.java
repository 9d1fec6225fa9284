/*
 * Reads one real-number parameter from the stream held by CgmParameter, choosing its encoding from
 * the shared RenderState. The state's text horizontal alignment acts as a mode: 0 means an integer
 * read of markerSizeLimit bits, and 1 means a fixed or floating read whose width comes from the
 * character set type. getByteLength makes the same choice without reading, which lets sizeOf
 * report a width with no stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * @see NumberFormat2
 */
public class RealValue extends CgmParameter {
    public RealValue(Stream source, RenderState state) {
        super(source, state);
    }

    /**
     * Used by sizeOf method
     */
    private RealValue(Stream source, RenderState state, boolean forTesting) {
        super(source, state, forTesting);
    }

    private double value;

    @Override
    public void readValue() {
        // Any mode other than 0 or 1 matches no branch and leaves value as it was, 0.0 on a fresh
        // instance.
        if (state.getTextHorizontalAlignment() == 0) {
            value = BinaryReader.readInteger(stream, state.getMarkerSizeLimit());
        } else if (state.getTextHorizontalAlignment() == 1) {
            if (CharacterSet.EXTENDED_7_BIT == state.getCharacterSetType()) {
                value = BinaryReader.readFixed(stream, 32);
            } else if (CharacterSet.EXTENDED_8_BIT == state.getCharacterSetType()) {
                value = BinaryReader.readFixed(stream, 64);
            } else if (CharacterSet.BASIC_7_BIT == state.getCharacterSetType()) {
                value = BinaryReader.readFloat(stream, 32);
            } else if (CharacterSet.BASIC_8_BIT == state.getCharacterSetType()) {
                value = BinaryReader.readFloat(stream, 64);
            }
        }
    }

    @Override
    public int getByteLength() {
        if (state.getTextHorizontalAlignment() == 0) {
            // Bits become bytes by integer division: the default limit 16 gives 2, while 12 would
            // give 1.
            return state.getMarkerSizeLimit() / 8;
        } else {
            int bytes;
            int mode = state.getCharacterSetType();
            if (mode == CharacterSet.EXTENDED_7_BIT) {
                bytes = fixed32Length();
            } else if (mode == CharacterSet.EXTENDED_8_BIT) {
                bytes = fixed64Length();
            } else if (mode == CharacterSet.BASIC_7_BIT) {
                bytes = float32Length();
            } else {
                bytes = float64Length();
            }
            return bytes;
        }
    }

    /**
     * Value of parameter read by {@link #readValue()}
     */
    public double getValue() {
        return value;
    }

    public static int sizeOf(RenderState state) {
        // The null stream is never touched, because getByteLength reads only the state.
        return new RealValue(null, state, false).getByteLength();
    }

    private static int fixed32Length() {
        return 4;
    }

    private static int fixed64Length() {
        return 8;
    }

    private static int float32Length() {
        return 4;
    }

    private static int float64Length() {
        return 8;
    }
}
