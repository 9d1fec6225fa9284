/*
 * Holds the fields of a vector mask resource and writes them after the resource header in a fixed
 * order: version, a six-value matrix, flags, counted FontHeader records, counted PathBoundsRecord
 * entries, mode, six ints, counted PathRecord entries and a trailing data array. getLength adds up
 * the same sections, so the two methods must change together. In writeTo, counts come from array
 * lengths and a null array counts as zero, but getLength reads records, paths and data directly
 * and needs all three to be non-null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;

public class VectorMaskBlock extends SignatureRecord
{
	public static final int TYPE_CODE = 0x74795368;

	private short version;
	private double[] matrix;
	private short flags;
	private FontHeader[] records;
	private PathBoundsRecord[] bounds;
	private short mode;
	private int top;
	private int left;
	private int bottom;
	private int right;
	private int width;
	private int height;
	private PathRecord[] paths;
	private short originX;
	private short originY;
	private short sizeX;
	private short sizeY;
	private short sizeZ;

	/**
	 * These trailing bytes are written last; writeTo overwrites some of them in place and needs at
	 * least 33 of them.
	 */
	private byte[] data;

	@Override
	public int getSignature()
	{
		return 0x3842494D; // "8BIM"
	}

	@Override
	public int getId()
	{
		return TYPE_CODE;
	}
	
	@Override
	public int getLength()
	{
		// 54 covers the version (2), the matrix (48, six doubles), the flags (2) and the record
		// count (2).
		int length = 54;

		for (FontHeader header : records)
		{
			length += header.computeSize();
		}

		// This is the bounds count short plus 26 bytes per PathBoundsRecord, matching that
		// record's writeTo layout.
		length += 2 + this.getBoundsCount() * 26;

		// 28 covers the mode (2), six ints (24) and the path count (2).
		length += 28;

		// This is 4 bytes for the gap after the path count plus 4 per path; for example, no
		// records, two bounds, one path and 40 data bytes give 54 + 54 + 28 + 8 + 40 = 184.
		length += 4 + 4 * getPaths().length;

		length += getData().length;
		return length;
	}
	
	@Override
	public int getPayloadSize()
	{
		return 5;
	}

	public short getVersion()
	{
		return version;
	}

	public void setVersion(short version)
	{
		this.version = version;
	}

	public double[] getMatrix()
	{
		return matrix;
	}

	public void setMatrix(double[] matrix)
	{
		this.matrix = matrix;
	}

	public short getFlags()
	{
		return flags;
	}

	public void setFlags(short flags)
	{
		this.flags = flags;
	}

	public short getRecordCount()
	{
		// A null array counts as zero, and the length is cast to short to fit the two-byte count
		// field.
		short count = 0;
		if (getRecords() != null)
		{
			count = (short) getRecords().length;
		}

		return count;

	}

	public FontHeader[] getRecords()
	{
		return records;
	}

	public void setRecords(FontHeader[] records)
	{
		this.records = records;
	}

	public short getBoundsCount()
	{
		short count = 0;
		if (getBounds() != null)
		{
			count = (short) getBounds().length;
		}

		return count;

	}

	public PathBoundsRecord[] getBounds()
	{
		return bounds;
	}

	public void setBounds(PathBoundsRecord[] bounds)
	{
		this.bounds = bounds;
	}

	public short getMode()
	{
		return mode;
	}

	public void setMode(short mode)
	{
		this.mode = mode;
	}

	public int getTop()
	{
		return top;
	}

	public void setTop(int top)
	{
		this.top = top;
	}

	public int getLeft()
	{
		return left;
	}

	public void setLeft(int left)
	{
		this.left = left;
	}

	public int getBottom()
	{
		return bottom;
	}

	public void setBottom(int bottom)
	{
		this.bottom = bottom;
	}

	public int getRight()
	{
		return right;
	}

	public void setRight(int right)
	{
		this.right = right;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public short getPathCount()
	{
		short count = 0;
		if (getPaths() != null)
		{
			count = (short) getPaths().length;
		}

		return count;

	}

	public PathRecord[] getPaths()
	{
		return paths;
	}

	public void setPaths(PathRecord[] paths)
	{
		this.paths = paths;
	}

	public short getOriginX()
	{
		return originX;
	}

	public void setOriginX(short originX)
	{
		this.originX = originX;
	}

	public short getOriginY()
	{
		return originY;
	}

	public void setOriginY(short originY)
	{
		this.originY = originY;
	}

	public short getSizeX()
	{
		return sizeX;
	}

	public void setSizeX(short sizeX)
	{
		this.sizeX = sizeX;
	}

	public short getSizeY()
	{
		return sizeY;
	}

	public void setSizeY(short sizeY)
	{
		this.sizeY = sizeY;
	}

	public short getSizeZ()
	{
		return sizeZ;
	}

	public void setSizeZ(short sizeZ)
	{
		this.sizeZ = sizeZ;
	}

	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	@Override
	public void writeTo(ImageStream stream, int photoshopVersion)
	{
		writeEntry(stream);

		stream.write(ByteConverter.toBytes(this.version));

		// A missing matrix, or one that is not exactly six long, is written as 48 zero bytes, so
		// the section keeps the size getLength expects.
		if (this.getMatrix() == null || this.getMatrix().length != 6)
		{
			stream.write(new byte[48]);
		}
		else
		{
			for (double element : this.getMatrix())
			{
				stream.write(ByteConverter.toBytes(element));
			}
		}

		stream.write(ByteConverter.toBytes(flags));

		short recordCount = this.getRecordCount();
		stream.write(ByteConverter.toBytes(recordCount));

		FontHeader[] records = this.getRecords();
		// The loops run to the written count, so a null array writes a zero count and no entries.
		for (int i = 0; i < recordCount; i++)
		{
			records[i].writeTo(stream);
		}

		short boundsCount = this.getBoundsCount();
		stream.write(ByteConverter.toBytes(boundsCount));

		PathBoundsRecord[] bounds = this.getBounds();
		for (int i = 0; i < boundsCount; i++)
		{
			bounds[i].writeTo(stream, photoshopVersion);
		}

		stream.write(ByteConverter.toBytes(mode));

		stream.write(ByteConverter.toBytes(this.top));
		stream.write(ByteConverter.toBytes(this.left));
		stream.write(ByteConverter.toBytes(this.bottom));
		stream.write(ByteConverter.toBytes(this.right));
		stream.write(ByteConverter.toBytes(this.width));
		stream.write(ByteConverter.toBytes(this.height));

		short pathCount = this.getPathCount();
		stream.write(ByteConverter.toBytes(pathCount));

		stream.write(new byte[]{0, 0, 0, 0}); // 4 bytes long gap

		PathRecord[] paths = this.getPaths();
		for (int i = 0; i < pathCount; i++)
		{
			paths[i].writeTo(stream, photoshopVersion);
		}

		byte[] data = this.getData();
		// The data array is changed in place, so the array returned by getData keeps these bytes
		// after writing; each field's low byte fills two adjacent positions.
		data[25] = (byte) this.originY;
		data[26] = (byte) this.originY;
		data[27] = (byte) this.sizeX;
		data[28] = (byte) this.sizeX;
		data[29] = (byte) this.sizeY;
		data[30] = (byte) this.sizeY;
		data[31] = (byte) this.sizeZ;
		data[32] = (byte) this.sizeZ;

		// Bytes 0 and 1 are zeroed, and bytes 2 to 9 repeat the same pattern as bytes 25 to 32.
		data[0] = 0;
		data[1] = 0;
		data[2] = (byte) this.originY;
		data[3] = (byte) this.originY;
		data[4] = (byte) this.sizeX;
		data[5] = (byte) this.sizeX;
		data[6] = (byte) this.sizeY;
		data[7] = (byte) this.sizeY;
		data[8] = (byte) this.sizeZ;
		data[9] = (byte) this.sizeZ;

		stream.write(data);
	}
}
