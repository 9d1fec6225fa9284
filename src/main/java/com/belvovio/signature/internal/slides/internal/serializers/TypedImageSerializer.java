/*
 * Writes an image record and dispatches on its type. With no image given at construction, it
 * writes the object's header flags and type and takes 8 off the sizes. Otherwise the constructor's
 * image and its data are used. Type 0 seeks past the payload, type 1 goes to BitmapSerializer and
 * type 2 goes to AdjustValue.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.emfplus.BitmapDataRecord;
import com.belvovio.signature.internal.emfplus.BitmapInfo;
import com.belvovio.signature.internal.emfplus.EmfMetafileRecord;
import com.belvovio.signature.internal.emfplus.EmfPlusDataBase;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.gdiplus.enums.ImageDataType;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.slides.internal.exceptions.WmfStrictException;

public class TypedImageSerializer extends RecordSerializer
{
    private final BitmapInfo image;
    private final int startOffset;
    private final int endOffset;
    
    public TypedImageSerializer(BitmapInfo image, int startSize, int endSize) {
        this.image = image;
        this.startOffset = startSize;
        this.endOffset = endSize;
    }
    
    public void write(SizedObject o, BinaryWriter writer) {
        BitmapInfo bitmapInfo = (BitmapInfo)o;
        int startSize;
        int endSize;
        EmfPlusDataBase imageData;
        if (this.image == null) {
            com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter.writeCellFlags(bitmapInfo.getHeaderFlags(), writer);
            writer.write(bitmapInfo.getType() & 0xFFFFFFFFL);
            imageData = null;
            // Here imageData stays null, so BitmapSerializer also writes its own header. A
            // startOffset of 100 becomes 92 here and 72 for the bitmap payload.
            startSize = this.startOffset - 8;
            endSize = this.endOffset - 8;
        }
        else {
            // The constructor's image replaces the argument for the type test, so the argument's
            // own type is not consulted on this path.
            bitmapInfo = this.image;
            imageData = this.image.getData();
            startSize = this.startOffset;
            endSize = this.endOffset;
        }
        final int startSize2 = startSize;
        final int endSize2 = endSize;
        switch ((int)bitmapInfo.getType()) {
            case 0: {
                // Type 0 writes no bytes; it only seeks the stream by startSize2.
                writer.getBaseStream().seek(startSize2, 1);
                break;
            }
            case 1: {
                new BitmapSerializer((BitmapDataRecord)imageData, startSize2, endSize2).write(bitmapInfo.getData(), writer);
                break;
            }
            case 2: {
                new AdjustValue((EmfMetafileRecord)imageData, startSize2, endSize2).write(bitmapInfo.getData(), writer);
                break;
            }
            // Any type other than 0, 1 or 2 throws WmfStrictException, naming the type through
            // ImageDataType.
            default: {
                throw new WmfStrictException(StringHelper.concat(new String[]{"Unknown image type: ", EnumFormatter.format(ImageDataType.class, bitmapInfo.getType())}));
            }
        }
    }
}
