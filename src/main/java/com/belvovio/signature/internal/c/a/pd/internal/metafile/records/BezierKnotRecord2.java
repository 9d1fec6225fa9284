package com.belvovio.signature.internal.c.a.pd.internal.metafile.records;

/**
 Used to represent open or closed bezier knot.

 **/
public class BezierKnotRecord2 extends com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord
{
	// START OF BezierKnotType Constants
    private static final int CLOSED_UNLINKED_CODE = 2;

    private static final int OPEN_LINKED_CODE = 4;
    
	// END OF BezierKnotType Constants

    private boolean closed;
    private boolean linked;
	private com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2[] knots;

    /** 
     INTERNAL. Initializes new uninitialized BezierKnotRecord2
     class's instance.

  **/
    public BezierKnotRecord2()
    {
        // Do nothing.
    }

    /** 
     Initializes new bezier knot record based on data given.

     @param data Data as byte array.
     <exception cref="T:System.ArgumentException">Thrown when <b>data</b> doesn't contain bezier knot record.</exception>

  **/
    public BezierKnotRecord2(byte[] data)
    {
        // Saving reference to data source.
        this.data = data;

        // Reading type from data and assigning field's values.
        switch (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readInt16(data, 0))
        {
            // The type code at offset 0 sets both flags: 1 is closed and linked, 2 is closed and
            // unlinked, 4 is open and linked, 5 is open and unlinked. Any other code throws.
            case PathRecordType.CLOSED_SUBPATH_BEZIER_KNOT_LINKED:
                setClosed(true);
                setLinked(true);
                break;

            case PathRecordType.CLOSED_SUBPATH_BEZIER_KNOT_UNLINKED:
                setClosed(true);
                setLinked(false);
                break;

            case PathRecordType.OPEN_SUBPATH_BEZIER_KNOT_LINKED:
                setClosed(false);
                setLinked(true);
                break;

            case PathRecordType.OPEN_SUBPATH_BEZIER_KNOT_UNLINKED:
                setClosed(false);
                setLinked(false);
                break;

            default:
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException(
                    "Can not create Bezier Knot Record from specified byte array. Byte array doesn't contain Bezier Knot Record markers");
        }

        // Creating knot points array. There are always 3 points in this record.
        this.knots = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2[3];

        // Converting points to internal format.
		int index = 2;
		// The three knots follow the 2-byte type, each as an Int32 x and then an Int32 y. Knot i
		// sits at 2+8i and 6+8i, so data must hold at least 26 bytes.
		for (int i = 0; i < knots.length; i++)
        {
			int x = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readInt32(data,
                index);
            index += 4;

			int y = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readInt32(data,
                index);
            index += 4;

			this.knots[i] = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2(x, y);
        }
    }

    /** 
     Gets an array of bezier knots.

     @return An array of bezier knots.

  **/
    public final com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2[] getPoints()
    {
        // The conversion runs on every call and is built from the stored integer knots.
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.PointArrayConverter.convert(getKnots());
    }

    /** 
     Sets an array of bezier knots.

     @param value An array of bezier knots.

  **/
    public final void setPoints(com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2[] value)
    {
        // There is no count check here, unlike setKnots. toBytes reads exactly knots 0, 1 and 2.
        this.knots = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.PointArrayConverter.convert(value);
    }

    /** 
     INTERNAL.

     @return Returns an attached array of bezier knots.

  **/
	public final com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2[] getKnots()
    {
        // Returns the stored array itself, so any changes the caller makes also change this
        // record.
        return knots;
    }

    /** 
     INTERNAL. Sets bezier knots. This array's length must be equal to 3 it's checked.

     @param value Array of points to set.
     <exception cref="T:System.ArgumentException">Thrown when <b>value</b> length is not equal with 3.</exception>

  **/
	public final void setKnots(com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2[] value)
    {
        // Checking points array size.
        if (value.length != 3)
        {
            // A null value fails earlier, at value.length, with a NullPointerException.
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException(
                "Length of point array must be 3. Bezier Knot Record uses 3 points.");
        }

        // Assigning field's value to new value
        this.knots = value;
    }

    /** 
     Gets flag indicating whether curve is closed. Returns <b>true</b> if corresponding record type is CLOSED_UNLINKED or
     CLOSED_LINKED; <b>false</b> else.

  **/
    public final boolean isClosed()
    {
        // Only closed is stored. isOpen and setOpen are derived from it, so the two can never
        // disagree.
        return closed;
    }

    /** 
     INTERNAL. Sets IsClosed flag.

     @param value Boolean flag to set.

  **/
    public final void setClosed(boolean value)
    {
        this.closed = value;
    }
	
    /** 
     Gets flag indicating whether subpath is linked with previous Bezier point.

  **/
    public final boolean isLinked()
    {
        return linked;
    }

    /** 
     INTERNAL. Sets Linked flag.

     @param value Boolean flag to set.

  **/
    public final void setLinked(boolean value)
    {
        this.linked = value;
    }

    /** 
     Gets whether curve described with this object is open. It returns "opposite" value of isClosed().

  **/
    public final boolean isOpen()
    {
        return !isClosed();
    }

    /** 
     INTERNAL. Sets Open flag.

     @param value Boolean flag to set.

  **/
    public final void setOpen(boolean value)
    {
        setClosed(!value);
    }

    /** 
     Gets type of record or <b>BezierKnotType</b>. Needed to fill correctly header of record.
     See PathRecordType.

     @return Type of object from <b>PathRecordType</b> (i.e CLOSED_SUBPATH_BEZIER_KNOT_LINKED,
     OPEN_SUBPATH_BEZIER_KNOT_LINKED , etc...).

  **/
    @Override
    public short getType()
    {
        if (isClosed())
        {
			// This is the inverse of the constructor's switch. Closed gives 1 or 2 and open gives
			// 4 or 5, depending on linked.
			return isLinked() ? PathRecordType.CLOSED_SUBPATH_BEZIER_KNOT_LINKED
				: PathRecordType.CLOSED_SUBPATH_BEZIER_KNOT_UNLINKED;
        }
        else
        {
			return isLinked() ? PathRecordType.OPEN_SUBPATH_BEZIER_KNOT_LINKED
				: PathRecordType.OPEN_SUBPATH_BEZIER_KNOT_UNLINKED;
        }
    }

    /** 
     Converts record's data to byte array. Fills record's header with correspondent type. Implements MetafileRecord's toBytes method.

     @return Returns corresponding byte array without leading length record, which is 4 bytes long.

  **/
    @Override
    public byte[] toBytes()
    {
        // Creating new byte array.
		byte[] bytes = new byte[MetafileRecord.getHeaderSize()];

        // Assigning record's type to correspondent value.
        bytes[1] = (byte)getType();

        // Saving correspondent values to array.
        for (int i = 0; i < 3; i++)
        {
			// The offsets repeat the constructor's layout, x at 2+8i and y at 6+8i. The last write
			// ends at byte 26, so getHeaderSize() must be at least 26. Only byte 1 receives the
			// type, which fits because every code is 5 or less.
			com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.writeInt32(this.knots[i].getX(),
                bytes, (2 + (8 * i)));
			com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.writeInt32(this.knots[i].getY(),
                bytes, (2 + (4 + (8 * i))));
        }

        // Returning array all data wrote to.
        return bytes;
    }
}
