package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.FixedBuffer;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Holder;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * The reader for the texture pattern info.
 */

class PatternReader 
{
	private final Holder data;
	
	private final int offset;
	private final int size;
	
	/**
	 * Initializes a new instance of the {@link PatternReader} class.
	 *
	 *
	 * @param data
	 *            The data.
	 * @param offset
	 *            The offset of the pattern data.
	 * @param size
	 *            The size of the pattern data.
	 */
	public PatternReader(final Holder data, final int offset, final int size)
	{
		this.data = data;
		this.offset = offset;
		this.size = size;
	}

	/**
	 * Reads the texture pattern.
	 *
	 *
	 * @param stream
	 *            The stream.
	 *
	 * @return
	 *            The texture pattern.
	 */
	public final Holder read(BinaryReader stream)
	{
		Holder data = this.data;
		if (data == null)
		{
			data = new Holder();
			data.setBuffer(new FixedBuffer(this.size));
		}

		if (data.getBuffer().append(stream.readBytes(this.offset)))
		{
			// The buffered data is not parsed any further.
			IDisposable ms = new MemoryStream(data.getBuffer().getData());
			ms.dispose();
		}
		return data;
	}
}
