/*
 * Fill made of a pattern code plus a foreground and a background color. The colors are resolved
 * against a shape context's theme provider and parent block, producing a merged shading, a
 * PatternFill or, for the plain fill value, the foreground alone. Missing colors are created on
 * first read as default ColorName objects, so equals, hashCode, copy and setParent always work on
 * non-null colors.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.render.internal.PatternFill;

final class SolidFill extends FillFormat2
	{
	/**
	 * Passed as is to mergeShading, but mapped through toLegacyPatternId for the PatternFill.
	 */
	private int pattern;
	private ColorSpec background;
	private ColorSpec foreground;

	// <summary>
	// Creates a <see cref="Shading"/> object based on this <see cref="SolidFill" />.
	// </summary>
	@Override
	public final Shading createShading( ShapeContext2 context ) throws Exception
		{
		Color2 fore = this.foregroundColor( context );
		Color2 back = this.backgroundColor( context );
		return TableUtil.mergeShading( //
				this.pattern, //
				fore, //
				back );
		}

	/**
	 * Copies the one value into both colors, so both start out alike.
	 */
	@Override
	public final void setParent( ColorSpec value )
		{
		this.getForeground().assignFrom( value );
		this.getBackground().assignFrom( value );
		}

	/**
	 * The cast assumes super.equals has already rejected objects of other types. Reading the
	 * colors through the getters creates defaults on both fills.
	 */
	@Override
	public final boolean equals( Object obj )
		{
		if( !super.equals( obj ) )
			{
			return false;
			}

		SolidFill fill = (SolidFill) obj;
		if( fill.pattern != this.pattern )
			{
			return false;
			}

		return ObjectUtil.areEqual( fill.getBackground(), this.getBackground() ) && //
				ObjectUtil.areEqual( fill.getForeground(), this.getForeground() );
		}

	@Override
	public final int hashCode()
		{
		// XOR of the parent hash, the pattern and both color hashes; as a side effect it creates
		// any missing colors.
		int value = super.hashCode();

		value = value ^ this.pattern;
		value = value ^ this.getBackground().hashCode();
		value = value ^ this.getForeground().hashCode();

		return value;
		}

	@Override
	final FillFormat2 copy()
		{
		// The colors go through ColorSpec.copy rather than being assigned; the pattern is a plain
		// int.
		SolidFill fill = new SolidFill();
		fill.pattern = this.pattern;
		fill.background = this.getBackground().copy();
		fill.foreground = this.getForeground().copy();
		return fill;
		}

	@Override
	final Drawable createShading2( ShapeContext2 context ) throws Exception
		{
		Color2 fore = this.foregroundColor( context );
		Color2 back = this.backgroundColor( context );

		return new PatternFill( FillPresets.toLegacyPatternId( this.pattern ), fore, back );
		}

	@Override
	final Color2 createFillValue( ShapeContext2 context ) throws Exception
		{
		return this.foregroundColor( context );
		}

	private Color2 foregroundColor( ShapeContext2 context ) throws Exception
		{
		return this.getForeground().resolveColor( context.getThemeProvider(), context.getParentBlock() );
		}

	private Color2 backgroundColor( ShapeContext2 context ) throws Exception
		{
		return this.getBackground().resolveColor( context.getThemeProvider(), context.getParentBlock() );
		}

	@Override
	public final int getFillType()
		{
		return 1;
		}

	@Override
	final int getType6()
		{
		return 4;
		}

	final int getPattern()
		{
		return pattern;
		}

	final void setPattern( int value )
		{
		pattern = value;
		}

	/**
	 * Lazily creates a default ColorName so callers never see null; after setBackground(null), the
	 * next read creates a fresh one.
	 */
	final ColorSpec getBackground()
		{
		if( background == null )
			{
			background = new ColorName();
			}
		return background;
		}

	final void setBackground( ColorSpec value )
		{
		background = value;
		}

	final ColorSpec getForeground()
		{
		if( foreground == null )
			{
			foreground = new ColorName();
			}
		return foreground;
		}

	final void setForeground( ColorSpec value )
		{
		foreground = value;
		}

	@Override
	final ColorSpec getForegroundProperty()
		{
		return this.getForeground();
		}

	/**
	 * Writes the field directly; a null here is replaced on the next read.
	 */
	@Override
	final void setForegroundProperty( ColorSpec value )
		{
		foreground = value;
		}

	@Override
	final ColorSpec getBackgroundProperty()
		{
		return this.getBackground();
		}

	@Override
	final void setBackgroundProperty( ColorSpec value )
		{
		background = value;
		}
	}
