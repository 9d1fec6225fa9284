package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writers.ShortArrayWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.ByteConverter;

/**
 * Length record of a subpath: holds whether the subpath is closed, the count of its
 * bezier knot records, the path operation and the shape index.
 */
public class LengthRecord extends VectorPathRecord
{
    private boolean closed;
    private int recordCount;
    private int bezierKnotRecordsCount;
    private int pathOperations;
    /**
     * recordCount is neither read from nor written to the bytes; it exists only in memory.
     */
    private int shapeIndex;

    /**
     * Creates LengthRecord from input array of data
     * 
     * @param data Data for reading
     */
    public LengthRecord(byte[] data)
    {
        // The byte array is not stored in data; toBytes rebuilds the record from the fields.
        final short selector = ByteConverter.readInt16(data, 0);
        switch (selector)
        {
            case VectorPathType.ClosedSubpathLengthRecord:
                {
                    this.setClosed(true);
                    break;
                }
            case VectorPathType.OpenSubpathLengthRecord:
                {
                    this.setOpen(true);
                    break;
                }
            default:
                {
                    throw new ArgumentException("Incorrect data for LengthRecord creation");
                }
        }

        // The knot count and the path operation are read as signed 16-bit values at offsets 2 and
        // 4.
        bezierKnotRecordsCount = ByteConverter.readInt16(data, 2);
        pathOperations = ByteConverter.readInt16(data, 4);
        // Masked to 0..65535 so a stored value with the top bit set reads as a large positive
        // index, not a negative one. For example, 0xFFFF gives 65535.
        shapeIndex = ByteConverter.readInt16(data, 14) & 0xFFFF;
    }

    public LengthRecord()
    {
        // A new record is open, since closed defaults to false, and combines shapes by default.
        pathOperations = (short) PathOperations.CombineShapes;
    }

    /**
     * Property represents Closed state of path
     * 
     * @return boolean closed
     */
    public final boolean isClosed()
    {
        return closed;
    }

    /**
     * Property represents Closed state of path
     * 
     * @param value boolean closed
     */
    public final void setClosed(boolean value)
    {
        closed = value;
    }

    /**
     * Property represents opposite value to closed
     * 
     * @return boolean opened
     */
    public final boolean isOpen()
    {
        return !closed;
    }

    /**
     * Property represents opposite value to closed
     * 
     * @param value boolean opened
     */
    public final void setOpen(boolean value)
    {
        closed = !value;
    }

    public final int getRecordCount()
    {
        return recordCount;
    }

    public final void setRecordCount(int value)
    {
        recordCount = value;
    }

    /**
     * Returns subrecord type
     * 
     * @return Short value of type
     */
    @Override
    public short getType()
    {
        if (closed)
        {
            return VectorPathType.ClosedSubpathLengthRecord;
        }

        return VectorPathType.OpenSubpathLengthRecord;
    }

    /**
     * Bezier knot records count
     * 
     * @return int count
     */
    public final int getBezierKnotRecordsCount()
    {
        return bezierKnotRecordsCount;
    }

    /**
     * Bezier knot records count
     * 
     * @param value int count
     */
    public final void setBezierKnotRecordsCount(int value)
    {
        bezierKnotRecordsCount = value;
    }

    /**
     * Path operations applied to current shape
     * 
     * @return Int value
     */
    public final int getPathOperations()
    {
        return pathOperations;
    }

    /**
     * Path operations applied to current shape
     * 
     * @param value Int value
     */
    public final void setPathOperations(int value)
    {
        pathOperations = value;
    }

    /**
     * The order of the shape inside the shapes array
     * 
     * @return value  Int value
     */
    public final int getShapeIndex()
    {
        return shapeIndex;
    }

    /**
     * The order of the shape inside the shapes array
     * 
     * @param value  Int value
     */
    public final void setShapeIndex(int value)
    {
        shapeIndex = value;
    }

    /**
     * Converts VectorPathRecord instance to bytes array
     * 
     * @return Bytes array
     */
    @Override
    public byte[] toBytes()
    {
        byte[] resultData = new byte[VectorPathRecord.getSize()];

        // Each field is written at the offset the constructor reads it from. Bytes 0, 6, 8 to 13
        // and 16 to 25 stay zero.
        resultData[1] = (byte) (closed ? VectorPathType.ClosedSubpathLengthRecord : VectorPathType.OpenSubpathLengthRecord);
        ShortArrayWriter.writer.write((short) bezierKnotRecordsCount, resultData, 2);
        ShortArrayWriter.writer.write((short) pathOperations, resultData, 4);
        // Byte 7 is always set to 1 on output; the constructor never reads it.
        resultData[7] = (byte) 1;
        // The cast keeps the low 16 bits, so an index up to 65535 survives the masked read and
        // comes back unchanged.
        ShortArrayWriter.writer.write((short) shapeIndex, resultData, 14);
        return resultData;
    }
}
