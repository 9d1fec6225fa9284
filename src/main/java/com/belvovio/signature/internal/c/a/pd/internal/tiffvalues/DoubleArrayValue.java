package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ArrayCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

/**
 * Represents array value of <see cref="TiffDataType.Double"/> data type.
 */
public final class DoubleArrayValue extends ArrayTagValue {
	/**
	 * The values.
	 */
	private double [] values;
	
	/**
	 * Initializes a new instance of the <see cref="DoubleArrayValue"/> class.
	 * @param tagId The value.
	 */
	public DoubleArrayValue(int tagId)
	{

		super(tagId);
	}

    public double[] getValues() {
        return values;
    }

    public void setValues(double[] values) {
        this.values = values;
    }
	
	/**
	 * Gets the array as objects.
	 * @return The array.
	 */
	@Override
	public ArrayUtils getArrayObject() {
            return ArrayUtils.of(values);
	}
	
	/**
	 * Gets the type of the tag.
	 * @return The type of the tag.
	 */
	@Override
	public int getTagType()
	{
		// TIFF field type code for 64-bit doubles.
		return 12;
	}
	
	/**
	 * Gets the size of single element in bytes.
	 * @return The size of single elemtn in bytes.
	 */
	@Override
	public long getElementSize() {
		// At 8 bytes even one element exceeds the 4-byte value field, so the data always goes
		// through an offset.
		return 8;
	}
	
	/**
	 * Gets or sets the tag value.
	 */
	@Override
	public Object getValue()
	{
		return values;
	}
	
	/**
	 * Setter
	 */
	@Override
	public void setValue(Object value) {
		if (value != null && !TypeHelper.isOfType(value, double[].class)) {
			throw new ArgumentException("Only double array is supported.");
		}		
		
		values = TypeHelper.<double[]>cast(value, double[].class);
	}

	/**
	 * Writes the additional data to stream.
	 * @param dataStream The data stream.
	 * @return The returned offset to value. 
	 */
	@Override
	public long writeAdditionalData(StreamWriter2 dataStream){
		if (dataStream == null) {
			throw new ArgumentNullException("dataStream");
		}
		
		double [] dblValues = this.values;
		if (this.values == null || this.values.length == 0) {
			// An empty or null array is written as a single 0.0, so the offset always points at
			// real data.
			dblValues = new double [] { 0 };
		}
		
		dataStream.writeDoubles(dblValues);
		
		// Returns the bytes written, e.g. 16 for 2 doubles. It is never 0.
		return 8L * dblValues.length;
	}
	
    /**
     * Reads the data value from the stream in accordance to the concrete data type.
     * @param reader The stream reader.
     * @param value The value or offset value field.
     * @param count The count of data elements.
     */
	@Override
	protected void readData(StreamReader2 reader, long value, long count)
	{
		// There is no inline case here; the value field always holds an offset. Out-of-range data
		// is not read, and values keep their previous contents.
		long begOffset = reader.readLong(value);
		if (begOffset + count * 8 <= reader.getLength())
		{
			values = reader.readDoubles(begOffset, count);
		}
	}
	
	/**
	 * Creates new instance of a tag.
	 * @return The created instance.
	 */
	@Override
	protected TiffTag createInstance()
	{
		return new DoubleArrayValue(getTagId());
	}
	
	/**
	 * Copies data of instance to another instance.
	 * @param retVal The receiver instance of data.
	 */
	@Override
	protected void copyInstanceData(TiffTag retVal) {
		((DoubleArrayValue) retVal).values = ArrayCopier.copy(values);

		super.copyInstanceData(retVal);
	}

	
	/**
	 * Writes the data specially for this tag type.
	 * @param writer The tag writer.
	 */
	@Override
	protected void writeData(StreamWriter2 writer)
	{
		// Doubles never fit the 4-byte field, so there is no inline form to write.
		throw new NotImplementedException("The tag value cannot fit 4 bytes.");
	}
}
