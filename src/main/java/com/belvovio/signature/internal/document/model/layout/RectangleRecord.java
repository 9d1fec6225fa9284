/*
 * Reads and writes a binary record holding one rectangle, stored as a packed origin and a packed
 * size. readPayload turns the corner ints x1, y1, x2, y2 into origin (x1, y1) and size (x2 - x1,
 * y2 - y1). readChildren writes the corners back, rebuilding the second corner by adding the size
 * to the origin.
 */
package com.belvovio.signature.internal.document.model.layout;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class RectangleRecord extends BinaryRecord
{
	private long m_nStartCoords = 0;
	private long m_nEndCoords = 0;

	RectangleRecord() { super(61449, 1);}

	@Override
	protected final void readPayload(BaseReader reader) throws Exception
	{
		int x1 = reader.readInt();
		int y1 = reader.readInt();
		int x2 = reader.readInt();
		int y2 = reader.readInt();
		m_nStartCoords = ObjectUtil.packInts(x1, y1);
		// Example: corners 100, 200, 400, 600 give a size of 300, 400.
		m_nEndCoords = ListUtil.packInts(x2 - x1, y2 - y1);
	}

	@Override
	protected final void readChildren(RecordWriter writer) throws Exception
	{
		// Writes the origin's low half, then its high half, then each of those halves plus the
		// matching half of the size, rebuilding the second corner.
		writer.write((int) m_nStartCoords);
		writer.write((int) (m_nStartCoords >> 32));
		writer.write((int) m_nStartCoords + (int) m_nEndCoords);
		writer.write((int) (m_nStartCoords >> 32) + (int) (m_nEndCoords >>> 32));
	}

	final long getOrigin() {return m_nStartCoords;}

	final void setOrigin(long value) {m_nStartCoords = value;}

	final long getSize() {return m_nEndCoords;}

	final void setSize(long value) {m_nEndCoords = value;}
}
