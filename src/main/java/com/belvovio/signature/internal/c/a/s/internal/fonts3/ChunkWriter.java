package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class ChunkWriter
{
    private MemoryStream2 buffer;
    private List<Integer> offsets = new List<Integer>();
    private int length = 0;
	private byte format = 0;
	
	/**
	 * Initializes a new instance of the {@link ChunkWriter} class.
	 */
	public ChunkWriter(byte format)
	{
		this.buffer = new MemoryStream2();
		this.format = format;
	}
	
	/**
	 * Appends the specified data chunk to the chunk data set.
	 * 
	 * @param data Data to append.
	 */
	public final void append(byte[] data)
	{
        if (offsets.size() == 0)
			offsets.addItem(0);
		buffer.write(data, 0, data.length);
        length += data.length;
		offsets.addItem(length);
	}
	
	/**
	 * Constructs the result chunk data set descriptor ({@link GlyphData} structure instance)
	 * 
	 * @return Generated chunk data set.
	 */
	public final GlyphData build()
	{
        GlyphData data = new GlyphData();
        buffer.close();
        data.setBytes(buffer.toArray());
		data.setCount(offsets.size()-1);
        data.setIndices(ArrayCopy.toIntArray(offsets));
        data.setFormat(format);
		return data;
	}
}
