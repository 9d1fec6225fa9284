/*
 * Byte-array channel with a moving cursor: read copies bufferStride × unit bytes from data at the
 * cursor into the caller's buffer, and write copies the other way. Each call then advances the
 * cursor by step, and size is not used.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

public class Code128Decoder implements EncodingMode {
	private final byte[] data;
	private final int unit;
	private final int step;
	private int position;
	public Code128Decoder(byte[] data,int position, int unit, int step)
    {
        this.data = data;
        this.position = position;
        this.unit = unit;
        this.step = step;
    }



	public final void read(byte[] buffer, int bufferIndex, int bufferStride, int size) {

		System.arraycopy(this.data, position, buffer, bufferIndex, bufferStride * this.unit);

		this.position += this.step;
	}

	public final void write(byte[] buffer, int bufferIndex, int bufferStride, int size) {
		System.arraycopy(buffer,bufferIndex, this.data, this.position, bufferStride * this.unit);

		this.position += this.step;
	}
}
