package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusMultiplyWorldTransform;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.emfplus.codec.MatrixCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Codec whose whole record body is one matrix, handled by MatrixCodec in both directions.
 */
public class MultiplyWorldTransformCodec extends EmfPlusRecordCodec
{
	@Override
	public boolean decode(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context)
	{
		EmfPlusMultiplyWorldTransform result = new EmfPlusMultiplyWorldTransform(record[0]);
		// The body is just the matrix, so nothing follows it in the record.
		result.setMatrixData(MatrixCodec.readMatrix(reader));

		record[0] = result;

		return true;
	}

	@Override
	public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context)
	{
		EmfPlusMultiplyWorldTransform rec = TypeHelper.<EmfPlusMultiplyWorldTransform>cast(record, EmfPlusMultiplyWorldTransform.class);

		// Must stay the mirror of MatrixCodec.readMatrix so that a written record decodes back to
		// the same matrix.
		MatrixCodec.writeMatrix(rec.getMatrixData(), writer);
	}
}
