/*
 * Reads a feature record from a font stream at its stored offset: a 16-bit count followed by the
 * list that readIntList returns. That list is kept as features and returned as an Integer array by
 * getFeatureArray.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class FeatureTable extends NamedRecord
{

	private List<Integer> features = new List<Integer>();
	private int featureCount;

	public final Integer[] getFeatureArray()
	{
		return features.toArray(new Integer[0]);
	}

	public FeatureTable(long offset, String name)
	{
		super(offset, name);
	}

	@Override
	public void read(BigEndianReader reader)
	{
		// The offset is masked to its unsigned 32-bit value before seeking.
		reader.seek(offset & 0x00000000ffffffffL);

		featureCount = reader.readUInt16();
		features = readIntList(reader);
	}
}
