package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.core.engine.drawing.graphics.descriptors.UnitFloatsItem;
import com.belvovio.signature.internal.core.engine.drawing.common.errors.InvalidStructureException;

/**
 * This class contains the implementation of {@code DoubleArrayAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class DoubleArrayAtomReader extends BaseAtomReader
{
	/**
	 * Check this instance confirm the specified descriptor
	 * 
	 * @param stream
	 *            - The stream
	 * @return If return the specified descriptor then <c>true</c>, otherwise false
	 */
	@Override
	public boolean canRead(StreamSlice stream)
	{
		return matchesType(stream, 1433290348); // 'UnFl'
	}

	/**
	 * Read the Double Array DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The Double Array DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// The header is an optional key followed by the type code; a mismatch after a key throws.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(UnitFloatsItem.class), 1433290348); // 'UnFl'

		// Eight bytes hold two 4-byte integers. The first is passed through unchanged as unk; the
		// second is the value count.
		byte[] bytes = TiffStrings.readBytes(stream, 8);
		int unk = ByteConverter.readInt(bytes, 0);
		int len = ByteConverter.readInt(bytes, 4);
		// The product is computed as a long, so a large count cannot wrap around in int arithmetic
		// and slip past the check; negative counts throw as well.
		if (len < 0 || (long) len * TypeUtils.sizeOf(14) > stream.getLength() - stream.getPosition())
		{
			throw new InvalidStructureException("The value count is out of range.");
		}

		double[] values = new double[len];
		// All values are read in one block, with value i starting at offset i times the element
		// size.
		byte[] valuesBytes = TiffStrings.readBytes(stream, len * TypeUtils.sizeOf(14));
		for (int i = 0; i < len; i++)
		{
			values[i] = ByteConverter.readDouble(valuesBytes, i * TypeUtils.sizeOf(14));
		}

		return new UnitFloatsItem(classId, unk, values);
	}
}
