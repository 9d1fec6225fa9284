package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.imaging.engine.core.formats.constants.ArrayConstants;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Represents image transparency data located in png data stream.
 */
public class TransparencyChunk extends PngChunk {

	/**
	 * Defaults to an empty array, so an unset chunk still serializes to the 4-byte type code
	 * alone.
	 */
	private byte[] data = ArrayConstants.EMPTY_BYTES;

	/**
	 * Returns image transparency data.
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * Sets image transparency data.
	 */
	public void setData(byte[] value) {
		// The array is kept by reference, so later changes to it show up in the serialized chunk.
		// It must not be null, since getChunkData reads its length.
		data = value;
	}

    /**
     * Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.a.g.png.chunk.TransparencyChunk} class.
     */
    public TransparencyChunk() {
    }
	/**
	 * Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.a.g.png.chunk.TransparencyChunk} class.
	 * 
	 * @param transparencyData
	 *            The transparency data.
	 */
	public TransparencyChunk(byte[] transparencyData) {
		data = transparencyData;
	}

	/**
	 * Converts this image data object to an array of bytes that can be written
	 * to a data stream.
	 */
	@Override
	protected byte[] getChunkData() {
		byte[] chunk = new byte[4 + data.length];
		ByteConverter.writeUint32(1951551059L, chunk, 0);
		System.arraycopy(data, 0, chunk, 4, data.length);
		return chunk;
	}

}
