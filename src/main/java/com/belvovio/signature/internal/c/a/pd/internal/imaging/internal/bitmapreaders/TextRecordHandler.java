/*
 * Reads one text record from a versioned drawing stream into a LegacyResource and picks the layout
 * from the document version. Below 500 nothing is read. Below 600 readTextEntries parses the
 * record, below 700 readLegacyText does, and from 1600 up readStyledEntries does. Versions 700 to
 * 1599 are parsed inline in parseRecord. Each path builds Pen2 run styles from a copy of a pen
 * group and overrides fields chosen by flag bits, then reads per-character flags and text bytes,
 * which decodeText merges into a string. The results are stored as TextEntry objects inside
 * TextLine objects, and the resource is added to the current node's legacy resources. Every seek
 * here passes 1 as its origin and is used as a skip from the current position, so fields must be
 * consumed in exactly this order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.buffering.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.PositionedException;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.ColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.PropertyMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stringutils.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.PaintFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.textmodel.TextEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.textmodel.TextLine;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.LegacyResource;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.NamedResource;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Style;

/**
 * Turns a text record into TextLine and TextEntry objects on the element, using the
 * CdrDocumentReader's version, colour depth and current node's resource groups.
 */
public class TextRecordHandler extends RecordHandler {
    @Override
    protected void parseRecord(ImageStreamReader reader, CdrDocumentReader documentReader, Element2 element, int parentId) {
        // Only LegacyResource elements are handled, and any other element returns before the
        // stream is touched.
        LegacyResource legacyResource = TypeHelper.castTo(element, LegacyResource.class);
        if (legacyResource == null) {
            return;
        }
        BaseStream stream = reader.getStream();
        // offset is taken before any field is read and is the base that remainingInSection and
        // readStyledEntries measure consumed bytes against.
        long offset = reader.getStream().getPosition();
        if (documentReader.getVersion() < 500) {
            return;
        }
        if (documentReader.getVersion() < 600) {
            readTextEntries(reader, documentReader, legacyResource);
        } else if (documentReader.getVersion() < 700) {
            readLegacyText(reader, documentReader, legacyResource);
        } else if (documentReader.getVersion() >= 1600) {
            readStyledEntries(reader, documentReader, legacyResource, offset);
        } else {
            // The resource is registered before parsing, so it stays in the node's list even when
            // the entry loop later breaks early.
            documentReader.getCurrentNode().getLegacyResources().add(legacyResource);
            if (documentReader.getVersion() >= 1500) {
                // Version 1500 headers are one byte longer than the others in this range, 37
                // against 36.
                stream.seek(37, 1);
            } else {
                stream.seek(36, 1);
            }
            // Besides gating the 32-byte skip below version 800, this value is the number of line
            // records read in the 1300-and-up branch further down.
            int legacyStyleIndex = reader.readInt();
            if (legacyStyleIndex != 0 && documentReader.getVersion() < 800) {
                stream.seek(32, 1);
            }
            if (documentReader.getVersion() < 800) {
                stream.seek(4, 1);
            }
            // shapeId becomes the id of the fallback TextLine created when the resource has no
            // lines yet.
            int shapeId = reader.readInt();
            stream.seek(48, 1);
            // From version 800 a non-zero int announces an optional 32-byte block, which grows to
            // 40 bytes from version 1300.
            if (documentReader.getVersion() >= 800 && reader.readInt() != 0) {
                stream.seek(32, 1);
                if (documentReader.getVersion() >= 1300) {
                    stream.seek(8, 1);
                }
            }
            if (documentReader.getVersion() >= 1500) {
                stream.seek(12, 1);
            }
            // When this flag is non-zero no line table or entry count is read, and exactly one
            // entry is parsed.
            boolean hasIndices = reader.readInt() != 0;
            int entriesCount = 1;
            int indicesCount = 0;
            if (!hasIndices) {
                if (documentReader.getVersion() >= 1300) {
                    if (documentReader.getVersion() == 1500) {
                        // The stream steps back 72 bytes for version 1500 and 60 bytes otherwise,
                        // so the line records are read starting before the current position.
                        reader.getStream().seek(-72, 1);
                    } else {
                        reader.getStream().seek(-60, 1);
                    }
                    // Each line record gives an id, an X and a Y in units, and a byte count, and
                    // each record becomes one TextLine on the resource.
                    for (int i = 0; i < legacyStyleIndex; i++) {
                        int index = reader.readInt();
                        if (documentReader.getVersion() == 1500) {
                            reader.getStream().seek(74, 1);
                        } else {
                            reader.getStream().seek(62, 1);
                        }
                        PointD2 point = new PointD2();
                        point.setX(reader.readUnits(documentReader.getColorDepth()));
                        reader.getStream().seek(4, 1);
                        // Y is stored as an absolute value, and layoutLines compares the pen's Y
                        // against it to decide when a line is full.
                        point.setY(Math.abs(reader.readUnits(documentReader.getColorDepth())));
                        reader.getStream().seek(4, 1);
                        // indicesCount keeps the last record's value and is passed to the fallback
                        // TextLine created later.
                        indicesCount = reader.readByte() & 255;
                        // Versions 1300, 1400 and 1500 skip trailing bytes here, while other
                        // versions skip nothing.
                        if (documentReader.getVersion() == 1300) {
                            reader.getStream().seek(7, 1);
                        } else if (documentReader.getVersion() == 1400) {
                            reader.getStream().seek(9, 1);
                        } else if (documentReader.getVersion() == 1500) {
                            reader.getStream().seek(9, 1);
                        }
                        TextLine line = new TextLine(index, point, indicesCount);
                        legacyResource.addEntry(line);
                    }
                } else {
                    if (documentReader.getVersion() >= 800) {
                        reader.getStream().seek(4, 1);
                    }
                    if (documentReader.getVersion() > 800) {
                        reader.getStream().seek(2, 1);
                    }
                    if (documentReader.getVersion() >= 1400) {
                        reader.getStream().seek(2, 1);
                    }
                    reader.getStream().seek(14, 1);
                    indicesCount = reader.getStream().readByte();
                    reader.getStream().seek(9, 1);
                    if (documentReader.getVersion() < 800) {
                        reader.getStream().seek(8, 1);
                    }
                }
                // The entry count is read only on this no-index path and stays 1 otherwise.
                entriesCount = reader.readInt();
            }
            // spanEnd and start carry layout state from one entry to the next: the index of the
            // current TextLine and the pen position within it.
            int spanEnd = 0;
            PointD2 start = new PointD2();
            for (int i = 0; i < entriesCount; i++) {
                // An entry needs at least 14 bytes, and with fewer the loop ends quietly instead
                // of failing.
                if (reader.getRemaining() < 14) {
                    break;
                }
                int id = reader.readInt();
                if (documentReader.getVersion() >= 1300 && hasIndices) {
                    stream.seek(1, 1);
                }
                stream.seek(1, 1);
                int currentShapeId = reader.readInt();
                // This count sets how many style runs the entry has, one Pen2 slot each.
                Pen2[] drawingStates = new Pen2[currentShapeId];
                // The base pen comes from the pen group matching the entry id, and each run below
                // starts from its own copy of it.
                Pen2 groupStyle = lookupStyle(id, documentReader);
                // Reading runs stops when fewer than 3 bytes remain, and any unfilled slots stay
                // null.
                for (int j = 0; j < currentShapeId && reader.getRemaining() >= 3; j++) {
                    reader.readByte();
                    reader.readByte();
                    // In the first flag byte, bit 1 selects a named resource plus weight, 4 a
                    // colour index, 64 a drawing state and 128 a style group, while bits 2, 8, 16
                    // and 32 mark 4-byte fields that are skipped.
                    byte f1 = reader.readByte();
                    byte f2 = 0;
                    // The second flag byte exists only from version 800, and before that it stays
                    // 0 so none of its bits apply.
                    if (documentReader.getVersion() >= 800) {
                        f2 = reader.readByte();
                    }
                    Pen2 newStyle = groupStyle.copy();
                    if ((f1 & 255 & 1) != 0) {
                        short index = reader.readShort();
                        GroupList styles = documentReader.getCurrentNode().getNamedResources();
                        // An index missing from the named resources leaves the copied group style
                        // and paint in place, but the weight short is still consumed.
                        if (styles.contains(index)) {
                            NamedResource style = (NamedResource) styles.get(index);
                            newStyle.setStyle(style.getStyle());
                            newStyle.setPaint(style.getPaint());
                        }
                        short weight = reader.readShort();
                        if (weight != 0) {
                            newStyle.setWeight(weight);
                        }
                    }
                    if ((f1 & 255 & 2) != 0) {
                        stream.seek(4, 1);
                    }
                    if ((f1 & 255 & 4) != 0) {
                        newStyle.setColorIndex(reader.readUnits(documentReader.getColorDepth()));
                    }
                    if ((f1 & 255 & 8) != 0) {
                        stream.seek(4, 1);
                    }
                    if ((f1 & 255 & 16) != 0) {
                        stream.seek(4, 1);
                    }
                    if ((f1 & 255 & 32) != 0) {
                        stream.seek(4, 1);
                    }
                    if ((f1 & 255 & 64) != 0) {
                        int index = reader.readInt();
                        if (documentReader.getCurrentNode().getDrawingStates().contains(index)) {
                            DrawingState ds = (DrawingState) documentReader.getCurrentNode().getDrawingStates().get(index);
                            newStyle.setPaint(ds);
                        }
                        if (documentReader.getVersion() >= 1300) {
                            stream.seek(48, 1);
                        }
                    }
                    if ((f1 & 255 & 128) != 0) {
                        int index = reader.readInt();
                        if (documentReader.getCurrentNode().getStyleGroups().contains(index)) {
                            Style style = (Style) documentReader.getCurrentNode().getStyleGroups().get(index);
                            newStyle.setStyle(style);
                        }
                    }
                    // With bit 8 of the second flag byte, versions from 1300 carry a counted block
                    // of count times 2 bytes, and earlier versions carry a fixed 4 bytes.
                    if ((f2 & 255 & 8) != 0) {
                        if (documentReader.getVersion() >= 1300) {
                            stream.seek(reader.readInt() * 2L, 1);
                        } else {
                            stream.seek(4, 1);
                        }
                    }
                    if ((f2 & 255 & 32) != 0) {
                        // With bit 32, a one-byte flag follows, and a non-zero value means 52 more
                        // bytes follow.
                        short matrixFlag = (short) (reader.readByte() & 255);
                        if (matrixFlag != 0) {
                            stream.seek(52, 1);
                        }
                    }

                    drawingStates[j] = newStyle;
                }
                long availableLimit;
                // length is the number of per-character flag words, which are 8 bytes each from
                // version 1200 and 4 bytes before.
                int length = reader.readInt();
                int lengthValidation = length;
                int multiplier = documentReader.getVersion() >= 1200 ? 8 : 4;
                availableLimit = reader.remainingInSection(offset, parentId);
                // The count is clamped to what the section can hold. At version 1200 with 40 bytes
                // left, at most 5 words fit, so a claimed 100 or a negative count becomes 5.
                if (length < 0 || length > availableLimit / multiplier) {
                    length = (int) (availableLimit / multiplier);
                }
                byte[] extended = new byte[length];
                for (int i1 = 0; i1 < length; i1++) {
                    long word;
                    if (documentReader.getVersion() >= 1200) {
                        word = reader.readQword() & 4294967295L;
                    } else {
                        word = reader.readInt();
                    }
                    // The flag byte is the word shifted right by 16, ORed with bit 0 of the word.
                    // For example, 0x10000 gives 1, 0x1 gives 1 and 0x20000 gives 2, and
                    // decodeText reads odd values as two-byte runs.
                    extended[i1] = (byte) (word >> 16 | word & 1);
                }
                // From version 1200 the text byte count is a separate field, and earlier it equals
                // the flag word count.
                if (documentReader.getVersion() >= 1200) {
                    lengthValidation = reader.readInt();
                }
                availableLimit = reader.remainingInSection(offset, parentId);
                // A byte count that is negative or larger than the section throws only when a
                // context exists and its recovery mode is 0. Otherwise the count is cut to the
                // bytes available.
                if (lengthValidation > availableLimit || lengthValidation < 0) {
                    BitmapException exception = documentReader.getContext();
                    if (exception != null && exception.getDataRecoveryMode() == 0) {
                        throw new PositionedException("Read bytes not equal actual bytes");
                    }
                    lengthValidation = (int) availableLimit;
                }
                // availableLimit itself can be below zero, so the count is floored at 0 before the
                // buffer is allocated.
                if (lengthValidation < 0) {
                    lengthValidation = 0;
                }
                byte[] buffer = new byte[lengthValidation];
                reader.readInto(buffer, 0, lengthValidation);
                String textString = decodeText(buffer, extended);
                // One trailing byte follows the text bytes.
                stream.seek(1, 1);
                ObjectList<TextLine> list = legacyResource.getEntryList();
                // With at most one line, the whole text goes to the first line, which is created
                // from shapeId and indicesCount if missing. With more lines, layoutLines spreads
                // the text over them.
                if (list.size() <= 1) {
                    TextEntry textEntry = new TextEntry();
                    textEntry.setId(id);
                    textEntry.setRuns(drawingStates);
                    textEntry.setText(textString);
                    if (list.size() == 0) {
                        TextLine line = new TextLine(shapeId, new PointD2(), indicesCount);
                        legacyResource.addEntry(line);
                    }
                    list.get_Item(0).addEntry(textEntry);
                } else {
                    // These one-element arrays act as in-out parameters, so layoutLines can
                    // advance the line index and pen position and the results are copied back
                    // afterwards.
                    int[] links = new int[] {spanEnd};
                    PointD2[] size = new PointD2[] {
                        start
                    };
                    boolean result = layoutLines(textString, legacyResource, drawingStates, id, size, links);
                    size[0].copyTo(start);
                    spanEnd = links[0];
                    // A false result means the lines ran out, and any remaining entries are not
                    // read.
                    if (!result) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Flows text over consecutive TextLines, starting at index spanEnd[0].
     * ShapeTextLayoutUtil.countFittingChars gets the first run's pen, the line's point and the pen
     * position array, and returns how many characters to consume. Whenever text is left over, or
     * the pen's Y has reached the line's Y, the next line becomes current with the pen reset to
     * the origin. Returns false when no next line exists, and true once all text is placed.
     */
    private static boolean layoutLines(String text, LegacyResource legacyResource, Pen2[] groupStyle, int id, PointD2[] start, int[] spanEnd) {
        String remaining = text;
        // Only the first run's pen is used to measure fit, and that slot may be null if run
        // reading stopped early.
        Pen2 first = groupStyle[0];
        // X restarts at 0 for each entry while Y carries over from the previous entry.
        start[0].setX(0);
        TextLine currentLine = (TextLine) legacyResource.getEntryList().get_Item(spanEnd[0]);
        boolean finished = false;
        while (!finished) {
            int consumed = ShapeTextLayoutUtil.countFittingChars(remaining, first, currentLine.getPoint(), start);
            TextEntry entry = new TextEntry();
            entry.setId(id);
            entry.setRuns(groupStyle);
            // The entry stores the whole remaining string, not just the characters that fit.
            entry.setText(remaining);
            currentLine.addEntry(entry);
            if (!remaining.isEmpty()) {
                // text is reset to remaining whenever the line advances, so consumed always counts
                // from the start of the string given to the current line.
                remaining = StringFormatter.skipChars(text, consumed);
            }
            // Move to the next line when text is left over or the current line is full.
            if (remaining.length() > 0 || start[0].getY() >= currentLine.getPoint().getY()) {
                // When the current line is the last one, the method returns false and spanEnd
                // keeps pointing at that line.
                if (spanEnd[0] + 1 >= legacyResource.getEntryList().size()) {
                    return false;
                }
                spanEnd[0]++;
                text = remaining;
                start[0] = new PointD2();
                currentLine = (TextLine) legacyResource.getEntryList().get_Item(spanEnd[0]);
            }
            finished = remaining.length() == 0;
        }
        return true;
    }

    /**
     * Parses the version 1600-and-up layout. A header flag is followed by a run of skipped records
     * whose last index becomes the line id. After that comes a count of entries, each with its own
     * style text, runs, per-character flags and text. The first entry is added to the passed
     * resource, and each later entry gets a new LegacyResource that is registered on its own.
     */
    private static void readStyledEntries(ImageStreamReader reader, CdrDocumentReader documentReader, LegacyResource legacyResource, long offset) {
        // A non-zero value adds one byte to every entry header and removes the 16-byte block and
        // stop data from every skipped record.
        int _8_16 = reader.readInt();
        BaseStream stream = reader.getStream();
        stream.seek(37, 1);
        int fountainSteps = reader.readInt();
        int index = 0;
        int finderIndex = documentReader.getVersion();
        for (int i = 0; i < fountainSteps; i++) {
            // Only the last record's index survives, and it becomes the TextLine id for every
            // entry; with no records it stays 0.
            index = reader.readInt();
            reader.getStream().seek(48, 1);
            // A value of 1 marks a 48-byte block, read as twelve 4-byte skips, and any other value
            // marks 8 bytes.
            if (reader.readInt() == 1) {
                stream.seek(4, 1);
                stream.seek(4, 1);
                stream.seek(4, 1);
                stream.seek(4, 1);
                stream.seek(4, 1);
                stream.seek(4, 1);
                stream.seek(4, 1);
                stream.seek(4, 1);
                stream.seek(4, 1);
                stream.seek(4, 1);
                stream.seek(4, 1);
                stream.seek(4, 1);
            } else {
                stream.seek(8, 1);
            }
            if (_8_16 == 0) {
                stream.seek(16, 1);
                int fountainStops = reader.readInt();
                // Above version 1600 the stop data is counted in bytes, and at 1600 it is counted
                // in two-byte units.
                if (finderIndex > 1600) {
                    stream.seek(fountainStops, 1);
                } else {
                    stream.seek(fountainStops * 2L, 1);
                }
            }
        }
        int shapesCount = reader.readInt();
        for (int i = 0; i < shapesCount; i++) {
            TextLine line = new TextLine(index, new PointD2(0, 0), 0);
            if (i > 0) {
                legacyResource = new LegacyResource();
            }
            int id = reader.readInt();
            stream.seek(1, 1);
            if (_8_16 != 0) {
                stream.seek(1, 1);
            }
            int ownStyleIndex = reader.readInt();
            // Below version 1700 the style length counts two-byte characters and is doubled to
            // bytes. From 1700, a value of 4 introduces a 60-byte skip followed by the real
            // length.
            if (finderIndex < 1700) {
                ownStyleIndex *= 2;
            } else if (ownStyleIndex == 4) {
                stream.seek(60, 1);
                ownStyleIndex = reader.readInt();
            }
            Pen2 ownerStyle = lookupStyle(id, documentReader);
            // The style text is applied to the owner pen before any per-run copies are made, so
            // every run inherits it.
            applyCharacterStyle(reader, documentReader, ownStyleIndex, ownerStyle);
            long runCount = reader.readInt() & 4294967295L;
            // When fewer bytes have been consumed since offset than runCount times 8, the whole
            // method returns. For example, 40 bytes in with 6 runs gives 40 < 48, so this entry
            // and all later ones are dropped, while earlier entries stay registered.
            if (stream.getPosition() - offset < (runCount & 4294967295L) * 8) {
                return;
            }

            ObjectList<Pen2> textRuns = new ObjectList<>();
            // Each run starts as a copy of the owner style, and reading stops once fewer than 17
            // bytes remain.
            for (int j = 0; j < (runCount & 4294967295L) && reader.getRemaining() >= 17; j++) {
                textRuns.addItem(ownerStyle.copy());
                stream.seek(2, 1);
                short f1 = reader.readShort();
                short f2 = reader.readShort();
                // Bit 4 of f2 announces a counted block of count times 2 bytes. From version 2200,
                // the pair f1 16383 and f2 17 instead carries a block counted in bytes.
                if ((f2 & 4) != 0) {
                    stream.seek(reader.readInt() * 2, 1);
                } else if (f1 == 16383 && f2 == 17 && finderIndex >= 2200) {
                    stream.seek(reader.readInt(), 1);
                }

                // A style text follows when f1 is non-zero or f2 has bit 4 set, and it is applied
                // only to this run's copy.
                if (f1 != 0 || (f2 & 4) != 0) {
                    int styleLength = reader.readInt();
                    if (finderIndex < 1700) {
                        styleLength *= 2;
                    }
                    applyCharacterStyle(reader, documentReader, styleLength, textRuns.get_Item(j));
                }
            }

            int charCount = reader.readInt();
            // Each flag word takes 8 bytes, so the count is capped at the remaining bytes divided
            // by 8 and floored at 0.
            if (charCount > reader.getRemaining() / 8) {
                charCount = (int) (reader.getRemaining() / 8);
            }

            if (charCount < 0) {
                charCount = 0;
            }
            byte[] extended = new byte[charCount];
            for (int j = 0; j < charCount; j++) {
                // The flag byte is built with the same shift-and-bit-0 rule used in parseRecord.
                long word = reader.readQword() & 4294967295L;
                extended[j] = (byte) (word >> 16 | word & 1);
            }

            int textLength = reader.readInt();
            // Unlike the flag count, the text length is not clamped: a negative or oversized value
            // throws.
            if (textLength < 0 || textLength > reader.getRemaining()) {
                throw new PositionedException("Read bytes not equal actual bytes");
            }
            byte[] buffer = new byte[textLength];
            long totalBytes = reader.readInto(buffer, 0, textLength);
            if (totalBytes != textLength) {
                throw new PositionedException("Read bytes not equal actual bytes");
            }
            // One trailing byte follows the text.
            stream.seek(1, 1);
            String textString = decodeText(buffer, extended);
            TextEntry textEntry = new TextEntry();
            textEntry.setId(id);
            textEntry.setText(textString);
            textEntry.setRuns(textRuns.toArray(new Pen2[0]));
            line.addEntry(textEntry);
            legacyResource.addEntry(line);
            documentReader.getCurrentNode().getLegacyResources().add(legacyResource);
        }
    }

    /**
     * Reads fountainSteps bytes of style text, parses them into a PropertyMap keyed by dotted
     * names, and writes the values onto the pen. The count is clamped to the remaining bytes, and
     * below version 1700 it is kept even because that text is two bytes per character. Reading
     * zero bytes leaves the pen untouched. Otherwise the pen always ends with a non-null Style and
     * DrawingState, even when the map has no character section.
     */
    private static void applyCharacterStyle(ImageStreamReader reader, CdrDocumentReader documentReader, int fountainSteps, Pen2 groupStyle) {
        if (fountainSteps > reader.getRemaining()) {
            fountainSteps = (int) reader.getRemaining();
            if (documentReader.getVersion() < 1700 && (fountainSteps & 1) != 0) {
                --fountainSteps;
            }
        }

        if (fountainSteps < 0) {
            fountainSteps = 0;
        }

        byte[] buffer = new byte[fountainSteps];
        if (reader.readInto(buffer, 0, fountainSteps) == 0) {
            return;
        }

        String textString;
        if (documentReader.getVersion() < 1700) {
            // Below version 1700 the style text is decoded with the legacy encoding, and from 1700
            // with the Unicode encoding.
            textString = Encoding2.getLegacyEncoding().decode(buffer);
        } else {
            textString = Encoding2.getUnicodeEncoding().decode(buffer);
        }

        PropertyMap map = new PropertyMap(textString);
        if (groupStyle.getStyle() == null) {
            groupStyle.setStyle(new Style());
        }

        if (groupStyle.getPaint() == null) {
            groupStyle.setPaint(new DrawingState());
        }

        if (!map.containsKey("character")) {
            return;
        }

        if (map.containsKey("character.latin")) {
            // Font goes to the name, charset to the weight, size to the width and weight to the
            // colour index, and missing or unparsable values become 0. For example, a size of
            // 3048000 divides by 254000 to 12.0 before pointsToPixels converts it.
            groupStyle.setName(map.getValue("character.latin.font"));
            groupStyle.setWeight((short) PaintFactory.parseIntOrDefault(map.getValue("character.latin.charset"), 0));
            groupStyle.setWidth(PaintFactory.pointsToPixels(PaintFactory.parseIntOrDefault(map.getValue("character.latin.size"), 0) / 254000.0));
            groupStyle.setColorIndex(PaintFactory.parseIntOrDefault(map.getValue("character.latin.weight"), 0));
        }

        DrawingState ds;
        if (map.containsKey("character.outline")) {
            Style outline = groupStyle.getStyle();
            // The outline sets style type 0 and divides its width by 254000 into offsetX. Its
            // colour is parsed, then adjusted against the document resources.
            outline.setType((short) 0);
            outline.setOffsetX(PaintFactory.parseIntOrDefault(map.getValue("character.outline.width"), 0) / 254000.0);
            outline.setFill(ColorParser.parse(map.getValue("character.outline.color")));
            outline.getFill().setColor(ColorParser.adjustColor(outline.getFill(), documentReader.getResources()));
        }

        if (map.containsKey("character.fill")) {
            ds = groupStyle.getPaint();
            // Fill type 0 leaves the colours unchanged. A non-zero type parses a primary colour
            // and, if present, a secondary colour, adjusting each against the document resources.
            ds.setFlags((short) PaintFactory.parseIntOrDefault(map.getValue("character.fill.type"), 0));
            if (ds.getFlags() != 0) {
                ds.setPrimary(ColorParser.parse(map.getValue("character.fill.primaryColor")));
                ds.getPrimary().setColor(ColorParser.adjustColor(ds.getPrimary(), documentReader.getResources()));
                ds.setSecondary(ColorParser.parse(map.getValue("character.fill.secondaryColor")));
                if (ds.getSecondary() != null) {
                    ds.getSecondary().setColor(ColorParser.adjustColor(ds.getSecondary(), documentReader.getResources()));
                }
            }
        }

        if (map.containsKey("character.paragraph")) {
            // The paragraph justify value is stored through setDashCount.
            groupStyle.setDashCount(PaintFactory.parseIntOrDefault(map.getValue("character.paragraph.justify"), 0));
        }
    }

    /**
     * Parses the version 500 to 599 layout: a header with shape and style ids, a run count, fixed
     * run records and 8-byte character records. All runs start from the pen group of the header's
     * style id. The text is decoded directly, without decodeText, and stored as one entry on one
     * new line.
     */
    private static void readTextEntries(ImageStreamReader reader, CdrDocumentReader documentReader, LegacyResource legacyResource) {
        BaseStream stream = reader.getStream();
        stream.seek(4, 1);
        short shapes = reader.readShort();
        stream.seek(4, 1);
        short style = reader.readShort();
        short length = reader.readShort();
        Pen2[] groupStyle = new Pen2[length];

        // Each run needs at least 34 bytes remaining, and when a flag bit is clear the matching
        // field is skipped so each record keeps the same size.
        for (int i = 0; i < length && reader.getRemaining() >= 34; i++) {
            Pen2 newStyle = lookupStyle(style, documentReader);
            byte f1 = reader.readByte();
            stream.seek(1, 1);
            if ((f1 & 255 & 1) != 0) {
                // In this layout the named resource index and the weight are one byte each.
                short fontStyle = (short) (reader.readByte() & 255);
                GroupList styleList = documentReader.getCurrentNode().getNamedResources();
                if (styleList.contains(fontStyle)) {
                    NamedResource style2 = (NamedResource) styleList.get(fontStyle);
                    newStyle.setStyle(style2.getStyle());
                    newStyle.setPaint(style2.getPaint());
                }

                short weight = (short) (reader.readByte() & 255);
                if (weight != 0) {
                    newStyle.setWeight(weight);
                }
            } else {
                stream.seek(2, 1);
            }

            stream.seek(6, 1);
            if ((f1 & 255 & 4) != 0) {
                newStyle.setColorIndex(reader.readUnits(documentReader.getColorDepth()));
            } else {
                stream.seek(2, 1);
            }

            stream.seek(2, 1);
            int index2;
            if ((f1 & 255 & 16) != 0) {
                index2 = reader.readInt();
                if (documentReader.getCurrentNode().getDrawingStates().contains(index2)) {
                    newStyle.setPaint((DrawingState) documentReader.getCurrentNode().getDrawingStates().get(index2));
                }
            } else {
                stream.seek(4, 1);
            }

            if ((f1 & 255 & 32) != 0) {
                index2 = reader.readInt();
                if (documentReader.getCurrentNode().getStyleGroups().contains(index2)) {
                    newStyle.setStyle((Style) documentReader.getCurrentNode().getStyleGroups().get(index2));
                }
            } else {
                stream.seek(4, 1);
            }

            stream.seek(14, 1);
            groupStyle[i] = newStyle;
        }

        // The character count is a 16-bit value capped at the remaining bytes divided by 8. Each
        // record skips 4 bytes, keeps one byte, then skips 1 byte and a short.
        int countOfChars = reader.readShort();
        if (countOfChars > reader.getRemaining() / 8) {
            countOfChars = (int) (reader.getRemaining() / 8);
        }
        if (countOfChars < 0) {
            countOfChars = 0;
        }
        byte[] buffer = new byte[countOfChars];

        String textString;
        for (int i = 0; i < countOfChars; ++i) {
            stream.seek(4, 1);
            buffer[i] = reader.readByte();
            stream.seek(1, 1);
            reader.readShort();
        }

        // Only one byte per character is kept, and the bytes are decoded together with the Unicode
        // encoding.
        textString = Encoding2.getUnicodeEncoding().decode(buffer);
        TextLine line = new TextLine(shapes, new PointD2(0, 0), 0);
        TextEntry entry = new TextEntry();
        // The entry id is the header's style id, while the line id is the header's shapes value.
        entry.setId(style);
        entry.setText(textString);
        entry.setRuns(groupStyle);
        line.addEntry(entry);
        legacyResource.addEntry(line);
        documentReader.getCurrentNode().getLegacyResources().add(legacyResource);
    }

    /**
     * Parses the version 600 to 699 layout, which is like readTextEntries but has wider fields,
     * 58-byte minimum run records and a flag byte per character. The text goes through decodeText
     * and is stored as one entry on one new line.
     */
    private static void readLegacyText(ImageStreamReader reader, CdrDocumentReader documentReader, LegacyResource legacyResource) {
        int _8_16_32 = reader.readInt();
        BaseStream stream = reader.getStream();
        stream.seek(32, 1);
        int shapes = reader.readInt();
        stream.seek(48, 1);
        stream.seek(4, 1);
        // A zero header value adds 8 bytes before the style id.
        if (_8_16_32 == 0) {
            stream.seek(8, 1);
        }
        int style = reader.readInt();
        int length = reader.readInt();
        Pen2[] groupStyle = new Pen2[length];

        for (int i = 0; i < length && reader.getRemaining() >= 58; i++) {
            Pen2 newStyle = lookupStyle(style, documentReader);
            byte f1 = reader.readByte();
            stream.seek(3, 1);
            if ((f1 & 255 & 1) != 0) {
                // Here the named resource index is 16-bit, unlike the single byte used in
                // readTextEntries.
                short fontStyle = reader.readShort();
                GroupList styleList = documentReader.getCurrentNode().getNamedResources();
                if (styleList.contains(fontStyle)) {
                    NamedResource style2 = (NamedResource) styleList.get(fontStyle);
                    newStyle.setStyle(style2.getStyle());
                    newStyle.setPaint(style2.getPaint());
                }

                short weight = (short) (reader.readByte() & 255);
                if (weight != 0) {
                    newStyle.setWeight(weight);
                }
            } else {
                stream.seek(4, 1);
            }

            stream.seek(4, 1);
            if ((f1 & 255 & 4) != 0) {
                newStyle.setColorIndex(reader.readUnits(documentReader.getColorDepth()));
            } else {
                stream.seek(4, 1);
            }

            stream.seek(44, 1);
            int index2;
            // When bit 16 or bit 32 is clear nothing is skipped, so the record is 4 bytes shorter
            // for each missing field.
            if ((f1 & 255 & 16) != 0) {
                index2 = reader.readInt();
                if (documentReader.getCurrentNode().getDrawingStates().contains(index2)) {
                    newStyle.setPaint((DrawingState) documentReader.getCurrentNode().getDrawingStates().get(index2));
                }
            }

            if ((f1 & 255 & 32) != 0) {
                index2 = reader.readInt();
                if (documentReader.getCurrentNode().getStyleGroups().contains(index2)) {
                    newStyle.setStyle((Style) documentReader.getCurrentNode().getStyleGroups().get(index2));
                }
            }

            groupStyle[i] = newStyle;
        }

        length = reader.readInt();
        // The character count is capped at the remaining bytes divided by 12 and floored at 0.
        if (length > reader.getRemaining() / 12) {
            length = (int) (reader.getRemaining() / 12);
        }
        if (length < 0) {
            length = 0;
        }
        byte[] buffer = new byte[length];
        byte[] extendedBuffer = new byte[length];

        String textString;
        for (int i = 0; i < length; ++i) {
            stream.seek(4, 1);
            buffer[i] = reader.readByte();
            stream.seek(5, 1);
            // Shifting left by one always clears bit 0, so decodeText decodes every run here as
            // single-byte and uses the flags only to split runs.
            extendedBuffer[i] = (byte) ((reader.readByte() & 255) << 1);
        }
        textString = decodeText(buffer, extendedBuffer);
        TextLine line = new TextLine(shapes, new PointD2(0, 0), 0);
        TextEntry entry = new TextEntry();
        entry.setId(style);
        entry.setText(textString);
        entry.setRuns(groupStyle);
        line.addEntry(entry);
        legacyResource.addEntry(line);
        documentReader.getCurrentNode().getLegacyResources().add(legacyResource);
    }

    // Bytes are grouped into runs by their flag; runs with bit 0 set hold two-byte characters.
    private static String decodeText(byte[] buffer, byte[] extended) {
        // Walks the flags and bytes together, one flag per character. When the flag changes, the
        // collected bytes are decoded with the legacy encoding if the old flag is odd and the
        // single-byte encoding otherwise. An odd flag takes two bytes per character. Bytes left
        // after the flags run out are dropped: with four bytes and flags 0 and 1, the first byte
        // decodes single-byte, the next two decode as one legacy run, and the fourth is ignored.
        String actualText = StringFormatter.EMPTY;
        ByteStream byteStream = new ByteStream();
        int byteIndex = 0;
        // The starting flag is 0, so a leading run with flag 0 causes no flush, and a flush of an
        // empty stream adds nothing.
        byte f1 = 0;
        for (int i = 0; i < extended.length && byteIndex < buffer.length; ++i) {
            if ((f1 & 255) != (extended[i] & 255)) {
                String fragment = StringFormatter.EMPTY;
                if (byteStream.size() > 0) {
                    if ((f1 & 255 & 1) != 0) {
                        fragment = StringFormatter.concat(fragment, Encoding2.getLegacyEncoding().decode(byteStream.toArray()));
                    } else {
                        fragment = StringFormatter.concat(fragment, Encoding2.getSingleByteEncoding().decode(byteStream.toArray()));
                    }
                }
                actualText = StringFormatter.concat(actualText, fragment);
                byteStream.reset();
                f1 = extended[i];
            }

            byteStream.write(buffer[byteIndex++]);

            // A two-byte character at the very end of the buffer keeps only its first byte.
            if ((f1 & 255 & 1) != 0 && byteIndex < buffer.length) {
                byteStream.write(buffer[byteIndex++]);
            }
        }

        // The last run is flushed here because the loop flushes only when the flag changes.
        String fragment = StringFormatter.EMPTY;
        if (byteStream.size() > 0) {
            if ((f1 & 255 & 1) != 0) {
                fragment = StringFormatter.concat(fragment, Encoding2.getLegacyEncoding().decode(byteStream.toArray()));
            } else {
                fragment = StringFormatter.concat(fragment, Encoding2.getSingleByteEncoding().decode(byteStream.toArray()));
            }
        }
        actualText = StringFormatter.concat(actualText, fragment);
        // Each carriage return is widened to a carriage return and line feed.
        actualText = StringFormatter.replace(actualText, "\r", "\r\n");
        return actualText;
    }

    /**
     * Returns copy() of the pen group stored under id rather than the stored object, and a new
     * default Pen2 when the id is unknown.
     */
    private static Pen2 lookupStyle(int id, CdrDocumentReader documentReader) {
        GroupList styles = documentReader.getCurrentNode().getPenGroups();
        if (styles.contains(id)) {
            return ((Pen2) styles.get(id)).copy();
        }
        return new Pen2();
    }
}
