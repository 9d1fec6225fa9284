/*
 * Encodes a NumberValue into a fixed buffer through NumberEncoder, then answers index checks
 * against two thresholds: encodedLength plus NumberEncoder's upper length for chunkSize, and
 * encodedLength plus its lower length. getCount returns the position chosen by the last
 * isValidIndex call. When init receives a negative size it falls back to maxSize, so setMaxSize
 * must be called before it.
 */
package com.belvovio.signature.internal.shapes4;

class CompressedBlock
  implements IndexedCollection
{
  private final byte[] buffer = new byte[NumberEncoder.getBufferSize()];
  private int maxSize;
  private int encodedLength;
  private int chunkSize;
  private int position;
  private int cachedEnd;
  private int endOffset;
  
  public void setMaxSize(int maxSize)
  {
    this.maxSize = maxSize;
  }
  
  public void init(NumberValue source, int size)
  {
    encodedLength = NumberEncoder.encode(buffer, 0, buffer.length, source, NumberKinds.toCode(source.kind));
    chunkSize = (size < 0 ? maxSize : size);
    endOffset = (encodedLength + NumberEncoder.getUpperLength(chunkSize));
    cachedEnd = -1;
  }
  
  @Override
  public boolean isValidIndex(int index)
  {
    // Indexes at or beyond the upper threshold are accepted and clamped to it; indexes below the
    // lower threshold are rejected and leave position at the upper threshold.
    if (index >= endOffset)
    {
      position = endOffset;
      return true;
    }
    // The lower threshold is computed lazily and cleared by init, which sets cachedEnd back to -1.
    if (cachedEnd < 0) {
      cachedEnd = (encodedLength + NumberEncoder.getLowerLength(chunkSize));
    }
    if (index >= cachedEnd)
    {
      position = index;
      return true;
    }
    position = endOffset;
    return false;
  }
  
  @Override
  public int getCount()
  {
    return position;
  }
  
  public void copyTo(byte[] target, int offset)
  {
    System.arraycopy(buffer, 0, target, offset, encodedLength);
    // When position lies past the encoded bytes, one zero byte is written just after them, so
    // target needs room for encodedLength + 1 bytes.
    if (position > encodedLength) {
      target[(offset + encodedLength)] = 0;
    }
  }
}
