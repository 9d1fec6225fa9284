/*
 * Writes per-component block data through a PredictiveImageCoder, building one EncodingMode for
 * each component row of the ComponentInfo and then choosing the planar or interleaved layout.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public class DctBlockWriter extends ImageEncoder
{

	//region Fields

	private final byte[][] blockData;
	private final int[] precisions;
	private final ComponentInfo info;

	//endregion

	//region Constructors

	public DctBlockWriter(byte[][] blockData, int[] precisions, ComponentInfo info)
	{
		this.blockData = blockData;
		this.precisions = precisions;
		this.info = info;
	}

	//endregion

	//region Methods

	@Override
	public void writeTo(WordWriter output)
	{
		PredictiveImageCoder writer = createWriter(output, this.info, this.info.getFrameHeader());
		EncodingMode[] components = new EncodingMode[info.getRows()];

		// blockData, precisions and the quant scales must each hold info.getRows() entries, so
		// computeScales has to run before writeTo.
		for (int i = 0; i < info.getRows(); i++)
		{
			components[i] = this.createReader(i, this.blockData[i], this.precisions[i], this.info, this.info.getQuantScales()[i]);
		}

		// The info's precision picks the layout: 1 calls encodePlanar, 2 calls encodeInterleaved,
		// and any other value throws before anything is encoded.
		switch (this.info.getPrecision())
		{
			case 1 :
				writer.encodePlanar(components);
				break;
			case 2 :
				writer.encodeInterleaved(components);
				break;
			default :
				throw new ArgumentOutOfRangeException2();
		}
	}

    //endregion
 }
