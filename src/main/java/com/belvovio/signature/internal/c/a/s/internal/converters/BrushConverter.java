/*
 * Turns a BorderInfo2's line style into a drawing brush by dispatching on the style's runtime
 * class to one of five private builders. Colours stored as packed ARGB ints pass through
 * CommonConverter.convertEnum, and stored matrices pass through CommonConverter.convertStyle. The
 * two gradient builders share convertGradientStop for colour stops and convertBlend for blend
 * factors. Path data is handed to ImageDataConverter and image data to ImageConverter.
 */
package com.belvovio.signature.internal.c.a.s.internal.converters;

import com.belvovio.signature.internal.geometry5.PointArrays;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.records3.AbstractShape;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.records3.CodeRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.DocumentState;
import com.belvovio.signature.internal.c.a.s.internal.records3.ExtentRef;
import com.belvovio.signature.internal.c.a.s.internal.records3.FloatArray;
import com.belvovio.signature.internal.c.a.s.internal.records3.GroupContainer;
import com.belvovio.signature.internal.c.a.s.internal.records3.IntArrayValue;
import com.belvovio.signature.internal.c.a.s.internal.records3.IntTripleRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.MatrixArrayRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.PointStyle;
import com.belvovio.signature.internal.c.a.s.internal.records3.RenderState;
import com.belvovio.signature.internal.c.a.s.internal.records3.ResourceContainer;
import com.belvovio.signature.internal.c.a.s.internal.records3.ShapeGroup;
import com.belvovio.signature.internal.c.a.s.internal.records3.ShapeNode;
import com.belvovio.signature.internal.c.a.s.internal.records3.ValueArrayRecord;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Blend2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.c.a.s.internal.primitives.PointData;

public class BrushConverter
{

	/**
	 * Converts EMF+ version of brush to the GdiPlus one.
	 *
	 * @param info {@link BorderInfo2} to convert
	 * @return Brush represented in GdiPlus format
	 */
	public static Brush2 convertBrush(BorderInfo2 info)
	{
		AbstractShape lineStyle = info.getLineStyle();
		// The checks run in this order and the first match wins. A null line style fails every
		// instanceof test and reaches the exception, as does any other record class.
		if (lineStyle instanceof DocumentState)
		{
			return convertLinearGradient((DocumentState) lineStyle);
		}
		if (lineStyle instanceof RenderState)
		{
			return convertTextureBrush((RenderState) lineStyle);
		}
		if (lineStyle instanceof CodeRecord)
		{
			return convertSolidBrush((CodeRecord) lineStyle);
		}
		if (lineStyle instanceof IntTripleRecord)
		{
			return convertHatchBrush((IntTripleRecord) lineStyle);
		}
		if (lineStyle instanceof ShapeGroup)
		{
			return convertImageBrush((ShapeGroup) lineStyle);
		}
		throw new IllegalArgumentException("Unknown type of EMF+ brush");
	}

	/**
	 * The record's code is the brush colour as a packed ARGB int.
	 */
	public static SolidBrush2 convertSolidBrush(CodeRecord record)
	{
		return new SolidBrush2(CommonConverter.convertEnum(record.getCode()));
	}

	private static LinearGradientBrush2 convertLinearGradient(DocumentState state)
	{
		// The gradient spans the cursor rectangle, with the bottom-margin value as the first
		// colour and the page-size value as the second, both read as ARGB.
		LinearGradientBrush2 result = LinearGradientBrush2.create(RectangleArrays.toRectangle(state.getCursor()),
				CommonConverter.convertEnum(state.getBottomMargin()),
				CommonConverter.convertEnum(state.getPageSize()), 0);
		result.setWrapMode(state.getRightMargin());
        GroupContainer container = state.getGrid();
        // The grid container is optional; without it the brush keeps only its rectangle, colours
        // and wrap mode.
        if (container != null)
        {
            if ((container.getElements() != null) && (container.getElements().length > 0))
            {
                // Elements are applied in array order: an IntArrayValue sets interpolation
                // colours, a FloatArray sets the blend, and any other class is skipped. A repeated
                // kind calls the same setter again with the later element.
                for (ValueArrayRecord element : container.getElements())
                {
                    if (element instanceof IntArrayValue)
                    {
                        result.setInterpolationColors(convertGradientStop((IntArrayValue) element));
                    }
                    else if (element instanceof FloatArray)
                    {
                        result.setBlend(convertBlend((FloatArray) element));
                    }
                }
            }

            if (container.getResource() != null)
            {
                result.setTransform(CommonConverter.convertStyle(container.getResource()));
            }
        }
		return result;
	}

	private static PathGradientBrush2 convertTextureBrush(RenderState state)
	{
		PathGradientBrush2 result;
		// An ExtentRef base gives the brush a boundary path built from its component record. Any
		// other base is cast to MatrixArrayRecord, so a third class throws ClassCastException.
		if (state.getBase() instanceof ExtentRef)
		{
			ExtentRef extentRef = (ExtentRef) state.getBase();
			result = new PathGradientBrush2(ImageDataConverter.convertImageData(extentRef.getReference()));
		}
		else
		{
            PointData[] points = ((MatrixArrayRecord) state.getBase()).getMatrices();
                
                // The whole point array, from index 0 for its full length, becomes the boundary.
                result = new PathGradientBrush2(PointArrays.toPoints(points, 0, points.length, false, false));
		}
		// Wrap mode, centre colour, centre point and one surround colour per index entry are
		// copied before the optional node is read.
		result.setWrapMode(state.getRows());
		result.copyCenterColorTo(CommonConverter.convertEnum(state.getDepth()));
		result.copyCenterPointTo(PointArrays.toPointF(state.getTransform()));
		result.setSurroundColors(CommonConverter.convertEnumArray(state.getIndices()));
		// Each of the node's resource, frame and outline parts is applied only when present. A
		// frame of any class other than IntArrayValue or FloatArray is ignored.
		if (state.getNode() != null)
		{
			ShapeNode node = state.getNode();
			if (node.getResource() != null)
			{
				result.setTransform(CommonConverter.convertStyle(node.getResource()));
			}
			if (node.getFrame() != null)
			{
				if (node.getFrame() instanceof IntArrayValue)
				{
					result.setInterpolationColors(convertGradientStop((IntArrayValue) node.getFrame()));
				}
				else if (node.getFrame() instanceof FloatArray)
				{
					result.setBlend(convertBlend((FloatArray) node.getFrame()));
				}
			}
			if (node.getOutline() != null)
			{
				PointStyle outline = node.getOutline();
				// The outline's X and Y offsets become the focus scales.
				result.copyFocusScalesTo(new PointF2(outline.getOffsetX(), outline.getOffsetY()));
			}
		}
		return result;
	}

	private static ShapePaint convertHatchBrush(IntTripleRecord record)
	{
		// ShapePaint receives the third value unchanged, then the second and the first converted
		// to ARGB colours.
		return new ShapePaint(record.getThird(), CommonConverter.convertEnum(record.getSecond()),
				CommonConverter.convertEnum(record.getFirst()));
	}

	private static TextureBrush2 convertImageBrush(ShapeGroup group)
	{
		ResourceContainer container = group.getContainer();
		// The group's container supplies the image, through ImageConverter, and an optional
		// transform; the group size is passed along with the image.
		RasterImage2 imageData = ImageConverter.convertImage(container.getLinkTarget());
		TextureBrush2 result = new TextureBrush2(imageData, group.getGroupSize());
		if (container.getResource() != null)
		{
			result.setTransform(CommonConverter.convertStyle(container.getResource()));
		}
		return result;
	}

	/**
	 * Conversion of EMF+ GradientStop to GdiPlus PathBuffer
	 *
	 * @param value EMF+ GradientStop to convert
	 * @return PathBuffer
	 */
	public static PathBuffer convertGradientStop(IntArrayValue value)
	{
		// The count sizes the buffer, the stop colours are converted from ARGB ints, and the
		// positions are passed unchanged.
		PathBuffer result = new PathBuffer(value.getCount());
		result.setPoints(CommonConverter.convertEnumArray(value.getValues3()));
		result.setValues(value.getPositions());
		return result;
	}

	private static Blend2 convertBlend(FloatArray values)
	{
		Blend2 result = new Blend2(values.getCount());
		result.setPositions(values.getValues2());
		// At least one factor is needed, since the last index is read. For example 0.999996
		// becomes 1.0, while 0.9999 differs by 0.0001 and stays as it is. The adjustment writes
		// into the array returned by getFactors before that array is handed on.
		float[] factors = values.getFactors();
		// a last factor within rounding error of 1 is set to exactly 1
		if (Math.abs(factors[factors.length - 1] - 1) < 0.00001)
		{
			factors[factors.length - 1] = 1;
		}
		result.setFactors(factors);
		return result;
	}

}
