package com.belvovio.signature.internal.codec.jpeg2;

/**
 * Array-backed component buffer that copies fixed-size runs in or out
 * and advances its position by a stride after each copy.
 */
public class ArrayBlockSource implements ComponentSink {
    private final byte[] buffer;
    private final int elementSize;
    private final int advance;
    private int position;

    /**
     * Constructs a component buffer starting at the given byte position.
     *
     * @param source underlying byte array
     * @param startPosition byte offset for the first copy
     * @param bytesPerElement component element byte size
     * @param stride byte advance per copy
     */
    public ArrayBlockSource(
            byte[] source, int startPosition, int bytesPerElement, int stride) {
        this.buffer = source;
        this.position = startPosition;
        this.elementSize = bytesPerElement;
        this.advance = stride;
    }

    /**
     * Copies the next run from the internal array into the target buffer.
     */
    @Override
    public final void writeBlock(byte[] target, int targetPosition, int elementCount, int unused) {
        System.arraycopy(buffer, position, target, targetPosition, elementCount * elementSize);
        position += advance;
    }

    /**
     * Copies a run from the given buffer into the internal array.
     */
    @Override
    public final void writeRawBlock(byte[] source, int sourcePosition, int elementCount, int unused) {
        System.arraycopy(source, sourcePosition, buffer, position, elementCount * elementSize);
        position += advance;
    }
}
