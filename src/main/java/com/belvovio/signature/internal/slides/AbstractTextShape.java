/*
 * Builds and renders a one-shape text box for a chart element. addTextBox creates the AutoShape on
 * first use, sizes it, fills its text frame and applies default fonts and colors through
 * getSortedDescendants. It then measures the laid-out text and shrinks the shape to fit.
 * Subclasses supply the font, color and rotation, and receive the shape through attachShape. The
 * shape field is the shared state: draw positions and renders it only after addTextBox has created
 * it, and only while shape updates are enabled.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemInfo;

import java.util.Iterator;

/**
 * Subclasses must call addTextBox before the other members are used: getTextRuns and
 * applyTextFormat dereference shape directly, and draw does nothing while it is null.
 */
abstract class AbstractTextShape extends ChartElement3 {
	protected AutoShape shape;
	/**
	 * When false, draw skips both repositioning and rendering but leaves the shape as it is.
	 */
	private boolean shapeUpdateEnabled = true;

	protected abstract ColorValue getTextColor();
	protected abstract TextFont markLayoutValid();
	protected abstract float getRotation();
	protected abstract void attachShape(AutoShape shape);

	/**
	 * Copies only the underline settings the given format sets explicitly into the default portion
	 * format of the first paragraph. A value of -1 marks a setting as unset, so it is skipped and
	 * the shape's existing value stays. Needs shape to exist and to have at least one paragraph.
	 */
	protected final void applyTextFormat(IChartTextFormat textFormat)
	{
        if (textFormat.getPortionFormat().isHardUnderlineFill() == 1)
        {
            shape.getTextFrame().getParagraphs().get_Item(0).getParagraphFormat()
                    .getDefaultPortionFormat().setHardUnderlineFill((byte) 1);
        }

        if (textFormat.getPortionFormat().getFontUnderline() != (-1))
        {
            shape.getTextFrame().getParagraphs().get_Item(0).getParagraphFormat()
                    .getDefaultPortionFormat().setFontUnderline(textFormat.getPortionFormat().getFontUnderline());
        }

        if (textFormat.getPortionFormat().getUnderlineFillFormat().getFillType() != (-1))
        {
            TypeHelper.<FillFormat>cast(shape.getTextFrame().getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat()
                    .getUnderlineFillFormat(), FillFormat.class).assign(textFormat.getPortionFormat().getUnderlineFillFormat());
        }
	}

	/**
	 * Returns the bounds of the laid-out text portions from the shape geometry; addTextBox
	 * refreshes that layout with updateShapeBounds before reading them.
	 */
	public final RectangleF2[] getTextRuns() {
		return ShapeTextLayout.getPortionBounds(shape.getShapeData().geometry);
	}

	public final void setShapeUpdateEnabled(boolean value) {
		shapeUpdateEnabled = value;
	}

	public final RenderState addTextBox(String text, float width, float height) {
		return addTextBox(text, width, height, true);
	}

	/**
	 * With measure false the text is still laid out, but the requested width and height are
	 * returned as given. Otherwise the result is the union of the text runs plus margins, after
	 * the box is rotated by the element's rotation.
	 */
	protected final RenderState addTextBox(String text, float width, float height, boolean measure) {
		if (shape == null) {
			shape = new AutoShape(this.getChart3().getContext().getChart());
			shape.setShapeType(5);
		}

		// A NaN rotation counts as 0. At exactly +90 or -90 degrees width and height are swapped,
		// so that the turned shape covers the requested box: width 120 and height 30 at rotation
		// 90 give a 30 by 120 shape, and the shape gets the negated rotation.
		float rotation = SingleUtils.isNaN(this.getRotation()) ? 0 : this.getRotation();
		shape.setWidth((MathUtil.abs(rotation) == 90) ? height : width);
		shape.setHeight((MathUtil.abs(rotation) == 90) ? width : height);
		shape.setRotation(-rotation);
        shape.addTextFrame(StringHelper.concat(text, StringHelper.valueOf(SystemInfo.getSeparator())));

		// The shape is attached and its paragraphs get fonts before the layout is refreshed,
		// because the measured runs depend on font family and size.
		this.attachShape(shape);
		getSortedDescendants();
		ShapeTextLayout.updateShapeBounds(shape.getShapeData().geometry);

		// Measure text and trim text-box
		RectangleF2 tr = ShapeGeometry.unionRects(getTextRuns()).copy();
		// The early return comes after updateShapeBounds, so getTextRuns reflects the new text
		// even when nothing is trimmed.
		if (!measure) {
			return new RenderState(width, height);
		}

		TextFrameFormat pf= (TextFrameFormat)shape.getShapeData().getTextFrameFormat();
		// Left and right margins (first and third) widen the box, and top and bottom (second and
		// fourth) heighten it. A NaN sum is skipped so that an unset margin does not make the size
		// NaN: runs of 80 by 14 with margins 4, 2, 4, 2 give 88 by 18.
		float leftRight = (float)(pf.getMarginsData().first + pf.getMarginsData().third);
		float topBottom = (float)(pf.getMarginsData().second + pf.getMarginsData().fourth);
		if (!SingleUtils.isNaN(leftRight)) {
			tr.setWidth(tr.getWidth() + leftRight); //w
		}
		if (!SingleUtils.isNaN(topBottom)) {
			tr.setHeight(tr.getHeight() + topBottom); //h
		}

		RotatedBox rotatedBox = new RotatedBox(tr.copy());
		// vertical text types swap width and height
		boolean bNotRotated = (pf.getTextVerticalType() == 4) || (pf.getTextVerticalType() == 3)
					|| (pf.getTextVerticalType() == 5) || (pf.getTextVerticalType() == 6);

		// For these vertical text types the measured box is laid onto the shape transposed, and
		// the returned width and height are also read swapped from the rotated box.
		if (bNotRotated) {
			// Ceiling rounds the fitted size up to whole units, so 88.2 becomes 89 and the text is
			// not clipped.
			shape.setWidth((float)MathUtil.ceiling(rotatedBox.getHeight()));
			shape.setHeight((float)MathUtil.ceiling(rotatedBox.getWidth()));
			// The layout is refreshed after the resize so that later getTextRuns calls and
			// rendering see the trimmed shape.
			ShapeTextLayout.updateShapeBounds(shape.getShapeData().geometry);
			rotatedBox.rotate(rotation);
			return new RenderState(rotatedBox.getHeight(), rotatedBox.getWidth());
		}

		shape.setWidth((float)MathUtil.ceiling(rotatedBox.getWidth()));
		shape.setHeight((float)MathUtil.ceiling(rotatedBox.getHeight()));
		ShapeTextLayout.updateShapeBounds(shape.getShapeData().geometry);
		// The shape keeps its unrotated size; only the returned size comes from the box after
		// rotation.
		rotatedBox.rotate(rotation);

		return new RenderState(rotatedBox.getWidth(), rotatedBox.getHeight());
	}

	static String toStringWithDefault(Object value, String defaultValue) {
		// The false flag is passed to LabelFormatter as it stands; defaultValue is handed over for
		// the case where value gives no text.
		return LabelFormatter.format(value, defaultValue, false);
	}

	@Override
    protected void draw() {
		if ((shape != null) && shapeUpdateEnabled) {
			// A rotated shape is centered on the element's center point, since its width and
			// height can be swapped relative to the element. An unrotated shape is placed with its
			// top-left at the element's absolute position.
			if (getRotation() != 0) {
				shape.setX(getCenterPoint().getX() - (shape.getWidth() / 2f));
				shape.setY(getCenterPoint().getY() - (shape.getHeight() / 2f));
			} else {
				shape.setX(getAbsoluteX());
				shape.setY(getAbsoluteY());
			}

            ChartContext context = getChart3().getContext();
            RectangleF2 chartBounds = new RectangleF2(getChart3().getAbsoluteX(), getChart3().getAbsoluteY(), getChart3().getWidth32(), getChart3().getHeight31());
            // The transform for the chart bounds holds only for the render call; it is restored in
            // finally, so an exception from render does not leave it applied.
            ShapeTransformState transformState = new ShapeTransformState(context);
            transformState.applyTransform(chartBounds.copy());
            try
            {
                shape.getTextLayout().render(context.getOptions(), context.getRenderContext(), InterruptionToken.getNone());
            }
            finally
            {
                transformState.restore();
            }
		}
	}

	/**
	 * Fills each paragraph's unset formatting with defaults from the subclass font and text color,
	 * where -1 or NaN means unset. Fill type and solid color are set on every paragraph
	 * regardless. It then sets the text frame rotation angle to NaN and merges the margins with a
	 * zero vector.
	 */
	private void getSortedDescendants() {
		TextFont font = markLayoutValid();
		FontData fontData = new FontData(font.getFamily().getName());
		// Each paragraph receives its own copy of this color rather than the same ColorValue
		// object.
		ColorValue color = getTextColor().copy();

		Iterator iterator = shape.getTextFrame().getParagraphs().iterator();
		try {
			while (iterator.hasNext()) {
				IParagraph paragraph = (IParagraph) iterator.next();
				if (paragraph.getParagraphFormat().getBullet().getType() == (-1)) {
					paragraph.getParagraphFormat().getBullet().setType((byte)0);
				}

				IPortionFormat portionFormat = paragraph.getParagraphFormat().getDefaultPortionFormat();
				portionFormat.getFillFormat().setFillType((byte)1);
				((ColorFormat)portionFormat.getFillFormat().getSolidFillColor()).setColorValue(color.copy());

				// font for shape label
				if (portionFormat.getLatinFont() == null) {
					// One FontData instance is shared by every paragraph and by both the Latin and
					// the East Asian slot.
					portionFormat.setLatinFont(fontData);
				}

				if (portionFormat.getEastAsianFont() == null) {
					portionFormat.setEastAsianFont(fontData);
				}

				if (DoubleUtils.isNaN(portionFormat.getFontHeight())) {
					portionFormat.setFontHeight(font.getSize());
				}

				if (portionFormat.getFontBold() == (-1)) {
					portionFormat.setFontBold(font.isBold() ? (byte) 1 : (byte) 0);
				}

				if (portionFormat.getFontItalic() == (-1)) {
					portionFormat.setFontItalic(font.isItalic() ? (byte) 1 : (byte) 0);
				}

				if (portionFormat.getFontUnderline() == (-1)) {
					portionFormat.setFontUnderline(font.isUnderline() ? (byte) 2 : (byte)0);
				}

				IParagraphFormat parFormat = paragraph.getParagraphFormat();
				if (parFormat.getAlignment() == (-1)) {
					parFormat.setAlignment(1);
				}

				if (parFormat.getFontAlignment() == (-1)) {
					parFormat.setFontAlignment(2);
				}
			}
		} finally {
			// The iterator is disposed in finally when it implements IDisposable, even if a
			// paragraph update throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		TextFrameFormat textFrameFormat = (TextFrameFormat)shape.getShapeData().getTextFrameFormat();
		textFrameFormat.setRotationAngle(Float.NaN);
		textFrameFormat.setMarginsData(textFrameFormat.getMarginsData().mergeWith(Vector4.ZERO.copy()).copy());
	}

	public final AutoShape getShape() {
		return shape;
	}
}
