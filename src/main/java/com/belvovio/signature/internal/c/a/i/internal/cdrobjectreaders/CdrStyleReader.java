/*
 * Parses a style record into the document's styles in two passes. The first pass reads lookup
 * tables that map local ids to fill, outline, font, alignment and indent data. It skips several
 * blocks, then reads up to `total` style entries into PathStyleValues keyed by id. The second pass
 * resolves each entry's ids through those tables and the document's fills, outlines and fonts, and
 * adds one CdrStyle per entry. Each table's declared count is clamped to the bytes remaining
 * divided by its record length. If parsing throws while the version is 800, the version is set to
 * 801 and the record is re-read from its start.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.lib.ported.imaging.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.lib.ported.imaging.fileformats.cdr.objects.CdrFont;
import com.belvovio.signature.internal.lib.ported.imaging.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.lib.ported.imaging.fileformats.cdr.objects.CdrOutline;
import com.belvovio.signature.internal.lib.ported.imaging.fileformats.cdr.objects.CdrStyle;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.lib.ported.imaging.internal.cdrloader.CdrRecordReader;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.PathStyleValues;
import com.belvovio.signature.internal.c.a.i.internal.collections.Int32DoubleDictionary;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.collections.ShortValueDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Represents style object reader.
 */
public class CdrStyleReader extends CdrObjectReader {
    /**
     * Reads the style record and adds the parsed styles to the document.
     *
     * @param reader the record reader
     * @param cdrReader the document reader
     * @param obj the target object
     * @param limit the maximum size of the skipped block
     */
    @Override
    protected void parseObject(CdrRecordReader reader, CdrReader cdrReader, CdrObject obj, int limit) {
        // Objects that are not CdrStyle are ignored and nothing is read from the stream.
        CdrStyle style = TypeHelper.as(obj, CdrStyle.class);
        if (style == null) {
            return;
        }
        Stream stream = reader.getStream();
        // The record start is kept so the version-801 retry in the catch block can rewind to it.
        long rpos = stream.getPosition();
        // total is the number of style entries read near the end of the record; zero means no
        // styles, so nothing further is read.
        int total = reader.readInt();
        if (total == 0) {
            return;
        }
        int usedCount = reader.readInt();
        int rec_len;
        int ver = cdrReader.getVersion();
        // A fill entry is an index, 4 skipped bytes and a value, 12 bytes in all; version 1300 or
        // later adds 0x30 trailing bytes, giving 60.
        rec_len = 4 + 4 + 4;
        if (ver >= 1300) {
            rec_len += 0x30;
        }
        // Clamps the declared count so the loop stays inside the record, e.g. 100 entries declared
        // with 120 bytes left and 12-byte entries gives 10.
        if (usedCount > (reader.remaining() / rec_len)) {
            usedCount = (int) (reader.remaining() / rec_len);
        }

        IntDictionary fills = new IntDictionary();
        for (int i = 0; i < usedCount; i++) {
            int index = reader.readInt();
            stream.seek(4, 1);
            int value = reader.readInt();
            // The stored value is later used as the key into the document's fills.
            fills.add(index, value);
            if (ver >= 1300) {
                stream.seek(0x30, 1);
            }
        }

        // The outline table uses the same 12-byte layout in every version.
        usedCount = reader.readInt();
        rec_len = 4 + 4 + 4;
        if (usedCount > (reader.remaining() / rec_len)) {
            usedCount = (int) (reader.remaining() / rec_len);
        }

        IntDictionary outLines = new IntDictionary();
        for (int i = 0; i < usedCount; i++) {
            int index = reader.readInt();
            stream.seek(4, 1);
            int value = reader.readInt();
            outLines.add(index, value);
        }

        usedCount = reader.readInt();
        // Size fields take 4 bytes, or 2 when the document's index size is 16.
        int indexSize = 4;
        if (cdrReader.getIndexSize() == 16) {
            indexSize = 2;
        }
        // Font record length used only for clamping, e.g. version 1000 or later with a 4-byte
        // index gives 16 + 4 + 40 = 60 bytes.
        rec_len = 4 + 4 + 4 + 4 + indexSize + 2 * (ver < 1000 ? 12 : 20);
        if (usedCount > (reader.remaining() / rec_len)) {
            usedCount = (int) (reader.remaining() / rec_len);
        }

        IntDictionary fonts = new IntDictionary();
        ShortValueDictionary fontsCharset = new ShortValueDictionary();
        Int32DoubleDictionary fontsSize = new Int32DoubleDictionary();
        for (int i = 0; i < usedCount; i++) {
            int index = reader.readInt();

            if (ver < 1000) {
                stream.seek(3 * 4, 1);
            } else {
                stream.seek(5 * 4, 1);
            }

            // The short is the key into the document's fonts, resolved in the second pass.
            short value = reader.readShort();
            fonts.add(index, value);

            short charset = reader.readShort();
            fontsCharset.add(index, charset);

            stream.seek(2 * 4, 1);

            // From version 1300 an int either equals the marker, and a sized float follows, or is
            // itself the size, scaled down by 254000 and followed by 4 skipped bytes.
            if (ver >= 1300) {
                int size = reader.readInt();
                // Marker value: the size follows as a sized value
                if (size == 0x0000a55d) {
                    fontsSize.add(index, reader.readFloat(cdrReader.getIndexSize()));
                } else {
                    fontsSize.add(index, size / 254000f);
                    stream.seek(4, 1);
                }
            } else {
                fontsSize.add(index, reader.readFloat(cdrReader.getIndexSize()));
                stream.seek(4, 1);
            }

            // Trailing bytes of the font entry: 8 before version 1000, 16 from it.
            if (ver < 1000) {
                stream.seek(2 * 4, 1);
            } else {
                stream.seek(4 * 4, 1);
            }
        }

        // The alignment table has the same 12-byte index, skip, value layout as fills and
        // outlines.
        usedCount = reader.readInt();
        rec_len = 4 + 4 + 4;
        if (usedCount > (reader.remaining() / rec_len)) {
            usedCount = (int) (reader.remaining() / rec_len);
        }

        IntDictionary aligns = new IntDictionary();
        for (int i = 0; i < usedCount; i++) {
            int index = reader.readInt();
            stream.seek(4, 1);
            int value = reader.readInt();
            aligns.add(index, value);
        }

        // Three blocks of fixed-size entries (0x34, 0x98 and 0x310 bytes) are skipped whole; the
        // long multiplication keeps a large count from overflowing int.
        int count = reader.readInt();
        long l = 0x34L * count;
        stream.seek(l, 1);

        count = reader.readInt();
        l = 0x98L * count;
        stream.seek(l, 1);

        count = reader.readInt();
        l = 0x310L * count;
        stream.seek(l, 1);

        count = reader.readInt();
        // Variable-length entries are skipped one by one; the loop stops early once fewer than 16
        // bytes remain.
        for (int i = 0; i < count; i++) {
            if (reader.remaining() < 0x10) {
                break;
            }
            stream.seek(40, 1);
            if (ver > 1300) {
                stream.seek(0x4, 1);
            }

            // From version 1300 a nonzero int means 68 bytes follow, or 64 for version 1400 with
            // value 17; zero means 12.
            if (ver >= 1300) {
                int value = reader.readInt();
                if (value != 0) {
                    if (ver == 1400 && value == 17) {
                        l = 16 + 12 + 16 + 20;
                    } else {
                        l = 16 + 12 + 16 + 24;
                    }
                    stream.seek(l, 1);
                } else {
                    stream.seek(4 * 3, 1);
                }
            } else {
                // Before version 1300: 20 bytes, 8 more from version 1000, then a flag int that
                // adds 8 bytes when nonzero, then a final 8.
                stream.seek(0x14, 1);
                if (ver >= 1000) {
                    stream.seek(8, 1);
                }

                l = reader.readInt();
                if (l != 0) {
                    stream.seek(8, 1);
                }

                stream.seek(8, 1);
            }
        }

        Int32DoubleDictionary rightIndent = new Int32DoubleDictionary();
        Int32DoubleDictionary firstIndent = new Int32DoubleDictionary();
        Int32DoubleDictionary leftIndent = new Int32DoubleDictionary();
        count = reader.readInt();
        // Indent record length for clamping, e.g. 4 + 3 × 4 = 16 with 4-byte indexes.
        rec_len = 4 + indexSize + indexSize + indexSize;
        if (count > (reader.remaining() / rec_len)) {
            count = (int) (reader.remaining() / rec_len);
        }

        for (int i = 0; i < count; i++) {
            int index = reader.readInt();
            stream.seek(3 * 4, 1);
            // putOrUpdate lets a repeated index overwrite the earlier value instead of adding a
            // second entry.
            putOrUpdate(rightIndent, index, reader.readFloat(cdrReader.getIndexSize()));
            putOrUpdate(firstIndent, index, reader.readFloat(cdrReader.getIndexSize()));
            putOrUpdate(leftIndent, index, reader.readFloat(cdrReader.getIndexSize()));
        }

        int next = reader.readInt();

        // Each of the `next` entries takes 32 bytes, or 36 from version 1300; e.g. next = 3 on
        // version 1300 skips 108 bytes.
        l = 8 * 4;
        if (ver >= 1300) {
            l += 4;
        }

        long position = l * next;
        // A negative skip or one beyond limit ends parsing before any style is added.
        if (position < 0 || position > limit) {
            return;
        }

        reader.getStream().seek(position, 1);
        count = reader.readInt();

        long len = reader.remaining();
        l = count * (7 * 4L);
        // count 28-byte entries are skipped only when count is non-negative and they fit in the
        // bytes left.
        if (count < 0 || count > (len / (7 * 4))) {
            return;
        }

        stream.seek(l, 1);

        try {
            boolean newVersion = false;
            // Above version 800 an extra table of 12-byte entries precedes the styles, and each
            // style entry also carries a text extension id.
            if (ver > 800) {
                newVersion = true;
                count = reader.readInt();
                len = reader.remaining();
                l = count * (4 * 3L);
                if (l < 0 || len < l) {
                    return;
                }

                stream.seek(l, 1);
            }

            IntKeyDictionary secStyles = new IntKeyDictionary<>();
            // At most total entries are read; the loop stops when fewer than 32 bytes remain.
            for (int c = 0; c < total; c++) {
                if (reader.remaining() < 32) {
                    break;
                }
                // value sets how many id fields follow: above 1 adds font, align, text attribute
                // and text option ids, and above 2 adds five paragraph ids.
                int value = reader.readInt();
                int id = reader.readInt();

                PathStyleValues style2 = new PathStyleValues();
                style2.setParentId(reader.readInt());

                stream.seek(8, 1);

                // temp is a byte count to skip, doubled from version 1200, e.g. 10 becomes 20.
                int temp = reader.readInt();
                if (ver >= 1200) {
                    temp *= 2;
                }

                stream.seek(temp, 1);
                style2.setFillId(reader.readInt());
                style2.setOutlineId(reader.readInt());
                if (value > 1) {
                    style2.setFontId(reader.readInt());
                    style2.setAlignId(reader.readInt());
                    style2.setTextAttributeId(reader.readInt());
                    style2.setTextOptionId(reader.readInt());
                    if (newVersion) {
                        style2.setTextExtensionId(reader.readInt());
                    }
                }

                if (value > 2) {
                    style2.setParagraphAttributeId(reader.readInt());
                    style2.setParagraphOptionId(reader.readInt());
                    style2.setIndentId(reader.readInt());
                    style2.setParagraphSettingId(reader.readInt());
                    style2.setParagraphTrailingId(reader.readInt());
                }

                style2.setId(id);
                secStyles.setValue(id, style2);
            }

            // Second pass: an id of zero leaves the matching CdrStyle field unset, and a nonzero
            // id not found in its table is also ignored.
            for (IntKeyDictionary.Entry de : (Iterable<IntKeyDictionary.Entry>) secStyles) {
                CdrStyle cstyle = new CdrStyle();
                PathStyleValues pathStyle = (PathStyleValues) de.getValue();
                int font = pathStyle.getFontId();
                if (font != 0) {
                    if (fonts.containsKey(font)) {
                        // Font name and encoding come from the document font; a charset from the
                        // font table, if present, then replaces that encoding.
                        int fontIndex = fonts.getValue(font);
                        if (cdrReader.getDocument().getFonts().containsKey(fontIndex)) {
                            CdrFont cfont = (CdrFont) cdrReader.getDocument().getFonts().get(fontIndex);
                            cstyle.setFontName(cfont.getFontName());
                            cstyle.setCharset(cfont.getEncoding());
                        }
                    }

                    if (fontsCharset.containsKey(font)) {
                        cstyle.setCharset(fontsCharset.getValue(font));
                    }

                    if (fontsSize.containsKey(font)) {
                        cstyle.setFontSize(fontsSize.get(font));
                    }
                }

                int align = pathStyle.getAlignId();
                if (align != 0) {
                    if (aligns.containsKey(align)) {
                        cstyle.setAlign(aligns.getValue(align));
                    }
                }

                int indent = pathStyle.getIndentId();
                if (indent != 0) {
                    if (rightIndent.containsKey(indent)) {
                        cstyle.setRightIndent(rightIndent.get(indent));
                    }
                    if (firstIndent.containsKey(indent)) {
                        cstyle.setFirstIndent(firstIndent.get(indent));
                    }
                    if (leftIndent.containsKey(indent)) {
                        cstyle.setLeftIndent(leftIndent.get(indent));
                    }
                }

                int fill = pathStyle.getFillId();
                if (fill != 0) {
                    if (fills.containsKey(fill)) {
                        // The table value, not the style's fill id, is the key into the document's
                        // fills; outlines below follow the same pattern.
                        cstyle.setFill((CdrFill) cdrReader.getDocument().getFills().get(fills.getValue(fill)));
                    }
                }

                int outLine = pathStyle.getOutlineId();
                if (outLine != 0) {
                    if (outLines.containsKey(outLine)) {
                        cstyle.setOutLine((CdrOutline) cdrReader.getDocument().getOutLines().get(outLines.getValue(outLine)));
                    }
                }

                int sval = pathStyle.getParentId();
                if (sval != 0) {
                    cstyle.setParentId(sval);
                }

                cstyle.setId(pathStyle.getId());
                // Each style is added to the document keyed by its own id.
                cdrReader.getDocument().getStyles().add(cstyle.getId(), cstyle);
            }
        } catch (RuntimeException ex) {
            // Retry as version 801 when a version 800 record fails to parse
            if (ver == 800) {
                // The version is changed before rewinding so the re-read takes the branches for
                // versions above 800, such as the extra table and text extension ids; any other
                // version rethrows.
                cdrReader.setVersion(801);
                stream.seek(rpos, 0);
                readObject(reader, cdrReader, style, limit);
            } else {
                throw ex;
            }
        }
    }

    /**
     * put replaces the value of an existing key; add is used only for new keys.
     */
    private static void putOrUpdate(Int32DoubleDictionary dict, int key, double value) {
        if (dict.containsKey(key)) {
            dict.put(key, value);
        } else {
            dict.add(key, value);
        }
    }
}
