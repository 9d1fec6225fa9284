/*
 * Serializes a brush into nested attribute elements, one element per brush kind: writeBrush picks
 * a writer from the brush's type code, and each writer opens its element, writes its properties
 * and nested colour lists, and closes it. Every startElement is matched by an endElement in the
 * same method, so the output nesting mirrors the calls. Texture images are handed to the context's
 * resource store and referenced by id. Enum-valued properties are written by name rather than
 * number.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.drawing.HatchBrush2;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.drawing.PathGradientBrush2;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.drawing.TextureBrush2;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.hatch2.HatchStyle;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.WrapMode;
import com.belvovio.signature.internal.shaded.lib.imaging.system.Enum;

class BrushSerializer {
	private final WriteContext context;
	/**
	 * Attribute keys shared by several brush writers; keeping them in fields keeps the names
	 * identical across brush kinds.
	 */
	private final String colorKey = "Color";
	private final String transformKey = "Transform";
	private final String wrapModeKey = "WrapMode";

	public BrushSerializer(WriteContext context) {
		this.context = context;
	}

	/**
	 * Dispatches on the numeric type code and casts to the matching brush class; for example, code
	 * 3 casts to LinearGradientBrush2 and produces a LinearGradientBrush element. A brush whose
	 * code does not match its actual class fails with ClassCastException, and a null brush fails
	 * on getType.
	 */
	public void writeBrush(Brush2 brush) {
		switch (brush.getType()) {
		case 0:
			writeSolidBrush((Brush3) brush);
			break;
		case 1:
			writeHatchBrush((HatchBrush2) brush);
			break;
		case 2:
			writeTextureBrush((TextureBrush2) brush);
			break;
		case 3:
			writeLinearGradientBrush((LinearGradientBrush2) brush);
			break;
		case 4:
			writePathGradientBrush((PathGradientBrush2) brush);
			break;
		default:
			// Any code outside 0 to 4 is rejected rather than skipped, so nothing is written for
			// it.
			throw new NotSupportedException("Unsupported brush type.");
		}

	}

	private void writeSolidBrush(Brush3 brush) {
		AttributeWriter writer = this.context.attributes();
		writer.startElement("SolidBrush");
		writer.writeValue(this.colorKey, brush.getColor());
		writer.endElement();
	}

	private void writeTextureBrush(TextureBrush2 brush) {
		AttributeWriter writer = this.context.attributes();
		writer.startElement("TextureBrush");
		// the image itself is stored as a resource; only its id goes into the attributes
		writer.writeObject("ResourceId",
				this.context.resources().addResource(brush.getImage()));
		// Transform is omitted entirely when null rather than written as an empty value.
		if (brush.getTransform() != null) {
			writer.writeObject(this.transformKey, brush.getTransform());
		}
		writer.writeObject(this.wrapModeKey, Enum.getName(WrapMode.class, brush.getWrapMode()));
		writer.writeValue("Opacity", brush.getOpacity());
		writer.writeValue("ImageArea", brush.getImageArea());
		// The colour map, when present, becomes a ColorMap element holding one Color child per
		// entry, each with its colour under Value; a null map writes no ColorMap element at all,
		// while an empty map writes an empty one.
		if (brush.getColorMap() != null) {
			writer.startElement("ColorMap");

			for (Color2 color : brush.getColorMap()) {
				writer.startElement("Color");
				writer.writeValue("Value", color);
				writer.endElement();
			}

			writer.endElement();
		}

		writer.endElement();
	}

	private void writeHatchBrush(HatchBrush2 brush) {
		AttributeWriter writer = this.context.attributes();
		writer.startElement("HatchBrush");
		writer.writeValue("BackgroundColor", brush.getBackgroundColor());
		writer.writeValue("ForegroundColor", brush.getForegroundColor());
		writer.writeObject("HatchStyle", Enum.getName(HatchStyle.class, brush.getHatchStyle()));
		writer.endElement();
	}

	private void writeLinearGradientBrush(LinearGradientBrush2 brush) {
		AttributeWriter writer = this.context.attributes();
		writer.startElement("LinearGradientBrush");
		writer.writeValue("Angle", brush.getAngle());
		// Blend data, colours and transform are each written only when non-null; Angle, IsScaled,
		// WrapMode and Rectangle are always written.
		if (brush.getBlendFactors() != null) {
			writer.writeObject("BlendFactors", brush.getBlendFactors());
		}

		if (brush.getBlendPositions() != null) {
			writer.writeObject("BlendPositions", brush.getBlendPositions());
		}

		if (brush.getEndColor() != null) {
			writer.writeValue("EndColor", brush.getEndColor());
		}

		writer.writeValue("IsScaled", brush.isScaled());
		if (brush.getStartColor() != null) {
			writer.writeValue("StartColor", brush.getStartColor());
		}

		if (brush.getTransform() != null) {
			writer.writeObject(this.transformKey, brush.getTransform());
		}

		writer.writeObject(this.wrapModeKey, Enum.getName(WrapMode.class, brush.getWrapMode()));
		writer.writeValue("Rectangle", brush.getRectangle());
		if (brush.getInterpolationColors() != null) {
			writer.startElement("InterpolationColors");

			// Each interpolation entry becomes a Color child carrying both its colour and its
			// position, keyed Color and Position.
			for (SignatureElement colorBlend : brush.getInterpolationColors()) {
				writer.startElement("Color");
				writer.writeValue("Color", colorBlend.getColor());
				writer.writeValue("Position", colorBlend.getPosition());
				writer.endElement();
			}

			writer.endElement();
		}

		writer.endElement();
	}

	private void writePathGradientBrush(PathGradientBrush2 brush) {
		AttributeWriter writer = this.context.attributes();
		writer.startElement("PathGradientBrush");
		if (brush.getBlendFactors() != null) {
			writer.writeObject("BlendFactors", brush.getBlendFactors());
		}

		if (brush.getBlendPositions() != null) {
			writer.writeObject("BlendPositions", brush.getBlendPositions());
		}

		if (brush.getTransform() != null) {
			writer.writeObject(this.transformKey, brush.getTransform());
		}

		writer.writeObject(this.wrapModeKey,
				Enum.getName(WrapMode.class, brush.getWrapMode()));
		// CenterColor is optional, but CenterPoint and FocusScales are always written.
		if (brush.getCenterColor() != null) {
			writer.writeValue("CenterColor", brush.getCenterColor());
		}

		writer.writeValue("CenterPoint", brush.getCenterPoint());
		writer.writeValue("FocusScales", brush.getFocusScales());
		if (brush.getInterpolationColors() != null) {
			writer.startElement("InterpolationColors");

			for (SignatureElement colorBlend : brush.getInterpolationColors()) {
				writer.startElement("Color");
				writer.writeValue("Color", colorBlend.getColor());
				writer.writeValue("Position", colorBlend.getPosition());
				writer.endElement();
			}

			writer.endElement();
		}

		// Surround colours use the same Color child with a Value key as the texture colour map,
		// one child per array entry.
		if (brush.getSurroundColors() != null) {
			writer.startElement("SurroundColors");

			for (Color2 color : brush.getSurroundColors()) {
				writer.startElement("Color");
				writer.writeValue("Value", color);
				writer.endElement();
			}

			writer.endElement();
		}

		// A null path writes no Path attribute.
		if (brush.getPath() != null) {
			writer.writeValue("Path", brush.getPath());
		}

		writer.endElement();
	}
}
