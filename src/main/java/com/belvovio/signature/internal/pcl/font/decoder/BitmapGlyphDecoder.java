package com.belvovio.signature.internal.pcl.font.decoder;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.ArrayFiller;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.core.common.base.platform.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.core.common.base.platform.exceptions.PclParseException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.fonts2.FontHeader;
import com.belvovio.signature.internal.fonts2.FontLookupTables;
import com.belvovio.signature.internal.fonts2.FontSourceType;
import com.belvovio.signature.internal.fonts2.FontType;
import com.belvovio.signature.internal.fonts2.FontTypeLookup;
import com.belvovio.signature.internal.fonts2.Glyph;
import com.belvovio.signature.internal.fonts2.GlyphMetrics2;
import com.belvovio.signature.internal.fonts2.PageResolution;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.core.common.base.runtime.ClassNames;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Glyph decoder for bitmap font format
 */
public class BitmapGlyphDecoder extends GlyphDecoder {
    /**
     * Read bitmap font header
     *
     * @param reader      Little-endian stream reader instance
     * @param info        Font metrics destination
     * @param headerBound Count of bytes of caption
     */
    @Override
    void readHeader(LittleEndianReader reader, FontHeader info, int headerBound) {
        applyCodeMetrics(FontLookupTables.getCharsetByCode(reader.readSByte() & 0xff), info);

        // First byte of the style word
        byte[] typefaceBytes = new byte[2];
        typefaceBytes[0] = reader.readSByte();
        reader.readSByte();

        //Weight
        info.setWeight((short) reader.readUInt16());
        //Height style
        info.setStyle((short) reader.readUInt16());
        //Spacing style
        info.setSpacing((short) reader.readUInt16());
        //Depth
        info.setDepth(FontLookupTables.getStretchKey(reader.readSByte() & 0xff));
        info.setScalable(!reader.readBoolean());
        //Pitch
        info.setPitch(FontLookupTables.getCodeByIndex(reader.readUInt16() & 0xffff));
        info.setMargin((short) reader.readUInt16());
        info.setStroke((short) reader.readUInt16());
        info.spacingRatio = (short) reader.readUInt16();
        info.setBaseline(FontLookupTables.getStretchValue(reader.readByte()));
        // Second byte of the style word
        typefaceBytes[1] = reader.readSByte();
        applyCharacterStyle(new LittleEndianReader(new MemoryStream2(typefaceBytes)).readChar(), info);
        info.setWidthAdjust(FontLookupTables.getSlantValue(reader.readByte()));
        //Typeface family name
        byte[] fontNameBytes = new byte[2];
        fontNameBytes[0] = reader.readSByte();
        fontNameBytes[1] = reader.readSByte();
        readTypefaceName(fontNameBytes, info);
        info.setRuleCount(FontLookupTables.getSlantByCode(reader.readSByte() & 0xff));
        info.setRowCount(FontLookupTables.getSlantKey(reader.readSByte() & 0xff));
        info.setColumnCount(FontLookupTables.getStretchByCode(reader.readByte()));
        info.setCellHeight((short) reader.readByte());
        info.setCellWidth((short) (reader.readSByte() & 0xff));
        info.setXOffset((short) reader.readUInt16());
        info.setYOffset((short) reader.readUInt16());
        reader.readUInt16();
        reader.readUInt16();
        info.setLeftBearing((short) (reader.readSByte() & 0xff));
        info.setRightBearing((short) (reader.readSByte() & 0xff));
        info.setTopBearing((short) reader.readUInt16());
        //Pitch and symbol set
        applyPitchAndSymbolSet((int) reader.readInt64(), info);
        //Font name from ASCII 16 bytes
        info.setFontFamily(StringUtils.trim(stripNulls(AsciiEncoding.getInstance().getString(reader.readBytes(16)))));

        //If format is a page resolution
        if (ClassNames.equals(FontSourceType.class, info.getHeaderId(), FontSourceType.class, 1L)) {
            ((PageResolution) info).setResolutionX((short) reader.readUInt16());
            ((PageResolution) info).setResolutionY((short) reader.readUInt16());
        }

        //Keep any trailing entries as the font variant
        try {
            if (reader.getStream().getPosition() < reader.getStream().getLength() - 1) {
                info.setFontVariant(StringUtils.fromChars(reader.readChars((int) (reader.getStream().getLength() - 1 - reader.getStream().getPosition()))));
            }
        } catch (IOException2 ex) {
            // trailing entries are optional
        }
    }

    /**
     * Read glyph metrics
     *
     * @param reader     Little-endian stream reader instance
     * @param parentData Glyph to fill
     */
    @Override
    void readData(LittleEndianReader reader, Glyph parentData) {
        GlyphMetrics2 glyph = (GlyphMetrics2) parentData;
        int widthIndex = glyph.getWidth();
        // Read the character descriptor when nothing was read yet
        if (glyph.getHeight() == 0) {
            reader.readSByte();

            //Class
            widthIndex = FontLookupTables.getWeightByCode(reader.readSByte() & 0xff);
            glyph.setWidth(widthIndex);
            glyph.setDataLength(FontLookupTables.getStretchKey(reader.readSByte() & 0xff));
            reader.readSByte();
            glyph.setDeltaX(reader.readInt16());
            glyph.setDeltaY(reader.readInt16());
            glyph.setBitmapWidth((short) reader.readUInt16());
            glyph.setBitmapHeight((short) reader.readUInt16());

            glyph.setDepth(reader.readInt16());
        }

        try {
            if (ClassNames.equals(FontType.class, widthIndex, FontType.class, 2L)) {
                readRepeatedBitmap(reader, glyph);
            } else {
                readBitmapData(reader, glyph);
            }
        } catch (IOException2 ex) {
            throw new PclParseException("Exception catched:", ex);
        }
    }

    /**
     * Read character glyph metrics
     *
     * @param reader         Little-endian stream reader instance
     * @param glyphData      Font metrics destination
     * @param characterGlyph Glyph parsed on previous step
     */
    @Override
    void readCharacterData(LittleEndianReader reader, Glyph glyphData, Glyph characterGlyph) {
        GlyphMetrics2 currentGlyph = (GlyphMetrics2) glyphData;
        int characterClassCode = reader.readSByte() & 0xff;
        if (characterClassCode != FontTypeLookup.getAlternateValue(1)) {
            throw new NotSupportedException3(StringUtils.concat(new String[]{"Only character class 0 is supported in PCL6 Bitmap soft font's characters, but it is ", NumberFormatter.format(characterClassCode)}));
        }

        //Class
        currentGlyph.setWidth(1);
        currentGlyph.setDeltaX(reader.readInt16());
        currentGlyph.setDeltaY(reader.readInt16());
        currentGlyph.setBitmapWidth((short) reader.readUInt16());
        currentGlyph.setBitmapHeight((short) reader.readUInt16());

        readRawBitmap(reader, currentGlyph);
    }

    /**
     * Read a bitmap as a sequence of separate bytes
     *
     * @param reader   Little-endian stream reader instance
     * @param glyphDef Glyph metrics destination
     */
    void readBitmapData(LittleEndianReader reader, GlyphMetrics2 glyphDef) {
        int width = glyphDef.getBitmapWidth();

        if ((width % 8) != 0) {
            width = (8 * (width / 8)) + 8;
        }

        if (glyphDef.getHeight() == 0) {
            glyphDef.setData(new byte[(width / 8) * glyphDef.getBitmapHeight()]);
        }

        byte[] glyphData = glyphDef.getData();
        long available = reader.getStream().getLength() - reader.getStream().getPosition();
        int capacity = glyphData.length - glyphDef.getHeight();
        int numBytesRead = 0;
        if (capacity > 0 && available > 0) {
            numBytesRead = reader.read(glyphData, glyphDef.getHeight(), (int) Math.min(available, (long) capacity));
        }
        glyphDef.setHeight(glyphDef.getHeight() + numBytesRead);
        glyphDef.setBitmapWidth((short) width);
    }

    /**
     * Read the whole bitmap at once, row width rounded up to full bytes
     *
     * @param reader     Little-endian stream reader instance
     * @param glyphDefin Glyph metrics destination
     */
    protected static void readRawBitmap(LittleEndianReader reader, GlyphMetrics2 glyphDefin) {
        int width = glyphDefin.getBitmapWidth();

        if ((width % 8) != 0) {
            width = (8 * (width / 8)) + 8;
        }

        glyphDefin.setData(reader.readBytes((width / 8) * glyphDefin.getBitmapHeight()));
        glyphDefin.setBitmapWidth((short) width);
    }

    /**
     * Read run-length encoded bitmap rows, each row repeated as many times as requested
     *
     * @param reader  Little-endian stream reader instance
     * @param resGlyf Glyph metrics destination
     */
    public void readRepeatedBitmap(LittleEndianReader reader, GlyphMetrics2 resGlyf) {
        int count = 0;
        int widthInfo = resGlyf.getBitmapWidth();

        if ((widthInfo % 8) != 0) {
            widthInfo = (8 * (widthInfo / 8)) + 8;
        }

        byte[] data = resGlyf.getHeight() == 0 ? new byte[(widthInfo / 8) * resGlyf.getBitmapHeight()] : resGlyf.getData();

        while (resGlyf.getHeight() + count < data.length && reader.getStream().getPosition() + 1 < reader.getStream().getLength()) {
            int repeatCount = reader.readSByte() & 0xff;
            int currLength = 0, lineIndex = 0;
            char predicate = '0';
            char[] line = new char[widthInfo];
            ArrayFiller.fill(line, 0, line.length, '0');

            while (currLength < resGlyf.getBitmapWidth() && reader.getStream().getPosition() < reader.getStream().getLength()) {
                lineIndex = reader.readSByte() & 0xff;

                // Clip the run to the line length
                if (currLength + lineIndex > line.length) {
                    lineIndex = line.length - currLength;
                }

                ArrayFiller.fill(line, currLength, lineIndex, predicate);

                currLength += lineIndex;
                predicate = predicate != '0' ? '0' : '1';
            }

            // Convert a binary string to a byte array
            byte[] lineArray = new byte[widthInfo / 8];
            for (int j = 0; j < lineArray.length; j++) {
                lineArray[j] = (byte) ValueConverter.parseInt32(StringUtils.fromCharRange(line, j * 8, 8), 2);
            }

            int writtenBytes = lineArray.length;
            //Copy the resulting array N times. If it exceeds the buffer, copy only what fits
            for (int i = 0; i < repeatCount + 1; i++) {
                if (resGlyf.getHeight() + count + lineArray.length > data.length) {
                    writtenBytes = data.length - (resGlyf.getHeight() + count);
                }

                SystemArray.copyRaw(lineArray, 0, data, resGlyf.getHeight() + count, writtenBytes);
                count += writtenBytes;
            }
        }

        resGlyf.setData(data);
        resGlyf.setHeight(resGlyf.getHeight() + count);
        resGlyf.setBitmapWidth((short) widthInfo);
    }
}
