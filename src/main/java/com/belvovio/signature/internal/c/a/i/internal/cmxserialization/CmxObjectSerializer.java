/*
 * Converts CMX shape specifications (arrows, ellipses, rectangles, paths, images, raster images
 * and text blocks) to and from a binary stream through the Serializer interface. serialize writes
 * a presence flag and a type string, then dispatches on the runtime type to a private write
 * method. deserialize reads the same flag and string, dispatches to the matching read method, and
 * that method rebuilds the object through its setters. Each write/read pair must emit and consume
 * fields in exactly the same order and widths, because the stream carries no field tags. Nested
 * values such as rectangles, matrices, fonts, arrays and paragraph styles go to serializers looked
 * up in SerializerFactory, so those registrations must exist before these methods run.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxArrowSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxEllipseSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathPointSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRectangleSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxTextBlockSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.ICmxObjectSpec;
import com.belvovio.signature.internal.libraries.drawing.imaging.fileformats.cmx.objectmodel.styles.CmxParagraphStyle;
import com.belvovio.signature.internal.libraries.drawing.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.libraries.drawing.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.libraries.drawing.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.libraries.drawing.imaging.system.collections.Generic.List;

public class CmxObjectSerializer implements Serializer
{
	/**
	 * Writes a presence boolean first; a null value costs that single false boolean and nothing
	 * else, while a non-null value is followed by its type string and the fields of the matching
	 * write method.
	 */
	@Override
	public final void serialize(Object value, BinaryWriter writer)
	{
		writer.writeBoolean(value != null);
		if (value == null) return;

		AbstractType type = TypeUtils.getType(value);
		// The type string is the only tag in the record; deserialize reads it back to pick the
		// reader, so both sides must agree on it.
		writer.writeString(type.getDescription());

		// The cast requires value to implement ICmxObjectSpec; anything else fails here with a
		// ClassCastException and never reaches the unsupported-type branch.
		ICmxObjectSpec obj = (ICmxObjectSpec)value;
		// Arrow is tested before path on purpose: writeArrowSpec passes a CmxArrowSpec where a
		// CmxPathSpec is expected, so an arrow is also a path spec, and testing path first would
		// send arrows to writePathSpec and drop their offset.
		if (TypeHelper.isInstanceOf(obj, CmxArrowSpec.class))
		{
			writeArrowSpec((CmxArrowSpec)obj, writer);
		}
		else if (TypeHelper.isInstanceOf(obj, CmxEllipseSpec.class))
		{
			writeEllipseSpec((CmxEllipseSpec)obj, writer);
		}
		else if (TypeHelper.isInstanceOf(obj, CmxRectangleSpec.class))
		{
			writeRectangleSpec((CmxRectangleSpec)obj, writer);
		}
		else if (TypeHelper.isInstanceOf(obj, CmxPathSpec.class))
		{
			writePathSpec((CmxPathSpec)obj, writer);
		}
		else if (TypeHelper.isInstanceOf(obj, CmxImageSpec.class))
		{
			writeImageSpec((CmxImageSpec)obj, writer);
		}
		else if (TypeHelper.isInstanceOf(obj, CmxRasterImage.class))
		{
			writeRasterImage((CmxRasterImage)obj, writer);
		}
		else if (TypeHelper.isInstanceOf(obj, CmxTextBlockSpec.class))
		{
			writeTextBlockSpec((CmxTextBlockSpec)obj, writer);
		}
		else
		{
			// A new spec type needs a branch here, a matching branch in deserialize and a
			// registration with the factory before it can round-trip.
			throw new NotSupportedException(StringFormatter.format("The {0} does not supported serialize operation for objects with type {1}.", new Object[]{TypeUtils.getType(this).getName(), type.getName()}));
		}
	}

	/**
	 * Reads back what serialize wrote: a false flag yields null with nothing more consumed;
	 * otherwise the type string selects the read method.
	 */
	@Override
	public final Object deserialize(BinaryReader reader)
	{
		Object result;
		if (!reader.readBoolean())
		{
			return null;
		}

		// Types are compared by reference with the results of TypeHelper.typeOf, so the name
		// lookup must yield those same instances for a branch to match.
		AbstractType type = AbstractType.getTypeByNameDefault(reader.readString());
		if (type == TypeHelper.typeOf(CmxArrowSpec.class))
		{
			result = readArrowSpec(reader);
		}
		else if (type == TypeHelper.typeOf(CmxEllipseSpec.class))
		{
			result = readEllipseSpec(reader);
		}
		else if (type == TypeHelper.typeOf(CmxRectangleSpec.class))
		{
			result = readRectangleSpec(reader);
		}
		else if (type == TypeHelper.typeOf(CmxPathSpec.class))
		{
			result = readPathSpec(reader);
		}
		else if (type == TypeHelper.typeOf(CmxImageSpec.class))
		{
			result = readImageSpec(reader);
		}
		else if (type == TypeHelper.typeOf(CmxRasterImage.class))
		{
			result = readRasterImage(reader);
		}
		else if (type == TypeHelper.typeOf(CmxTextBlockSpec.class))
		{
			result = readTextBlockSpec(reader);
		}
		else
		{
			throw new NotSupportedException(StringFormatter.format("The {0} does not supported deserialize operation for objects with type {1}.", new Object[]{TypeUtils.getType(this).getName(), type.getName()}));
		}

		return result;
	}

	///#region Serialization operations for objects specifications
	private static void writeArrowSpec(CmxArrowSpec arrow, BinaryWriter writer)
	{
		writer.writeFloat(arrow.getArrowOffset());
		// Save the rest of arrow specification atop
		writePathSpec(arrow, writer);
	}

	private static CmxArrowSpec readArrowSpec(BinaryReader reader)
	{
		float arrowOffset = reader.readFloat();
		CmxArrowSpec obj = new CmxArrowSpec();
		obj.setArrowOffset(arrowOffset);
		// Load the rest of arrow specification atop
		readPathPoints((CmxPathSpec)obj, reader);
		return obj;
	}

	/**
	 * A null points array is written as count -1 with no entries, an empty one as count 0.
	 * Example: two points give int 2, then for each point a true flag, x, y, jump type, closed
	 * flag and Bézier order.
	 */
	private static void writePathSpec(CmxPathSpec pathSpec, BinaryWriter writer)
	{
		if (pathSpec.getPoints() == null)
		{
			writer.writeInt(- 1);
			return;
		}

		writer.writeInt(pathSpec.getPoints().length);
		for (int i = 0; i < pathSpec.getPoints().length; i++)
		{
			writePathPoint(pathSpec.getPoints()[i], writer);
		}
	}

	private static CmxPathSpec readPathSpec(BinaryReader reader)
	{
		CmxPathSpec obj = new CmxPathSpec();
		readPathPoints(obj, reader);
		return obj;
	}

	/**
	 * Shared by plain paths and arrows; a negative count, the -1 written for a null array, returns
	 * without calling setPoints, leaving whatever points the new object starts with.
	 */
	private static void readPathPoints(CmxPathSpec obj, BinaryReader reader)
	{
		int pointsCount = reader.readInt();
		if (pointsCount < 0)
		{
			return;
		}

		// The loop runs exactly count times, consuming one point record each pass; a count of 0
		// yields an empty array rather than no array.
		List<CmxPathPointSpec> points = new List<CmxPathPointSpec>(pointsCount);
		while (pointsCount-- > 0)
		{
			points.addItem(readPathPoint(reader));
		}
		obj.setPoints(points.toArray(new CmxPathPointSpec[0]));
	}

	/**
	 * Each point carries its own presence flag, so null entries inside the array come back as
	 * null.
	 */
	private static void writePathPoint(CmxPathPointSpec pathPoint, BinaryWriter writer)
	{
		writer.writeBoolean(pathPoint != null);
		if (pathPoint == null) return;

		writer.writeFloat(pathPoint.getX());
		writer.writeFloat(pathPoint.getY());
		writer.writeInt(pathPoint.getJumpType());
		writer.writeBoolean(pathPoint.isClosedPath());
		writer.writeInt(pathPoint.getBezierOrder());
	}

	/**
	 * Fields are read in the same order writePathPoint wrote them, before any setter is called.
	 */
	private static CmxPathPointSpec readPathPoint(BinaryReader reader)
	{
		if (!reader.readBoolean()) return null;

		float x = reader.readFloat();
		float y = reader.readFloat();
		int jumpType = reader.readInt();
		boolean closed = reader.readBoolean();
		int bezierOrder = reader.readInt();

		CmxPathPointSpec result = new CmxPathPointSpec();
		result.setX(x);
		result.setY(y);
		result.setJumpType(jumpType);
		result.setClosedPath(closed);
		result.setBezierOrder(bezierOrder);
		return result;
	}

	/**
	 * Eight fields in fixed order: two angles, rotation, pie flag, centre and diameters;
	 * readEllipseSpec must read them in this exact order.
	 */
	private static void writeEllipseSpec(CmxEllipseSpec ellipse, BinaryWriter writer)
	{
		writer.writeFloat(ellipse.getAngle1());
		writer.writeFloat(ellipse.getAngle2());
		writer.writeFloat(ellipse.getRotation());
		writer.writeBoolean(ellipse.getPie());
		writer.writeFloat(ellipse.getCenterX());
		writer.writeFloat(ellipse.getCenterY());
		writer.writeFloat(ellipse.getDiameterX());
		writer.writeFloat(ellipse.getDiameterY());
	}

	private static CmxEllipseSpec readEllipseSpec(BinaryReader reader)
	{
		float angle1 = reader.readFloat();
		float angle2 = reader.readFloat();
		float rotation = reader.readFloat();
		boolean pie = reader.readBoolean();
		float centerX = reader.readFloat();
		float centerY = reader.readFloat();
		float diameterX = reader.readFloat();
		float diameterY = reader.readFloat();

		CmxEllipseSpec result = new CmxEllipseSpec();
		result.setAngle1(angle1);
		result.setAngle2(angle2);
		result.setRotation(rotation);
		result.setPie(pie);
		result.setCenterX(centerX);
		result.setCenterY(centerY);
		result.setDiameterX(diameterX);
		result.setDiameterY(diameterY);
		return result;
	}

	/**
	 * Six floats: centre, size, corner radius and angle, in the order readRectangleSpec expects.
	 */
	private static void writeRectangleSpec(CmxRectangleSpec rect, BinaryWriter writer)
	{
		writer.writeFloat(rect.getCenterX());
		writer.writeFloat(rect.getCenterY());
		writer.writeFloat(rect.getWidth());
		writer.writeFloat(rect.getHeight());
		writer.writeFloat(rect.getRadius());
		writer.writeFloat(rect.getAngle());
	}

	private static CmxRectangleSpec readRectangleSpec(BinaryReader reader)
	{
		float centerX = reader.readFloat();
		float centerY = reader.readFloat();
		float width = reader.readFloat();
		float height = reader.readFloat();
		float radius = reader.readFloat();
		float angle = reader.readFloat();

		CmxRectangleSpec result = new CmxRectangleSpec();
		result.setCenterX(centerX);
		result.setCenterY(centerY);
		result.setWidth(width);
		result.setHeight(height);
		result.setRadius(radius);
		result.setAngle(angle);
		return result;
	}

	/**
	 * Every part except the image type goes through a factory serializer, so its wire form,
	 * including how null is written, is decided by that serializer; bound box and crop box share
	 * one rectangle serializer.
	 */
	private static void writeImageSpec(CmxImageSpec image, BinaryWriter writer)
	{
		Serializer rectSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
		rectSerializer.serialize(image.getBoundBox(), writer);
		rectSerializer.serialize(image.getCropBox(), writer);
		SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class)).serialize(image.getMatrix(), writer);
		// Written as an unsigned 16-bit value; readImageSpec reads it back into an int.
		writer.writeUInt16(image.getImageType());
		SerializerFactory.getSerializer(TypeHelper.typeOf(CmxRasterImage[].class)).serialize(image.getImages(), writer);
	}

	private static CmxImageSpec readImageSpec(BinaryReader reader)
	{
		Serializer rectSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));

		// unboxTo turns the deserialized object into a RectangleF; the bound box is read before
		// the crop box to match the write order.
		RectangleF boundBox = TypeHelper.unboxTo(rectSerializer.deserialize(reader), RectangleF.class);
		RectangleF cropBox = TypeHelper.unboxTo(rectSerializer.deserialize(reader), RectangleF.class);
		Matrix matrix = (Matrix)SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class)).deserialize(reader);
		int imageType = reader.readUInt16();
		CmxRasterImage[] images = TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.typeOf(CmxRasterImage[].class)).deserialize(reader), CmxRasterImage[].class);

		CmxImageSpec result = new CmxImageSpec();
		result.setBoundBox(boundBox);
		result.setCropBox(cropBox);
		result.setMatrix(matrix);
		result.setImageType(imageType);
		result.setImages(images);
		return result;
	}

	/**
	 * Layout: type and compression as unsigned 16-bit values, two unsigned 32-bit sizes, the mask
	 * flag, then color model, width, height, bits per pixel and bytes per line as unsigned 32-bit
	 * values, and finally palette and raw data through the int[] and byte[] serializers.
	 */
	private static void writeRasterImage(CmxRasterImage rasterImage, BinaryWriter writer)
	{
		writer.writeUInt16(rasterImage.getType());
		writer.writeUInt16(rasterImage.getCompression());
		writer.writeUInt32(rasterImage.getSize());
		writer.writeUInt32(rasterImage.getCompressedSize());
		writer.writeBoolean(rasterImage.isMask());
		writer.writeUInt32(rasterImage.getColorModel());
		writer.writeUInt32(rasterImage.getWidth());
		writer.writeUInt32(rasterImage.getHeight());
		writer.writeUInt32(rasterImage.getBitsPerPixel());
		writer.writeUInt32(rasterImage.getBytesPerLine());
		SerializerFactory.getSerializer(TypeHelper.typeOf(int[].class)).serialize(rasterImage.getColorPalette(), writer);
		SerializerFactory.getSerializer(TypeHelper.typeOf(byte[].class)).serialize(rasterImage.getRawData(), writer);
	}

	private static CmxRasterImage readRasterImage(BinaryReader reader)
	{
		int type = reader.readUInt16();
		int compression = reader.readUInt16();
		// Unsigned 32-bit values are held in long because they can exceed the int range, for
		// example 4294967295 fits a long but not an int; unsigned 16-bit values fit an int.
		long size = reader.readUInt32();
		long compressedSize = reader.readUInt32();
		boolean mask = reader.readBoolean();
		long colorModel = reader.readUInt32();
		long width = reader.readUInt32();
		long height = reader.readUInt32();
		long bitsPerPixel = reader.readUInt32();
		long bytesPerLine = reader.readUInt32();
		int[] colorPalette = TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.typeOf(int[].class)).deserialize(reader), int[].class);
		byte[] rawData = TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.typeOf(byte[].class)).deserialize(reader), byte[].class);

		CmxRasterImage result = new CmxRasterImage();
		result.setType(type);
		result.setCompression(compression);
		result.setSize(size);
		result.setCompressedSize(compressedSize);
		result.setMask(mask);
		result.setColorModel(colorModel);
		result.setWidth(width);
		result.setHeight(height);
		result.setBitsPerPixel(bitsPerPixel);
		result.setBytesPerLine(bytesPerLine);
		result.setColorPalette(colorPalette);
		result.setRawData(rawData);
		return result;
	}

	/**
	 * Five parts, each through the factory serializer for its type: paragraph style, font, matrix,
	 * text and character locations; readTextBlockSpec reads them in the same order.
	 */
	private static void writeTextBlockSpec(CmxTextBlockSpec textBlock, BinaryWriter writer)
	{
		SerializerFactory.getSerializer(TypeHelper.typeOf(CmxParagraphStyle.class)).serialize(textBlock.getParagraphStyle(), writer);
		SerializerFactory.getSerializer(TypeHelper.typeOf(Font.class)).serialize(textBlock.getFont(), writer);
		SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class)).serialize(textBlock.getMatrix(), writer);
		SerializerFactory.getSerializer(TypeHelper.typeOf(String.class)).serialize(textBlock.getText(), writer);
		SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class)).serialize(textBlock.getCharLocations(), writer);
	}

	private static CmxTextBlockSpec readTextBlockSpec(BinaryReader reader)
	{
		// These casts rely on each factory serializer returning an object of exactly the requested
		// type.
		CmxParagraphStyle paragraphStyle = (CmxParagraphStyle)SerializerFactory.getSerializer(TypeHelper.typeOf(CmxParagraphStyle.class)).deserialize(reader);
		Font font = (Font)SerializerFactory.getSerializer(TypeHelper.typeOf(Font.class)).deserialize(reader);
		Matrix matrix = (Matrix)SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class)).deserialize(reader);
		String text = (String)SerializerFactory.getSerializer(TypeHelper.typeOf(String.class)).deserialize(reader);
		PointF[] charLocations = TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class)).deserialize(reader), PointF[].class);

		CmxTextBlockSpec result = new CmxTextBlockSpec();
		result.setParagraphStyle(paragraphStyle);
		result.setFont(font);
		result.setMatrix(matrix);
		result.setText(text);
		result.setCharLocations(charLocations);
		return result;
	}
	///#endregion
}
