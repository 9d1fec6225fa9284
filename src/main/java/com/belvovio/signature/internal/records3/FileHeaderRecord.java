/*
 * Collects the fixed header fields: two rectangles, counters, sizes and two point records, with
 * non-zero defaults only for signature and resolution.
 */
package com.belvovio.signature.internal.records3;

public class FileHeaderRecord extends SizedRecord
{
    public RectRecord outerRect = new RectRecord();
    public RectRecord innerRect = new RectRecord();
    public long signature = 1179469088L;
    public long resolution = 65536;
    public long reserved1 = 0;
    public long reserved2 = 0;
    public int count = 0;
    public int index = 0;
    public long timestamp = 0;
    public long payloadSize = 0;
    public long extra = 0;
    public LongPointRecord startPoint = new LongPointRecord();
    public LongPointRecord endPoint = new LongPointRecord();

    /**
     * The size is the constant 80 regardless of field contents, so changing the field set means
     * updating SIZE to match.
     */
    @Override
    public int byteSize()
    {
        return SIZE;
    }

    private static final int SIZE = 80;
}
