/*
 * Handles object-definition records during metafile rendering by converting the record's data into
 * a native drawing object and storing it in the render state under a one-byte slot. The object
 * type selects both the expected data class and its conversion method. Type 0 and unknown types
 * throw exceptions instead of storing anything.
 */
package com.belvovio.signature.internal.c.a.s.internal.objectwriter;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.emfplus.BitmapInfo;
import com.belvovio.signature.internal.emfplus.BrushData2;
import com.belvovio.signature.internal.emfplus.CustomLineCapData;
import com.belvovio.signature.internal.emfplus.EmfFont;
import com.belvovio.signature.internal.emfplus.PathData;
import com.belvovio.signature.internal.emfplus.PdfArrayObject;
import com.belvovio.signature.internal.emfplus.PenObject;
import com.belvovio.signature.internal.emfplus.TextFormat;
import com.belvovio.signature.internal.emfplus.TextureBrushRecord;
import com.belvovio.signature.internal.metafile.records7.ObjectRecord2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public class PdfObjectWriter extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        // The record must be an ObjectRecord2; any other record type fails here with a
        // ClassCastException.
        ObjectRecord2 objRecord = (ObjectRecord2) record;

        // A continuable record that has no data yet stores nothing.
        if (objRecord.isContinuable() && objRecord.getObjectData() == null) {
            return;
        }

        // Only the low eight bits select the slot, so ids 0x0105 and 0x0005 both land in slot 5,
        // giving 256 possible slots.
        int objIndex = objRecord.getObjectId() & 0xff;

        // Each case casts the data to the class its type expects, so a mismatched type code fails
        // with ClassCastException. It then stores the native form together with the source object.
        switch (objRecord.getObjectType()) {
            case 1:
                BrushData2 brush = (BrushData2) objRecord.getObjectData();
                renderState.storeObject(objIndex, brush.createBrush(), brush);
                break;
            case 2:
                PenObject pen = (PenObject) objRecord.getObjectData();
                renderState.storeObject(objIndex, pen.toNativePen(), pen);
                break;
            case 3:
                PathData path = (PathData) objRecord.getObjectData();
                renderState.storeObject(objIndex, path.toGraphicsPath(), path);
                break;
            case 4:
                PdfArrayObject array = (PdfArrayObject) objRecord.getObjectData();
                renderState.storeObject(objIndex, array.toNativeObject(), array);
                break;
            case 5:
                BitmapInfo bitmap = (BitmapInfo) objRecord.getObjectData();
                // Bitmaps are converted through the data returned by getData, not through the
                // BitmapInfo itself.
                renderState.storeObject(objIndex, bitmap.getData().toNativeImage(), bitmap);
                break;
            case 6:
                EmfFont font = (EmfFont) objRecord.getObjectData();
                renderState.storeObject(objIndex, font.toNativeFont(), font);
                break;
            case 7:
                TextFormat format = (TextFormat) objRecord.getObjectData();
                renderState.storeObject(objIndex, format.toNativeFormat(), format);
                break;
            case 8:
                TextureBrushRecord texture = (TextureBrushRecord) objRecord.getObjectData();
                // Texture brush records store the result of createNativeTransform as their native
                // object.
                renderState.storeObject(objIndex, texture.createNativeTransform(), texture);
                break;
            case 9:
                CustomLineCapData lineCap = (CustomLineCapData) objRecord.getObjectData();
                renderState.storeObject(objIndex, lineCap.toNativeCapData(), lineCap);
                break;
            // Type 0 is rejected as not supported, while any value outside 0 to 9 is reported as
            // out of range.
            case 0:
                throw new NotSupportedException("Invalid objects are not supported");
            default:
                throw new ArgumentOutOfRangeException();
        }
    }
}
