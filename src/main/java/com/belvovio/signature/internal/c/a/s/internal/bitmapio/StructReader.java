/*
 * Reads a fixed run of integer and float fields, then two points whose Y values replace the Left
 * and Top read earlier.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.PathState;
import com.belvovio.signature.internal.io4.BinaryReader;

class StructReader
{
	/**
	 * Reads a object.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public
	static PathState read(BinaryReader reader)
	{
		PathState state = new PathState();

		state.setLeft(reader.readInt32());
		state.setTop(reader.readInt32());
		state.setWidth(reader.readSingle());
		state.setHeight(reader.readInt32());
		state.setMarker(reader.readInt32());
		state.setIndex(reader.readInt32());
		state.setScaleX(reader.readSingle());
		state.setScaleY(reader.readSingle());
		state.setLeft(PointReader.readPoint(reader).getY());
		state.setTop(PointReader.readPoint(reader).getY());
		// The final Left, which is the first point's Y, goes to BrushFlagsReader for the nested
		// read, so it must be set before this line.
		state.setParent(new BrushFlagsReader(state.getLeft()).read(reader));

		return state;
	}
}
