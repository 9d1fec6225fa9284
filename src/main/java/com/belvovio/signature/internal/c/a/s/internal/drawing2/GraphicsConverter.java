/*
 * Converts between two families of drawing types: integer and float points and rectangles,
 * six-element matrices, brushes, pens and metafile brush records. toDrawingObject picks a
 * conversion from the runtime class of a brush. toDrawingObjectFromRecord picks one from a numeric
 * brush type code and reads optional fields only when the matching bits are set in the record's
 * flags. toShapeStyle copies pen settings, reusing toDrawingObject for brush-based pens and
 * validateIndex for the alignment. All methods are static and share no state.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Pen;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SolidBrush;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.TextureBrush;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.ColorStop;
import com.belvovio.signature.internal.drawing9.IndexedObjectRecord;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.ArgbRecord;
import com.belvovio.signature.internal.emfplus.BlendObject;
import com.belvovio.signature.internal.emfplus.BlendPositions;
import com.belvovio.signature.internal.emfplus.BlendedBrushRecord;
import com.belvovio.signature.internal.emfplus.BoundaryPathData;
import com.belvovio.signature.internal.emfplus.BrushData;
import com.belvovio.signature.internal.emfplus.BrushData2;
import com.belvovio.signature.internal.emfplus.BrushRecord;
import com.belvovio.signature.internal.emfplus.FocusScales;
import com.belvovio.signature.internal.emfplus.GradientBrushData;
import com.belvovio.signature.internal.emfplus.HatchBrushData;
import com.belvovio.signature.internal.emfplus.ObjectData;
import com.belvovio.signature.internal.emfplus.PathPointsData;
import com.belvovio.signature.internal.emfplus.PlaceholderRecord;
import com.belvovio.signature.internal.emfplus.SolidBrushData;
import com.belvovio.signature.internal.emfplus.TransformedImage;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LinearGradientBrush;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PenAlignment;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class GraphicsConverter
{
	public static PointF2 [] toPoints(Point3 [] points)
	{
		// Each slot must already hold a point object, because the loop copies into it with cloneTo
		// instead of assigning a new reference.
		PointF2 []pointsCpy = (PointF2[]) SystemArray.unboxing(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), points.length));
		for (int i = 0; i < points.length; i++)
		{
			// Each integer point is widened to float and written into the slot at the same index,
			// so input order is kept.
			Point3.toPointF(points[i]).cloneTo(pointsCpy [i]);
		}
		return pointsCpy;
	}

	public static PointF2 [] toPointsFromItems(ObjectData [] items)
	{
		// Same preallocated-slot pattern as toPoints, one output point per record item.
		PointF2 []pointsCpy = (PointF2[]) SystemArray.unboxing(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), items.length));
		for (int i = 0; i < items.length; i++)
			items[i].toPointF().cloneTo(pointsCpy [i]);
		return pointsCpy;
	}

	public static Rectangle2 toRectangle(RectangleF2 rect)
	{
		// Each float component is cast to int on its own, so width and height are converted
		// directly rather than derived from converted right and bottom edges.
		return new Rectangle2(TypeHelper.castToInt32(rect.getX(), 13), TypeHelper.castToInt32(rect.getY(), 13), TypeHelper.castToInt32(rect.getWidth(), 13), TypeHelper.castToInt32(rect.getHeight(), 13));
	}

	public static RectangleF2 toRectangleF(Rectangle2 rect)
	{
		return new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	public static Matrix2 fromMatrixValues(Matrix matrix)
	{
		// The six elements are passed in array order, the same order toMatrixValues reads them
		// back as M11, M12, M21, M22, Dx, Dy.
		return new Matrix2(matrix.getElements()[0], matrix.getElements()[1], matrix.getElements()[2], matrix.getElements()[3], matrix.getElements()[4], matrix.getElements()[5]);
	}

	public static Matrix toMatrixValues(Matrix2 matrix)
	{
		return new Matrix(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getDx(), matrix.getDy());
	}

	public static BrushBase toDrawingObject(Brush brush)
	{
		// Brush classes are tested in a fixed order: solid, shape paint, texture, linear gradient.
		// Any other brush falls through to NotSupportedException.
		if (TypeHelper.isInstanceOf(brush, SolidBrush.class))
		{
			SolidBrush solid = (SolidBrush) brush;
			return new SolidBrush2(ArgbColor.fromNative(solid.getColor().toArgb()));
		}
		else if (TypeHelper.isInstanceOf(brush, ShapePaint.class))
		{
			ShapePaint shapePaint = (ShapePaint) brush;
			// A shape paint becomes the same indexed record that toDrawingObjectFromRecord builds
			// for hatch data: a type code plus foreground and background colors.
			return new IndexedObjectRecord(shapePaint.getShapeType(), ArgbColor.fromNative(shapePaint.getForeground().toArgb()), ArgbColor.fromNative(shapePaint.getBackground().toArgb()));
		}
		else if (TypeHelper.isInstanceOf(brush, TextureBrush.class))
		{
			TextureBrush texture = (TextureBrush)brush;
			MemoryStream2 stream = new MemoryStream2();
			try
			{
				// The image is encoded in its own raw format into memory, and those bytes become
				// the texture data. The finally block disposes the stream whether or not save
				// throws.
				texture.getImage().save(stream, texture.getImage().getRawFormat());
				TextureBrush2 textureBrush = new TextureBrush2(stream.toArray(), texture.getWrapMode());;
				textureBrush.setTransform((fromMatrixValues(texture.getTransform())));
				return textureBrush;
			}
			finally
			{
				if (stream != null) stream.dispose();
			}
		}
		else if (TypeHelper.isInstanceOf(brush, LinearGradientBrush.class))
		{
			LinearGradientBrush fill = (LinearGradientBrush) brush;
			ColorValue[] colors = fill.getLinearColors();
			// Only the first two linear colors are used, so the array must hold at least two
			// entries.
			return new LinearGradientBrush2(fill.getRectangle().copy(), ArgbColor.fromNative(colors[0].toArgb()), ArgbColor.fromNative(colors[1].toArgb()));
		}

		throw new NotSupportedException();
	}

	public static BrushBase toDrawingObjectFromRecord(BrushData2 data)
	{
		// Type codes 0 to 4 each return from their own case. Any other code leaves the switch and
		// throws ArgumentOutOfRangeException.
		switch ((int)data.getType())
		{
			// linear gradient brush
			case 4:
			{
				GradientBrushData gradientData = (GradientBrushData)data.getBrush();
				RectangleF2 rect = gradientData.getRectF().toRectangleF().copy();
				PointF2 startPoint = rect.getLocation().copy();
				// The gradient runs from the rectangle's top-left corner to the opposite corner.
				// For a rectangle at (10, 20) with size 100 by 50, start is (10, 20) and end is
				// (110, 70).
				PointF2 endPoint =  new PointF2(startPoint.getX() + rect.getWidth(), startPoint.getY() + rect.getHeight());
				// This brush is built only so that its rectangle can be copied onto the returned
				// brush below.
				LinearGradientBrush fbrush = new LinearGradientBrush(startPoint.copy(),
						endPoint.copy(),
						gradientData.getStartColor().toColorRecord().toArgb(),
						gradientData.getEndColor().toColorRecord().toArgb());
				LinearGradientBrush2 brush = new LinearGradientBrush2(startPoint.copy(), endPoint.copy(),
						ArgbColor.fromNative(gradientData.getStartColor().toColorRecord().toArgb()),
						ArgbColor.fromNative(gradientData.getEndColor().toColorRecord().toArgb()));
				brush.setRectangle((fbrush.getRectangle().copy()));
				brush.setWrapMode((int)gradientData.getWrapMode());
				// Each flag bit is tested independently: 0x80 turns on gamma correction, 2 reads a
				// transform, 8 reads blend factors and positions, and 4 reads interpolation
				// colors.
				if ((gradientData.getBrushDataFlags() & 0x80L) > 0)
				{
					brush.setGammaCorrection(true);
				}
				if ((gradientData.getBrushDataFlags() & 2L) > 0)
				{
					Matrix2 matrix = fromMatrixValues(gradientData.getOptionalData().getTransform().toMatrix());
					brush.setTransform(matrix);
				}
				if ((gradientData.getBrushDataFlags() & 8L) > 0)
				{
					BlendPositions[] genericBrush = gradientData.getOptionalData().getBlends();
					// Only the first non-null blend entry is used; the break skips every later
					// entry.
					for (int i = 0; i < genericBrush.length; i++)
					{
						if (genericBrush[i] != null)
						{
							BlendedBrushRecord blendBrush = (BlendedBrushRecord) genericBrush[i];
							float[] blendFactors = new float[(int) blendBrush.getCount()];
							float[] blendPos = new float[(int) blendBrush.getCount()];
							// Masking the count with 0xFFFFFFFF treats it as an unsigned 32-bit
							// value, while the arrays above are sized with a plain int cast of the
							// same count.
							for (int si = 0; si < (blendBrush.getCount() & 0xFFFFFFFFL); si++)
							{
								blendFactors[si] = blendBrush.getBlendFactors()[si];
								blendPos[si] = blendBrush.getPositions()[si];
							}

							brush.setBlendFactors(blendFactors);
							brush.setBlendPositions(blendPos);
							break;
						}
					}
				}
				if ((gradientData.getBrushDataFlags() & 4L) > 0)
				{
					// Interpolation colors always come from the first blends entry, which must be
					// a BlendObject.
					BlendObject blendObject = (BlendObject) gradientData.getOptionalData().getBlends()[0];
					ColorStop[] cColorStop = new ColorStop[(int) blendObject.getCount()];
					for (int i1 = 0; i1 < (blendObject.getCount() & 0xFFFFFFFFL); i1++)
					{
						// Each color and its position at the same index form one stop.
						cColorStop[i1] = new ColorStop(ArgbColor.fromNative(blendObject.getColors()[i1].toColorRecord().toArgb()), blendObject.getPositions()[i1]);
					}
					brush.setInterpolationColors(cColorStop);
				}
				return brush;
			}

			// path gradient brush
			case 3:
			{
				BrushData gradientData = (BrushData)data.getBrush();
				PlaceholderRecord pathData = gradientData.getBoundaryData();
				GlyphPath path;
				// A boundary that is a full path is converted through ShapeBuilder. Any other
				// boundary data is read as a plain list of points.
				if (TypeHelper.isInstanceOf(pathData, BoundaryPathData.class))
				{
					BoundaryPathData boundaryPath = (BoundaryPathData)pathData;
					path = ShapeBuilder.createFromPoints(boundaryPath.getPath().toGraphicsPath(), true);
				}
				else
				{
					PathPointsData boundayPath = TypeHelper.tryCast(pathData, PathPointsData.class);
					// The array is sized from the record's count and filled through the same
					// slot-copy pattern as toPoints.
					PointF2 [] pointsCpy = (PointF2[]) SystemArray.unboxing(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), boundayPath.getCount()));
					for (int i = 0; i < pointsCpy.length; i++)
					{
						boundayPath.getItems()[i].toPointF().cloneTo(pointsCpy [i]);
					}
					path = GlyphPath.fromPoints(pointsCpy, true);
				}

				// The center point is given to the constructor and then set again two lines below.
				PathGradientBrush2 pathGradientBrush = new PathGradientBrush2(path, gradientData.getCenterPoint().toPointF().copy());
				pathGradientBrush.setWrapMode((int)gradientData.getWrapMode());
				pathGradientBrush.setCenterColor((ArgbColor.fromNative(gradientData.getCenterColor().toColorRecord().toArgb())));
				pathGradientBrush.setCenterPoint((gradientData.getCenterPoint().toPointF().copy()));
				// Surround colors are set only when the count, read as unsigned, is nonzero. The
				// conversion loop itself runs over the array's length, not the count.
				if ((gradientData.getSurroundingColorCount() & (long)0xFFFFFFFFL) > 0)
				{
					ArgbRecord [] sc = gradientData.getSurroundingColors();
					ArgbColor[] sc2 = new ArgbColor[sc.length];
					for (int i = 0; i < sc.length; i++) {
						sc2[i] = ArgbColor.fromNative(sc[i].toColorRecord().toArgb());
					}
					pathGradientBrush.setSurroundColors(sc2);
				}
				// The path gradient reads its flags from getDataFlags, where 2 means transform, 4
				// means interpolation colors, 8 means blend, and 0x40 means focus scales. Unlike
				// the linear case, blend data comes from a single getBlend entry.
				if ((gradientData.getDataFlags() & 2L) > 0)
				{
					pathGradientBrush.setTransform(fromMatrixValues(gradientData.getOptionalData().getTransform().toMatrix()));
				}
				if ((gradientData.getDataFlags() & 4L) > 0)
				{
					BlendObject blendObject = (BlendObject) gradientData.getOptionalData().getBlend();
					ColorStop[] cColorStop = new ColorStop[(int) blendObject.getCount()];
					for (int i = 0; i < (blendObject.getCount() & 0xFFFFFFFFL); i++)
					{
						cColorStop[i] = new ColorStop(ArgbColor.fromNative(blendObject.getColors()[i].toColorRecord().toArgb()), blendObject.getPositions()[i]);
					}
					pathGradientBrush.setInterpolationColors(cColorStop);
				}
				if ((gradientData.getDataFlags() & 8L) > 0)
				{
					BlendedBrushRecord blendBrush = (BlendedBrushRecord) gradientData.getOptionalData().getBlend();
					// Both arrays are allocated on the brush first and then filled in place
					// through its getters.
					pathGradientBrush.setBlendFactors(new float[(int) blendBrush.getCount()]);
					pathGradientBrush.setBlendPositions(new float[(int) blendBrush.getCount()]);
					for (int si = 0; si < (blendBrush.getCount() & 0xFFFFFFFFL); si++)
					{
						pathGradientBrush.getBlendFactors()[si] = blendBrush.getBlendFactors()[si];
						pathGradientBrush.getBlendPositions()[si] = blendBrush.getPositions()[si];
					}
				}
				if ((gradientData.getDataFlags() & 0x40L) > 0)
				{
					FocusScales scales = gradientData.getOptionalData().getFocusScales();
					// The focus scales X and Y are packed into a point.
					pathGradientBrush.setFocusScales(new PointF2(scales.getFocusScaleX(), scales.getFocusScaleY()));
				}
				return pathGradientBrush;
			}

			// solid brush
			case 0:
			{
				SolidBrushData solidData = (SolidBrushData)data.getBrush();
				// A solid record needs only its single color.
				return new SolidBrush2(ArgbColor.fromNative(solidData.getColor().toColorRecord().toArgb()));
			}

			// hatch brush
			case 1:
			{
				HatchBrushData hatchData = (HatchBrushData) data.getBrush();
				// The hatch style is narrowed to int and paired with the foreground and background
				// colors.
				return new IndexedObjectRecord((int) hatchData.getHatchStyle(), ArgbColor.fromNative(hatchData.getForeColor().toColorRecord().toArgb()), ArgbColor.fromNative(hatchData.getBackColor().toColorRecord().toArgb()));
			}

			// texture brush
			case 2:
			{
				BrushRecord textureBrushData = (BrushRecord)data.getBrush();
				TransformedImage textureData = textureBrushData.getOptionalData();
				// A default matrix is kept unless flag bit 2 supplies a transform.
				Matrix2 matrix2 = new Matrix2();
				if ((textureBrushData.getBrushDataFlags() & 2L) > 0)
				{
					matrix2 = fromMatrixValues(textureData.getMatrix().toMatrix());
				}
				// The texture takes the image's raw bytes directly, with no re-encoding as in
				// toDrawingObject.
				TextureBrush2 textureBrush = new TextureBrush2(textureData.getImageObject().getImage().getRawData(), (int)textureBrushData.getWrapMode());
				textureBrush.setTransform(matrix2);
				return textureBrush;
			}
		}

		throw new ArgumentOutOfRangeException();
	}

	public static Pen2 toShapeStyle(Pen pen)
	{
		Pen2 penCopy;

		// Brush types 1 and 2 convert the pen's brush through toDrawingObject, which throws for
		// unsupported brushes. Every other type uses the pen's plain color.
		if (pen.getBrushType() == 2 || pen.getBrushType() == 1)
		{
			penCopy = new Pen2(toDrawingObject(pen.getBrush()), pen.getWidth());
		}
		else
		{
			penCopy = new Pen2(ArgbColor.fromNative(pen.getColor().toArgb()), pen.getWidth());
		}

		penCopy.setCompoundArray(pen.getCompoundArray());
		penCopy.setDashOffset(pen.getDashOffset());
		penCopy.setDashCap(pen.getDashCap());
		// The alignment passes through validateIndex, so any value outside 0 to 4 throws here
		// before the remaining setters run.
		penCopy.setAlignment(validateIndex(pen.getAlignment()));
		penCopy.setDashStyle(pen.getDashStyle());
		penCopy.setEndCap(pen.getEndCap());
		penCopy.setLineJoin(pen.getLineJoin());
		penCopy.setMiterLimit(pen.getMiterLimit());
		penCopy.setStartCap(pen.getStartCap());

		// A dash pattern is copied only when the dash style is nonzero.
		if (pen.getDashStyle() != 0)
			penCopy.setDashArray(pen.getDashPattern());

		return penCopy;
	}

	public static int validateIndex(int index)
	{
		// Values 0 to 4 come back unchanged. Any other value throws, with the PenAlignment enum
		// name for that value in the exception.
		switch (index)
		{
			case 0:	return 0;
			case 1: 	return 1;
			case 2: 	return 2;
			case 3: 	return 3;
			case 4: 	return 4;
			default: throw new ArgumentOutOfRangeException(Enum.getName(PenAlignment.class, index), index, null);
		}
	}

	public static int [] toUnsignedIntArray(GraphicsPath2 path)
	{
		int[] pointTypes;

		// A path without a current point yields an empty array rather than its stored point types.
		if (GraphicsUtils.hasCurrentPoint(path))
		{
			byte [] pTypes = path.getPointTypes();
			pointTypes = new int[pTypes.length];
			for (int i = 0; i < pointTypes.length; i++)
			{
				// Masking with 0xFF reads each byte as unsigned. For example, byte 0x81 (-127 as a
				// signed byte) becomes 129 instead of -127.
				pointTypes[i] = (int)pTypes[i] & 0xFF;
			}
		}
		else
		{
			pointTypes = new int[0];
		}

		return pointTypes;
	}
}
