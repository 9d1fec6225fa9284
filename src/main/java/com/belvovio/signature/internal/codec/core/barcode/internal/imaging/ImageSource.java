/*
 * Declares per-frame access to an input image under a chosen ImageProcessingMode: a frame count, a
 * color map size, per-frame products (DataItem, ByteBitmap2, palette array, ArgbBitmap) and region
 * snapshots by index. TypeGroupingCodec drives it by calling encodeLine for every frame of each
 * requested mode and not keeping the returned DataItem.
 */
package com.belvovio.signature.internal.codec.core.barcode.internal.imaging;

import com.belvovio.signature.internal.barcode.internal.decoding.ImageProcessingMode;
import com.belvovio.signature.internal.bitmap.ArgbBitmap;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.DataItem;
import com.belvovio.signature.internal.drawing4.Size2;

/**
 * Per-frame image data access for the processing modes of an input image.
 */
public interface ImageSource
{

    int getFrameCount();

    Size2 getColorMap();

    DataItem encodeLine(int frame, ImageProcessingMode mode, int threshold, boolean flag);

    ByteBitmap2 createDecoder(int frame, ImageProcessingMode mode, boolean flag);

    int[] getPalette(int frame, ImageProcessingMode mode, boolean flag);

    ArgbBitmap createEncoder(int frame, ImageProcessingMode mode, boolean flag);

    RegionState getRegion(int index);
}
