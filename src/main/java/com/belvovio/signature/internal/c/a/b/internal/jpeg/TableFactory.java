/*
 * Builds lookup tables that share one layout, a 256-unit scale for bytes and a 4096-unit scale for
 * shorts, and returns each one in a fresh FilterContext. setBitDepth receives the offset where the
 * identity run starts.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg;

import com.belvovio.signature.internal.vendor.core.barcode.internal.common.ArrayFill;

/**
 * Factory for a filter context.
 */
public class TableFactory
{
	/**
	 * Create byte table.
	 * 
	 * @return The context.
	 */
	public static FilterContext createByteTable()
	{
		FilterContext result = new FilterContext();
		int dataPos = 256;
		// Layout traced from the loops: 0..255 unset, 256..511 hold 0..255, 512..895 hold 255,
		// 896..1279 go to fillRange and 1280..1407 hold 0..127.
		byte[] data = new byte[1408];
		result.setBitDepth(dataPos);
		for (int i = 0; i <= 255; i++)
			data[dataPos + i] = (byte) i;
		dataPos += 128;
		for (int i = 128; i < 512; i++)
			data[dataPos + i] = (byte) 255;
		ArrayFill.fillRange(data, dataPos + 512, 384);
		for (int i = 0; i < 128; i++)
			data[dataPos + 896 + i] = (byte) i;
		result.setPalette(data);
		result.setSamples(null);
		return result;
	}
	
	/**
	 * Create short table.
	 * 
	 * @return The context.
	 */
	public static FilterContext createShortTable()
	{
		FilterContext result = new FilterContext();
		result.setBitDepth(4096);
		// Same layout scaled by 16: 4096..8191 hold 0..4095, 8192..14335 hold 4095, 14336..20479
		// go to fillRange and 20480..22527 hold 0..2047.
		short[] data = new short[22528];
		int dataPos = 4096;
		for (int i = 0; i <= 4095; i++)
			data[dataPos + i] = (short) i;
		dataPos += 2048;
		for (int i = 2048; i < 8192; i++)
			data[dataPos + i] = (short) 4095;
		ArrayFill.fillRange(data, dataPos + 8192, 6144);
		for (int i = 0; i < 2048; i++)
			data[dataPos + 14336 + i] = (short) i;
		// Only one of the two arrays is set: the short table leaves the palette null, and the byte
		// table leaves the samples null.
		result.setPalette((byte[]) null);
		result.setSamples(data);
		return result;
	}
}
