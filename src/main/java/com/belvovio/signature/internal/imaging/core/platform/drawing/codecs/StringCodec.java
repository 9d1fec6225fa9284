/*
 * Reads and writes a TextRecord whose character bytes and optional spacing array sit at offsets
 * stored inside the record. On read, those offsets are added to a base position given to the
 * constructor. Each character takes one or two bytes, fixed per instance. Reading seeks to those
 * offsets and fills either glyph values or text, depending on bit 0x0010 of the alignment field.
 * Writing computes the offsets itself, emits the fixed fields, then the character bytes, then the
 * spacing, each aligned to 4 bytes.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.imaging.core.platform.drawing.conversion.ByteWriter;
import com.belvovio.signature.internal.imaging.core.platform.drawing.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.TextRecord;
import com.belvovio.signature.internal.binary.records.ArrayIo;
import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class StringCodec {
    /**
     * Bytes per character, either 1 or 2, as enforced by the constructor.
     */
    private int charLength;
    /**
     * Stream position that readString adds the record's stored string and spacing offsets to
     * before seeking.
     */
    private long offset;

    public StringCodec(long offset, int stringBufferCharLength) {
        this.offset = offset;
        if (stringBufferCharLength != 1 && stringBufferCharLength != 2) {
            throw new ArgumentOutOfRangeException2("stringBufferCharLength");
        }

        charLength = stringBufferCharLength;
    }

    public TextRecord readString(DataReader reader) {
        TextRecord emrText = new TextRecord();
        emrText.copyPositionTo(PointIo.readPoint(reader));
        emrText.setMode(reader.readInt32());
        int offString = reader.readInt32();
        emrText.setAlignment(reader.readInt32());
        emrText.copyBoundsTo(RectangleIO.readRectangle(reader));
        ArrayIo.skipToAlignment(reader, 4);
        int offDx = reader.readInt32();

        // Seeks to the absolute position offset plus offString, leaving the fixed fields behind.
        // For example, a base of 1000 and an offString of 76 moves the reader to 1076.
        reader.getBaseStream().seek(offset + offString, 0);
        // Mode holds the character count, so the byte length is that count times charLength. For
        // example, 5 characters at 2 bytes each read 10 bytes.
        byte[] buffer = reader.readBytes(emrText.getMode() * charLength);

        if ((emrText.getAlignment() & 0x0010) == 0x0010) {
            if (charLength == 1) {
                emrText.setDx(new int[buffer.length]);
                for (int i = 0; i < emrText.getDx().length; i++) {
                    // Single bytes are copied as signed Java bytes, so 0xC8 becomes -56 rather
                    // than 200.
                    emrText.getDx()[i] = buffer[i];
                }
            } else {
                emrText.setDx(new int[emrText.getMode()]);
                for (int i = 0, j = 0; i < buffer.length; i += 2) {
                    // Two-byte values are assembled high byte first, so the bytes 0x01 0x02 give
                    // 258.
                    emrText.getDx()[j++] = (((buffer[i] & 0xFF) << 8) | (buffer[i + 1] & 0xFF));
                }
            }
        } else {
            if (charLength == 1) {
                emrText.setText(AsciiEncoding.getAscii().getString(buffer, 0, emrText.getMode()));
            } else {
                // The byte count is mode shifted left by one, i.e. two bytes per character; 5
                // characters decode from 10 bytes.
                emrText.setText(AsciiEncoding.getUnicode().getString(buffer, 0, emrText.getMode() << 1));
            }
        }

        // This seek happens even when offDx is 0, in which case it moves the reader to the base
        // offset itself.
        reader.getBaseStream().seek(offset + offDx, 0);

        if (offDx > 0) {
            // With bit 0x2000 set, 8 bytes are read per character, but only the first mode 32-bit
            // values are kept. For example, 3 characters read 24 bytes and keep the first 12.
            if ((emrText.getAlignment() & 0x2000) == 0x2000) {
                buffer = reader.readBytes((emrText.getMode() * 4) * 2);
            } else {
                buffer = reader.readBytes(emrText.getMode() * 4);
            }

            int[] positions = new int[emrText.getMode()];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = BitConverter2.readInt32(buffer, i << 2);
            }

            emrText.setSpacing(positions);
        }

        return emrText;
    }

    public void writeString(BinaryWriter writer, TextRecord emrText) {
        // Glyph mode needs both the alignment bit and a non-null dx. Otherwise text is used, and a
        // null text gives a count of 0.
        boolean glyphs = (emrText.getAlignment() & 0x0010) == 0x0010 && emrText.getDx() != null;
        // Mode is recomputed from the data, overwriting whatever it held before, so the count
        // written always matches the bytes that follow.
        emrText.setMode(glyphs ? emrText.getDx().length : (emrText.getText() != null ? emrText.getText().length() : 0));

        byte[] text = new byte[0];
        if (emrText.getMode() > 0) {
            if (glyphs) {
                int[] dx = emrText.getDx();
                text = new byte[dx.length * charLength];
                for (int i = 0; i < dx.length; i++) {
                    if (charLength == 1) {
                        text[i] = (byte) dx[i];
                    } else {
                        // Two-byte values are written high byte first, the inverse of readString;
                        // 258 becomes 0x01 0x02.
                        text[i << 1] = (byte) (dx[i] >> 8);
                        text[(i << 1) + 1] = (byte) dx[i];
                    }
                }
            } else if (charLength == 1) {
                text = AsciiEncoding.getAscii().getBytes(emrText.getText());
            } else {
                text = AsciiEncoding.getUnicode().getBytes(emrText.getText());
            }
        }

        byte[] spacing = null;
        // Mirrors readString: 4 bytes per character, or 8 bytes with bit 0x2000. For example, 3
        // characters give 12 or 24 bytes.
        int spacingSize = (emrText.getAlignment() & 0x2000) == 0x2000 ? (emrText.getMode() * 2) * 4 : emrText.getMode() * 4;

        int[] spacings = emrText.getSpacing();
        if ((spacings != null) && (spacings.length > 0) && (spacingSize > 0)) {
            spacing = new byte[spacingSize];
            // Copies at most spacingSize/4 values. Extra spacing entries are dropped and missing
            // ones stay zero.
            for (int i = 0; i < Math.min(spacings.length, spacingSize >> 2); i++) {
                ByteWriter.INSTANCE.writeInt32(spacings[i], spacing, i << 2);
            }
        }

        // Adds 48 bytes for the fixed fields to the current stream position, then the 4-byte
        // alignment padding that ArrayIo.streamAlignmentPadding reports. For example, position 100
        // gives 148 before padding.
        int offText = (((int) writer.getBaseStream().getPosition() + 8) + 8) + 4 + 4 + 4 + 16 + 4;
        offText += ArrayIo.streamAlignmentPadding(writer, offText, 4);

        PointIo.writePoint(writer, emrText.getPosition());
        writer.writeInt(emrText.getMode());
        writer.writeInt(offText);
        writer.writeInt(emrText.getAlignment());
        RectangleIO.writeRectangle(writer, emrText.getBounds());

        if (spacing != null) {
            // The spacing offset lies just past the text bytes plus padding to 4 bytes, which
            // matches the padding written before the spacing below.
            writer.writeInt(offText + text.length + ArrayIo.streamAlignmentPadding(writer, offText + text.length, 4));
        } else {
            // A zero offset makes readString skip the spacing, because it reads spacing only when
            // offDx is greater than 0.
            writer.writeInt(0);
        }

        // Pads before the text so that it lands at the offText computed above.
        ArrayIo.writeAlignmentPadding(writer, 4);

        writer.write(text, 0, text.length);

        if (spacing != null) {
            ArrayIo.writeAlignmentPadding(writer, 4);

            writer.write(spacing, 0, spacing.length);
        }
    }
}
