/*
 * Moves picture-fill settings between a PictureFillFormat and record collections, in both
 * directions. applyFillMode reads: it picks picture record ids by the fill's parent type, loads
 * the picture, reads the crop edges for frame-like parents, and maps a stored mode value to a fill
 * mode. writeFillFormat writes into a PresetContainer: it replaces the mode record, saves the
 * picture, adds records that depend on the parent, and rewrites the edge records. Both methods use
 * the same record ids and the same mappings (mode 2↔0 and 3↔1, edge ×100 on read and ÷100 on
 * write), so a change to one must be matched in the other.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.OptionsRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.c.a.s.internal.records.ShapeData;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

class PictureFillWriter {

    static void applyFillMode(final PictureFillFormat fillFormat, long value, final SlideComponentHolder slideComponentHolder) {
        ShapeData shapeData = slideComponentHolder.getShapeData();
        // Records come from the shape's text box. Without a text box, a new empty RecordCollection
        // is searched instead, so no edge record can be found there.
        RecordCollection records = shapeData.getTextBox() != null
                ? shapeData.getTextBox().getRecords()
                : new RecordCollection();

        int id3A, id3B, id3C;

        // Control, OleObjectFrame and PictureFrame parents all use ids 0x0104–0x0106, and any
        // other parent uses 0x0186–0x0188. writeFillFormat picks the same ids for the same
        // parents.
        if (TypeHelper.is(fillFormat.getParent_Immediate(), Control.class) ||
                TypeHelper.is(fillFormat.getParent_Immediate(), OleObjectFrame.class)) {
            id3A = 0x0104;
            id3B = 0x0105;
            id3C = 0x0106;
        } else if (TypeHelper.is(fillFormat.getParent_Immediate(), PictureFrame.class)) {
            id3A = 0x0104;
            id3B = 0x0105;
            id3C = 0x0106;
        } else {
            id3A = 0x0186;
            id3B = 0x0187;
            id3C = 0x0188;
        }

        PictureBlipHelper.loadPicture(fillFormat.getPicture(), id3A, id3B, id3C, slideComponentHolder);

        // Crop edges are read only for the three frame-like parent types. For other parents the
        // fill rect is left as it was.
        if (TypeHelper.is(fillFormat.getParent_Immediate(), PictureFrame.class) ||
                TypeHelper.is(fillFormat.getParent_Immediate(), Control.class) ||
                TypeHelper.is(fillFormat.getParent_Immediate(), OleObjectFrame.class)) {
            FloatRect rect = new FloatRect(0, 0, 0, 0);

            ExtendedAtomRecord r = TypeHelper.as(
                    records.getRecord(0x0100), ExtendedAtomRecord.class);
            // A decoded edge value is multiplied by 100; for example, 0.25 becomes 25. A record
            // that is missing, or is not an ExtendedAtomRecord, gives 0. The ids map as 0x0100
            // top, 0x0101 bottom, 0x0102 left and 0x0103 right.
            rect.top = (r != null) ? (float) ByteUtils2.toDouble(r.getValue()) * 100.0F : 0;

            r = TypeHelper.as(
                    records.getRecord(0x0101), ExtendedAtomRecord.class);
            rect.bottom = (r != null) ? (float) ByteUtils2.toDouble(r.getValue()) * 100.0F : 0;

            r = TypeHelper.as(
                    records.getRecord(0x0102), ExtendedAtomRecord.class);
            rect.left = (r != null) ? (float) ByteUtils2.toDouble(r.getValue()) * 100.0F : 0;

            r = TypeHelper.as(
                    records.getRecord(0x0103), ExtendedAtomRecord.class);
            rect.right = (r != null) ? (float) ByteUtils2.toDouble(r.getValue()) * 100.0F : 0;

            fillFormat.setFillRect(rect.copy());
        }

        // Only the low 32 bits are compared: 2 gives mode 0 and 3 gives mode 1. The value
        // 0xffffffff leaves the mode unchanged, and any other value throws after the picture and
        // edges have already been applied.
        if ((value & 0xffffffffL) == 2) {
            fillFormat.setPictureFillMode(0);
        } else if ((value & 0xffffffffL) == 3) {
            fillFormat.setPictureFillMode(1);
        } else if (value != 0xffffffffL) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
        }
    }

    static void writeFillFormat(final PictureFillFormat pictureFillFormat,
                                        final PresetContainer container,
                                        final PptxSaveContext context) {
        if (pictureFillFormat == null) {
            throw new ArgumentNullException("pictureFillFormat");
        }

        // The old mode record is always removed. Frame-like parents end with no mode record, while
        // other parents get a fresh one below.
        container.getRecords().removeRecord(0x0180);

        if (!TypeHelper.is(pictureFillFormat.getParent_Immediate(), Control.class) &&
                !TypeHelper.is(pictureFillFormat.getParent_Immediate(), OleObjectFrame.class) &&
                !TypeHelper.is(pictureFillFormat.getParent_Immediate(), PictureFrame.class)) {
            // Mode 0 is written as 2 and mode 1 as 3, the inverse of applyFillMode. Any other mode
            // throws before the picture is saved.
            switch (pictureFillFormat.getPictureFillMode()) {
                case 0:
                    container.getRecords().putRecord(new ExtendedAtomRecord(0x0180, 2L));
                    break;
                case 1:
                    container.getRecords().putRecord(new ExtendedAtomRecord(0x0180, 3L));
                    break;
                default:
                    throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
            }
        }

        int id3A, id3B, id3C;

        if (TypeHelper.is(pictureFillFormat.getParent_Immediate(), PictureFrame.class)
                || TypeHelper.is(pictureFillFormat.getParent_Immediate(), OleObjectFrame.class)) {
            id3A = 0x0104;
            id3B = 0x0105;
            id3C = 0x0106;
        } else if (TypeHelper.is(pictureFillFormat.getParent_Immediate(), Control.class)) {
            id3A = 0x0104;
            id3B = 0x0105;
            id3C = 0x0106;
        } else {
            id3A = 0x0186;
            id3B = 0x0187;
            id3C = 0x0188;
        }

        PictureBlipHelper.savePicture(pictureFillFormat.getPicture(), container, id3A, id3B, id3C, context);

        // For Control parents, record 0x013F is removed and an OptionsRecord with flags A and C
        // set is added in its place.
        if (TypeHelper.is(pictureFillFormat.getParent_Immediate(), Control.class)) {
            container.getRecords().removeRecord(0x013F);
            OptionsRecord optionsRecord = new OptionsRecord();
            optionsRecord.setFlagA(true);
            optionsRecord.setFlagC(true);
            container.getRecords().addRecord(optionsRecord);
        } else if (TypeHelper.is(pictureFillFormat.getParent_Immediate(), OleObjectFrame.class)) {
            OleObjectFrame oleObjectFrame = (OleObjectFrame) pictureFillFormat.getParent_Immediate();
            // A 0x010B record holding the OLE shape id is added only when the shape id is present
            // and no such record exists yet, so saving twice does not add it twice. The id value
            // is cast to Long.
            if (Nullable.nullableNotEquals(oleObjectFrame.getOleData().getShapeId(), null) &&
                    container.getRecords().getRecord(0x010B) == null) {
                ExtendedAtomRecord shapeIdRecord = new ExtendedAtomRecord(0x010B, false,
                        ((Long) oleObjectFrame.getOleData().getShapeId().getValue()).longValue());
                container.getRecords().addRecord(shapeIdRecord);
            }
        }

        // All four edge records are cleared before any are rewritten. An edge that is now near
        // zero is therefore dropped instead of keeping a stale value.
        container.getRecords().removeRecord(0x0102);
        container.getRecords().removeRecord(0x0100);
        container.getRecords().removeRecord(0x0103);
        container.getRecords().removeRecord(0x0101);

        // Edges are written only when Transform2D.isDefaultMatrix accepts the picture's transform
        // matrix. In that case a parent that is not frame-like throws NotImplementedException.
        if (Transform2D.isDefaultMatrix(
                pictureFillFormat.getPictureProperties().getTransform().getTransformData().getMatrix())) {
            if (!TypeHelper.is(pictureFillFormat.getParent_Immediate(), PictureFrame.class) &&
                    !TypeHelper.is(pictureFillFormat.getParent_Immediate(), Control.class) &&
                    !TypeHelper.is(pictureFillFormat.getParent_Immediate(), OleObjectFrame.class)) {
                throw new NotImplementedException();
            }
            FloatRect FillRect = pictureFillFormat.getFillRect().copy();
            // An edge is written only when its magnitude exceeds 0.001, divided by 100 and encoded
            // with toFixedBits. For example, a left edge of 25 is stored as 0.25, while 0.0005
            // writes nothing and applyFillMode later reads it back as 0.
            if (MathUtil.abs(FillRect.left) > 0.001) {
                ExtendedAtomRecord leftRecord = new ExtendedAtomRecord(0x0102,
                        ByteUtils2.toFixedBits(FillRect.left / 100.0F));
                container.getRecords().addRecord(leftRecord);
            }

            if (MathUtil.abs(FillRect.top) > 0.001) {
                ExtendedAtomRecord topRecord = new ExtendedAtomRecord(0x0100,
                        ByteUtils2.toFixedBits(FillRect.top / 100.0F));
                container.getRecords().addRecord(topRecord);
            }

            if (MathUtil.abs(FillRect.right) > 0.001) {
                ExtendedAtomRecord rightRecord = new ExtendedAtomRecord(0x0103,
                        ByteUtils2.toFixedBits(FillRect.right / 100.0F));
                container.getRecords().addRecord(rightRecord);
            }

            if (MathUtil.abs(FillRect.bottom) > 0.001) {
                ExtendedAtomRecord bottomRecord = new ExtendedAtomRecord(0x0101,
                        ByteUtils2.toFixedBits(FillRect.bottom / 100.0F));
                container.getRecords().addRecord(bottomRecord);
            }
        }
    }
}
