/*
 * Parses a container record into a Viewport. A header of five values gives the end offset, an
 * entry count, the offsets of two tables and a group type. The first table holds per-entry data
 * offsets, and the second, stored backwards, holds opcodes. Each opcode is then handled at its own
 * offset: some set pen and grid values, some set the scale or the document's orientation, and two
 * recurse through parseNestedRecord. Afterward the pen settings are applied. Outside strict mode
 * the element may also get a clip id and be attached to a page keyed by orientation. The stream is
 * finally left at the record start plus the end offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.registry.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Drawable;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Group2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.PathObject;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Viewport;

import java.util.SortedMap;

public class PathRecordHandler extends RecordHandler {
    @Override
    protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 element, int length) {
        Viewport outerGroup = TypeHelper.castTo(element, Viewport.class);
        if (outerGroup == null) {
            return;
        }

        BaseStream stream = reader.getStream();
        // streamPos is the record start, and every table and entry offset below is an absolute
        // seek from it.
        long streamPos = stream.getPosition();
        long streamLen = stream.getLength();
        if (streamPos >= streamLen) {
            return;
        }

        // Keeps the length from running past the stream end. For example, streamLen 1000,
        // streamPos 900 and length 300 give 100.
        if (length > streamLen) {
            length = (int) (streamLen - streamPos);
        } else if (streamLen - (long) length < streamPos) {
            length = (int) (streamLen - streamPos);
        }

        int endOffset = reader.readPrecisionIntOrDefault(document.getColorDepth());
        int pointCount = reader.readPrecisionIntOrDefault(document.getColorDepth());
        int opCodeOffset = reader.readPrecisionIntOrDefault(document.getColorDepth());
        if (opCodeOffset >= length) {
            return;
        }

        int pointOffset = reader.readPrecisionIntOrDefault(document.getColorDepth());
        if (pointOffset >= length) {
            return;
        }

        // Table entries are counted at 4 bytes each from opCodeOffset to length. For example,
        // length 100 with opCodeOffset 60 caps pointCount at 10.
        if (pointCount > (length - opCodeOffset) / 4) {
            pointCount = (length - opCodeOffset) / 4;
        }

        int groupType = reader.readPrecisionIntOrDefault(document.getColorDepth());
        // The same groupType later serves as the registry id for opcode 30.
        if (groupType == 38) {
            outerGroup.setFlipped(true);
        }

        int[] opCodeOffsets = new int[pointCount];
        int[] opCodes = new int[pointCount];
        int i = 0;

        // This loop leaves i equal to pointCount, which the reverse loop below counts down from.
        stream.seek(streamPos + (long) opCodeOffset, 0);
        int columns;
        while (i < opCodeOffsets.length) {
            columns = reader.readPrecisionIntOrDefault(document.getColorDepth());
            opCodeOffsets[i++] = columns;
        }

        // the second table is stored in reverse order
        stream.seek(streamPos + (long) pointOffset, 0);
        // With three entries, the first value read goes to opCodes[2] and the last to opCodes[0].
        // This lines opCodes[k] up with opCodeOffsets[k].
        while (i > 0) {
            --i;
            columns = reader.readPrecisionIntOrDefault(document.getColorDepth());
            opCodes[i] = columns;
        }

        // These values collect across all opcodes, and for each one only the last write is kept.
        int outlineWidth = 0;
        int columns1 = 0;
        int rows = 0;
        short outerGroupId = 0;
        short transformFlags = 0;
        Element2 innerGroup = outerGroup;

        for (i = 0; i < opCodes.length; ++i) {
            // Each entry is read from its own offset, so handling follows table order rather than
            // byte order.
            stream.seek(streamPos + (long) opCodeOffsets[i], 0);
            // Once a nested record has returned a Group2, later nested records are added to it.
            // Otherwise they go to the outer viewport.
            Group2 group = innerGroup instanceof Group2 ? (Group2) innerGroup : outerGroup;
            switch (opCodes[i]) {
                case 10:
                    if (document.getVersion() >= 400) {
                        columns1 = reader.readInt();
                    } else {
                        // Versions below 400 only log here and read nothing.
                        Logger2.log("WaldoFill");
                    }
                    break;
                case 20:
                    if (document.getVersion() >= 400) {
                        outlineWidth = reader.readInt();
                    } else {
                        Logger2.log("WaldoFill");
                    }
                    break;
                case 30:
                    // the nested object is looked up by the group type read from the header
                    innerGroup = parseNestedRecord(reader, document, group, endOffset, groupType);
                    break;
                case 100:
                    if (document.getVersion() < 400) {
                        // addCurvePoint checks the same version bound again.
                        addCurvePoint(reader, document, outerGroup);
                    }
                    break;
                case 200:
                    rows = reader.readPrecisionIntOrDefault(document.getColorDepth());
                    break;
                case 3500:
                    document.setOrientation(reader.readShort());
                    break;
                case 8000:
                    if (document.getVersion() >= 1300) {
                        stream.seek(4L, 1);
                        int blockSize = reader.readInt();
                        stream.seek(6L, 1);
                        short scale = reader.readShort();
                        // The scale is stored in thousandths, so 1500 gives 1.5.
                        outerGroup.setScale((double) scale / 1000.0D);
                        // transformFlags is read only when the block is larger than 106 bytes.
                        if (blockSize > 106) {
                            stream.seek(97L, 1);
                            transformFlags = reader.readShort();
                        }
                    } else {
                        stream.seek(10L, 1);
                        outerGroup.setScale((double) reader.readShort() / 1000.0D);
                    }
                    break;
                case 8005:
                    if (!document.isStrictMode()) {
                        // The stored id is the read int plus one, so 0 can mean no clip in the
                        // check after the loop. For example, 4 becomes 5.
                        outerGroupId = (short) (reader.readInt() + 1);
                        ObjectList<Short> outerGroups = document.getCurrentNode().getObjectList();
                        outerGroups.addItem(outerGroupId);
                        // Once the object list holds as many ids as there are pages, the
                        // orientation resets to 0.
                        if (outerGroups.size() >= document.getCurrentNode().getPageMap().size()) {
                            document.setOrientation((short) 0);
                        }
                    }
                    break;
                case 8500:
                case 19201:
                case 40050:
                    if (!document.isStrictMode()) {
                        document.setOrientation((short) 0);
                    }
                    break;
                case 11000:
                    innerGroup = parseNestedRecord(reader, document, group, endOffset, 11000);
                    break;
                case 19130:
                    outerGroup.setColumns(reader.readUnits(document.getColorDepth()));
                    outerGroup.setRows(reader.readUnits(document.getColorDepth()));
                    break;
                default:
                    break;
            }
        }

        // element is the same object as outerGroup.
        applyPenSettings(outlineWidth, transformFlags, columns1, rows, (Viewport) element);
        if (!document.isStrictMode()) {
            if (outerGroupId != 0 && innerGroup instanceof Drawable) {
                ((Drawable) innerGroup).setClipId(outerGroupId);
            }

            // A nonzero orientation picks the page. An existing page gets the element inserted at
            // the front; otherwise a new viewport holding the element is stored under that key.
            // Either way outerGroup is marked attached.
            short orientation = document.getOrientation();
            if (orientation != 0) {
                SortedMap pageMap = document.getCurrentNode().getPageMap();
                if (pageMap.containsKey(orientation)) {
                    ((Viewport) pageMap.get(orientation)).getChildList().insertItem(0, element);
                } else {
                    Viewport page = new Viewport();
                    page.getChildList().addItem(element);
                    pageMap.put(orientation, page);
                }

                outerGroup.setAttached(true);
            }
        }

        // Puts the stream at the record end whatever the opcodes consumed, so the caller resumes
        // after this record.
        stream.seek(streamPos + (long) endOffset, 0);
    }

    /**
     * Builds a PathObject with a single matrix and sets it as the viewport's path. For versions
     * 300 to 399, the matrix position comes from an offset read 10 bytes in, and the translations
     * are ints divided by 1000. Below 300, base coordinates come before the matrix and the
     * fixed-point translations divided by 1000 are added to them. For example, an int of 2500
     * gives an offsetX of 2.5.
     */
    private static void addCurvePoint(ImageStreamReader reader, CdrDocumentReader document, Viewport outerGroup) {
        if (document.getVersion() >= 400) {
            return;
        }

        PathObject curve = new PathObject();
        double m11;
        double m12;
        double offsetX;
        double m21;
        double m22;
        double offsetY;
        if (document.getVersion() >= 300) {
            long startPos = reader.getStream().getPosition();
            reader.getStream().seek(10L, 1);
            int dataOffset = reader.readPrecisionIntOrDefault(document.getColorDepth());
            reader.getStream().seek(startPos + (long) dataOffset, 0);
            m11 = reader.readFixed32();
            m12 = reader.readFixed32();
            offsetX = reader.readInt() / 1000.0D;
            m21 = reader.readFixed32();
            m22 = reader.readFixed32();
            offsetY = reader.readInt() / 1000.0D;
        } else {
            double baseX = reader.readUnits(document.getColorDepth());
            double baseY = reader.readUnits(document.getColorDepth());
            m11 = reader.readFixed32();
            m12 = reader.readFixed32();
            offsetX = baseX + reader.readFixed32() / 1000.0D;
            m21 = reader.readFixed32();
            m22 = reader.readFixed32();
            offsetY = baseY + reader.readFixed32() / 1000.0D;
        }

        curve.setPoints(new ObjectList<Matrix2>());
        curve.getPoints().addItem(new Matrix2((float) m11, (float) m12, (float) m21, (float) m22, (float) offsetX, (float) offsetY));
        outerGroup.setPath(curve);
    }

    /**
     * Writes all four values only when the columns, outline width or rows value is nonzero;
     * transformFlags alone does not trigger the write.
     */
    private static void applyPenSettings(int outlineWidth, int transformFlags, int columns, int rows, Viewport outerGroup) {
        if (columns != 0 || outlineWidth != 0 || rows != 0) {
            outerGroup.setOutlineWidth(outlineWidth);
            outerGroup.setTransformFlags(transformFlags);
            outerGroup.setColumnCount(columns);
            outerGroup.setRowCount(rows);
        }

    }

    /**
     * Returns the registry result even when no handler exists, in which case the element is not
     * added to the group. The nested handler receives the outer end offset as its length, and
     * handleRecord sets the reader limit to that length while the handler runs.
     */
    private static Element2 parseNestedRecord(ImageStreamReader reader, CdrDocumentReader document, Group2 group, int length, int recordId) {
        Element2 innerGroup = document.getObjectRegistry().getObjectById(recordId);
        if (innerGroup != null) {
            innerGroup.setDocument(group.getDocument());
            RecordHandler recordHandler = StreamWriter2.getRecordHandler(innerGroup);
            if (recordHandler != null) {
                recordHandler.handleRecord(reader, document, innerGroup, length);
                group.addChild(innerGroup);
            }
        }

        return innerGroup;
    }
}
