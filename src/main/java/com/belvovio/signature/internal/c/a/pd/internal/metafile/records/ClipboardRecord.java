/*
 * Holds a clipboard path record made of a bounding rectangle and a float scale, and converts
 * between that form and a raw byte array. The byte constructor keeps the array as the record's
 * data and decodes bounds and scale from fixed offsets, while toBytes builds a fresh header-sized
 * array and encodes type, bounds and scale at the same offsets. readBounds pairs with writeBounds
 * and readScale with writeScale, so an offset change must be made in both halves of each pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile.records;

public class ClipboardRecord extends com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord
{
	/**
	 * The field is final, so setBounds replaces its contents through CloneTo rather than by
	 * reassigning the field.
	 */
	private final com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2 bounds = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2
        ();
    private float scale;

    /**
     * Leaves bounds as a default RectangleF2 and scale at 0.
     */
    public ClipboardRecord()
    {

    }

    public ClipboardRecord(byte[] data)
    {
        this.data = data;
        setBounds(readBounds(data));
        this.scale = readScale(data);
    }

	public final com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2 getBounds()
    {
        return bounds.Clone();
    }

	public final void setBounds(com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2 value)
    {
        value.CloneTo(bounds);
    }

    public final float getScale()
    {
        return scale;
    }

    public final void setScale(float value)
    {
        this.scale = value;
    }

    @Override
    public short getType()
    {
        return PathRecordType.CLIPBOARD_RECORD;
    }

    /** 
     Converts record's data to byte array. Fills record's header with correspondent type. Implements MetafileRecord's toBytes method.

     @return Returns corresponding byte array without leading length record, which is 4 bytes long.

  **/
    @Override
    public byte[] toBytes()
    {
        // This local shadows the inherited data field, so serializing never changes the record's
        // stored source bytes. Only byte 1 gets the type, and byte 0 stays zero from allocation.
        byte[] data = new byte[MetafileRecord.getHeaderSize()];
        writeHeader(data);
        writeBounds(this.bounds, data);
        writeScale(this.scale, data);
        return data;
    }

	private static com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2 readBounds(byte[] data)
    {
		// The four edges sit at offset sizeOf(7) plus k times sizeOf(13), for k from 0 to 3, in
		// the order top, left, bottom, right rather than left, top, right, bottom.
		float top = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readSingle(data,
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(7));
		float left = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readSingle(data,
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(7) +
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(13));
		float bottom = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readSingle(data,
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(7) +
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(13) * 2);
		float right = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readSingle(data,
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(7) +
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(13) * 3);

		// Height is bottom minus top. For example, top 4, bottom 10, left 2 and right 8 give
		// RectangleF2(2, 4, 6, 6).
		return new com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2(left, top, right - left, bottom - top);
    }

	private static void writeBounds(com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2 boundsRect, byte[] data)
    {
		byte offset = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(7);
		byte step = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(13);

        // Writes in the same top, left, bottom, right order that readBounds reads, taking bottom
        // and right from the rectangle rather than its height and width.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.writeSingle(boundsRect.getY(), data, offset); //top
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.writeSingle(boundsRect.getX(), data, offset + step); //left
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.writeSingle(boundsRect.getBottom(), data, offset + step * 2);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.writeSingle(boundsRect.getRight(), data, offset + step * 3);
    }

	private static float readScale(byte[] data)
    {
		// Scale sits at sizeOf(13) times 4, so it moves if sizeOf(13) changes but not with the
		// bounds' starting offset.
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readSingle(data,
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(13) * 4);
    }

	private static void writeScale(float scale, byte[] data)
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.writeSingle(scale, data,
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper.sizeOf(13) * 4);
    }

    private static void writeHeader(byte[] data)
    {
        // Writes the same type code that getType returns, as a single byte at index 1.
        data[1] = ((byte)PathRecordType.CLIPBOARD_RECORD);
    }
}
