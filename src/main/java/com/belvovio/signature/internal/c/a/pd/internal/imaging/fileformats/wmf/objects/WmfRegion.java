package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;

/**
 * The RegionData record specifies a region that consists of a series of rectangles. 
 */
public class WmfRegion extends MetaObject
{
	/**
	 * The first three fields are kept only so the record holds what was read. The docs above say
	 * they must not affect unmarshaling.
	 */
	private short nextInChain;
	private short objectType;
	private int objectCount;
	/**
	 * These 16-bit fields are signed shorts, so a size or count above 32767 reads back negative.
	 * Mask with 0xFFFF to get the unsigned value.
	 */
	private short regionSize;
	private short scanCount;
	private short maxScan;
	/**
	 * This field starts non-null, and the setter throws before assigning when given null, so it is
	 * never null.
	 */
	private Rectangle boundingRectangle = new Rectangle();
	private WmfScanObject[] aScans;

	/**
	 * Gets next in chain.
	 * This field is undefined and MUST be ignored. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @return The next in chain.
	 */
	public short getNextInChain()
	{
		return this.nextInChain;
	}

	/**
	 * Sets next in chain.
	 * This field is undefined and MUST be ignored. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @param value The next in chain.
	 */
	public void setNextInChain(short value)
	{
		this.nextInChain = value;
	}

	/**
	 * Gets object type.
	 * This field is undefined and MUST be ignored. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @return The object type.
	 */
	public short getObjectType()
	{
		return this.objectType;
	}

	/**
	 * Sets object type.
	 * This field is undefined and MUST be ignored. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @param value The object type.
	 */
	public void setObjectType(short value)
	{
		this.objectType = value;
	}

	/**
	 * Gets object count.
	 * This field is undefined and MUST be ignored. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @return The object count.
	 */
	public int getObjectCount()
	{
		return this.objectCount;
	}

	/**
	 * Sets object count.
	 * This field is undefined and MUST be ignored. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @param value The object count.
	 */
	public void setObjectCount(int value)
	{
		this.objectCount = value;
	}

	/**
	 * Gets region size.
	 *
	 * @return The region size.
	 */
	public short getRegionSize()
	{
		return this.regionSize;
	}

	/**
	 * Sets region size.
	 *
	 * @param value The region size.
	 */
	public void setRegionSize(short value)
	{
		this.regionSize = value;
	}

	/**
	 * Gets scan count.
	 *
	 * @return The scan count.
	 */
	public short getScanCount()
	{
		return this.scanCount;
	}

	/**
	 * Sets scan count.
	 *
	 * @param value The scan count.
	 */
	public void setScanCount(short value)
	{
		this.scanCount = value;
	}

	/**
	 * Gets max scan.
	 *
	 * @return The max scan.
	 */
	public short getMaxScan()
	{
		return this.maxScan;
	}

	/**
	 * Sets max scan.
	 *
	 * @param value The max scan.
	 */
	public void setMaxScan(short value)
	{
		this.maxScan = value;
	}

	/**
	 * Gets bounding rectangle.
	 * The bounding rectangle that surrounds the union of all rectangles in the scan lines.
	 *
	 * @return The bounding rectangle.
	 */
	public Rectangle getBoundingRectangle()
	{
		// Returns the result of Clone(), not the field itself, so callers do not receive the
		// stored rectangle.
		return this.boundingRectangle.Clone();
	}

	/**
	 * Sets bounding rectangle.
	 * The bounding rectangle that surrounds the union of all rectangles in the scan lines.
	 *
	 * @param value The bounding rectangle.
	 */
	public void setBoundingRectangle(Rectangle value)
	{
		// value.Clone() dereferences value, so a null argument throws NullPointerException and the
		// old rectangle stays in place.
		this.boundingRectangle = value.Clone();
	}

	/**
	 * Gets series of scan objects representing a collection of runs of adjacent pixels for a single row, with each run being one pixel wide.
	 *
	 * @return The array of series of scan objects representing a collection of runs of adjacent pixels for a single row, with each run being one pixel wide.
	 */
	public WmfScanObject[] getAScans()
	{
		return this.aScans;
	}

	/**
	 * Sets series of scan objects representing a collection of runs of adjacent pixels for a single row, with each run being one pixel wide.
	 *
	 * @param value The array of series of scan objects representing a collection of runs of adjacent pixels for a single row, with each run being one pixel wide.
	 */
	public void setAScans(WmfScanObject[] value)
	{
		// The array is stored as given, so later changes to its elements show through this record.
		// Null is accepted.
		this.aScans = value;
	}
}
