/*
 * Keeps a table from integer codes to 16-bit values for a CidFont2 owner and mirrors it into a PDF
 * stream. Entries come from an existing CMapTable, decoded two bytes per entry, or from the
 * owner's CharMapper when it is a CompositeFont. In that case, the char codes for a name are
 * paired with LongObject glyphs. Each setValue serializes the whole table again and writes it to
 * the stream unless the updating flag is set, so batch work sets that flag and flushes once. In
 * pass-through mode every code maps to itself, every check succeeds and the populate and
 * setValueFrom methods do nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CompositeFont;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.PdfStreamHandle;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

import java.util.Iterator;

public class CodeMap {
    /**
     * Highest index written so far; serialize emits entries 0 through maxIndex, so even an empty
     * table writes one zero entry.
     */
    private int maxIndex = 0;
    private Dictionary2<Integer, Integer> values = new Dictionary2<Integer, Integer>();
    private boolean passThrough = false;
    private CidFont2 owner;
    /**
     * Backing stream; null until the first flush creates and registers one, or set by the loading
     * constructor.
     */
    private CMapTable stream;
    /**
     * While true, setValue does not write the stream; it is set during deserialize and populate,
     * and between beginUpdate and endUpdate.
     */
    private boolean updating = false;

    public CodeMap(CidFont2 owner) {
        this.owner = owner;
    }

    public CodeMap(CMapTable stream, CidFont2 owner) {
        this.owner = owner;
        // The field is assigned before loading, so later flushes write back into this same stream
        // rather than creating a new one.
        this.stream = stream;
        deserialize(this.stream);
    }

    public CodeMap(String name, CidFont2 owner) {
        this.owner = owner;
        // The name argument is not stored; this form only turns on pass-through.
        passThrough = true;
    }

    /**
     * Codes never set, including any beyond maxIndex, read as 0, which is also the value used for
     * gaps that setValue fills.
     */
    public int getValue(int index) {
        if (passThrough) {
            return index;
        }
        if (values.containsKey(index)) {
            return values.get_Item(index);
        }
        return 0;
    }

    /**
     * Returns false as soon as any char code the CompositeFont gives for the name is absent or
     * mapped to 0; with any other CMap nothing is checked and the result is true.
     */
    public boolean isSatisfied(NameObject name) {
        if (passThrough) {
            return true;
        }
        CharMapper charMapper = owner.getCMap();
        if (charMapper instanceof CompositeFont) {
            for (int code : ((CompositeFont) charMapper).getCharCodes(name)) {
                if (!values.containsKey(code) || values.get_Item(code) == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unlike isSatisfied, code 0 passes whenever the key exists even though its value is 0, and a
     * CMap that is not a CompositeFont yields false. With entries {0:0, 1:5}, codes [0,1] give
     * true and [1,2] give false because key 2 is absent.
     */
    public boolean areSatisfied(Iterable<Integer> codes) {
        if (passThrough) {
            return true;
        }
        if (TypeConverter.isInstance(owner.getCMap(), CompositeFont.class)) {
            Iterator<Integer> iterReference = codes.iterator();
            while (iterReference.hasNext()) {
                int intValue = iterReference.next();
                if (!(values.containsKey(intValue) && (intValue == 0 || values.get_Item(intValue) != 0))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Only a CompositeFont CMap can make a code unavailable, for a code that is missing or mapped
     * to 0; every other case returns true.
     */
    public boolean isAvailable(int code) {
        if (passThrough) {
            return true;
        }
        if (TypeConverter.isInstance(owner.getCMap(), CompositeFont.class) && (!values.containsKey(code) || values.get_Item(code) == 0)) {
            return false;
        }
        return true;
    }

    /**
     * Pairs the i-th char code with the i-th glyph and stores only LongObject glyphs; codes past
     * the end of the glyph array are skipped. For codes [3,4] and glyphs [LongObject 10, another
     * GlyphId], only 3→10 is stored.
     */
    public void populate(NameObject name) {
        if (passThrough) {
            return;
        }
        try {
            // Stops each setValue from flushing; the single flush after the finally block runs
            // only if the loop finishes without throwing.
            updating = true;

            CharMapper charMapper = owner.getCMap();
            if (charMapper instanceof CompositeFont) {
                int[] indices = ((CompositeFont) charMapper).getCharCodes(name);
                GlyphId[] glyphs = charMapper.getGlyphs(name);
                for (int index = 0; index < indices.length; index++) {
                    if (index < glyphs.length && glyphs[index] instanceof LongObject) {
                        // The long glyph value is narrowed to int, and serialize later keeps only
                        // its low 16 bits.
                        setValue(indices[index], (int) ((LongObject) glyphs[index]).getValue());
                    }
                }
            }
        } finally {
            updating = false;
        }
        flush();
    }

    /**
     * Same pairing as populate but without setting updating, so each stored entry triggers its own
     * flush unless the caller has called beginUpdate.
     */
    public void populateIfTyped(NameObject name) {
        if (passThrough) {
            return;
        }

        CharMapper charMapper = owner.getCMap();
        if (TypeConverter.isInstance(charMapper, CompositeFont.class)) {
            int[] indices = ((CompositeFont) charMapper).getCharCodes(name);
            GlyphId[] glyphs = charMapper.getGlyphs(name);
            for (int index = 0; index < indices.length; index++) {
                if (index < glyphs.length && TypeConverter.isInstance(glyphs[index], LongObject.class)) {
                    setValue(indices[index], (int) ((LongObject) glyphs[index]).getValue());
                }
            }
        }
    }

    public void setValueFrom(int index, GlyphId glyph) {
        if (passThrough) {
            return;
        }
        if (TypeConverter.isInstance(owner.getCMap(), CompositeFont.class) && TypeConverter.isInstance(glyph, LongObject.class)) {
            setValue(index, (int) ((LongObject) glyph).getValue());
        }
    }

    /**
     * Growing past maxIndex first inserts 0 for every absent key up to index. With maxIndex 2,
     * setValue(5, 7) adds keys 3, 4 and 5 as 0, sets 5 to 7 and moves maxIndex to 5. A lower or
     * negative index is stored directly, and only indices 0..maxIndex reach the stream.
     */
    public void setValue(int index, int value) {
        if (index > maxIndex) {
            for (int k = maxIndex + 1; k <= index; k++) {
                if (!values.containsKey(k)) {
                    values.addItem(k, 0);
                }
            }
            maxIndex = index;
        }
        values.set_Item(index, value);
        // Rewrites the whole table on every call unless updating is set.
        flush();
    }

    /**
     * Flushes first so the stream reflects current values, creating it if needed; while updating
     * is set the flush is skipped and a still-null stream is returned.
     */
    public CMapTable getStream() {
        flush();
        return stream;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    public CidFont2 getOwner() {
        return owner;
    }

    /**
     * Linear search in the dictionary's key order for the first key whose value equals code; no
     * match returns 0, the same result as a match at key 0.
     */
    public long findKey(int code) {
        if (passThrough) {
            return TypeConverter.convert(code, 9);
        }
        Iterator iterate = values.getKeys().iterator();
        while (iterate.hasNext()) {
            int key = TypeConverter.castTo(iterate.next(), int.class).intValue();
            if (values.get_Item(key) == code) {
                return TypeConverter.convert(key, 9);
            }
        }
        return 0;
    }

    public void refresh() {
        flush();
    }

    public void beginUpdate() {
        this.updating = true;
    }

    /**
     * Only clears the flag and does not flush; call refresh afterwards to write the batched
     * changes.
     */
    public void endUpdate() {
        this.updating = false;
    }

    /**
     * With no stream yet, a new stream object is built from the bytes and registered. Otherwise
     * the bytes pass through the decoder and are written over the existing stream's content
     * through its handle and filter.
     */
    private void flush() {
        if (!updating) {
            byte[] serialized = serialize();
            if (stream == null) {
                stream = createStream(serialized);
            } else {
                byte[] decoded = DecoderFactory.createDecoder(0).decode(serialized);
                stream.getStreamHandle().write(FilterFactory.createFilter(0), stream, new MemoryStream2(decoded));
            }
        }
    }

    // Each entry from 0 to maxIndex is written as a big-endian 16-bit value.
    private byte[] serialize() {
        byte[] result = null;

        MemoryStream2 stream = new MemoryStream2();
        try {
            BinaryWriter2 output = new BinaryWriter2(stream);
            try {
                for (int i = 0; i <= this.maxIndex; i++) {
                    int value = this.getValue(i);
                    // Only the low 16 bits reach the output; 300 (0x012C) is written as bytes
                    // 0x01, 0x2C.
                    byte hi = (byte) (value >> 8);
                    byte lo = (byte)(value & 0xFF);
                    output.write(hi);
                    output.write(lo);
                }
                stream.close();
                result = stream.toArray();
            } finally {
                if (output != null) {
                    output.dispose();
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        return result;
    }

    private CMapTable createStream(byte[] data) {
        stream = PdfObjectFactory.createStreamFromBytes(owner, 0, data);
        // The new stream is registered under the next object number taken from the owner's
        // encryption object.
        PdfObjectFactory.register(owner, owner.getEncryption().getNextObjectNumber(), 0, stream);
        return stream;
    }

    // Reads big-endian 16-bit entries; a missing low byte at the end counts as zero.
    private void deserialize(CMapTable stream) {
        // Setting updating keeps each setValue from serializing back into the stream being read;
        // finally clears it even if reading fails.
        this.updating = true;
        try {
            PdfStreamHandle streamHandle = stream.getStreamHandle();
            try {
                Stream streamInput = streamHandle.getStream();
                int curIndex = 0;
                byte hi;
                byte lo;

                BinaryReader inputReader = new BinaryReader(streamInput);
                try {
                    while (streamInput.getPosition() < streamInput.getLength()) {
                        hi = 0;
                        lo = 0;
                        if (streamInput.getPosition() < streamInput.getLength()) {
                            hi = inputReader.readByte();
                        }
                        if (streamInput.getPosition() < streamInput.getLength()) {
                            lo = inputReader.readByte();
                        }
                        // Bytes 01 02 03 give index 0 = 0x0102 (258) and index 1 = 0x0300 (768).
                        setValue(curIndex++, ((hi & 0xFF) << 8) + (lo & 0xFF));
                    }
                } finally {
                    if (inputReader != null) {
                        inputReader.dispose();
                    }
                }
            } finally {
                if (streamHandle != null) {
                    streamHandle.dispose();
                    streamHandle = null;
                }
            }
        } finally {
            this.updating = false;
        }
    }
}
