/*
 * Reads and writes an image-data layer: an owner handle and a type int, then content chosen by
 * that type. Type 0 has no content, type 1 goes to BitmapCodec and type 2 goes to ByteArrayCodec.
 * Reading supports continuation: passing the layer back with its partial content lets a later
 * chunk resume, with the chunk and total sizes reduced by the header.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.ku.ImageDataType;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.BitmapRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.Layer;
import com.belvovio.signature.internal.c.a.a.g.records4.Path2;
import com.belvovio.signature.internal.c.a.a.g.records4.Shape2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.core.drawing.system.EnumBase;

public final class ImageDataCodec {
    public static Layer readImageData(Layer layer, int i, int i2, DataReader dataReader, EmfRenderContext emfRenderContext) {
        Layer Layer;
        Shape2 content;
        // On the first chunk the handle and type just read are deducted from both sizes as 8
        // bytes. On a continuation no header is present, and the chunk size also stands in for the
        // total, since only the first call uses it to size a buffer.
        if (layer == null) {
            Layer = new Layer();
            Layer.setOwner(HandleIo.readHandle(dataReader));
            Layer.setOrder(dataReader.readInt());
            content = null;
            i -= 8;
            i2 -= 8;
        } else {
            Layer = layer;
            content = layer.getContent();
            i2 = i;
        }
        Shape2 shape2;
        switch (Layer.getOrder()) {
            case 0:
                shape2 = null;
                // Type 0 carries no content, so the remaining i bytes of the chunk are skipped and
                // the content is cleared.
                dataReader.getBaseStream().seek((long) i, 1);
                break;
            case 1:
                shape2 = BitmapCodec.readBitmap((Path2) content, i, i2, dataReader, emfRenderContext);
                break;
            case 2:
                shape2 = ByteArrayCodec.readBitmapRecord((BitmapRecord) content, i, i2, dataReader, emfRenderContext);
                break;
            default:
                throw new UnsupportedFormatException(StringUtils.concat(new String[]{"Unknown image data type: ", EnumBase.getName(ImageDataType.class, Layer.getOrder())}));
        }
        Layer.setContent(shape2);
        return Layer;
    }

    public static void writeImageData(Layer layer, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        HandleIo.writeHandle(layer.getOwner(), binaryWriter);
        binaryWriter.writeInt(layer.getOrder());
        switch (layer.getOrder()) {
            case 0:
                // Type 0 writes no content after the header and records 2 in the counter; the
                // other types leave the counter to their codec.
                emfCounter.count = 2;
                return;
            case 1:
                BitmapCodec.writeBitmap((Path2) layer.getContent(), binaryWriter, emfCounter);
                return;
            case 2:
                ByteArrayCodec.writeBitmapRecord((BitmapRecord) layer.getContent(), binaryWriter, emfCounter);
                return;
            default:
                throw new UnsupportedFormatException(StringUtils.concat(new String[]{"Unknown image data type: ", EnumBase.getName(ImageDataType.class, layer.getOrder())}));
        }
    }
}
