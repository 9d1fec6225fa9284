/*
 * Reads and writes a short size followed by a RecordSet payload, which is present only when the
 * size is nonzero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lI;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lf;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;

public class OptionalBlock extends AbstractMlVisitor
{
	private boolean empty = true;
	public boolean isEmpty()
	{
		return this.empty;
	}

	public void setEmpty(boolean value)
	{
		this.empty = value;
	}

	private short size;
	public short getSize()
	{
		return this.size;
	}

	public void setSize(short value)
	{
		this.size = value;
	}

	private RecordSet payload = new RecordSet();
	public RecordSet getPayload()
	{
		return this.payload;
	}

	public void setPayload(RecordSet value)
	{
		this.payload = value;
	}

	@Override
	protected void read(lI reader)
	{
		this.setSize(reader.l0n());
		// A zero size returns before empty is touched, so empty keeps its earlier value, which is
		// true on a new instance.
		if(this.getSize() == 0) return;

		this.empty = false;
		this.getPayload().deserialize(reader);
	}

	@Override
	protected void write(lf writer)
	{
		writer.lI(this.getSize());
		short size = this.getSize();
		// write looks only at size and ignores empty. A size of 0 emits just the short.
		if ((int)size != 0) this.getPayload().serialize(writer);
	}
}
