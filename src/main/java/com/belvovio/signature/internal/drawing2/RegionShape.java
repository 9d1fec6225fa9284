package com.belvovio.signature.internal.drawing2;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.core.api.base.internal.errors.FormatException2;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * RegionShape class.
 */
public final class RegionShape implements Shape, Cloneable
{
	/**
	 * Bounding rectangle.
	 */
	public Rectangle bounds;

	/**
	 * Rectangles array.
	 */
	public Rectangle[] rectangles;

	/**
	 * Cached check status.
	 */
	public RegionShape validated = null;

	/*
	 * Region with empty rectangles (null object)
	 */
	public RegionShape()
	{
	}

	public RegionShape(Rectangle bounds)
	{
		this.bounds = bounds;
		rectangles = new Rectangle[] {bounds};
		validated = this;
	}

	public RegionShape(Rectangle[] rectangles)
	{
		bounds = (Rectangle) rectangles[0].clone();
		this.rectangles = rectangles;
		for (int i = 1; i < rectangles.length; i++)
		{
			bounds = bounds.union(rectangles[i]);
		}
		validated = this;
	}

	/**
	 * Reads shape from given buffer.
	 *
	 * @param data Buffer-source.
	 * @param start Start offset within the buffer.
	 * @return Size of readed data.
	 */
	public int readBinary(byte[] data, int start)
	{
		int offs = start;
		int endPos = ByteCodec.readInt(data, offs);
		offs += 4;
		ByteCodec.readInt(data, offs); /* Region type */
		offs += 4;
		int countRects = ByteCodec.readInt(data, offs);
		offs += 4;
		offs += 4;/* Size of data (ignored) */
		bounds = ByteCodec.readRectangle(data, offs);
		offs += 16;
		if (endPos > 0)
		{
			offs = start + endPos;
		}
		int remaining = (offs >= 0 && offs <= data.length) ? data.length - offs : 0;
		if (countRects < 0 || countRects > remaining / 16)
		{
			throw new IllegalArgumentException("Error reading region");
		}
		rectangles = new Rectangle[countRects];
		for (int i = 0; i < countRects; i++)
		{
			rectangles[i] = ByteCodec.readRectangle(data, offs);
			offs += 16;
		}
		return offs - start;
	}

	/**
	 * Reads shape from given buffer in WMF format (with defenders).
	 *
	 * @param data Buffer-source.
	 * @param start Start offset within the buffer.
	 * @return Size of readed data.
	 * @throws FormatException2 Corrupted structure.
	 */
	public int readWmf(byte[] data, int start) throws FormatException2
	{
		int offs = start;

		// read header
		offs += 8; /* RegionSize & RegionType are ignored */
		int size = ByteCodec.readUnsignedShort(data, offs);
		offs += 2;
		int countRects = ByteCodec.readUnsignedShort(data, offs);
		offs += 2;
		int maxarraySize = ByteCodec.readUnsignedShort(data, offs) / 2;
		offs += 2;
		bounds = ByteCodec.readShortRectangle(data, offs);
		offs += 8;

		// quick walk through header to calculate number of pacakged records
		int totalRects = 0;
		int tracePos = offs;
		for (int posY = 0; posY < countRects; posY++)
		{
			// read record for the row
			int recordSize = ByteCodec.readUnsignedShort(data, tracePos);
			tracePos += 2;
			if ((recordSize & 0x0001) == 1) {
				throw new FormatException2("Error reading WMF region");
			}
			totalRects += recordSize / 2;

			tracePos += (4 + (recordSize * 2)); /* size & bounds */

			// read covering size storage
			if (recordSize != ByteCodec.readUnsignedShort(data, tracePos))
				throw new FormatException2("Error reading WMF region");
			tracePos += 2;
		}

		if (tracePos - start > size)
			throw new FormatException2("Error reading WMF region");

		rectangles = new Rectangle[totalRects];

		int recPos = 0;
		for (int posY = 0; posY < countRects; posY++)
		{
			// read record
			int recordSize = ByteCodec.readUnsignedShort(data, offs);
			offs += 2;

			int columns = recordSize / 2;
			short y1 = ByteCodec.readShort(data, offs);
			offs += 2;
			short y2 = ByteCodec.readShort(data, offs);
			offs += 2;
			for (int posX = 0; posX < columns; posX++)
			{
				short x1 = ByteCodec.readShort(data, offs);
				offs += 2;
				short x2 = ByteCodec.readShort(data, offs);
				offs += 2;
				rectangles[recPos++] = new Rectangle(x1, y1, x2 - x1, y2 - y1);
			}

			// read covering size storage
			offs += 2;
		}

		validated = this;
		return Math.max(offs - start, size);
	}

	public int getBinarySize()
	{
		return 32 + (rectangles != null ? rectangles.length : 0) * 16;
	}

	public int getWmfSize()
	{
		if (getValidated() == null)
		{
			return 0;
		}

		int posY = 0;
		int countRows = 0;
		while (posY < rectangles.length)
		{
			int posX = posY + 1;
			Rectangle rowRect = rectangles[posY];
			while ((posX < rectangles.length) && (rowRect.y == rectangles[posX].y))
			{
				posX++;
			}
			countRows++;
			posY = posX;
		}

		return 22 + rectangles.length * 4 + countRows * 8;
	}

	/**
	 * Checks of rectangles to be valid.
	 */
	private void validate()
	{
		if (validated == null)
		{
			if (rectangles.length > 0)
			{
				// validate
				Rectangle lastRect = rectangles[0];
				if (lastRect.width <= 0 || lastRect.height <= 0)
				{
					return;
				}

				for (int posX = 1; posX < rectangles.length; posX++)
				{
					Rectangle rect = rectangles[posX];
					if (rect.y == lastRect.y)
					{
						if (rect.height != lastRect.height || rect.x < lastRect.x + lastRect.width || rect.width <= 0 || rect.height <= 0)
						{
							return;
						}
					}
					else
					{
						if (rect.y < lastRect.y || rect.width <= 0 || rect.height <= 0)
						{
							return;
						}
					}

					lastRect = rect;
				}
			}

			// flush
			validated = this;
		}
	}

	/**
	 * Checks validated flag.
	 */
	private RegionShape getValidated()
	{
		if (rectangles != null)
		{
			validate();
		}
		return validated;
	}

	/**
	 * Writes shape into given buffer.
	 *
	 * @param data Buffer-source.
	 * @param start Start offset within the buffer.
	 * @return Offset within buffer after shape data.
	 */
	public int writeBinary(byte[] data, int start)
	{
		int offs = start;
		ByteCodec.writeInt(data, offs, 32); /* EndPos */
		offs += 4;
		ByteCodec.writeInt(data, offs, 1); /* Single region */
		offs += 4;
		ByteCodec.writeInt(data, offs, rectangles.length); /* Number of rectangles */
		offs += 4;
		ByteCodec.writeInt(data, offs, rectangles.length * 16); /* Data size */
		offs += 4;

		// write bounds
		ByteCodec.writeRectangle(data, offs, bounds);
		offs += 16;

		// write rectangles
		for (int posX = 0; posX < rectangles.length; posX++)
		{
			ByteCodec.writeRectangle(data, offs, rectangles[posX]);
			offs += 16;
		}
		return offs;
	}

	/**
	 * Writes shape into given buffer in WMF format.
	 *
	 * @param data Buffer-source.
	 * @param start Start offset within the buffer.
	 * @return Offset within buffer after shape data.
	 */
	public int writeWmf(byte[] data, int start)
	{
		RegionShape validatedShape = getValidated();

		if (validatedShape == null)
		{
			// nothing to write (entire region is broken)
			return start;

		}
		int offs = start;
		ByteCodec.writeShort(data, offs, (short)0); /* Ignored: Size */
		offs += 2;
		ByteCodec.writeShort(data, offs, (short)6); /* Ignored: Type */
		offs += 2;
		ByteCodec.writeInt(data, offs, validatedShape.rectangles.length); /* Number of rectangles */
		offs += 4;
		int posOffs = offs;
		offs += 6; /* Position to write facts after */

		ByteCodec.writeShortRectangle(data, offs, validatedShape.bounds); /* Shape bounds */
		offs += 8;

		int posY = 0;
		int countRows = 0;
		int maxrow = 0;
		while (posY < rectangles.length)
		{
			int posX = posY + 1;
			Rectangle rowRect = rectangles[posY];
			while ((posX < rectangles.length) && (rowRect.y == rectangles[posX].y))
			{
				posX++;
			}
			// row totals for record
			if (maxrow < posX - posY)
			{
				maxrow = posX - posY;
			}

			countRows++;

			// write record
			ByteCodec.writeShort(data, offs, (short)(((posX - posY) * 2))); /* 'point' count */
			offs += 2;
			ByteCodec.writeShort(data, offs, (short)(rowRect.y));
			offs += 2;
			ByteCodec.writeShort(data, offs, (short)(rowRect.y + rowRect.height));

			offs += 2;
			for (int i = posY; i < posX; i++)
			{
				ByteCodec.writeShort(data, offs, (short)rectangles[i].x);
				offs += 2;
				ByteCodec.writeShort(data, offs, (short)(rectangles[i].x + rectangles[i].width));
				offs += 2;
			}

			ByteCodec.writeShort(data, offs, (short)(((posX - posY) * 2))); /* 'point' count */
			offs += 2;

			posY = posX;
		}

		// fill facts
		ByteCodec.writeShort(data, posOffs, (short)(offs - start)); /* file size */
		posOffs += 2;
		ByteCodec.writeShort(data, posOffs, (short)countRows); /* row count */
		posOffs += 2;
		ByteCodec.writeShort(data, posOffs, (short)(maxrow * 2)); /* maximum row width */
		posOffs += 2;

		return offs;
	}

	// rectangle-list based shape implemented, so be default any shape treated as rectangle

	// Shape interface

	/**
	 * Returns int rectangle of the region.
	 */
	public Rectangle getBounds()
	{
		return (Rectangle) bounds.clone();
	}

	/**
	 * Returns double rectangle of the region.
	 */
	public Rectangle2D getBounds2D()
	{
		return (Rectangle) bounds.clone();
	}

	/**
	 * Check if the (point) is inside the region.
	 */
	public boolean contains(double x, double y)
	{
		// checbbox - no grace bounds matches
		if (!bounds.contains(x, y))
		{
			return false;
		}

		// request rectangles
		for (int i = 0; i < rectangles.length; i++)
		{
			if (rectangles[i].contains(x, y))
			{
				return true;
			}
		}

		// not found
		return false;
	}

	/**
	 * Check if the (point) is inside the region.
	 */
	public boolean contains(Point2D point)
	{
		return contains(point.getX(), point.getY());
	}

	/**
	 * Check if the (rect) interests with the region.
	 */
	public boolean intersects(double x, double y, double w, double h)
	{
		// skip on first entry
		if (!bounds.intersects(x, y, w, h))
		{
			return false;
		}

		// request rectangles
		for (int i = 0; i < rectangles.length; i++)
		{
			if (rectangles[i].intersects(x, y, w, h))
			{
				return true;
			}
		}

		// not found
		return false;
	}

	/**
	 * Check if the (rect) interests with the region.
	 */
	public boolean intersects(Rectangle2D rect)
	{
		return intersects(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	/**
	 * Full containment of a rectangle is not checked; always reports false.
	 */
	public boolean contains(double x, double y, double w, double h)
	{
		return false;
	}

	/**
	 * Check if the (rect) contained entirely inside the region.
	 */
	public boolean contains(Rectangle2D rect)
	{
		return contains(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	/**
	 * Returns path to the region.
	 */
	public PathIterator getPathIterator(AffineTransform t)
	{
		return new RegionPathIterator(this, t);
	}

	/**
	 * Returns path to the region.
	 */
	public PathIterator getPathIterator(AffineTransform t, double flatness)
	{
		return new RegionPathIterator(this, t);
	}

	/**
	 * Clones region.
	 */
	@Override
	public Object clone()
	{
		RegionShape result = null;
		try
		{
			result = (RegionShape)super.clone();
			result.bounds = (Rectangle) bounds.clone();
			if (validated == this)
			{
				result.validated = result;
			}
			result.rectangles = new Rectangle[result.rectangles.length];
			for (int i = 0; i < result.rectangles.length; i++)
			{
				result.rectangles[i] = (Rectangle) rectangles[i].clone();
			}
		}
		catch (CloneNotSupportedException e)
		{
			// not possible
		}
		return result;
	}
}
