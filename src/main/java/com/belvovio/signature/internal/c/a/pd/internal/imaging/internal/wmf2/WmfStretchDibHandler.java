/*
 * Reads and writes a layer record in two shapes. read chooses the shape by comparing the two
 * values in parms. In one shape a channel count is present and no bitmap is read; in the other the
 * channel count is absent and a bitmap block is read through WmfBitmapHelper with colors 2. write
 * chooses the shape from whether the layer has a data block rather than from parms, and writes the
 * channel count only when the data block is null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LayerInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfStretchDibHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair parms) {
        LayerInfo layer = TypeHelper.cast(record, LayerInfo.class);
        if (layer == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The flag is true whenever the first value differs from the second shifted right by 8,
        // plus 3. With second 0x0500 and first 8, the expected value is 5 + 3 = 8, so the flag is
        // false and the channel count is read.
        boolean isPhotoShopDocument = parms.getFirst() != ((parms.getSecond() >> 8) + 3);

        layer.setIndex(reader.readInt32());
        layer.setOrigin(reader.readPoint16()); //Point(X,Y)
        if (!isPhotoShopDocument) {
            layer.setChannelCount((int) reader.readInt16());
        }
        layer.setOpacity(reader.readInt16());
        layer.setBlendMode(reader.readInt16());
        layer.setSize(reader.readPoint16());
        // With colors 2 the helper reads no gap bytes, so the pixel read starts right after the
        // bitmap header.
        if (isPhotoShopDocument) {
            WmfBitmapHelper.readDibBitmap(layer.getData(), reader, 2, parms.getFirst());
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        LayerInfo layer  = TypeHelper.cast(record, LayerInfo.class);
        if (layer == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        writer.writeInt32(layer.getIndex());
        writer.writePoint16(layer.getOrigin());
        // The shape is chosen by whether a data block exists: a layer whose block is null gets the
        // channel count and no bitmap.
        if (layer.getData() == null) {
            writer.writeInt16((short) layer.getChannelCount());
        }
        writer.writeInt16(layer.getOpacity());
        writer.writeInt16(layer.getBlendMode());
        writer.writePoint16(layer.getSize());

        if (layer.getData() != null) {
            WmfBitmapHelper.writeDibBitmap(layer.getData(), writer);
        }
    }
}
