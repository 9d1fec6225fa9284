/*
 * Writes binary DXF to a StreamSlice. The constructor emits the binary sentinel at once; after
 * that, each group is written as its code cast to a short, followed by the value in a layout fixed
 * by the value's type. Numbers go through BitConverter2, strings go through the supplied
 * AsciiEncoding followed by a zero terminator, booleans are written as a single byte 1 or 0, and
 * byte arrays are written as length-prefixed chunks. Every call appends to the stream, so the
 * sequence of calls is the file layout.
 */
package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.BooleanProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.DoubleProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.IntegerProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.LongProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.ShortProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.StringProperty;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class BinaryDxfWriter implements DxfWriter
{
    private StreamSlice output;
    private final AsciiEncoding encoder;
    
    public BinaryDxfWriter(final StreamSlice output, final AsciiEncoding encoder) {
        this.output = output;
        this.encoder = encoder;
        // Writing the header in the constructor ensures it comes before every group written
        // through this instance.
        this.writeHeader();
    }
    
    @Override
    public final void writeBoolean(final int code, final boolean value) {
        this.writeCode(code);
        this.writeBoolean(value);
    }
    
    @Override
    public final void writeDouble(final int code, final double value, final boolean asVector) {
        this.writeCode(code);
        this.writeDouble(value);
    }
    
    @Override
    public final void writeShort(final int code, final short value) {
        this.writeCode(code);
        this.writeShort(value);
    }
    
    @Override
    public final void writeString(final int code, final String value) {
        this.writeCode(code);
        // For group code 3 only, each "^I" in the text becomes a real tab before encoding; all
        // other codes are written verbatim.
        this.writeString(((code == 3) ? StringUtils.replace(value, "^I", "\t") : value));
    }
    
    @Override
    public final void writeInt(final int code, final int value) {
        this.writeCode(code);
        this.writeInt(value);
    }
    
    @Override
    public final void writeValue(final int code, final PropertyBase value, final boolean allownull) {
        this.writeCode(code);
        this.writeTypedValue(value);
    }
    
    @Override
    public final void writeCodedString(final int code, final String value) {
        // Uses writeShort directly with the code cast to short, which goes through the same
        // shortToBytes conversion as writeCode.
        this.writeShort((short)code);
        this.writeString(value);
    }
    
    private void writeHeader() {
        // Binary DXF sentinel
        final char[] header = { 'A', 'u', 't', 'o', 'C', 'A', 'D', ' ', 'B', 'i', 'n', 'a', 'r', 'y', ' ', 'D', 'X', 'F', '\r',
                '\n', '\u001a', '\0' };
        final char[] array = header;
        for (int i = 0; i < array.length; ++i) {
            final char c = array[i];
            this.writeChar(c);
        }
    }
    
    private void writeInt(final int value) {
        final byte[] bytes = BitConverter2.intToBytes(value);
        this.output.write(bytes);
    }
    
    private void writeShort(final short value) {
        final byte[] bytes = BitConverter2.shortToBytes(value);
        this.output.write(bytes);
    }
    
    private void writeDouble(final double value) {
        final byte[] bytes = BitConverter2.doubleToBytes(value);
        this.output.write(bytes);
    }
    
    private void writeBoolean(final boolean value) {
        this.output.writeByte((byte)(value ? 1 : 0));
    }
    
    private void writeCode(final int code) {
        final byte[] bytes = BitConverter2.shortToBytes((short)code);
        this.output.write(bytes);
    }
    
    /**
     * The type checks are separate ifs, so a value matching none of them writes no payload after
     * its code. The matched type alone sets the width: a LongProperty goes through int64ToBytes,
     * and a ShortProperty goes through shortToBytes.
     */
    private void writeTypedValue(final PropertyBase value) {
        if (TypeUtils.isInstance(value, StringProperty.class)) {
            this.writeString(((StringProperty)value).getValue());
        }
        if (TypeUtils.isInstance(value, LongProperty.class)) {
            this.writeLong(((LongProperty)value).getValue());
        }
        if (TypeUtils.isInstance(value, IntegerProperty.class)) {
            this.writeInt(((IntegerProperty)value).getValue());
        }
        if (TypeUtils.isInstance(value, DoubleProperty.class)) {
            this.writeDouble(((DoubleProperty)value).getValue());
        }
        if (TypeUtils.isInstance(value, BooleanProperty.class)) {
            this.writeBoolean(((BooleanProperty)value).getValue());
        }
        if (TypeUtils.isInstance(value, ShortProperty.class)) {
            this.writeShort(((ShortProperty)value).getValue());
        }
    }
    
    private void writeLong(final long value) {
        final byte[] bytes = BitConverter2.int64ToBytes(value);
        this.output.write(bytes);
    }
    
    /**
     * A null value writes only the '\0' terminator, with no encoded bytes before it.
     */
    private void writeString(final String value) {
        if (value != null) {
            final byte[] bytes = this.encoder.getBytes(value);
            this.output.write(bytes);
        }
        this.writeChar('\0');
    }
    
    /**
     * Narrows each char to one byte through ValueConverter.toByte. This is used for the header
     * characters and for string terminators.
     */
    private void writeChar(final char value) {
        final byte byteValue = ValueConverter.toByte(value);
        this.output.writeByte(byteValue);
    }
    
    @Override
    public final void writeBytes(final int code, final byte[] bytes) {
        // Data is written in chunks of at most 127 bytes, each preceded by the code and its length
        for (int sectionCount = MathHelper.max(1, (bytes.length + 126) / 127), i = 0; i <= sectionCount - 1; ++i) {
            this.writeCode(code);
            final int rem = MathHelper.min(bytes.length - 127 * i, 127);
            final byte[] section = new byte[rem];
            SystemArray.copy(bytes, 127 * i, section, 0, rem);
            // The length fits the byte cast because rem is never more than 127.
            this.output.writeByte((byte)rem);
            this.output.write(section);
        }
    }
}
