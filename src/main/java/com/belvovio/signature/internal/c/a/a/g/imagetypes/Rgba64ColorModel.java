/*
 * A color model for sRGB pixels with alpha, stored as four interleaved unsigned 16-bit samples and
 * premultiplied or not according to the constructor flag. Color samples pass through LookupTables
 * expand and compress, as in the three-band model. Alpha uses its own pair of helpers instead:
 * encodeComponent spreads the 8-bit alpha over the high and low bytes of a short, and decodeAlpha
 * reverses that step. getDataElements writes all four samples, and the Object-based getters read
 * them back from a short array.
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

public class Rgba64ColorModel extends ColorModel {

	public static final int[] RGBA_BAND_OFFSETS = new int[] { 0, 1, 2, 3 }; // RGBA

	public Rgba64ColorModel() {
		this(false);
	}

	/**
	 * Lets the premultiplied subclass reuse this model with only the flag changed.
	 */
	protected Rgba64ColorModel(boolean premultiplied) {
		super(64, new int[] { 16, 16, 16, 16 }, ColorSpace.getInstance(ColorSpace.CS_sRGB), true, premultiplied, TRANSLUCENT, DataBuffer.TYPE_USHORT);
	}

	@Override
	public WritableRaster createCompatibleWritableRaster(int w, int h) {
		// Pixel stride 4 and scanline stride 4*w over w*h*4 shorts, so pixel (x,y) starts at index
		// 4*(y*w+x).
		return Raster.createWritableRaster(new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, w, h, 4, 4 * w, RGBA_BAND_OFFSETS), new DataBufferUShort(w * h * 4), null);
	}

	@Override
	public boolean isCompatibleRaster(Raster raster) {
		return true;
	}

	@Override
	public boolean isCompatibleSampleModel(SampleModel samples) {
		return samples instanceof PixelInterleavedSampleModel &&
				samples.getNumBands() == 4;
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
		return 0xFF;
	}

	@Override
	public int getAlpha(Object inData) {
		short[] rgba = (short[]) inData;
		// Alpha is the fourth sample and is decoded by decodeAlpha rather than the color lookup
		// tables.
		short alpha = rgba[3];
		return decodeAlpha(alpha);
	}

	@Override
	public int getRed(Object inData) {
		short[] rgba = (short[]) inData;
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
		short[] rgba = null;
		// A supplied array is reused and must be a short[] with at least four entries.
		if (pixel == null) {
			rgba = new short[4];
		} else {
			rgba = (short[]) pixel;
		}
		byte a = (byte) ((rgb >> 24) & 0xFF),
				r = (byte) ((rgb >> 16) & 0xFF),
				g = (byte) ((rgb >> 8) & 0xFF),
				b = (byte) (rgb & 0xFF);
		rgba[0] = expandToShort(r);
		rgba[1] = expandToShort(g);
		rgba[2] = expandToShort(b);
		// Alpha goes through encodeComponent so that decodeAlpha can recover it; for example,
		// alpha 200 is stored with high byte 25 and low byte 25.
		rgba[3] = encodeComponent(a);
		return rgba;
	}

	@Override
	public WritableRaster getAlphaRaster(WritableRaster raster) {
		int x = raster.getMinX();
		int y = raster.getMinY();
		// Returns a child raster with the same data, origin and size that exposes only the last
		// band, which holds alpha.
		return raster.createWritableChild(x, y, raster.getWidth(), raster.getHeight(), x, y, new int[] { raster.getNumBands() - 1 });
	}

	/**
	* Decodes a 16-bit component stored as high and low byte back to 8 bits.
	*/
	private int decodeComponent(byte hi, byte lo) {
		byte DoPa = (byte) ((hi) & 0xFF);
		byte Paxx = (byte) ((lo) & 0xFF);
		// Rebuilds the value encodeComponent produced as high byte times 255 plus low byte; for hi
		// 25 and lo 25, raw is 6400, and 6400 >> 5 gives back 200.
		int raw = (DoPa & 0xFF) * 0xFF + (Paxx & 0xFF);
		// Values written by encodeComponent give a raw of at most 8160, whose shift is at most
		// 255, so only samples stored some other way reach the lookup branch.
		if (raw >> 5 > 255) {
			return LookupTables.compress(raw) & 0xFF;
		} else {
			return (raw >> 5) & 0xFF;
		}
	}

	private int decodeAlpha(short alpha) {
		int hi = (alpha >> 8) & 0xFF,
				lo = alpha & 0xFF;
		return decodeComponent((byte) hi, (byte) lo);
	}

	private short encodeComponent(byte hi) {
		// The 8-bit alpha is multiplied by 32, then split into the quotient and remainder of
		// division by 255 for the high and low bytes; 200 becomes 6400, stored as 25 and 25.
		int val = (hi & 0xFF) << 5;
		int DoPa = (val / 0xFF) & 0xFF, Paxx = val % 0xFF & 0xFF;
		return (short) ((DoPa << 8) | Paxx);
	}

	private short expandToShort(byte value) {
		return (short) (LookupTables.expand(value) & 0xFFFF);
	}
}
