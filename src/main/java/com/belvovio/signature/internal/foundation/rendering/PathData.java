/*
 * Compact store for a sequence of path points, where each point has one flag byte and only the
 * components it marks are kept, in separate arrays. Builder records points and their flags, then
 * build copies its lists into arrays. write and read serialize the arrays as count-prefixed blocks
 * in a fixed order, and PathIndexMap turns the flags back into per-point lookups.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.ArrayList;
import java.util.List;

public class PathData implements DeepCloneable
{
	/**
	 * Component arrays hold only present values, so their lengths can differ from the flag count.
	 * A point's entry is found by counting the earlier flags that have the same bit set.
	 */
	Float[] xValues;
	Float[] yValues;
	Float[] weights;
	PathData.Triple[] styles;
	/**
	 * One byte per point; null marks a path with no points, which is what isEmpty checks.
	 */
	Byte[] flags;
	PathObject[] objects;

	public PathObject[] getObjects()
	{
		return objects;
	}

	public PathData()
	{
	}

	protected PathData(Builder builder)
	{
		// Each list is copied into a new array of its own size, so later additions to the
		// builder's lists do not reach this object.
		xValues = new Float[builder.getXValues().size()];
		builder.getXValues().toArray(xValues);
		yValues = new Float[builder.getYValues().size()];
		builder.getYValues().toArray(yValues);
		weights = new Float[builder.getWeights().size()];
		builder.getWeights().toArray(weights);
		styles = new PathData.Triple[ builder.getStyles().size()];
		builder.getStyles().toArray(styles);
		flags = new Byte[builder.getFlags().size()];
		builder.getFlags().toArray(flags);
		objects = new PathObject[builder.getObjects().size()];
		builder.getObjects().toArray(objects);
	}

	private static void write(Float[] values, BinaryWriter writer)
	{
		// A null array is written as a zero count, the same as an empty one, so read cannot tell
		// the two apart.
		if (values == null)
		{
			writer.writeInt(0);
		}
		else
		{
			writer.writeInt(values.length);
			for (float value : values)
			{
				writer.writeFloat(value);
			}
		}
	}

	private static void write(Byte[] values, BinaryWriter writer)
	{
		if (values == null)
		{
			writer.writeInt(0);
		}
		else
		{
			writer.writeInt(values.length);
			for (int i = 0; i < values.length; i++)
			{
				writer.writeByte(values[i].byteValue());
			}
		}
	}

	private static void write(PathData.Triple[] styles, BinaryWriter writer)
	{
		if (styles == null)
		{
			writer.writeInt(0);
		}
		else
		{
			writer.writeInt(styles.length);
			for (PathData.Triple value : styles)
			{
				// Each triple is written as three ints in first, second, third order, matching
				// read.
				writer.writeInt(value.getFirst());
				writer.writeInt(value.getSecond());
				writer.writeInt(value.getThird());
			}
		}
	}

	private static void write(PathObject[] objects, BinaryWriter writer)
	{
		if (objects == null)
		{
			writer.writeInt(0);
		}
		else
		{
			writer.writeInt(objects.length);
			for (int i = 0; i < objects.length; i++)
			{
				// Only the flags and line width of an object are stored, and read rebuilds objects
				// from just these two values.
				writer.writeInt(objects[i].getFlags());
				writer.writeFloat(objects[i].getLineWidth());
			}
		}
	}

	private static int readArraySize(BinaryReader reader)
	{
		int arraySize = reader.readInt();
		// A negative count is rejected with an ArgumentException before any array is built.
		if (arraySize < 0)
		{
			throw new ArgumentException("Invalid array size in path data");
		}
		return arraySize;
	}

	private static void read(Float[][] output, BinaryReader reader)
	{
		int arraySize = readArraySize(reader);
		// A zero count leaves output[0] as it was passed in, so the field keeps its previous value
		// rather than becoming null or empty.
		if (arraySize == 0)
		{
			return;
		}

		List<Float> values = new ArrayList<Float>();

		for (int i = 0; i < arraySize; i++)
		{
			values.add(reader.readFloat());
		}
		// The one-element array acts as an out parameter; the caller copies output[0] back into
		// its field.
		output[0] = values.toArray(new Float[values.size()]);
	}

	private static void read(Triple[][] output, BinaryReader reader)
	{
		int arraySize = readArraySize(reader);
		if (arraySize == 0)
		{
			return;
		}

		List<Triple> values = new ArrayList<Triple>();
		for (int i = 0; i < arraySize; i++)
		{
			Triple triple = new Triple();
			triple.setFirst(reader.readInt());
			triple.setSecond(reader.readInt());
			triple.setThird(reader.readInt());
			values.add(triple);
		}
		output[0] = values.toArray(new Triple[values.size()]);
	}

	private static void read(PathObject[][] output, BinaryReader reader)
	{
		int arraySize = readArraySize(reader);
		if (arraySize == 0)
		{
			return;
		}

		List<PathObject> values = new ArrayList<PathObject>();
		for (int i = 0; i < arraySize; i++)
		{
			PathObject obj = new PathObject(null);
			obj.setFlags(reader.readInt());
			obj.setLineWidth(reader.readFloat());
			values.add(obj);
		}
		output[0] = values.toArray(new PathObject[values.size()]);
	}

	public void write(Stream stream)
	{
		BinaryWriter writer = new BinaryWriter(stream);
		// The order xValues, yValues, weights, styles, flags, objects is the stream layout and
		// must match read.
		write(xValues, writer);
		write(yValues, writer);
		write(weights, writer);
		write(styles, writer);
		write(flags, writer);
		write(objects, writer);
	}

	public void read(Stream stream)
	{
		BinaryReader reader = new BinaryReader(stream);
		Float[][] xValues2 = new Float[][] { xValues };
		read(xValues2, reader);
		xValues = xValues2[0];
		Float[][] yValues2 = new Float[][] { yValues };
		read(yValues2, reader);
		yValues = yValues2[0];
		Float[][] weights2 = new Float[][] { weights };
		read(weights2, reader);
		weights = weights2[0];
		Triple[][] styles2 = new Triple[][] { styles };
		read(styles2, reader);
		styles = styles2[0];
		// Flags are read inline rather than through readArraySize, so a negative count is skipped
		// like zero instead of raising an error.
		int flagsLength = reader.readInt();
		if (flagsLength > 0)
		{
			List<Byte> flagValues = new ArrayList<Byte>();
			for (int i = 0; i < flagsLength; i++)
			{
				flagValues.add(reader.readByte());
			}
			flags = flagValues.toArray(new Byte[flagValues.size()]);
		}
		// Older streams end before the object list
		if (stream.getPosition() < stream.getLength())
		{
			PathObject[][] objects2 = new PathObject[][] { objects };
			read(objects2, reader);
			objects = objects2[0];
		}
	}

	public boolean isEmpty()
	{
		return flags == null;
	}

	public boolean hasObjects()
	{
		if (isEmpty())
		{
			return false;
		}

		Byte[] arr = flags;
		for (Byte value : arr)
		{
			// True as soon as any point has the 0x10 bit, the same bit addPoint sets when a
			// PathObject is given.
			if ((value & 0x10) == 16)
			{
				return true;
			}
		}

		return false;
	}

	public Object deepClone()
	{
		// Each array is copied, but the Triple and PathObject elements are shared with the source,
		// since array clone copies references.
		PathData res = new PathData();
		res.flags = (flags == null ? null : (Byte[]) flags.clone());
		res.xValues = (xValues == null ? null : (Float[]) xValues.clone());
		res.yValues = (yValues == null ? null : (Float[]) yValues.clone());
		res.weights = (weights == null ? null : (Float[]) weights.clone());
		res.styles = (styles == null ? null : (PathData.Triple[]) styles.clone());
		res.objects = (objects == null ? null : (PathObject[]) objects.clone());
		return res;
	}

	void clear()
	{
		this.flags = null;
		this.xValues = null;
		this.yValues = null;
		this.weights = null;
		this.styles = null;
		this.objects = null;
	}

    public static class Builder
	{
		private GenericList<Float> xValues = new GenericList<Float>();
		private GenericList<Float> yValues = new GenericList<Float>();
		private GenericList<Float> weights = new GenericList<Float>();
		private GenericList<PathData.Triple> styles = new GenericList<PathData.Triple>();
		private GenericList<PathObject> objects = new GenericList<PathObject>();
		private GenericList<Byte> flags = new GenericList<Byte>();

		public GenericList<PathData.Triple> getStyles()
		{
			return styles;
		}

		public GenericList<PathObject> getObjects()
		{
			return objects;
		}

		public GenericList<Float> getXValues()
		{
			return xValues;
		}

		public GenericList<Float> getYValues()
		{
			return yValues;
		}

		public GenericList<Float> getWeights()
		{
			return weights;
		}

		public GenericList<Byte> getFlags()
		{
			return flags;
		}

		public void addPoint(float x)
		{
			addPoint(null, x, 0, 0);
		}

		public void addPoint(float x, float y, float w)
		{
			addPoint(null, x, y, w);
		}

		public void addPoint(PathData.Triple styleRgba, float x, float y, float w)
		{
			addPoint( styleRgba, x, y, w, null );
		}

		public void addPoint( PathData.Triple styleRgba, float x, float y, float w, PathObject obj )
		{
			// Each component sets its bit only when it differs from its default: x must be at
			// least zero, y and w must be nonzero, and style and obj must be non-null. For
			// example, addPoint(2.5f, 0, 3f) stores x 2.5 and weight 3 and pushes flag 1|4 = 5,
			// while addPoint(-1f, 0, 0) stores nothing and pushes flag 0.
			byte flaga = 0;

			if (x >= 0)
			{
				flaga |= 1;
				xValues.addItem( x );
			}

			if (y != 0)
			{
				flaga |= 2;
				yValues.addItem( y );
			}

			if (w != 0)
			{
				flaga |= 4;
				weights.addItem( w );
			}

			if (styleRgba != null) {
				flaga |= 8;
				styles.addItem( styleRgba );
			}

			if (obj != null) {
				flaga |= 0x10;
				objects.addItem( obj );
			}

			flags.addItem( flaga );
		}

		public PathData build()
		{
			boolean toAddPath = false;
			// Returns null when no point has any bit set, including when no point was added, so an
			// all-empty path yields no PathData.
			for (Byte b : flags)
			{
				if (b != 0)
				{
					toAddPath = true;
					break;
				}
			}
			if (!toAddPath)
			{
				return null;
			}
			return new PathData( this );
		}
	}

	public static class Triple
	{
		/**
		 * Fields default to 1, 1 and 0 and are serialized as three ints.
		 */
		private int first = 1;
		private int second = 1;
		private int third = 0;

		public Triple()
		{
		}

		public int getFirst()
		{
			return first;
		}

		public void setFirst(int value)
		{
			first = value;
		}

		public int getSecond()
		{
			return second;
		}

		public void setSecond(int value)
		{
			second = value;
		}

		public int getThird()
		{
			return third;
		}

		public void setThird(int value)
		{
			third = value;
		}
	}
}
