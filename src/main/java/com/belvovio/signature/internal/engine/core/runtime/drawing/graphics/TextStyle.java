/*
 * Holds a text string with its placement (offsets, rotation, scale in percent, alignment,
 * direction) and a SignatureContext2 font, and turns them into a TextItem for a PathEditor. render
 * picks font metrics, builds a brush and pen from the font's Color2 values according to the text
 * mode, measures the text and attaches a translate-rotate-scale matrix. copy duplicates the font
 * through SignatureContext2.copy and copies the other fields directly.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.SoftFontProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.c.a.a.g.stroke2.PathEditor;
import com.belvovio.signature.internal.c.a.a.g.stroke2.ShapeConverter;
import com.belvovio.signature.internal.c.a.a.g.stroke2.ShapeGroup;

public class TextStyle
	{
		/**
		 * A null font leaves the copy's font null. Otherwise the font's copy must succeed, which
		 * it does not for a font with neither a soft font nor a FontInfo source.
		 */
		public final Object copy()
		{
			TextStyle textStyle = new TextStyle();
			textStyle.setOffsetX(offsetX);
			textStyle.setOffsetY(offsetY);
			textStyle.maxWidth = this.maxWidth;
			textStyle.maxHeight = this.maxHeight;
			textStyle.setRotation(this.rotation);
			textStyle.setText(this.text);

			if (font != null)
			{
				textStyle.setFont(this.font.copy());
			}

			textStyle.setAlignment(alignment);
			textStyle.setDirection(direction);
			textStyle.setScale(this.scale);
			return textStyle;
		}

		private String text;

		public TextStyle()
		{
			this.initialize();
		}

		/**
		 * Offsets and size limits start at -1 and scale at 100. render divides scale by 100, so
		 * the default draws at full width.
		 */
		private void initialize()
		{
			this.offsetX = -1;
			this.offsetY = -1;
			this.maxWidth = -1;
			this.maxHeight = -1;
			this.rotation = 0;
			this.alignment = 0;
			this.direction = 0;
			this.scale = 100;
		}

		/**
		 * Same as render with shaping off, so no unit scaling is applied and the y axis is
		 * inverted.
		 */
		public final TextItem render(PathEditor builder)
		{
			return this.render(builder, false);
		}

		/** 
		 Render text components with possibility to scale text.

		 @param builder Path builder the text is added to.
		 @param shaping Whether the builder's unit scale is applied.

		 @return Instance of text component.
		*/
		public final TextItem render(PathEditor builder, boolean shaping)
		{
			// Requires a non-null font. With shaping, offsets and scales are divided by the
			// builder's unit scales; for example, unitScaleX 2 turns offsetX 10 into a translation
			// of 5.
			TextItem item;
			float factorX = 1;
			float factorY = 1;

			if (shaping)
			{
				factorX = 1f / builder.unitScaleX; 
				factorY = 1f / builder.unitScaleY;
			}

			// A soft font under shaping takes its metrics from the builder's clip, so the builder
			// must be a ShapeGroup whose clip is a SoftFontProvider. Otherwise the host styler
			// looks the font up by family, absolute size and flags, so a flipped font gets the
			// same metrics as an unflipped one.
			FontInfo fontInfo = font.isSoftFontBased() && shaping ? ((SoftFontProvider) ((ShapeGroup) builder).getClip()).getRenderFont(font) : builder.getHost().getStyler().getFontMetrics(this.font.getFamilyName(), MathHelper.abs(this.font.getSize()), this.font.getFlags());
			Brush2 brush = null;
			// Text modes 1 and 3 get no brush. A pen needs mode 1 or 2 and a tracking above 0, and
			// its width is the tracking value, so mode 2 both fills and strokes while mode 3 does
			// neither.
			if (this.font.getStartPoint() != null && this.font.getTextMode() != 1 && this.font.getTextMode() != 3)
			{
				brush = ShapeConverter.convertFill(this.font.getStartPoint());
			}
			Pen2 pen = null;
			if (this.font.getEndPoint() != null && this.font.getTracking() > 0 && (this.font.getTextMode() == 1 || this.font.getTextMode() == 2))
			{
				pen = builder.buildMatrix(this.font.getEndPoint());
				pen.setWidth(this.font.getTracking());
			}

			FloatSize size = new FloatSize();
			// A null text keeps a fresh FloatSize instead of calling measure.
			if (this.text != null)
			{
				fontInfo.measure(this.text).copyTo(size);
			}

			item = new TextItem(fontInfo, brush, pen, new Point2(), this.text, size.copy(), 0.0F);

			Matrix2 matrix = new Matrix2();
			matrix.translate(this.offsetX * factorX, this.offsetY * factorY);
			matrix.rotate(this.rotation);
			// A negative font size flips the y factor, and without shaping y is inverted once
			// more. At scale 50 with no shaping, a size 12 font gets scale(0.5, -1) and a size -12
			// font gets scale(0.5, 1).
			if (this.font.getSize() < 0)
			{
				factorY = -factorY;
			}
			if (shaping)
			{
				matrix.scale(factorX * this.scale / 100, factorY);
			}
			else
			{
				matrix.scale(factorX * this.scale / 100, -factorY);
			}

			item.setTransform(matrix);
			return item;
		}

		private float offsetX;
		public float getOffsetX()
		{
			return this.offsetX;
		}
		public void setOffsetX(float value)
		{
			this.offsetX = value;
		}

		private float offsetY;
		public float getOffsetY()
		{
			return this.offsetY;
		}
		public void setOffsetY(float value)
		{
			this.offsetY = value;
		}

		private float maxWidth;
		private float maxHeight;
		private float rotation;
		public float getRotation()
		{
			return this.rotation;
		}
		public void setRotation(float value)
		{
			this.rotation = value;
		}

		private int alignment;
		public int getAlignment()
		{
			return this.alignment;
		}
		public void setAlignment(int value)
		{
			this.alignment = value;
		}

		private int direction;
		public int getDirection()
		{
			return this.direction;
		}
		public void setDirection(int value)
		{
			this.direction = value;
		}

		/**
		 * Percentage of horizontal size; render applies scale / 100 to x only.
		 */
		private float scale;
		public float getScale()
		{
			return this.scale;
		}
		public void setScale(float value)
		{
			this.scale = value;
		}

		/**
		 * Directions 1 and 3 count as vertical; all other values do not.
		 */
		public boolean isVertical()
		{
			return this.direction == 3 || this.direction == 1;
		}

		public String getText()
		{
			return this.text;
		}
		public void setText(String value)
		{
			this.text = value;
		}

		private SignatureContext2 font;
		public SignatureContext2 getFont()
		{
			return this.font;
		}
		public void setFont(SignatureContext2 value)
		{
			this.font = value;
		}
	}
