/*
 * A color model for opaque sRGB pixels stored as three interleaved unsigned 16-bit samples. It
 * creates its own rasters. When a pixel array is read, each sample is turned into an 8-bit
 * component through LookupTables.compress; when a packed RGB value is written back, each component
 * is widened through LookupTables.expand.
 */
package com.belvovio.signature.internal.c.a.a.g.imagetypes;

import com.belvovio.signature.internal.imaging.codec2.LookupTables;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferUShort;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class Rgb48ColorModel extends ColorModel {

	/**
	 * Sample order within a pixel is red, green, blue; ImageTypeFactory uses the same offsets for
	 * the matching specifier.
	 */
	public static final int[] RGB_BAND_OFFSETS = new int[] { 0, 1, 2 }; // RGB

	public Rgb48ColorModel() {
		// 48 bits per pixel, opaque, not premultiplied, with an unsigned short transfer type.
		super(48, new int[] { 16, 16, 16, 0 }, ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false, OPAQUE, DataBuffer.TYPE_USHORT);
	}

	@Override
	public WritableRaster createCompatibleWritableRaster(int w, int h) {
		// Pixel stride 3 and scanline stride 3*w over w*h*3 shorts; for w=2 and h=2 the buffer
		// holds 12 shorts and pixel (1,1) starts at index 9.
		return Raster.createWritableRaster(new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, w, h, 3, 3 * w, RGB_BAND_OFFSETS), new DataBufferUShort(w * h * 3), null);
	}

	@Override
	public boolean isCompatibleRaster(Raster raster) {
		return true;
	}

	@Override
	public boolean isCompatibleSampleModel(SampleModel samples) {
		// Any interleaved sample model with three bands qualifies, whatever its data type.
		return samples instanceof PixelInterleavedSampleModel &&
				samples.getNumBands() == 3;
	}

	@Override
	public int getRed(int pixel) {
		return 0;
	}

	@Override
	public int getGreen(int pixel) {
		return 0;
	}

	@Override
	public int getBlue(int pixel) {
		return 0;
	}

	@Override
	public int getAlpha(int pixel) {
		// The model is opaque, so every pixel reports full alpha.
		return 0xFF;
	}

	@Override
	public int getAlpha(Object inData) {
		return 0xFF;
	}

	@Override
	public int getRed(Object inData) {
		short[] rgba = (short[]) inData;
		// Masking with 0xFFFF reads the stored short as unsigned before the table lookup, and only
		// the low 8 bits of the result are kept.
		return LookupTables.compress(rgba[0] & 0xFFFF) & 0xFF;
	}

	@Override
	public int getGreen(Object inData) {
		short[] rgba = (short[]) inData;
		return LookupTables.compress(rgba[1] & 0xFFFF) & 0xFF;
	}

	@Override
	public int getBlue(Object inData) {
		short[] rgba = (short[]) inData;
		return LookupTables.compress(rgba[2] & 0xFFFF) & 0xFF;
	}

	@Override
	public Object getDataElements(int rgb, Object pixel) {
		// A caller-supplied array is reused and must be a short[] with at least three entries;
		// otherwise a new array is allocated.
		short[] rgba = null;
		if (pixel == null) {
			rgba = new short[3];
		} else {
			rgba = (short[]) pixel;
		}
		// The top byte of rgb is ignored because this model has no alpha sample.
		byte r = (byte) ((rgb >> 16) & 0xFF),
				g = (byte) ((rgb >> 8) & 0xFF),
				b = (byte) (rgb & 0xFF);
		rgba[0] = expandToShort(r);
		rgba[1] = expandToShort(g);
		rgba[2] = expandToShort(b);
		return rgba;
	}

	private short expandToShort(byte value) {
		return (short) (LookupTables.expand(value) & 0xFFFF);
	}
}
