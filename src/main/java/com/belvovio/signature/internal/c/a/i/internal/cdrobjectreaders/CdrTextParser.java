/*
 * Turns a CDR text record into a CdrText by picking a layout routine from the reader's version
 * number. Each routine reads per-character styles, a per-character mask and the raw text bytes,
 * then groups the bytes into runs with buildStringRuns. It attaches the runs as PathNode entries
 * to the text's PathPoints. Styles are built from the document's style, font, fill and outline
 * tables, or for version 16 and later from property strings parsed by applyCharacterProperties.
 * When a text has several path points, distributeTextLines spreads the runs over them; a shared
 * position and point index are kept in one-element arrays that live across calls.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.StreamReadException;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cdr.objects.CdrBmp;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cdr.objects.CdrFont;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cdr.objects.CdrOutline;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cdr.objects.CdrStyle;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cdr.objects.CdrText;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cdr.types.CdrColor;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.core.api.imaging.imageloadoptions.CdrLoadOptions;
import com.belvovio.signature.internal.core.api.imaging.internal.buffers.ByteStream;
import com.belvovio.signature.internal.core.api.imaging.internal.buffers.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.rgb.CdrColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.core.api.imaging.internal.cdrloader.RecordReader;
import com.belvovio.signature.internal.cdr.render.CdrPathBuilder;
import com.belvovio.signature.internal.cdr.render.CdrRenderHelper;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.CdrGroup;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.CdrShape;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.FileStreamHandle;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.NamedText;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.PathNode;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.PathPoint;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.core.api.imaging.internal.encoding.Encoding;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.api.imaging.internal.properties.PropertyMap;
import com.belvovio.signature.internal.core.api.imaging.internal.streams.MemoryStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Reads CDR text objects.
 */
public class CdrTextParser extends CdrObjectReader {

    /**
     * Entry point for one text record: returns at once for objects that are not CdrText and for
     * versions below 5. Versions 5, 6 and 16+ go to their own readers, and versions 7 to 15 are
     * parsed inline below; `available` bounds how far the record may be read.
     */
    @Override
    protected void parseTextObject(RecordReader reader, CdrReader cdrReader, CdrObject o, int available) {
        CdrText text = TypeHelper.tryCast(o, CdrText.class);
        if (text == null) return;
        final Stream stream = reader.getStream();
        // Taken before anything is read, so availableFrom here and the length test in
        // readTextBlockV2 both measure from the start of the record.
        long streamPosition = reader.getStream().getPosition();
        // Text blocks before version 5 are not processed
        if (cdrReader.getVersion() < 500) return;
        // Read text block if its 5 version
        if (cdrReader.getVersion() < 600) {
            readTextBlockV1(reader, cdrReader, text);
            return;
        }
        // Read text block if its 6 version
        if (cdrReader.getVersion() < 700) {
            readTextBlockV0(reader, cdrReader, text);
            return;
        }
        // Read text block if its 16 or newer version
        if (cdrReader.getVersion() >= 1600) {
            readTextBlockV2(reader, cdrReader, text, streamPosition);
            return;
        }

        //Read text block for 7-15 version
        cdrReader.getDocument().getTexts().add(text);
        int pathPointsCount = 0;
        // The fixed header is 37 bytes from version 15 and 36 bytes before it.
        if (cdrReader.getVersion() >= 1500) {
            stream.seek(37, 1);
        } else {
            stream.seek(36, 1);
        }
        // The count is used as a loop bound only from version 13; earlier, a non-zero count only
        // adds the extra 32-byte skip below version 8.
        pathPointsCount = reader.readInt();
        if (pathPointsCount != 0 && cdrReader.getVersion() < 800) stream.seek(32, 1);
        if (cdrReader.getVersion() < 800) stream.seek(4, 1);
        // Kept as the tag of the single path point created later when the record yields no points.
        int pointTag = reader.readInt();
        stream.seek(48, 1);
        // From version 8 this int is always consumed; a non-zero value adds 32 skipped bytes, or
        // 40 from version 13.
        if (cdrReader.getVersion() >= 800 && reader.readInt() != 0) {
            stream.seek(32, 1);
            if (cdrReader.getVersion() >= 1300) {
                stream.seek(8, 1);
            }
        }
        if (cdrReader.getVersion() >= 1500) {
            stream.seek(12, 1);
        }

        // A non-zero int sets the flag; when it is set no points and no line count are read, so
        // exactly one line is parsed.
        boolean nullRectangle = reader.readInt() != 0;
        int pathType = 0;
        int lineCount = 1; // number of lines
        if (!nullRectangle) {
            if (cdrReader.getVersion() >= 1300) {
                // Step back to the path points and read them
                if (cdrReader.getVersion() == 1500) {
                    // Only versions 13, 14 and 15 reach this branch; version 15 rewinds 72 bytes
                    // and the others 60.
                    reader.getStream().seek(-72, 1);
                } else {
                    reader.getStream().seek(-60, 1);
                }
                // Each point is a tag, a 62-byte gap (74 on version 15), X, 4 skipped bytes, Y, 4
                // skipped bytes, a type byte and a tail of 7 bytes (version 13) or 9 bytes (14 and
                // 15).
                for (int i = 0; i < pathPointsCount; i++) {
                    int tag = reader.readInt();
                    // Skip unknown data
                    if (cdrReader.getVersion() == 1500) {
                        reader.getStream().seek(74, 1);
                    } else {
                        reader.getStream().seek(62, 1);
                    }
                    // Read point coordinates
                    PointD pt = new PointD();
                    double value = reader.readCoordinate(cdrReader.getBase());
                    pt.setX(value);
                    reader.getStream().seek(4, 1);

                    // Y is stored as a magnitude, so distributeTextLines compares it against a
                    // non-negative value.
                    value = Math.abs(reader.readCoordinate(cdrReader.getBase()));
                    pt.setY(value);
                    reader.getStream().seek(4, 1);
                    // Read point type
                    pathType = reader.readByte() & 0xFF;
                    // Skip bytes after point (unknown data)
                    if (cdrReader.getVersion() == 1300) {
                        reader.getStream().seek(7, 1);
                    } else if (cdrReader.getVersion() == 1400) {
                        reader.getStream().seek(9, 1);
                    } else if (cdrReader.getVersion() == 1500) {
                        reader.getStream().seek(9, 1);
                    }
                    // Add point to result points collection
                    text.addPathPoint(new PathPoint(tag, pt, pathType));
                }
            } else {
                // Versions 7 to 12 take this branch: version 7 skips 14 bytes before the type byte
                // and then 9 + 8, version 8 skips 4 + 14, and versions 9 to 12 skip 4 + 2 + 14
                // before the type byte and 9 after.
                if (cdrReader.getVersion() >= 800) stream.seek(4, 1);
                if (cdrReader.getVersion() > 800) stream.seek(2, 1);
                if (cdrReader.getVersion() >= 1400) stream.seek(2, 1);
                stream.seek(14, 1);
                pathType = reader.getStream().readByte();
                stream.seek(9, 1);
                if (cdrReader.getVersion() < 800) stream.seek(8, 1);
            }

            // Read only when the rectangle flag is zero; otherwise the default of one line stays.
            lineCount = reader.readInt();
        }
        PointD linePosition = new PointD();
        // One-element arrays let distributeTextLines move the current path point index and pen
        // position forward across line iterations.
        int[] curLine = {0};
        PointD[] pt = {null};
        // The loop also ends once fewer than 14 bytes remain in the record.
        for (int lineIndex = 0; lineIndex < lineCount && reader.remaining() >= 14; lineIndex++) {
            int path = reader.readInt();
            // Skip bytes before path specification (unknown data)
            if (cdrReader.getVersion() >= 1300 && nullRectangle) stream.seek(1, 1);
            stream.seek(1, 1);
            // Number of style entries for this line; entries left unread when the data runs out
            // stay null in stylesArray.
            int lineLength = reader.readInt();
            // create line styles
            CdrStyle[] stylesArray = new CdrStyle[lineLength];
            // The line's base style is a copy from the document table, and each entry below copies
            // it again, so per-character changes stay local.
            CdrStyle baseStyle = getStyleById(path, cdrReader);
            for (int i = 0; i < lineLength && reader.remaining() >= 3; i++) {
                // two bytes that are not used
                reader.readByte();
                reader.readByte();
                // Flag bits: 0x01 font id and encoding, 0x04 font size, 0x40 fill id, 0x80 outline
                // id; 0x02, 0x08, 0x10 and 0x20 only skip 4 bytes. For example, flags 0x45 sets
                // font, size and fill.
                byte flags = reader.readByte();
                byte flags2 = 0;
                // Before version 8 there is no second flag byte, so flags2 stays 0 and its
                // branches never run.
                if (cdrReader.getVersion() >= 800) flags2 = reader.readByte();
                CdrStyle prop = baseStyle.copy();

                if (((flags & 0xff) & 0x01) != 0) {
                    short fontID = reader.readShort(); // Font identifier
                    IntKeyDictionary fonts = cdrReader.getDocument().getFonts();
                    // An unknown font id keeps the base style's font name and charset.
                    if (fonts.containsKey(fontID)) {
                        CdrFont font = (CdrFont) fonts.getValue(fontID);
                        prop.setFontName(font.getFontName());
                        prop.setCharset(font.getEncoding());
                    }
                    short encoding = reader.readShort();
                    // A non-zero encoding here overrides the charset taken from the font entry.
                    if (encoding != 0) prop.setCharset(encoding);
                }

                if (((flags & 0xff) & 0x02) != 0) {
                    stream.seek(4, 1);
                }
                if (((flags & 0xff) & 0x04) != 0) {
                    prop.setFontSize(reader.readCoordinate(cdrReader.getBase())); // Read font size
                }
                if (((flags & 0xff) & 0x08) != 0) {
                    stream.seek(4, 1);
                }
                if (((flags & 0xff) & 0x10) != 0) {
                    stream.seek(4, 1);
                }
                if (((flags & 0xff) & 0x20) != 0) {
                    stream.seek(4, 1);
                }
                if (((flags & 0xff) & 0x40) != 0) { // Read fill
                    int fillID = reader.readInt();
                    if (cdrReader.getDocument().getFills().containsKey(fillID))
                        prop.setFill((CdrFill) cdrReader.getDocument().getFills().getValue(fillID));
                    if (cdrReader.getVersion() >= 1300)
                        stream.seek(48, 1); // Unknown data
                }

                if (((flags & 0xff) & 0x80) != 0) { // Read outline
                    int outlineID = reader.readInt();
                    if (cdrReader.getDocument().getOutLines().containsKey(outlineID))
                        prop.setOutLine((CdrOutline) cdrReader.getDocument().getOutLines().getValue(outlineID));
                }
                // From version 13 this block is an int count of 2-byte units (5 skips 10 bytes);
                // earlier it is a fixed 4 bytes.
                if (((flags2 & 0xff) & 0x08) != 0) {
                    // skip variable length data
                    if (cdrReader.getVersion() >= 1300) {
                        int len = reader.readInt();
                        if (len > 0) stream.seek(len * 2L, 1);
                    } else {
                        stream.seek(4, 1);
                    }
                }
                // Because of short-circuiting, the byte is read only when bit 0x20 is set; the
                // 52-byte block is skipped only when that byte is non-zero.
                if (((flags2 & 0xff) & 0x20) != 0 && (reader.readByte() & 0xFF) != 0) {
                    stream.seek(52, 1);
                }
                stylesArray[i] = prop;
            }
            // Mask entry count; lenLen starts equal to it because before version 12 the text byte
            // count is not stored separately.
            int iPathLen = reader.readInt();
            int lenLen = iPathLen; //saved for code branch
            // Entries span 8 bytes from version 12 and 4 before it, so the count is capped at the
            // bytes left divided by that size, e.g. 400 bytes on version 12 allows at most 50.
            int count2 = (cdrReader.getVersion() >= 1200) ? 8 : 4;
            long count1 = reader.availableFrom(streamPosition, available);
            if (iPathLen < 0 || iPathLen > (count1 / count2))
                iPathLen = (int) (count1 / count2); //check for size
            byte[] outlines = new byte[iPathLen];
            for (int i = 0; i < iPathLen; i++) {
                long idx = cdrReader.getVersion() >= 1200
                        ? reader.readUnsignedInt() & 0xFFFFFFFFL
                        : reader.readInt();
                // Bit 0 of the entry is OR-ed with the entry shifted right by 16, and the cast
                // keeps the low 8 bits; 0x00030001 gives 3 and 0x00020000 gives 2. Bit 0 of the
                // result later marks two-byte characters.
                outlines[i] = (byte) ((idx & 0x00000001L) | (idx >> 16));
            }
            if (cdrReader.getVersion() >= 1200) lenLen = reader.readInt();
            count1 = reader.availableFrom(streamPosition, available);
            // An out-of-range byte count throws only when load options exist and their recovery
            // mode is 0; otherwise it is clamped to what is left of the record.
            if ((lenLen > count1) || (lenLen < 0)) {
                CdrLoadOptions options = cdrReader.getLoadOptions();
                if (options != null && options.getDataRecoveryMode() == 0)
                    throw new StreamReadException("Read bytes count is not equal to actual bytes count.");
                lenLen = (int) count1;
            }
            if (lenLen < 0) lenLen = 0;
            byte[] buff = new byte[lenLen];
            reader.readBytes(buff, 0, buff.length) ;
            CdrGroup stringRuns;
            stringRuns = buildStringRuns(buff, outlines);
            // One byte after the text bytes is skipped before the next line.
            stream.seek(1, 1);

            List<PathPoint> vv = text.getPathPoints();
            // With zero or one path points, the whole line goes into one node on the first point;
            // when there are none, a point tagged pointTag at the origin is created first.
            if (vv.size() <= 1) {
                PathNode pathNode = new PathNode();
                pathNode.setIndex(path);
                pathNode.setStyles(stylesArray);
                pathNode.setParent(stringRuns);
                if (vv.size() == 0) text.addPathPoint(new PathPoint(pointTag, new PointD(), pathType));
                vv.get_Item(0).addItem(pathNode);
            } else {
                // With several points, the line is spread over them starting from the position
                // left by the previous line; if it does not fit, parsing ends here.
                pt[0] = linePosition;
                boolean fitted = distributeTextLines(stringRuns, text, stylesArray, path, pt, curLine);
                linePosition = pt[0];
                if (!fitted) return;
            }
        }
    }

    /**
     * Places a line's text along successive path points. Each pass measures how many characters
     * fit at the current point, using the first style and the running position pt[0], and adds a
     * node to that point. It moves to the next point when text is left over or the position's Y
     * has reached the point's Y. It returns false when no point is left, and true once the text is
     * used up.
     */
    private static boolean distributeTextLines(CdrGroup stringRuns, CdrText text,
                                               CdrStyle[] stylesArray, int path,
                                               PointD[] pt, int[] curLine) {
        String source = stringRuns.toString();
        String line = source; // text fragment
        CdrStyle props = stylesArray[0];
        // Only X restarts at 0 for each line; Y carries over from earlier lines, so lines stack
        // down the point.
        pt[0].setX(0.0);
        PathPoint pathPoint = text.getPathPoints().get_Item(curLine[0]);
        // The exit test runs after each pass, so at least one node is added even for an empty
        // string.
        for (boolean done = false; !done;
             done = line.length() == 0) {
            // The position array is passed in, and the Y check below reads pt[0] after this call.
            int charsCount = CdrPathBuilder.measureFittingChars(line, props,
                    pathPoint.getPoint(), pt);
            CdrGroup lineX = new CdrGroup();
            // Each node's group holds the current source string as a single run with mask 0.
            lineX.addItem(new NamedText(source, 0));
            PathNode node = new PathNode();
            node.setIndex(path);
            node.setStyles(stylesArray);
            node.setParent(lineX);
            pathPoint.addItem(node);
            // The remainder is taken from source after charsCount characters; once empty, it stays
            // empty.
            if (!line.isEmpty()) line = StringFormatter.dropChars(source, charsCount);
            // For example, with a point Y of 100 and a position Y of 120, the loop advances even
            // when all text fitted.
            if ((line.length() > 0) || (pt[0].getY() >= pathPoint.getPoint().getY())) {
                // Continue on the next path point, fail if there is none
                if (curLine[0] + 1 >= text.getPathPoints().size()) {
                    return false;
                }
                curLine[0]++;
                source = line;
                // Text moved to a new point starts at the origin.
                pt[0] = new PointD();
                pathPoint = text.getPathPoints().get_Item(curLine[0]);
            }
        }
        return true;
    }

    /**
     * Version 5 layout: a text index, a style index and a style count, then fixed-shape style
     * entries, then 8-byte character entries. The result is always one path point at the origin
     * holding one node.
     */
    private static void readTextBlockV1(RecordReader reader, CdrReader cdrReader, CdrText text) {
        Stream stream = reader.getStream();
        stream.seek(4, 1);
        short textIndex = reader.readShort();
        stream.seek(4, 1);
        short styleIndex = reader.readShort();
        short stylesCount = reader.readShort();
        CdrStyle[] styles = new CdrStyle[stylesCount];
        // Each entry needs at least 34 bytes; the else branches skip the same number of bytes the
        // skipped fields occupy, so entries stay aligned.
        for (int i = 0; i < stylesCount && reader.remaining() >= 34; i++) {
            // Every entry starts as a fresh copy of the same base style.
            CdrStyle st = getStyleById(styleIndex, cdrReader);
            byte flags = reader.readByte();
            stream.seek(1, 1);
            if (((flags & 0xFF) & 0x01) != 0) {
                // In this layout, the font id and encoding are single unsigned bytes.
                short fontID = (short) (reader.readByte() & 0xFF); // Font identifier
                IntKeyDictionary fonts = cdrReader.getDocument().getFonts();
                if (fonts.containsKey(fontID)) {
                    CdrFont font = (CdrFont) fonts.getValue(fontID);
                    st.setFontName(font.getFontName());
                    st.setCharset(font.getEncoding());
                }
                short encoding = (short) (reader.readByte() & 0xFF);
                if (encoding != 0) st.setCharset(encoding);
            } else {
                stream.seek(2, 1);
            }
            stream.seek(6, 1);

            if (((flags & 0xFF) & 0x04) != 0) {
                st.setFontSize(reader.readCoordinate(cdrReader.getBase())); // Read font size
            } else stream.seek(2, 1);

            stream.seek(2, 1);
            if (((flags & 0xFF) & 0x10) != 0) {
                int fillID = reader.readInt();
                if (cdrReader.getDocument().getFills().containsKey(fillID))
                    st.setFill((CdrFill) cdrReader.getDocument().getFills().getValue(fillID));
            } else stream.seek(4, 1);

            if (((flags & 0xFF) & 0x20) != 0) // Outline identifier
            {
                int outlineID = reader.readInt();
                if (cdrReader.getDocument().getOutLines().containsKey(outlineID))
                    st.setOutLine((CdrOutline) cdrReader.getDocument().getOutLines().getValue(outlineID));
            } else stream.seek(4, 1);
            stream.seek(14, 1);
            styles[i] = st;
        }
        // Read characters, 8 bytes each
        int charCount = reader.readShort();
        if (charCount > (reader.remaining() / 8)) charCount = (int) (reader.remaining() / 8);
        if (charCount < 0) charCount = 0;
        byte[] chars = new byte[charCount];
        for (int i = 0; i < charCount; i++) {
            stream.seek(4, 1);
            chars[i] = reader.readByte();
            stream.seek(1, 1);
            reader.readShort();
        }
        // The single-byte characters form one run with mask 0, decoded with the fallback encoding.
        String str = Encoding.getFallback().decode(chars);
        PathPoint pt = new PathPoint(textIndex, new PointD(0, 0), 0);
        PathNode pathNode = new PathNode();
        pathNode.setIndex(styleIndex);
        CdrGroup stringRuns = new CdrGroup();
        stringRuns.addItem(new NamedText(str, 0));
        pathNode.setParent(stringRuns);
        pathNode.setStyles(styles);
        pt.addItem(pathNode);
        text.addPathPoint(pt);
        cdrReader.getDocument().getTexts().add(text);
    }

    /**
     * Version 16+ layout. A mode int comes first, then rectangle groups, each of which adds a path
     * point. When the mode is 0, each group also gives the point's position. Then follow paths,
     * each with a base style, per-character style entries that may carry shapes, mask entries and
     * text bytes. The text is listed in the document only if every path is read.
     */
    private static void readTextBlockV2(RecordReader reader, CdrReader cdrReader, CdrText text, long streamPosition) {
        int bMode = reader.readInt();
        Stream stream = reader.getStream();
        // Skip flags and offsets
        stream.seek(37, 1);
        //Rectangles
        int rectGroupCount = reader.readInt();
        // ii ends up as the tag of the last rectangle, or 0 when there are none, and tags the
        // fallback point created later.
        int byteCnt, ii = 0, vers = cdrReader.getVersion();
        for (int i = 0; i < rectGroupCount; i++) {
            ii = reader.readInt();
            PathPoint p = new PathPoint(ii, new PointD(0, 0), 0);
            text.addPathPoint(p);
            stream.seek(48, 1); // unknown data
            // An int of exactly 1 means a 48-byte block follows; any other value means 8 bytes.
            if (reader.readInt() == 1) stream.seek(48, 1);
            else stream.seek(8, 1);
            if (bMode == 0) {
                stream.seek(4, 1);
                // Y comes before X; both are converted to pixels, and only Y is normalized.
                float y = MathUtils.normalize(CdrRenderHelper.toPixels(reader.readCoordinate(cdrReader.getBase())));
                stream.seek(4, 1);
                float x = CdrRenderHelper.toPixels(reader.readCoordinate(cdrReader.getBase()));
                p.setPoint(new PointD(x, y));
                byteCnt = reader.readInt();
                // old version require byte count multiplied to 2
                if (vers > 1600) stream.seek(byteCnt, 1);
                else
                    stream.seek(byteCnt * 2L, 1);
            }
        }
        //Read paths information
        int iPathCount = reader.readInt();
        // Carries the pen position from one path to the next, like linePosition in the older
        // layout.
        PointD pt0 = new PointD();
        // read paths information for each text
        int[] curLine = {0};
        PointD[] pt = {null};
        for (int i = 0; i < iPathCount; i++) {
            int styleIndex = reader.readInt();
            stream.seek(1, 1);
            // The second skip byte exists only when the mode is non-zero.
            if (bMode != 0) stream.seek(1, 1);
            int propertiesLength = reader.readInt();
            // Before version 17 the length is in 2-byte units and is doubled. From version 17 a
            // length of exactly 4 means a 60-byte block precedes the real length.
            if (vers < 1700) {
                propertiesLength *= 2;
            } else if (propertiesLength == 4) {
                stream.seek(60, 1);
                propertiesLength = reader.readInt();
            }
            CdrStyle baseStyle = getStyleById(styleIndex, cdrReader);
            // The property block is applied to the base copy first, so every per-character copy
            // made below inherits it.
            applyCharacterProperties(reader, cdrReader, propertiesLength, baseStyle);
            long length = reader.readInt() & 0xFFFFFFFFL;
            // The path stops, and the text is left out of the document, when fewer bytes have been
            // consumed since the record start than length × 8; for example, 100 bytes consumed
            // with a length of 20 (160) returns.
            if (stream.getPosition() - streamPosition < length * 8L) return;
            List<CdrStyle> stylesArray = new List<>();
            // read list of character styles
            List<CdrShape> shapes = new List<>();
            // Each character entry needs at least 17 bytes, and each gets its own copy of the base
            // style.
            for (int i1 = 0; i1 < length && reader.remaining() >= 17; i1++) {
                // each character style starts as a copy of the base style
                stylesArray.addItem(baseStyle.copy());
                stream.seek(2, 1); // skip some bytes
                short charSize = reader.readShort();
                short charStyle = reader.readShort();
                // Bit 0x04 marks a replacement shape: the value 6 is a bitmap and 0x16 an embedded
                // object. Both are followed by a length-prefixed block of 2-byte units.
                if ((charStyle & 0x0004) != 0) //replacement shapes
                {
                    if (charStyle == 6) //bmp
                    {
                        // The bitmap is read after 16 skipped bytes, rendered into a stream
                        // rewound to 0, and kept as a shape with its size; the bitmap object is
                        // disposed either way.
                        reader.getStream().seek(16, 1);
                        CdrBmp bmpX = new CdrBmp();
                        try {
                            CdrBmpReader.readBitmapInfo(reader, bmpX, false);
                            Stream ms = CdrRenderHelper.renderBitmapStream(bmpX, null,
                                    MemoryScope.ROOT, cdrReader.getColorProfiles(), 1.0f);
                            ms.setPosition(0);
                            shapes.addItem(new CdrShape(ms, bmpX.getWidth(), bmpX.getHeight()));
                        } finally {
                            bmpX.dispose();
                        }
                    }
                    if (charStyle == 0x16) //embedded
                    {
                        // The embedded object is found by handle, rendered as vector data into a
                        // memory stream, and kept with its rendered size. The streams are disposed
                        // in reverse order, and a runtime failure just leaves no shape for it.
                        reader.getStream().seek(2, 1);
                        int embHandle = reader.readInt();
                        try {
                            FileStreamHandle sm = reader.openStream(embHandle);
                            try {
                                Stream ss = CdrRenderHelper.toStream(sm);
                                try {
                                    MemoryStream ms = new MemoryStream();
                                    Size szx = CdrRenderHelper.renderVector(ss, ms).Clone();
                                    ms.setPosition(0);
                                    shapes.addItem(new CdrShape(ms, szx.getWidth(),
                                            szx.getHeight()));
                                } finally {
                                    if (ss != null) ss.dispose();
                                }
                            } finally {
                                sm.dispose();
                            }
                        } catch (RuntimeException xxe) {
                        }
                    }
                    int iLen = reader.readInt();
                    stream.seek(iLen * 2, 1);
                } else if ((charSize == 0x3FFF) && (charStyle == 0x11) && (vers >= 2200)) {
                    int zSize = reader.readInt();
                    stream.seek(zSize, 1);
                }
                // A property block follows when the size is non-zero or the entry is a shape;
                // before version 17 its length is in 2-byte units.
                if ((charSize != 0) || ((charStyle & 0x0004) != 0)) {
                    int cnt = reader.readInt();
                    if (vers < 1700) cnt = cnt * 2;
                    applyCharacterProperties(reader, cdrReader, cnt, stylesArray.get_Item(i1));

                }
            }
            int byteCount = reader.readInt();
            // Mask entries are capped at remaining/8 and reduced to one byte each, as in the
            // version 7 to 15 layout.
            if (byteCount > (reader.remaining() / 8)) byteCount = (int) (reader.remaining() / 8);
            if (byteCount < 0) byteCount = 0;
            byte[] sfs = new byte[byteCount];
            for (int ii0 = 0; ii0 < byteCount; ii0++) {
                long bAtr = reader.readUnsignedInt() & 0xFFFFFFFFL;
                sfs[ii0] = (byte) ((bAtr & 0x00000001L) | (bAtr >> 16));
            }
            byteCount = reader.readInt();
            // Unlike the older layout, a bad text byte count always throws here and is never
            // clamped.
            if (byteCount < 0 || byteCount > reader.remaining())
                throw new StreamReadException("Read bytes count is not equal to actual bytes count.");
            //read text into byte buffer
            byte[] buff = new byte[byteCount];
            long bytesReaded = reader.readBytes(buff, 0, buff.length);
            if (bytesReaded != byteCount)
                throw new StreamReadException("Read bytes count is not equal to actual bytes count.");
            stream.seek(1, 1); // skip last byte
            CdrGroup stringRuns1 = buildStringRuns(buff, sfs);
            // collect indexes of runs starting with '?' when shapes are present
            FillStyle fillStyle = new FillStyle();
            // When shapes exist, the indices of runs whose text starts with '?' are collected into
            // the FillStyle that goes on the node.
            if (shapes.size() > 0) {
                for (int fl = 0; fl < stringRuns1.size(); fl++) {
                    if (!StringFormatter.isNullOrEmpty(stringRuns1.get_Item(fl).getText())
                            && stringRuns1.get_Item(fl).getText().charAt(0) == '?') {
                        fillStyle.addIndex(fl);
                    }
                }
            }

            List<PathPoint> vv = text.getPathPoints();
            // With at most one point, the node carries the styles, the shapes and the FillStyle; a
            // missing point is created with the last rectangle tag.
            if (vv.size() <= 1) {
                PathNode pathNode = new PathNode();
                pathNode.setIndex(styleIndex);
                pathNode.setParent(stringRuns1);
                pathNode.setStyles(stylesArray.toArray(new CdrStyle[0]));
                pathNode.setChildren(shapes);
                pathNode.setFill(fillStyle);
                if (vv.isEmpty()) {
                    PathPoint pp = new PathPoint(ii, new PointD(), 0);
                    text.addPathPoint(pp);
                }
                vv.get_Item(0).addItem(pathNode);
            } else {
                pt[0] = pt0;
                // When spread over several points, the node index is the base style's id, and the
                // shapes and FillStyle are not passed on.
                boolean fitted = distributeTextLines(stringRuns1, text, stylesArray.toArray(new CdrStyle[0]),
                        baseStyle.getId(), pt, curLine);
                pt0 = pt[0];
                if (!fitted) return;
            }
        }
        cdrReader.getDocument().getTexts().add(text);
    }

    /**
     * Reads count bytes of property text and parses it into a PropertyMap with dotted keys. The
     * font, outline, fill and justify values it finds are set on the given style. Text is decoded
     * with the legacy encoding before version 17 and as Unicode after.
     */
    private static void applyCharacterProperties(RecordReader reader, CdrReader cdrReader, int count, CdrStyle style) {
        // Parse some block of data and set style properties according to it
        if (count > reader.remaining()) {
            count = (int) (reader.remaining());
            if (cdrReader.getVersion() < 1700 && (count & 1) != 0) count--;
        }
        if (count < 0) count = 0;
        byte[] buffer = new byte[count];
        // When no bytes are read, the style is left untouched, with no default outline or fill.
        if (reader.readBytes(buffer, 0, buffer.length) == 0) return;
        String stringVal;
        if (cdrReader.getVersion() < 1700) {
            stringVal = Encoding.getLegacy().decode(buffer);
        } else {
            stringVal = Encoding.getUnicode().decode(buffer);
        }
        PropertyMap pMap = new PropertyMap(stringVal);
        // Default outline and fill objects are created even when the map has no character key, so
        // later code finds them set.
        if (style.getOutLine() == null) style.setOutLine(new CdrOutline());
        if (style.getFill() == null) style.setFill(new CdrFill());
        if (!pMap.hasKey("character")) return;
        // set font properties
        if (pMap.hasKey("character.latin")) {
            style.setFontName(pMap.getValue("character.latin.font"));
            style.setCharset((short) CdrRenderHelper.parseIntOrDefault(pMap.getValue("character.latin.charset"), 0));
            // Missing values parse as 0. The size is divided by 254000 and then converted to
            // pixels, while the outline width below is divided by the same number but not
            // converted.
            style.setFontSize(CdrRenderHelper.toPixels(CdrRenderHelper.parseIntOrDefault(pMap.getValue("character.latin.size"), 0) / 254000d));
            style.setFontWeight(CdrRenderHelper.parseIntOrDefault(pMap.getValue("character.latin.weight"), 0));
        }
        // set outline properties
        if (pMap.hasKey("character.outline")) {
            CdrOutline outline = style.getOutLine();
            // Outline line type is always reset to 0 when outline properties are present.
            outline.setLineType((short) 0);
            outline.setLineWidth(CdrRenderHelper.parseIntOrDefault(pMap.getValue("character.outline.width"), 0) / 254000d);
            outline.setColor(CdrColorConverter.parseColor(pMap.getValue("character.outline.color")));
            // A colour that fails to parse is replaced by a default CdrColor before ARGB
            // conversion.
            if (style.getOutLine().getColor() == null) style.getOutLine().setColor(new CdrColor());
            outline.getColor().setRgbColorValue(CdrColorConverter.toArgb2(outline.getColor(), cdrReader.getColorProfiles()));
        }
        // set fill properties
        if (pMap.hasKey("character.fill")) {
            CdrFill fillX = style.getFill();
            fillX.setFillType((short) CdrRenderHelper.parseIntOrDefault(pMap.getValue("character.fill.type"), 0));
            // Colours are read only for a non-zero fill type, and the secondary colour is
            // converted only when one was parsed.
            if (fillX.getFillType() != 0) {
                fillX.setColor1(CdrColorConverter.parseColor(pMap.getValue("character.fill.primaryColor")));
                fillX.getColor1().setRgbColorValue(CdrColorConverter.toArgb2(fillX.getColor1(), cdrReader.getColorProfiles()));
                fillX.setColor2(CdrColorConverter.parseColor(pMap.getValue("character.fill.secondaryColor")));
                if (fillX.getColor2() != null)
                    fillX.getColor2().setRgbColorValue(CdrColorConverter.toArgb2(fillX.getColor2(), cdrReader.getColorProfiles()));
            }
        }
        // set justify mode
        if (pMap.hasKey("character.paragraph")) {
            style.setAlign(CdrRenderHelper.parseIntOrDefault(pMap.getValue("character.paragraph.justify"), 0));
        }
    }

    /**
     * Version 6 layout: a mode int, a struct index used as the point tag, a style index, style
     * entries and 12-byte character entries. The result is one path point at the origin.
     */
    private static void readTextBlockV0(RecordReader reader, CdrReader cdrReader, CdrText text) {
        int iMode = reader.readInt();
        Stream stream = reader.getStream();

        int structIndex, offsets, ii, byteCnt;
        stream.seek(32, 1); // skip
        structIndex = reader.readInt();
        offsets = 48;
        stream.seek(offsets, 1);
        stream.seek(4, 1);
        // The 8 extra header bytes are present only in mode 0.
        if (iMode == 0) stream.seek(8, 1);
        ii = reader.readInt();
        CdrStyle st;
        byteCnt = reader.readInt();
        // Entries left when the loop breaks on short data (under 58 bytes) stay null.
        CdrStyle[] styles = new CdrStyle[byteCnt];
        for (int i = 0; i < byteCnt; i++) {
            if (reader.remaining() < 58) break;
            st = getStyleById(ii, cdrReader);
            int flags = reader.readByte();
            stream.seek(3, 1); // skip some bytes
            // Both branches cover the same 4 bytes: a short font id, an encoding byte and a
            // padding byte.
            if (((flags & 0xFF) & 0x01) != 0) {
                short fontID = reader.readShort(); // Font identifier
                IntKeyDictionary fonts = cdrReader.getDocument().getFonts();
                if (fonts.containsKey(fontID)) {
                    CdrFont font = (CdrFont) fonts.getValue(fontID);
                    st.setFontName(font.getFontName());
                    st.setCharset(font.getEncoding());
                }
                // set encoding
                short encoding = (short) (reader.readByte() & 0xFF);
                stream.seek(1, 1);
                if (encoding != 0) st.setCharset(encoding);
            } else {
                stream.seek(4, 1); //skip font identifier
            }
            stream.seek(4, 1);

            if (((flags & 0xFF) & 0x04) != 0) {
                st.setFontSize(reader.readCoordinate(cdrReader.getBase())); // Read font size
            } else stream.seek(4, 1); // skip Font Size

            stream.seek(44, 1);
            if (((flags & 0xFF) & 0x10) != 0) {
                int fillID = reader.readInt();
                if (cdrReader.getDocument().getFills().containsKey(fillID))
                    st.setFill((CdrFill) cdrReader.getDocument().getFills().getValue(fillID));
            }

            if (((flags & 0xFF) & 0x20) != 0) // Outline identifier
            {
                int outlineID = reader.readInt();
                if (cdrReader.getDocument().getOutLines().containsKey(outlineID))
                    st.setOutLine((CdrOutline) cdrReader.getDocument().getOutLines().getValue(outlineID));
            }
            styles[i] = st;
        }
        // Read characters
        byteCnt = reader.readInt();// number of chars
        // Entries are capped at remaining/12. Each read takes 4 skipped bytes, a mask byte, 5
        // skipped bytes and a byte shifted left by one, truncated by the cast (0x21 gives 0x42,
        // 0x90 gives 0x20).
        if (byteCnt > (reader.remaining() / 12)) byteCnt = (int) (reader.remaining() / 12);
        if (byteCnt < 0) byteCnt = 0;
        byte[] outlines = new byte[byteCnt];
        byte[] buff = new byte[byteCnt];
        for (int i = 0; i < byteCnt; i++) {
            stream.seek(4, 1); // Unknown data
            outlines[i] = reader.readByte();
            stream.seek(5, 1);
            buff[i] = (byte) (((reader.readByte() & 0xFF) << 1));
        }

        CdrGroup stringRuns;
        // Here the bytes read into outlines go in as character data and the shifted bytes as
        // masks. Shifted values always have bit 0 clear, so each character takes one byte and is
        // decoded with the fallback encoding.
        stringRuns = buildStringRuns(outlines, buff);
        PathPoint pt = new PathPoint(structIndex, new PointD(0, 0), 0);
        // one point
        PathNode pathNode = new PathNode();
        pathNode.setIndex(ii);
        pathNode.setParent(stringRuns);
        pathNode.setStyles(styles);
        pt.addItem(pathNode);
        text.addPathPoint(pt);
        cdrReader.getDocument().getTexts().add(text);
    }

    /**
     * Walks the mask array; each change of mask closes the current run. Bit 0 set means two bytes
     * per character and legacy decoding, otherwise one byte per character and fallback decoding.
     * For masks [0,1,1] and bytes a–e, the result is "a" (mask 0), then "bcde" decoded as one
     * mask-1 run. A final run is always added, so the result is never empty.
     */
    private static CdrGroup buildStringRuns(byte[] ch, byte[] outline) {
        // Consecutive characters with the same mask form one run;
        // with bit 0 of the mask set, a character takes two bytes
        int old_mask = 0;
        ByteStream stream = new ByteStream();
        int srcIndx = 0;
        CdrGroup vv = new CdrGroup();
        for (int i = 0; i < outline.length && srcIndx < ch.length; i++) {
            // The mask starts at 0, so a leading non-zero mask first emits an empty mask-0 run.
            if ((outline[i] & 0xFF) != (old_mask & 0xFF)) {
                // add previous
                String tempStr = StringFormatter.EMPTY;
                if (stream.size() > 0) {
                    if (((old_mask & 0xff) & 0x01) != 0) {
                        tempStr = StringFormatter.concat(tempStr,
                                Encoding.getLegacy().decode(stream.toByteArray()));
                    } else {
                        tempStr = StringFormatter.concat(tempStr,
                                Encoding.getFallback().decode(stream.toByteArray()));
                    }
                }
                vv.addItem(new NamedText(tempStr, (old_mask & 0xff)));
                stream.reset();
                // Stored as a signed byte; every comparison masks it with 0xFF.
                old_mask = outline[i];
            }
            stream.writeByte(ch[srcIndx++]);
            // The second byte is taken only if one is left, so odd-length data ends with a
            // one-byte tail.
            if (((old_mask & 0xff) & 0x01) != 0 && srcIndx < ch.length)
                stream.writeByte(ch[srcIndx++]);
        }

        String tempStr = StringFormatter.EMPTY;
        if (stream.size() > 0) {
            if (((old_mask & 0xff) & 0x01) != 0) {
                tempStr = StringFormatter.concat(tempStr,
                        Encoding.getLegacy().decode(stream.toByteArray()));
            } else {
                tempStr = StringFormatter.concat(tempStr,
                        Encoding.getFallback().decode(stream.toByteArray()));
            }
        }
        vv.addItem(new NamedText(tempStr, (old_mask & 0xff)));
        return vv;
    }

    /**
     * Returns a copy of the document style with this id, or a new default style when the id is
     * missing, so callers can change it without touching the table.
     */
    private static CdrStyle getStyleById(int id, CdrReader cdrReader) {
        CdrStyle style;
        IntKeyDictionary styles = cdrReader.getDocument().getStyles();
        if (styles.containsKey(id)) style = ((CdrStyle) styles.getValue(id)).copy();
        else style = new CdrStyle();
        return style;
    }
}
