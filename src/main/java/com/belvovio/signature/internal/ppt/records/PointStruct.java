package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

/**
 * Equality and hash use only pointX and pointY. The fields are public and mutable, so changing
 * them while the object is a hash key breaks lookups.
 */
public class PointStruct extends CloneableBase
{
	/** 
	 The x-coordinate of a point.
	*/
	public int pointX;
	/** 
	 The y-coordinate of a point.
	*/
	public int pointY;

	/** 
	 Reads the Point structure from the specified stream.
	 
	 @param stream A stream to read from.
	 @return a new instance of the PointStruct class.
	*/
	static PointStruct read(Stream2 stream)
	{
		// Consumes 8 bytes from the stream: two signed 32-bit values, x then y.
		PointStruct point = new PointStruct();
		point.pointX = ByteUtils2.readInt32FromStream(stream);
		point.pointY = ByteUtils2.readInt32FromStream(stream);
		return point;
	}

	/** 
	 Writes the Point record to the specified writer.
	 
	 @param writer A writer to write to.
	*/
	public void write(BinaryWriter writer)
	{
		// Writes 8 bytes, x then y, each through the unsigned conversion.
		writer.write(PptHelper.unsignedInt(this.pointX));
		writer.write(PptHelper.unsignedInt(this.pointY));
	}

	/**
	 * Overwrites both coordinates of the target. A null target throws NullPointerException.
	 */
	public void copyTo(PointStruct point)
	{
		point.pointX = this.pointX;
		point.pointY = this.pointY;
	}

	/** 
	 Creates a copy of this PointStruct instance.
	 
	 @return A new instance of the PointStruct class.
	*/
	public PointStruct copy()
	{
		// Both fields are primitives, so the copy shares no state with this instance.
		PointStruct pt = new PointStruct();
		copyTo(pt);
		return pt;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	private boolean samePoint(PointStruct point)
	{
		return point.pointX == pointX && point.pointY == pointY;
	}

	/** 
	 Returns the hash code for this PointStruct.
	 
	 @return A 32-bit signed integer hash code.
	*/
	@Override
	public int hashCode()
	{
		return HashCodes.combine(pointX, pointY);
	}

	/** 
	 Tests whether the specified object is a PointStruct and is equivalent to this PointStruct.
	 
	 @param obj An object to test.
	 @return true if obj is a PointStruct and is equivalent to this PointStruct; otherwise, false.
	*/
	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}

		// Subclass instances pass this check, so equality compares coordinates only.
		if (obj instanceof PointStruct == false)
		{
			return false;
		}

		return samePoint(((PointStruct)obj));
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object obj)
	{
		// Throws ClassCastException when obj is not a PointStruct.
		copyTo((PointStruct)obj);
	}

}
