/*
 * Writes a header, then a bracketed record stream: a bare record 1115, then for each slicer a
 * SlicerRecord followed by a bare record 1084, and finally a closing bare record 1116.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

class SlicerCacheWriter extends RangeHandlerBase {

	private SlicerCollection slicers;

	SlicerCacheWriter(SlicerCollection slicers) {
		this.slicers = slicers;
	}

	@Override
	void write(BinaryWriter writer) throws Exception {
		XmlWriterFactory.writeHeader(this.context, writer);
		(new BiffRecord2(1115)).write(writer);
		int count = slicers.getCount();
		for(int k=0; k<count; ++k)
		{
			(new SlicerRecord(slicers.get(k))).write(writer);
			(new BiffRecord2(1084)).write(writer);
		}
		(new BiffRecord2(1116)).write(writer);
	}
}
