package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import java.awt.image.DataBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.rasterbase.RasterParams;
import com.belvovio.signature.internal.c.a.pd.internal.unpackers.Argb1555Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.Argb32Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.Argb64Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.ArgbPixelUnpacker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.Bit1Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.BitmapUnlocker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.CmykRasterUnpacker;
import com.belvovio.signature.internal.c.a.pd.internal.unpackers.Gray16Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.unpackers.Indexed4Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.Indexed8Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.unpackers.PArgb64Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.Rgb16Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.Rgb24Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.unpackers.Rgb48Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.unpackers.Rgb565Unpacker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.YcckRasterUnpacker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

/**
 * Class creates converters for different pixel formats. The task of each converter is
 * transferring the locked source data to the bitmap.
 *
 */
public class ConverterFactory {
	/**
	 * Creates the converter, providing it with given parameters.
	 * 
	 * @param bitmap Bitmap to which converted data supposed to be written.
	 * @param data Parameters of the bitmap, which are also parameters of source data.
	 * @param lock The locked source data area.
	 * @return The converter capable to write source data to the given bitmap.
	 */
	public BitmapUnlocker createConverter(Bitmap2 bitmap, RasterParams data, BitmapLock lock) {
		// The unpacker is chosen from the source format code. Where a case also inspects the
		// destination bitmap, that bitmap's storage picks between two unpackers. An unlisted code
		// throws ArgumentException3 before any lock data is read.
		switch (data.getSourceFormat()) {
		case 8207:
			// A destination whose color space is a ColorConverter gets YcckRasterUnpacker; any
			// other color space gets CmykRasterUnpacker.
			if (bitmap.getBufferedImage().getColorModel().getColorSpace() instanceof ColorConverter) {
				return new YcckRasterUnpacker(bitmap, data, lock);
			}
			return new CmykRasterUnpacker(bitmap, data, lock);
		case 135173:
			return new Rgb16Unpacker(bitmap, data, lock);
		case 135174:
			return new Rgb565Unpacker(bitmap, data, lock);
		case 137224:
			return new Rgb24Unpacker(bitmap, data, lock);
		// These three codes share one path: a destination raster of DataBuffer.TYPE_BYTE gets
		// ArgbPixelUnpacker, and any other data type gets Argb32Unpacker.
		case 139273:
		case 925707:
		case 2498570:
			if (bitmap.getBufferedImage().getRaster().getDataBuffer().getDataType() == DataBuffer.TYPE_BYTE) {
				return new ArgbPixelUnpacker(bitmap, data, lock);
			}
			return new Argb32Unpacker(bitmap, data, lock);
		case 196865:
			return new Bit1Unpacker(bitmap, data, lock);
		case 197634:
			return new Indexed4Unpacker(bitmap, data, lock);
		case 198659:
			return new Indexed8Unpacker(bitmap, data, lock);
		case 397319:
			return new Argb1555Unpacker(bitmap, data, lock);
		case 1052676:
			return new Gray16Unpacker(bitmap, data, lock);
		case 1060876:
			return new Rgb48Unpacker(bitmap, data, lock);
		case 1851406:
			return new PArgb64Unpacker(bitmap, data, lock);
		case 3424269:
			return new Argb64Unpacker(bitmap, data, lock);
		default:
			throw new ArgumentException3("Parameter is not valid");
		}
	}
}
