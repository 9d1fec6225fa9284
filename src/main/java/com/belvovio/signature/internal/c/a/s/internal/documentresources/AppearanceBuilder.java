/*
 * Builds vector drawing lists for small form-style widgets. Each public render method starts a new
 * DrawingStyle and adds items in a fixed order. Most of them add a filled background rectangle
 * first, then text or a marker, then a stroked border, and last an enlarged rectangle. The only
 * shared state is the RenderState given to the constructor. Its frame option gates every border,
 * every background fill and the radio button's outer circle. Callers always pass copies of
 * rectangles to the helpers, because addInset changes the rectangle it receives.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.c.a.s.internal.paint.Matrix;
import com.belvovio.signature.internal.c.a.s.internal.paint.Pen;
import com.belvovio.signature.internal.c.a.s.internal.paint.SolidBrush;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.shapes.GraphicsPath;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RadioButtonShape;
import com.belvovio.signature.internal.c.a.s.internal.shapes.Segment;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBlock;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.shapes.TextShape;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;

public class AppearanceBuilder
{
	private RenderState settings;
	/**
	 * Despite their names, frameColor fills most backgrounds, textColor fills the combo box
	 * background, borderColor strokes borders and circles, and fillColor paints text and markers.
	 */
	private final static ArgbColor frameColor = ArgbColor.White;
	private final static ArgbColor textColor = ArgbColor.ControlFace;
	private final static ArgbColor borderColor = ArgbColor.ControlBorder;
	private final static ArgbColor fillColor = ArgbColor.Black;

	public AppearanceBuilder(RenderState settings)
	{
		this.settings = settings;
	}

	/**
	 * Returns a closed rectangle path with no pen or brush, so each caller decides whether it is
	 * stroked, filled or left plain.
	 */
	private GlyphPath createShapeBase(RectangleF rc)
	{
		GlyphPath glyphPath1 = new GlyphPath();
		GraphicsPath glyphPath2 = new GraphicsPath();
		glyphPath2.addRectangle(rc.copy());
		glyphPath2.setClosed(true);
		glyphPath1.setPath(glyphPath2);
		return glyphPath1;
	}

	private void addBorder(DrawingStyle s, RectangleF rc)
	{
		if (!this.settings.getOptions().isFrameEnabled())
			return;
		GlyphPath glyphPath = createShapeBase(rc.copy());
		glyphPath.setPen(new Pen(AppearanceBuilder.borderColor));
		s.add(glyphPath);
	}

	/**
	 * Fills the rectangle with the given color instead of stroking it; together with addBorder it
	 * gives a filled box with an outline.
	 */
	private void addColoredBorder(DrawingStyle s, RectangleF rc, ArgbColor color)
	{
		if (!this.settings.getOptions().isFrameEnabled())
			return;
		GlyphPath glyphPath = createShapeBase(rc.copy());
		glyphPath.setBrush(new SolidBrush(color));
		s.add(glyphPath);
	}

	private void addArrowMarker(DrawingStyle s, PointF pt)
	{
		GlyphPath glyphPath1 = new GlyphPath(new Pen(AppearanceBuilder.fillColor));
		glyphPath1.setBrush(new SolidBrush(AppearanceBuilder.fillColor));
		GraphicsPath glyphPath2 = new GraphicsPath();
		glyphPath2.addLines(new PointF[]
			{
				new PointF(0.0f, 0.0f),
				new PointF(4f, 0.0f),
				new PointF(2f, 4f)
			});
		glyphPath2.setClosed(true);
		glyphPath1.setPath(glyphPath2);
		// The triangle spans 4x4 units, so shifting it by -2 on each axis centres that box on pt;
		// pt (92,10) gives vertices (90,8), (94,8) and (92,12).
		glyphPath1.setTransform(new Matrix(1.0f, 0.0f, 0.0f, 1f, pt.getX() - 2f, pt.getY() - 2f));
		s.add(glyphPath1);
	}

	/**
	 * Adds a three-point open polyline with only a pen, offset so that its local origin lands on
	 * pt.
	 */
	private void addTriangle(DrawingStyle s, PointF pt)
	{
		GlyphPath glyphPath1 = new GlyphPath(new Pen(AppearanceBuilder.fillColor));
		GraphicsPath glyphPath2 = new GraphicsPath();
		glyphPath2.addLines(new PointF[]
			{
				new PointF(3f, 5f),
				new PointF(4f, 8f),
				new PointF(9f, 1f)
			});
		glyphPath1.setPath(glyphPath2);
		glyphPath1.setTransform(new Matrix(1.0f, 0.0f, 0.0f, 1f, pt.getX(), pt.getY()));
		s.add(glyphPath1);
	}

	private void addInset(DrawingStyle s, RectangleF rc)
	{
		// Grows the passed rectangle by 1 on each axis before copying it, so the caller's
		// rectangle is changed too.
		rc.inflate(1f, 1f);
		s.add(createShapeBase(rc.copy()));
	}

	/**
	 * Builds a full circle of radius r centred on (cx,cy) from four cubic segments in local
	 * coordinates, then moves it with a translation matrix.
	 */
	private static void addCircle(float cx, float cy, float r, DrawingStyle s, BrushBase brush)
	{
		GlyphPath glyphPath1 = new GlyphPath(new Pen(AppearanceBuilder.borderColor, 0.7f));
		glyphPath1.setTransform(new Matrix(1.0f, 0.0f, 0.0f, 1f, cx, cy));
		GraphicsPath glyphPath2 = new GraphicsPath();
		glyphPath2.setClosed(true);
		glyphPath1.setPath(glyphPath2);
		// control point factor for approximating a quarter circle with a cubic curve
		float num = 0.55228f;
		float x1 = 0.0f;
		float y1 = 0.0f + r;
		float x2 = 0.0f + r;
		float y2 = 0.0f;
		// The segments run (0,r), (r,0), (0,-r), (-r,0) and back to (0,r), with control points
		// along the tangents; r = 3.5 puts them about 1.93 units from each end.
		glyphPath2.addSegment(new Transform2D(new PointF(x1, y1), new PointF(x1 + r * num, r), new PointF(x2, y2 + r * num), new PointF(x2, y2)));
		float x3 = x2;
		float y3 = y2;
		float x4 = 0.0f;
		float y4 = 0.0f - r;
		glyphPath2.addSegment(new Transform2D(new PointF(x3, y3), new PointF(x3, y3 - r * num), new PointF(x4 + r * num, y4), new PointF(x4, y4)));
		float x5 = x4;
		float y5 = y4;
		float x6 = 0.0f - r;
		float y6 = 0.0f;
		glyphPath2.addSegment(new Transform2D(new PointF(x5, y5), new PointF(x5 - r * num, y5), new PointF(x6, y6 - r * num), new PointF(x6, y6)));
		float x7 = x6;
		float y7 = y6;
		float x8 = 0.0f;
		float y8 = 0.0f + r;
		glyphPath2.addSegment(new Transform2D(new PointF(x7, y7), new PointF(x7, y7 + r * num), new PointF(x8 - r * num, y8), new PointF(x8, y8)));
		glyphPath1.setBrush(brush);
		s.add(glyphPath1);
	}

	public final DrawingStyle renderText(TextShape sh)
	{
		DrawingStyle s = new DrawingStyle();
		RectangleF rectangleF = sh.getBounds().copy();
		// Grows the bounds only vertically, by 2, before the background, text, border and inset
		// are placed.
		rectangleF.inflate(0.0f, 2f);
		addColoredBorder(s, rectangleF.copy(), frameColor);
		if (!StringHelper.isNullOrEmpty(sh.getText()))
		{
			if (sh.isMultiline())
			{
				String[] strArray = StringHelper.split(sh.getText(), '\r', '\n', '\u2029');
				float num1 = sh.getFont().getAscent() + sh.getFont().getDescent();
				// A positive line spacing is used as given; otherwise lines are ascent + descent +
				// 1 apart.
				float num2 = sh.getLineSpacing() > 0.0f ? sh.getLineSpacing() : num1 + 1f;
				int num3 = 0;
				for (String text : strArray)
				{
					TextElement textElement = new TextElement(sh.getFont(), AppearanceBuilder.fillColor, AppearanceBuilder.fillColor, new PointF(0.0f, 0.0f), text, rectangleF.getSize().toSizeF(), 0.0f);
					textElement.setTransform(new Matrix(1f, 0.0f, 0.0f, 1f, rectangleF.getLocation().getX() + 1f, rectangleF.getLocation().getY() + num2 * (float) ++num3 - sh.getFont().getDescent()));
					s.add(textElement);
				}
			}
			else
			{
				float num = sh.getFont().getAscent() + sh.getFont().getDescent();
				TextElement textElement = new TextElement(sh.getFont(), AppearanceBuilder.fillColor, AppearanceBuilder.fillColor, new PointF(0.0f, 0.0f), sh.getText(), rectangleF.getSize().toSizeF(), 0.0f);
				// Centres one line vertically using the shape's own height, not the inflated
				// rectangle's; a height of 20 with ascent 8 and descent 2 gives top + 15.
				Matrix matrix = new Matrix(1f, 0.0f, 0.0f, 1f, rectangleF.getLocation().getX() + 1f, rectangleF.getLocation().getY() + sh.getSize().getHeight() / 2f + num / 2f);
				textElement.setTransform(matrix);
				s.add(textElement);
			}
		}

		addBorder(s, rectangleF.copy());
		addInset(s, rectangleF.copy());
		return s;
	}

	public final DrawingStyle renderPlaceholder(Segment sh)
	{
		DrawingStyle s = new DrawingStyle();
		// The box is a fixed 10x10 at the frame origin, whatever the shape's size.
		RectangleF rect = new RectangleF(sh.getFrame().getOrigin(), new SizeF(10.0f, 10f));
		addColoredBorder(s, rect.copy(), frameColor);
		addBorder(s, rect.copy());
		if (sh.isChecked())
		{
			RectangleF rectangleF = sh.getBounds().copy();
			// The marker is placed at the top-left of the shape's bounds, which can differ from
			// the frame origin used for the box.
			addTriangle(s, new PointF(rectangleF.getLeft(), rectangleF.getTop()));
		}

		return s;
	}

	public final DrawingStyle renderListItem(TextShape2 sh)
	{
		DrawingStyle s = new DrawingStyle();
		RectangleF rectangleF = sh.getBounds().copy();
		rectangleF.inflate(0.0f, 2f);
		addColoredBorder(s, rectangleF.copy(), frameColor);
		// Text is drawn only for an index inside the item list; -1 or an index past the end leaves
		// the field without text.
		if (sh.getSelectedIndex() > -1 && sh.getSelectedIndex() < sh.getItems().size())
		{
			TextElement textElement = new TextElement(sh.getFont(), AppearanceBuilder.fillColor, AppearanceBuilder.fillColor, new PointF(0.0f, 0.0f), (String) sh.getItems().get_Item(sh.getSelectedIndex()), rectangleF.getSize().toSizeF(), 0.0f);
			Matrix matrix = new Matrix(1f, 0.0f, 0.0f, 1f, rectangleF.getLocation().getX() + 1f, rectangleF.getLocation().getY() + sh.getSize().getHeight() / 2f + (sh.getFont().getAscent() + sh.getFont().getDescent()) / 2f);
			textElement.setTransform(matrix);
			s.add(textElement);
		}

		addBorder(s, rectangleF.copy());
		// The arrow is centred 8 units left of the right edge, halfway down the rectangle.
		addArrowMarker(s, new PointF(rectangleF.getRight() - 8f, rectangleF.getTop() + rectangleF.getHeight() / 2f));
		addInset(s, rectangleF.copy());
		return s;
	}

	public final DrawingStyle renderRadioButton(RadioButtonShape el)
	{
		DrawingStyle s = new DrawingStyle();
		float r = 3.5f;
		// Both circles share the centre location + (5,5), which sits in the middle of a 10x10
		// area.
		if (this.settings.getOptions().isFrameEnabled())
			addCircle(el.getLocation().getX() + 5f, el.getLocation().getY() + 5f, 3.5f, s, new SolidBrush(AppearanceBuilder.frameColor));
		if (el.isChecked())
		{
			float innerRadius = 1.5f;
			addCircle(el.getLocation().getX() + 5f, el.getLocation().getY() + 5f, 1.5f, s, new SolidBrush(AppearanceBuilder.fillColor));
		}
		return s;
	}

	public final DrawingStyle renderComboBox(TextBlock b)
	{
		DrawingStyle s = new DrawingStyle();
		RectangleF b1 = b.getBounds().copy();
		// Unlike the other controls, this background uses textColor.
		addColoredBorder(s, b1.copy(), AppearanceBuilder.textColor);
		if (!StringHelper.isNullOrEmpty(b.getText()))
		{
			TextElement textElement = new TextElement(b.getFont(), AppearanceBuilder.fillColor, AppearanceBuilder.fillColor, new PointF(0.0f, 0.0f), b.getText(), b1.getSize().toSizeF(), 0.0f);
			SizeF other1 = b.getFont().measureString(b.getText()).toSizeF();
			PointF other2 = new PointF(other1.getWidth() / 2f, other1.getHeight() / 2f);
			PointF pointF = new PointF(b.getSize().getWidth() / 2f, b.getSize().getHeight() / 2f);
			// Centres the measured text within the block's size only, not its bounds location; a
			// 100x20 block with 40x10 text gives an offset of (30,15), and y is the baseline.
			Matrix matrix = new Matrix(1f, 0.0f, 0.0f, 1f, pointF.getX() - other2.getX(), pointF.getY() + other2.getY());
			textElement.setTransform(matrix);
			s.add(textElement);
		}

		addBorder(s, b1.copy());
		addInset(s, b1.copy());
		return s;
	}
}
