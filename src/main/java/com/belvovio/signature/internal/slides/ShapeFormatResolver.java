/*
 * Builds a new effective format for one chart point. Fill and line come from the own number format
 * or, where left undefined, from the theme style list through the shape style; effect and 3D are
 * always copied from the number format. Three sentinel boxes can then recolor fill, line and
 * effect with a color looked up at the box's value, or with the point's source color. Recoloring
 * replaces only colors whose scheme color is 12 or -1, prepending the source's transforms.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class ShapeFormatResolver extends ChartFormats
{
	public ShapeFormatResolver(ChartFormatter box)
	{
		super(box);
	}

	public final IFormat createEffectiveFormat(ParentNode context, int layoutIndex, int point)
	{
		IFormat outputFormat = new Format(context);
		ColorFormat sourceColor = this.getSource().getColorFormat(context, layoutIndex, point);
		IStyleMatrixStyleLists styleList = (IStyleMatrixStyleLists)this.getSource().getTheme().createThemeEffective();
		// Fill type -1 takes the fill from the theme style list; if that lookup returns null, the
		// new format keeps its initial fill.
		if (this.getNumberFormat().getFill().getFillType() == -1)
		{
			EffectiveFillFormat refLineStyle = styleList.getFormatStyleForSlide(this.getShapeStyle().getStyleContext(), this.getShapeStyle().getFillStyleIndex(), (ColorFormat)this.getShapeStyle().getFillColor());
			if (refLineStyle != null)
			{
				((FillFormat)outputFormat.getFill()).setFromEffective(refLineStyle);
			}
		}
		else
		{
			((FillFormat)outputFormat.getFill()).copyFill(this.getNumberFormat().getFill());
		}

		if (this.getNumberFormat().getLine().isFormatNotDefined())
		{
			// With no own line and boxOne unset, the line fill type is set to 0 instead of being
			// taken from the theme.
			if (this.getBoxOne().isUnset())
			{
				outputFormat.getLine().getFillFormat().setFillType((byte)0);
			}
			else
			{
				// Only the low 16 bits of the line style index reach the theme lookup.
				LineFormatEffective refLineStyle = styleList.getBackgroundStyleForSlide(this.getShapeStyle().getStyleContext(), this.getShapeStyle().getLineStyleIndex() & 65535, (ColorFormat)this.getShapeStyle().getLineColor());
				if (refLineStyle != null)
				{
					((LineFormat)outputFormat.getLine()).setEffectiveFormat(refLineStyle);
				}
			}
		}
		else
		{
			((LineFormat)outputFormat.getLine()).setFormat(this.getNumberFormat().getLine());
		}

		if (!this.getBoxTwo().isUnset())
		{
			applyFillColor(outputFormat.getFill(), resolveColor(this.getBoxTwo(), sourceColor, context, layoutIndex, point));
		}

		if (!this.getBoxOne().isUnset())
		{
			applyLineFillColor(outputFormat.getLine().getFillFormat(), resolveColor(this.getBoxOne(), sourceColor, context, layoutIndex, point));
		}

		((EffectFormat)outputFormat.getEffect()).copyEffect(this.getNumberFormat().getEffect());
		if (!this.getBoxThree().isUnset())
		{
			applyEffectColor(outputFormat.getEffect(), resolveColor(this.getBoxThree(), sourceColor, context, layoutIndex, point));
		}

		((ThreeDFormat)outputFormat.getEffect3D()).copyThreeD(this.getNumberFormat().getEffect3D());

		// Runs after the boxThree pass, so it changes only the effect colors still marked 12 or -1
		// after that pass.
		applyEffectColor(outputFormat.getEffect(), sourceColor);

		return outputFormat;
	}

	/**
	 * A box marked none yields the fallback color; otherwise its value replaces layoutIndex in the
	 * color lookup for the same point.
	 */
	private IColorFormat resolveColor(IntSentinel box, IColorFormat fallbackColor, ParentNode context, int layoutIndex, int point)
	{
		return box.isNone() ? fallbackColor : this.getSource().getColorFormat(context, box.getValue(), point);
	}

	private static void applyFillColor(IFillFormat fill, IColorFormat color)
	{
		if (color == null)
		{
			return;
		}

		// Type 1 recolors the solid color, type 2 every gradient stop and type 3 both pattern
		// colors; types 0 and 4, and any other type, are left alone.
		switch (fill.getFillType())
		{
			case 1:
				applySchemeColor(fill.getSolidFillColor(), color);
				break;

			case 2:
			{
				Iterator iterator = fill.getGradientFormat().getGradientStops().iterator();
				try
				{
					while (iterator.hasNext())
					{
						applySchemeColor(((IGradientStop)iterator.next()).getColor(), color);
					}
				}
				finally
				{
					// Disposing in finally releases the iterator even if recoloring a stop throws.
					if (TypeHelper.isInstance(iterator, IDisposable.class))
					{
						((IDisposable)iterator).dispose();
					}
				}

				break;
			}

			case 3:
				applySchemeColor(fill.getPatternFormat().getForeColor(), color);
				applySchemeColor(fill.getPatternFormat().getBackColor(), color);
				break;

			case 0:
			case 4:
			default:
				break;
		}
	}

	/**
	 * Uses the same dispatch by fill type as applyFillColor, but for a line's fill interface.
	 */
	private static void applyLineFillColor(ILineFillFormat fill, IColorFormat color)
	{
		if (color == null)
		{
			return;
		}

		switch (fill.getFillType())
		{
			case 1:
				applySchemeColor(fill.getSolidFillColor(), color);
				break;

			case 2:
			{
				Iterator iterator = fill.getGradientFormat().getGradientStops().iterator();
				try
				{
					while (iterator.hasNext())
					{
						applySchemeColor(((IGradientStop)iterator.next()).getColor(), color);
					}
				}
				finally
				{
					if (TypeHelper.isInstance(iterator, IDisposable.class))
					{
						((IDisposable)iterator).dispose();
					}
				}

				break;
			}

			case 3:
				applySchemeColor(fill.getPatternFormat().getForeColor(), color);
				applySchemeColor(fill.getPatternFormat().getBackColor(), color);
				break;

			case 0:
			case 4:
			default:
				break;
		}
	}

	private static void applyEffectColor(IEffectFormat effect, IColorFormat color)
	{
		if (color == null)
		{
			return;
		}

		// Each of the four effects is recolored only when it is present.
		if (!(effect.getGlowEffect() == null))
		{
			applySchemeColor(effect.getGlowEffect().getColor(), color);
		}

		if (!(effect.getInnerShadowEffect() == null))
		{
			applySchemeColor(effect.getInnerShadowEffect().getShadowColor(), color);
		}

		if (!(effect.getOuterShadowEffect() == null))
		{
			applySchemeColor(effect.getOuterShadowEffect().getShadowColor(), color);
		}

		if (!(effect.getPresetShadowEffect() == null))
		{
			applySchemeColor(effect.getPresetShadowEffect().getShadowColor(), color);
		}
	}

	private static void applySchemeColor(IColorFormat destColor, IColorFormat sourceColor)
	{
		if (destColor.getSchemeColor() == 12 || destColor.getSchemeColor() == -1)
		{
			destColor.setSchemeColor(sourceColor.getSchemeColor());
			// Walks the source transforms backwards while inserting at 0, which keeps them in
			// source order ahead of the existing ones: source [A, B] with destination [C] becomes
			// [B, C], then [A, B, C].
			for (int i = sourceColor.getColorTransform().size() - 1; i >= 0; --i)
			{
				IColorOperation sourceTransform = sourceColor.getColorTransform().get_Item(i);
				destColor.getColorTransform().insert(0, sourceTransform.getOperationType(), sourceTransform.getParameter());
			}
		}
	}
}
