/*
 * Picks and configures a raster packer for one TIFF frame from the IFD's compression code, so a
 * caller gets an encoder already set up for that scheme. Most schemes only need the options, width
 * and height, but the LZW and Deflate packers also need their bit depth, predictor and row stride
 * set after they are built. JPEG changes the shared options before its packer is built: it makes
 * the whole frame one strip and adds subsampling and planar entries. Any unknown code throws, so
 * the method never returns null.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.lib.base.core.tiffconstants.TiffCompression;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.UnsignedShortArrayValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.vendor.lib.base.runtime.EnumBase;

class CodecFactory
{

	/// <summary>
	/// Create a new codec from TIFF options
	/// </summary>
	/// <param name="options">TIFF options</param>
	/// <param name="width">Width of frame</param>
	/// <param name="height">Height of frame</param>
	/// <returns>Appropriate codec</returns>
	public static TiledImageBase create(TiffIfd options, int width, int height)
	{
        TiledImageBase codec = null;
		// Every case either assigns codec or throws, so the null start value never escapes.
		switch (options.getCompression())
		{
			case 1:
				codec = new com.belvovio.signature.internal.vendor.lib.base.core.raster.UncompressedRasterPacker(options, width, height);
				break;
			case 2:
			case 3:
			case 4:
				codec = new com.belvovio.signature.internal.vendor.lib.base.core.raster.CcittRasterPacker(options, width, height);
				break;
			case 5:
				codec = new com.belvovio.signature.internal.vendor.lib.base.core.raster.LzwRasterPacker(options, width, height);
				// The cast lets the LZW-only setters run; it cannot fail because codec was just
				// built as this type.
				com.belvovio.signature.internal.vendor.lib.base.core.raster.LzwRasterPacker lzwPacker = (com.belvovio.signature.internal.vendor.lib.base.core.raster.LzwRasterPacker)codec;
				lzwPacker.setRecordOffsets(options.writeRecordOffsets());
				// The predictor comes from the first SampleFormat element, so that array must have
				// at least one entry.
				lzwPacker.setBitDepth(TypeUtils.truncateInt(Integer.valueOf(options.getBitsPerSample()), 8));
				lzwPacker.setPredictor(TypeUtils.truncateInt(Integer.valueOf(options.getSampleFormat()[0]), 8));
				// Row stride is width times bits per sample, for example 100 × 8 = 800.
				lzwPacker.setRowStride(width * TypeUtils.truncateInt(Integer.valueOf(options.getBitsPerSample()), 8));
				// The sample size is fixed at 8 whatever the IFD holds.
				lzwPacker.setSampleSize(8);
				break;
			case 8:
			case 32946:
				// Codes 8 and 32946 share one Deflate packer; unlike LZW, its values are passed on
				// without truncateInt.
				codec = new com.belvovio.signature.internal.vendor.lib.base.core.raster.DeflateRasterPacker(options, width, height, true);
				com.belvovio.signature.internal.vendor.lib.base.core.raster.DeflateRasterPacker deflatePacker = (com.belvovio.signature.internal.vendor.lib.base.core.raster.DeflateRasterPacker)codec;
				deflatePacker.setBitDepth(options.getBitsPerSample());
				deflatePacker.setPredictor(options.getSampleFormat()[0]);
				deflatePacker.setRowStride(width * options.getBitsPerSample());
				break;
			case 7:
				// One strip covering every row of the frame, set on the shared options before the
				// JPEG packer reads them.
				options.setRowsPerStrip(TypeUtils.truncateLong(Integer.valueOf(height), 9));
				// YCbCr subsampling tag
				com.belvovio.signature.internal.c.a.a.g.tifftypes.SignedShortArrayValue signedShorts = new com.belvovio.signature.internal.c.a.a.g.tifftypes.SignedShortArrayValue(530);
				signedShorts.setShorts(new short[] { 2, 2 });
				// Planar configuration tag
				UnsignedShortArrayValue unsignedShorts = new UnsignedShortArrayValue(284);
				unsignedShorts.setValues(new int[] { 1 });
				// These entries go into the caller's options, so they are still there after this
				// method returns.
				options.addEntry(signedShorts);
				options.addEntry(unsignedShorts);
				codec = new com.belvovio.signature.internal.vendor.lib.base.core.raster.JpegRasterPacker(options, width, height);
				break;
			case 32773:
				codec = new com.belvovio.signature.internal.vendor.lib.base.core.raster.PackBitsRasterPacker(options, width, height);
				break;
			default:
				// The message names the code through the TiffCompression enum rather than printing
				// the raw number.
				throw new com.belvovio.signature.internal.vendor.lib.base.core.exceptions.ArgumentOutOfRangeException(StringUtils.concat(new String[] { "codec not supported - Codec #", EnumBase.getName(TiffCompression.class, options.getCompression()) }));
		}
		return codec;
	}
}
