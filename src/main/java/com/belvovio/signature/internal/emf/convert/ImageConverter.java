/*
 * Turns EMF+ image records into images. convertImage chooses between a bitmap and a metafile by
 * the class of getLayout. Bitmaps are built either from raw pixel bytes copied into a locked
 * buffer or from an encoded byte stream.
 */
package com.belvovio.signature.internal.emf.convert;

import com.belvovio.signature.internal.metafile.records2.GradientInfo;
import com.belvovio.signature.internal.metafile.records2.ImageStream;
import com.belvovio.signature.internal.metafile.records2.TargetRecord;
import com.belvovio.signature.internal.metafile.records2.LayoutRecord;
import com.belvovio.signature.internal.metafile.records2.OffsetTargetRecord;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.drawing.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.images.BitmapData;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.images.Metafile;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class ImageConverter {

    public static RasterImageBase convertImage(LayoutRecord layout){
        // A null layout matches neither test and also ends in the IllegalArgumentException.
        if(layout.getLayout() instanceof GradientInfo){
            return convertBitmap((GradientInfo) layout.getLayout());
        }
        else if(layout.getLayout() instanceof OffsetTargetRecord){
            return convertMetafile((OffsetTargetRecord)layout.getLayout());
        }
        else
            throw new IllegalArgumentException("Unknown type of EMF+ Image");
    }

    private static RasterBitmap convertBitmap(GradientInfo info){
        if(info.getHeader() instanceof ImageStream){
            byte[] pixels = ((ImageStream)info.getHeader()).getData();
            RasterBitmap bmp = new RasterBitmap(info.getFlags(),info.getX(), info.getY());
            // The whole bitmap area is locked with mode 3 and the bitmap's own pixel format, so
            // the bytes go in using that layout.
            BitmapData locked = bmp.lockPixels(new IntRectangle(0,0, bmp.getWidth(), bmp.getHeight()), 3, bmp.getPixelFormat());
            byte[] scan = (byte[]) locked.getScan0().getData().getValue();
            // Copies min(pixels.length, scan.length) bytes: 1000 bytes of data into an 800-byte
            // buffer copies 800, while 600 bytes leave the last 200 of the buffer untouched.
            System.arraycopy(pixels, 0, scan, 0, Math.min(pixels.length, scan.length));
            bmp.unlockPixels(locked);
            return bmp;
        }
        else if(info.getHeader() instanceof TargetRecord){
            TargetRecord target = (TargetRecord)info.getHeader();
            // Here the bytes are encoded image data, read by the RasterBitmap stream constructor
            // rather than copied as pixels.
            return new RasterBitmap(new MemoryStream2(target.getTarget().toArray()));
        }
        else
            throw new IllegalArgumentException("Unknown type of EMF+ Bitmap");

    }

    private static Metafile convertMetafile(OffsetTargetRecord xTarget){
        return new Metafile(new MemoryStream2(xTarget.getTarget().toArray()));
    }
}
