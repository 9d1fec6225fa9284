/*
 * Reads a list-objects record: a header holding the section end, an entry count, and the offsets
 * of an offset table and a type table. It then visits each entry by seeking to its offset and
 * acting on its type. Entries set fill, outline and style ids, opacity, clip ids or the reader's
 * shared page width, or they create child objects whose mapped reader reads them and attaches them
 * to the current parent. After the loop the collected ids are applied, a nonzero page width files
 * this record into the document's power-clip lists, and the stream is moved to the section end.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrListObjects;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObjectContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrTransforms;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjects.CdrMappingTable;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.SortedMap;

public class CdrListObjectsReader extends CdrObjectReader {
    // Approximates a percentage from the high 32 bits of a double value.
    private static int bitsToPercent(int bits) {
        if (bits == 0) {
            return 0;
        }
        // Each band maps linearly onto ten steps. For example, bits = 1076625408, halfway through
        // the second band, gives 10 + round(524288 / 104857.6) = 15. The first band gives 0 to 9,
        // except that its exact lower bound gives 1. Nonzero values below the first band or above
        // the last give 100.
        if (bits >= 1072693248 && bits < 1076101120) {
            if (bits == 1072693248) {
                return 1;
            }
            return interpolateIndex(1072693248, 1076101120, 9, bits);
        }

        if (bits >= 1076101120 && bits < 1077149696) {
            return 10 + interpolateIndex(1076101120, 1077149696, 10, bits);
        }

        if (bits >= 1077149696 && bits < 1077805056) {
            return 20 + interpolateIndex(1077149696, 1077805056, 10, bits);
        }

        if (bits >= 1077805056 && bits < 1078198272) {
            return 30 + interpolateIndex(1077805056, 1078198272, 10, bits);
        }
        if (bits >= 1078198272 && bits < 1078525952) {
            return 40 + interpolateIndex(1078198272, 1078525952, 10, bits);
        }

        if (bits >= 1078525952 && bits < 1078853632) {
            return 50 + interpolateIndex(1078525952, 1078853632, 10, bits);
        }

        if (bits >= 1078853632 && bits < 1079083008) {
            return 60 + interpolateIndex(1078853632, 1079083008, 10, bits);
        }

        if (bits >= 1079083008 && bits < 1079246848) {
            return 70 + interpolateIndex(1079083008, 1079246848, 10, bits);
        }
        if (bits >= 1079246848 && bits < 1079410688) {
            return 80 + interpolateIndex(1079246848, 1079410688, 10, bits);
        }
        if (bits >= 1079410688 && bits < 1079574528) {
            return 90 + interpolateIndex(1079410688, 1079574528, 10, bits);
        }
        return 100;
    }

    /**
     * Scales the position of bits within the band [left, right) to interpolation steps and rounds
     * the result.
     */
    private static int interpolateIndex(int left, int right, int interpolation, int bits) {
        return TypeHelper.toInt(MathUtils.round((bits - left) / ((right - left) * 1.0D / interpolation)));
    }

    @Override
    protected void read(com.belvovio.signature.internal.c.a.i.internal.cdrloader.CdrRecordReader reader, CdrReader cdrReader, CdrObject obj, int objSize) {
        CdrGraphicObject graphicObject;
        CdrListObjects listObjects = TypeHelper.as(obj, CdrListObjects.class);
        if (listObjects == null) {
            return;
        }
        Stream stream = reader.getStream();
        // Offsets in the header and tables, and the section end, are relative to this position.
        long sectionStart = stream.getPosition();
        long streamLength = stream.getLength();
        if (sectionStart >= streamLength) {
            return;
        }
        // objSize is clamped to the bytes remaining so the range checks below stay within the
        // stream. For example, start 100, length 500 and objSize 1000 give 400.
        if (objSize > streamLength || streamLength - objSize < sectionStart) {
            objSize = (int) (streamLength - sectionStart);
        }
        int sectionEnd = reader.readDword(cdrReader.getIndexSize());
        int hrefs = reader.readDword(cdrReader.getIndexSize());
        int offsets = reader.readDword(cdrReader.getIndexSize());
        // A table offset outside [0, objSize) ends the method before any entry is read.
        if (offsets < 0 || offsets >= objSize) {
            return;
        }
        int types = reader.readDword(cdrReader.getIndexSize());
        if (types < 0 || types >= objSize) {
            return;
        }
        if (hrefs < 0) {
            return;
        }
        // The entry count is capped at 4 bytes per entry after the offset table's start. For
        // example, objSize 400 with offsets 200 allows at most 50 entries.
        if (hrefs > (objSize - offsets) / 4) {
            hrefs = (objSize - offsets) / 4;
        }
        int subType = reader.readDword(cdrReader.getIndexSize());
        // subType 38 sets load-to-last-child. subType is also passed as the type id for type-30
        // children.
        if (subType == 38) {
            listObjects.setLoadToLastChild(true);
        }
        int[] offsetTable = new int[hrefs];
        int[] typesTable = new int[hrefs];
        int idx = 0;
        stream.seek(sectionStart + offsets, 0);
        for (; idx < hrefs; idx++) {
            offsetTable[idx] = reader.readDword(cdrReader.getIndexSize());
        }
        stream.seek(sectionStart + types, 0);
        // idx counts back down from hrefs, so the first dword read lands in the last slot.
        // typesTable therefore holds the stream order reversed, while offsetTable keeps stream
        // order.
        while (idx > 0) {
            idx--;
            typesTable[idx] = reader.readDword(cdrReader.getIndexSize());
        }
        int fillId = 0, outlineId = 0, styleId = 0;
        short clipId = 0, powerClipId = 0;
        // parentObject starts as the list and becomes the latest child created by type 30 or
        // 11000. Later children attach to it only if it is a container; otherwise they attach to
        // the list.
        CdrObject parentObject = listObjects;
        for (int j = 0; j < typesTable.length; j++) {
            int objId;
            stream.seek(sectionStart + offsetTable[j], 0);
            CdrObjectContainer parent = (parentObject instanceof CdrObjectContainer) ? (CdrObjectContainer) parentObject : listObjects;
            switch (typesTable[j]) {
                // Outline and fill ids are read only from version 400 on. Older versions log a
                // message and read nothing.
                case 10:
                    if (cdrReader.getVersion() < 400) {
                        Debug2.writeMessage("WaldoFill");
                        break;
                    }
                    outlineId = reader.readInt32();
                    break;

                case 20:
                    if (cdrReader.getVersion() < 400) {
                        Debug2.writeMessage("WaldoFill");
                        break;
                    }
                    fillId = reader.readInt32();
                    break;

                case 30:
                    parentObject = readChildObject(reader, cdrReader, parent, sectionEnd, subType);
                    break;

                case 100:
                    if (cdrReader.getVersion() < 400) {
                        readTransforms(reader, cdrReader, listObjects);
                    }
                    break;

                case 200:
                    styleId = reader.readDword(cdrReader.getIndexSize());
                    break;

                case 3500:
                    // This short becomes the reader's page width, which later selects the
                    // power-clip bucket this record joins.
                    cdrReader.setPageWidth(reader.readInt16());
                    break;

                case 8000:
                    // From version 1300 on, opacity is stored in thousandths, so 500 gives 0.5.
                    // When objId is above 106, further fields give a fallback opacity through
                    // bitsToPercent if the first opacity is 0, and also give the power-clip id.
                    if (cdrReader.getVersion() >= 1300) {
                        stream.seek(4, 1);
                        objId = reader.readInt32();
                        stream.seek(6, 1);
                        listObjects.setOpacity(reader.readInt16() / 1000.0D);
                        if (objId > 106) {
                            stream.seek(57, 1);
                            int val1 = reader.readInt32();
                            if (listObjects.getOpacity() == 0.0D) {
                                listObjects.setOpacity(bitsToPercent(val1) / 100.0D);
                            }
                            stream.seek(36, 1);
                            powerClipId = reader.readInt16();
                        }
                    } else {
                        stream.seek(10, 1);
                        listObjects.setOpacity(reader.readInt16() / 1000.0D);
                    }
                    break;

                case 8005:
                    if (cdrReader.isFilterObjects()) {
                        break;
                    }
                    // The stored clip id is one above the value read, so a value of -1 gives 0,
                    // which the code after the loop treats as no clip.
                    clipId = (short) (reader.readInt32() + 1);
                    List clipIds = cdrReader.getDocument().getClipIds();
                    clipIds.addItem(clipId);
                    // Once the clip-id count reaches the power-clip count, the page width is
                    // cleared, so this record is not filed into a power-clip list.
                    if (clipIds.size() >= cdrReader.getDocument().getPowerClips().size()) {
                        cdrReader.setPageWidth((short) 0);
                    }
                    break;

                case 8500:
                case 19201:
                case 40050:
                    if (cdrReader.isFilterObjects()) {
                        break;
                    }
                    cdrReader.setPageWidth((short) 0);
                    break;

                case 11000:
                    parentObject = readChildObject(reader, cdrReader, parent, sectionEnd, 11000);
                    break;

                case 19130:
                    listObjects.setPageWidth(reader.readWord(cdrReader.getIndexSize()));
                    listObjects.setPageHeight(reader.readWord(cdrReader.getIndexSize()));
                    break;

                default:
                    break;
            }
        }
        applyStyleIds(fillId, powerClipId, outlineId, styleId, (CdrListObjects) obj);
        if (!cdrReader.isFilterObjects()) {
            // The clip id goes only to the last child created, and only if that child is a
            // CdrGraphicObject.
            if (clipId != 0 && parentObject instanceof CdrGraphicObject) {
                graphicObject = (CdrGraphicObject) parentObject;
                graphicObject.setClipId(clipId);
            }
            short pageWidth = cdrReader.getPageWidth();
            // A nonzero page width files this record in the power-clip list under that key. It
            // goes at the front of an existing list or into a new list, and the record is hidden.
            if (pageWidth != 0) {
                SortedMap<Short, CdrListObjects> powerClips = cdrReader.getDocument().getPowerClips();
                if (powerClips.containsKey(pageWidth)) {
                    ((CdrListObjects) powerClips.get(pageWidth)).getClippedObjects().insertItem(0, obj);
                } else {
                    CdrListObjects clipList = new CdrListObjects();
                    clipList.getClippedObjects().addItem(obj);
                    powerClips.put(pageWidth, clipList);
                }
                listObjects.setHidden(true);
            }
        }
        // The method always finishes at sectionStart + sectionEnd, however far the entry and child
        // reads went, so the next record starts at the right place.
        stream.seek(sectionStart + sectionEnd, 0);
    }

    private static void readTransforms(com.belvovio.signature.internal.c.a.i.internal.cdrloader.CdrRecordReader reader, CdrReader cdrReader, CdrListObjects listObjects) {
        if (cdrReader.getVersion() >= 400)
            return;
        CdrTransforms transforms = new CdrTransforms();
        double _columnA, dx, cosAngle;
        double skewX, sinAngle, dy;
        if (cdrReader.getVersion() >= 300) {
            // From version 300 on, the matrix lies at an offset stored 10 bytes in, measured from
            // the entry's position.
            long origin = reader.getStream().getPosition();
            reader.getStream().seek(10L, 1);
            int obj = reader.readDword(cdrReader.getIndexSize());
            reader.getStream().seek(origin + obj, 0);
            cosAngle = (double)reader.readFixedPoint();
            skewX = (double)reader.readFixedPoint();
            // Translations are stored in thousandths: 2500 gives 2.5.
            dx = (double)reader.readInt32() / 1000.0D;
            sinAngle = (double)reader.readFixedPoint();
            _columnA = (double)reader.readFixedPoint();
            dy = (double)reader.readInt32() / 1000.0D;
        } else {
            // Below version 300, integer translations come first, and fixed-point fractions in
            // thousandths are added to them later.
            dx = (double)reader.readWord(cdrReader.getIndexSize());
            dy = (double)reader.readWord(cdrReader.getIndexSize());
            cosAngle = (double)reader.readFixedPoint();
            skewX = (double)reader.readFixedPoint();
            dx += (double)reader.readFixedPoint() / 1000.0D;
            sinAngle = (double)reader.readFixedPoint();
            _columnA = (double)reader.readFixedPoint();
            dy += (double)reader.readFixedPoint() / 1000.0D;
        }
        transforms.setMatrices(new List<Matrix2>());
        transforms.getMatrices().addItem(new Matrix2((float)cosAngle, (float)skewX, (float)sinAngle, (float)_columnA, (float)dx, (float)dy));
        listObjects.addChildObject(transforms);
    }

    private static void applyStyleIds(int fillId, int powerClipId, int outlineId, int styleId, CdrListObjects listObjects) {
        // The ids are applied only if the fill, outline or style id is nonzero. A power-clip id
        // alone does not apply them, and when they are applied it is stored as the opacity fill
        // id.
        if (fillId != 0 || outlineId != 0 || styleId != 0) {
            listObjects.setFillId(fillId);
            listObjects.setOpacityFillId(powerClipId);
            listObjects.setOutLineId(outlineId);
            listObjects.setStyleId(styleId);
        }
    }

    /**
     * Creates a child of the given type and, when a handler is mapped for it, reads it with
     * sectionEnd as its size and attaches it to parent. A child without a handler is still
     * returned, so it can become parentObject even though it was neither read nor attached.
     */
    private static CdrObject readChildObject(com.belvovio.signature.internal.c.a.i.internal.cdrloader.CdrRecordReader reader, CdrReader cdrReader, CdrObjectContainer parent, int sectionEnd, int typeId) {
        CdrObject childObj = cdrReader.getObjectTypes().createObject(typeId);
        if (childObj != null) {
            childObj.setDocument(parent.getDocument());
            CdrObjectReader objReader = CdrMappingTable.findHandler(childObj);
            if (objReader != null) {
                objReader.readObject(reader, cdrReader, childObj, sectionEnd);
                parent.addChildObject(childObj);
            }
        }
        return childObj;
    }
}
