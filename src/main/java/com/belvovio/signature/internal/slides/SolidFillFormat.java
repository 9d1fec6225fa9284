/*
 * Holds the effective fill data for a line: a fill type code, a rotate-with-shape flag, and lazily
 * created solid, gradient and pattern sub-fills. initFrom copies an inherited instance and then
 * overlays a LineFillFormat. applySlideData then resolves only the active sub-fill against a
 * slide. The public getters refuse to return a sub-fill that does not match the current type. The
 * code maps the numbers this way: -1 means unset, 0 means no fill, and 1, 2 and 3 mean solid,
 * gradient and pattern.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.Enums;
import com.belvovio.signature.internal.c.a.s.ms.System.Strings;

import java.awt.Color;

//////////////////////////////////////////////////////////////////////////
// Provides access to line fill parameters.
//////////////////////////////////////////////////////////////////////////
final class SolidFillFormat extends FormatBase<LineFillFormat, SolidFillFormat>
	implements ILineFillFormatEffectiveData
{
	/**
	 * The value -1 marks the type as not yet set, and reset returns it to -1.
	 */
	byte fillType = -1;
	boolean rotateWithShape = false;

	@Override
	public final byte getFillType()
	{
		return fillType;
	}

	/**
	 Returns the solid color associated with the line.
	 
	 @return The solid fill color of the line.
	 @exception InvalidOperationException If the fill type is not solid.
	*/
	@Override
	public final Color getSolidFillColor()
	{
		return ColorValue.toAwtColor(getSolidColorValue());
	}

	ColorValue getSolidColorValue()
	{
		// Other types, including unset, throw with the FillType name in the message.
		if (getFillType() == 1)
		{
			return getSolidColor().getResolvedColorData();
		}
		throw new InvalidOperationException(Strings.concat(new String[] { "SolidFillColor is unavailable for FillType=", Enums.getName(FillType.class, getFillType()) }));
	}

	/**
	 Returns the gradient format associated with the line.
	 
	 @return Gradient format of the line.
	 @exception InvalidOperationException If the fill type is not gradient.
	*/
	@Override
	public final IGradientFormatEffectiveData getGradientFormat()
	{
		if (getFillType() == 2)
		{
			// Returns the field directly, not through getGradientFill, so it is null until
			// something has created it.
			return gradientFill;
		}
		throw new InvalidOperationException(Strings.concat(new String[] { "GradientFormat is unavailable for FillType=", Enums.getName(FillType.class, getFillType()) }));
	}

	/**
	 Returns a custom pattern associated with the line.
	 
	 @return Pattern format of the line.
	 @exception InvalidOperationException If the fill type is not pattern.
	*/
	@Override
	public final IPatternFormatEffectiveData getPatternFormat()
	{
		if (getFillType() == 3)
		{
			return patternFill;
		}
		throw new InvalidOperationException(Strings.concat(new String[] { "PatternFormat is unavailable for FillType=", Enums.getName(FillType.class, getFillType()) }));
	}

	/**
	 Specifies that the fill should rotate with shape.
	 
	 @return true => the fill rotates with shape.
	*/
	@Override
	public final boolean getRotateWithShape()
	{
		return rotateWithShape;
	}

	private ResolvedColor solidColor;

	final ResolvedColor getSolidColor()
	{
		// Created on first access, so copyFrom and applyFormat can write into it without a null
		// check.
		if (solidColor == null)
		{
			solidColor = new ResolvedColor();
		}
		return solidColor;
	}

	private GradientFill gradientFill;

	final GradientFill getGradientFill()
	{
		if (gradientFill == null)
		{
			gradientFill = new GradientFill();
		}
		return gradientFill;
	}

	private PatternFillData patternFill;

	final PatternFillData getPatternFill()
	{
		if (patternFill == null)
		{
			patternFill = new PatternFillData();
		}
		return patternFill;
	}

	final void copyFrom(EffectiveDataBase src)
	{
		// The source must be a SolidFillFormat, or the cast throws.
		SolidFillFormat source = (SolidFillFormat) src;
		this.fillType = source.fillType;
		this.rotateWithShape = source.rotateWithShape;
		// Only the sub-fill matching the new type is copied, and the others keep whatever they
		// held.
		switch (this.getFillType())
		{
			case 1: // solid
				this.getSolidColor().inheritFrom(source.getSolidColor());
				break;
			case 2: // gradient
				this.getGradientFill().copyFrom((EffectiveDataBase) source.getGradientFill());
				break;
			case 3: // pattern
				this.getPatternFill().copyFrom((EffectiveDataBase) source.getPatternFill());
				break;
		}
	}

	@Override
	void initFrom(EffectiveDataBase p1, LineFillFormat p2)
	{
		// Inherited values first, then this level's explicit settings override them, so the order
		// matters.
		copyFrom(p1);
		applyFormat(p2);
	}

	final void applyFormat(LineFillFormat value_props)
	{
		// An unset type leaves everything unchanged, including rotateWithShape, since that check
		// sits inside this block.
		if (value_props.getFillType() != -1)
		{
			fillType = value_props.getFillType();

			switch (this.getFillType())
			{
				case -1:
					throw new ArgumentException();
				case 0:
					break;
				case 1:
					// Only a defined source color is applied, so an undefined one keeps the
					// inherited color.
					if (((ColorFormat) value_props.getSolidFillColor()).isDefined())
					{
						this.getSolidColor().setSourceColor((ColorFormat) value_props.getSolidFillColor());
					}
					break;
				case 2:
					if (((GradientFormat) value_props.getGradientFormat()).isDefined())
					{
						this.getGradientFill().mergeFormat((GradientFormat) value_props.getGradientFormat());
					}
					break;
				case 3:
					if (((PatternFormat) value_props.getPatternFormat()).isDefined())
					{
						this.getPatternFill().applyPatternFormat((PatternFormat) value_props.getPatternFormat());
					}
					break;
				// Types 4 and 5, like any unknown code, are rejected.
				case 4:
				case 5:
					throw new ArgumentException();
				default:
					throw new ArgumentException();
			}
			if (value_props.getRotateWithShape() != -1)
			{
				// Three-state source: -1 keeps the current flag, 1 sets it true, and any other
				// value sets it false.
				rotateWithShape = value_props.getRotateWithShape() == 1;
			}
		}
	}

	@Override
	void applySlideData(IBaseSlide context, FillDescriptor fill)
	{
		// Only the active sub-fill is resolved, and types 0 and -1 do nothing.
		switch (this.getFillType())
		{
			case 1:
				this.getSolidColor().resolve(context, fill);
				break;
			case 2:
				this.getGradientFill().applySlideData(context, fill);
				break;
			case 3:
				this.getPatternFill().applySlideData(context, fill);
				break;
		}
	}

	@Override
	boolean sameAs(SolidFillFormat other)
	{
		if (other == null)
		{
			return false;
		}
		// Types must match first. Solid compares only the color, gradient and pattern also compare
		// rotateWithShape, and types 0 and -1 count as equal on type alone.
		if (this.fillType != other.fillType)
		{
			return false;
		}
		switch (this.fillType)
		{
			case 1:
				return this.getSolidColor().equals(other.getSolidColor());
			case 2:
				return this.getGradientFill().equals(other.getGradientFill()) && this.rotateWithShape == other.rotateWithShape;
			case 3:
				return this.getPatternFill().equals(other.getPatternFill()) && this.rotateWithShape == other.rotateWithShape;
		}

		return true;
	}

	final void reset()
	{
		fillType = -1;
		rotateWithShape = false;
		// Sub-fills are reset rather than dropped, so existing objects are reused after a reset.
		if (solidColor != null)
		{
			solidColor.reset();
		}
		if (gradientFill != null)
		{
			gradientFill.reset();
		}
		if (patternFill != null)
		{
			patternFill.resetColorData();
		}
	}
}
