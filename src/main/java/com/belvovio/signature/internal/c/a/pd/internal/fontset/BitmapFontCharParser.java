/*
 * Parses bitmap soft-font data from a BinaryReader into PclFont header fields and PclBitmapChar
 * glyphs. parseHeader reads a fixed sequence of header fields, and parseSegment handles tagged
 * extra header segments. parseCharacter and parseCharacterHeader read a glyph's header and then
 * its bitmap, either as raw bytes or run-length encoded. Glyph data may arrive over several calls.
 * The glyph's loadedBytes count decides whether a header is read and where bitmap bytes resume.
 * Every bitmap reader pads the width to a multiple of 8 and stores that padded width back on the
 * glyph.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontset;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclCodes;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclFontChar;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclFontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclSegmentId;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclBitmapChar;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclBitmapFontData;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclCharClass;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class BitmapFontCharParser extends PclFontCommandParser {
    int glyphCount;

    @Override
    public void parseHeader(BinaryReader hReader, PclFont fontData, int segLen) {
        // Fields are read strictly in stream order, so every read, including discarded ones, keeps
        // later fields aligned.
        applySymbolSetType(PclCodes.toSymbolSetType(hReader.readByte()), fontData);
        // style word: high byte is read here, low byte further below
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.put(0, hReader.readByte());
        hReader.readByte();
        // Each 32-bit read is narrowed to short, so any high bits are dropped.
        fontData.setBaselinePosition((short) hReader.readInt32());
        fontData.setCellWidth((short) hReader.readInt32());
        fontData.setCellHeight((short) hReader.readInt32());
        fontData.setOrientation(PclCodes.toOrientation(hReader.readByte()));
        // The stored flag is the negation of the byte read, so a true byte yields a font that is
        // not fixed pitch.
        fontData.setFixedPitch(!hReader.readBoolean());
        fontData.setSymbolSet(PclCodes.toSymbolSet(hReader.readInt32()));

        fontData.setPitch((short) hReader.readInt32());
        fontData.setHeight((short) hReader.readInt32());
        fontData.setXHeight((short) hReader.readInt32());
        fontData.setWidthType(PclCodes.toWidthType(hReader.readByte()));

        buf.put(1, hReader.readByte());
        // getChar combines both bytes, for example 0x01 then 0x02 gives 0x0102.
        applyStyle(buf.getChar(), fontData);
        fontData.setStrokeWeight(PclCodes.toStrokeWeight(hReader.readByte()));
        // A fresh buffer holds the two typeface bytes, which are passed as a raw array rather than
        // combined.
        buf = ByteBuffer.allocate(2);
        buf.put(0, hReader.readByte());
        buf.put(1, hReader.readByte());
        applyTypeface(buf.array(), fontData);

        fontData.setSerifStyle(PclCodes.toSerifStyle(hReader.readByte()));
        fontData.setQuality(PclCodes.toQuality(hReader.readByte()));
        fontData.setPlacement(PclCodes.toPlacement(hReader.readByte()));
        fontData.setUnderlinePosition((short) hReader.readByte());
        fontData.setUnderlineThickness((short) hReader.readByte());
        fontData.setTextHeight((short) hReader.readInt32());
        fontData.setTextWidth((short) hReader.readInt32());
        // Two 32-bit values are read only to skip them.
        hReader.readInt32();
        hReader.readInt32();
        fontData.setPitchExtended((short) hReader.readByte());
        fontData.setHeightExtended((short) hReader.readByte());
        fontData.setCapHeight((short) hReader.readInt32());
        applyFontNumber((int) hReader.readLong(), fontData);
        // The 16 name bytes are decoded with the platform default charset, then normalized and
        // trimmed.
        String fontName = normalizeFontName(new String(hReader.readBytes(16)));
        fontData.setFontName(fontName.trim()); //font name

        // Resolution fields exist only in this format, and the cast requires the font object to be
        // PclBitmapFontData.
        if (fontData.getFontFormat().equals(PclFontFormat.BITMAP_WITH_RESOLUTION)) {
            ((PclBitmapFontData) fontData).setXResolution((short) hReader.readInt32());
            ((PclBitmapFontData) fontData).setYResolution((short) hReader.readInt32());
        }

        if (hReader.getStream().getPosition() < (hReader.getStream().getLength() - 1)) {
            String tag = new String(hReader.readChars((int) (hReader.getStream().getLength() - 1 - hReader.getStream().getPosition())));
            fontData.setCopyright(tag);
        }
    }

    @Override
    public void parseSegment(BinaryReader headerReader, PclFont fontData, String segID) {
        // Every segment is stored on bitmap font data, so a non-bitmap font fails here with a cast
        // error.
        PclBitmapFontData bfData = (PclBitmapFontData) fontData;

        if (PclSegmentId.BitmapResolution.getTag().equals(segID)) {
            // A leading long is read and discarded before the two resolution values.
            headerReader.readLong();
            bfData.setXResolution((short) headerReader.readInt32());
            bfData.setYResolution((short) headerReader.readInt32());
            // Unequal X and Y resolutions are rejected after both have been stored.
            if (bfData.getXResolution() != bfData.getYResolution())
                throw new UnsupportedOperationException("Different X and Y resolutions are not supported in PCL6 Bitmap Fonts");
        } else if (PclSegmentId.VendorInformation.getTag().equals(segID)) {
            // The long read first gives the byte count of the vendor block.
            bfData.setVendorInformation(headerReader.readBytes((int) headerReader.readLong()));
        } else
            throw new UnsupportedOperationException("Only 'BR' segment is supported in PCL6 Bitmap Font Header, but it is " + segID);

    }

    @Override
    public void parseCharacter(BinaryReader bReader, PclFontChar bitmapChar) {
        PclBitmapChar bch = (PclBitmapChar) bitmapChar;

        PclCharClass charClass = bch.getCharClass();

        // The header is present only in the first fragment, and continuation calls reuse the char
        // class stored on the glyph.
        if (bch.getLoadedBytes() == 0) {
            // Single unnamed bytes here and below are read and discarded to keep alignment.
            bReader.readByte();
            charClass = PclCodes.toCharClass(bReader.readByte());

            bch.setCharClass(charClass);
            bch.setOrientation(PclCodes.toOrientation(bReader.readByte()));
            bReader.readByte();
            bch.setLeftOffset(bReader.readShort());
            bch.setTopOffset(bReader.readShort());
            bch.setWidth((short) bReader.readInt32());
            bch.setHeight((short) bReader.readInt32());
            bch.setDeltaX(bReader.readShort());
        }

        try {
            // Compressed glyphs go to the run-length decoder, and every other class is copied as
            // raw rows.
            if (charClass.equals(PclCharClass.BITMAP_COMPRESSED))
                readRleBitmap(bReader, bch);
            else
                readStreamBitmap(bReader, bch);
        } catch (IOException ex) {
            // IOException from the bitmap readers is rethrown unchecked.
            throw new RuntimeException("Exception catched:", ex);
        }
    }

    @Override
    public void parseCharacterHeader(BinaryReader bReader, PclFontChar bitmapChar, PclFontChar prevChar) {
        PclBitmapChar bch = (PclBitmapChar) bitmapChar;

        // Only class BITMAP is accepted, and its whole bitmap is read in one call.
        byte charClass = bReader.readByte();
        if (charClass != PclCharClass.BITMAP.getValue())
            throw new UnsupportedOperationException("Only character class 0 is supported in PCL6 Bitmap soft font's characters, but it is " + charClass);
        bch.setCharClass(PclCharClass.BITMAP);
        bch.setLeftOffset(bReader.readShort());
        bch.setTopOffset(bReader.readShort());
        bch.setWidth((short) bReader.readInt32());
        bch.setHeight((short) bReader.readInt32());

        readFixedBitmap(bReader, bch);
    }

    protected void readStreamBitmap(BinaryReader bReader, PclBitmapChar bch) throws IOException {

        int deviceBitWidth = bch.getWidth();
        // Rounds the width up to whole bytes, for example width 13 becomes 16, which is 2 bytes
        // per row. Because the padded width is stored back, later calls see a multiple of 8 and
        // leave it unchanged.
        if (deviceBitWidth % 8 != 0) {
            deviceBitWidth = (deviceBitWidth / 8) * 8 + 8;
        }
        // The buffer is allocated only for the first fragment, for example 2 bytes per row times
        // height 10 gives 20 bytes.
        if (bch.getLoadedBytes() == 0)
            bch.setBitmap(new byte[(deviceBitWidth / 8) * bch.getHeight()]);

        // Copies every byte left in the stream into the bitmap at the current offset, and the
        // returned count advances loadedBytes.
        int readBytes = bReader.readInto(bch.getBitmap(), bch.getLoadedBytes(), (int) (bReader.getStream().getLength() - bReader.getStream().getPosition()));

        bch.setLoadedBytes(bch.getLoadedBytes() + readBytes);
        bch.setWidth((short) deviceBitWidth);
    }

    protected void readFixedBitmap(BinaryReader bReader, PclBitmapChar bch) {

        int deviceBitWidth = bch.getWidth();
        if (deviceBitWidth % 8 != 0) {
            deviceBitWidth = (deviceBitWidth / 8) * 8 + 8;
        }

        // Reads exactly the padded row size times the height in a single read.
        bch.setBitmap(bReader.readBytes((deviceBitWidth / 8) * bch.getHeight()));

        bch.setWidth((short) deviceBitWidth);
    }

    protected void readRleBitmap(BinaryReader bReader, PclBitmapChar bch) throws IOException {
        int readBytes = 0;
        int deviceBitWidth = bch.getWidth();
        if (deviceBitWidth % 8 != 0) {
            deviceBitWidth = (deviceBitWidth / 8) * 8 + 8;
        }
        // A resumed glyph keeps filling its existing bitmap instead of allocating a new one.
        byte[] result = bch.getLoadedBytes() == 0 ? new byte[(deviceBitWidth / 8) * bch.getHeight()] : bch.getBitmap();

        // Decoding stops when the bitmap is full or fewer than two stream bytes remain.
        while (bch.getLoadedBytes() + readBytes < result.length
                && bReader.getStream().getPosition() + 1 < bReader.getStream().getLength()) {
            // Each row record starts with an unsigned repeat count, and the decoded row is written
            // repeatCount + 1 times.
            int repeatCount = bReader.readByte() & 0x0FF;
            int counted = 0;
            // Runs alternate, starting with '0' bits, and the row defaults to '0', so padding bits
            // stay 0.
            int value = '0';
            char[] cresult = new char[deviceBitWidth];
            Arrays.fill(cresult, '0');
            while (counted < bch.getWidth() && bReader.getStream().getPosition() < bReader.getStream().getLength()) {
                int curCount = bReader.readByte() & 0x0FF;
                // A run is clipped to the padded row. For example, width 10 with runs 3, 4, 3
                // gives 0001111000 plus six padding zeros, which becomes bytes 0x1E and 0x00.
                if (counted + curCount > cresult.length)
                    curCount = cresult.length - counted;
                Arrays.fill(cresult, counted, counted + curCount, (char) value);
                counted += curCount;
                value = value == '0' ? '1' : '0';
            }

            int byteCount = deviceBitWidth / 8;
            byte[] compressedRow = new byte[deviceBitWidth / 8];
            for (int i = 0; i < byteCount; i++) {
                // Each 8-character slice is parsed in base 2, and values above 127 wrap to
                // negative bytes when cast.
                compressedRow[i] = (byte) Integer.parseInt(new String(cresult, i * 8, 8), 2);
            }

            int rowInc = compressedRow.length;
            for (int i = 0; i < repeatCount + 1; i++) {
                // The last copy is clipped to the space left, so the bitmap never overflows.
                if (bch.getLoadedBytes() + readBytes + compressedRow.length > result.length)
                    rowInc = result.length - (bch.getLoadedBytes() + readBytes);
                System.arraycopy(compressedRow, 0, result, bch.getLoadedBytes() + readBytes, rowInc);
                readBytes += rowInc;
            }
        }

        bch.setBitmap(result);
        // loadedBytes grows by the bytes written in this call, so the next fragment resumes after
        // them.
        bch.setLoadedBytes(bch.getLoadedBytes() + readBytes);
        bch.setWidth((short) deviceBitWidth);
    }
}
