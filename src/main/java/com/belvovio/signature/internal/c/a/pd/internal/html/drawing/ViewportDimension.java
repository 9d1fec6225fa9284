/*
 * Holds a length in a viewport unit (VW, VH, VMIN, VMAX) together with the viewport width and
 * height it refers to. initialize requires both lengths and caches their ratio in points. It also
 * records which axis is the smaller one, which decides what VMIN and VMAX mean. onConvert uses
 * this state to move between viewport units, from viewport units to any length unit, and from
 * points to viewport units. The static helpers rebuild combined results in the left operand's unit
 * and viewport.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;

public class ViewportDimension extends Dimension 
{
    /**
     * Options object that adds both viewport lengths to the value and type. The constructor fills
     * it, and initialize reads it after casting.
     */
    private static class ViewportDimensionInit extends Numeric.NumericInit 
    {
        private Length viewPortWidth;

		public Length getViewPortWidth() { return viewPortWidth; }

		public void setViewPortWidth(Length value)
        {
            viewPortWidth = value;
        }
		
		private Length viewPortHeight;

		public Length getViewPortHeight() { return viewPortHeight; }

		public void setViewPortHeight(Length value)
        {
            viewPortHeight = value;
        }
    }
	
    /**
     * Width divided by height, both in points, computed once in initialize; an 800×400pt viewport
     * gives 2. The public viewport setters do not recompute it.
     */
    private double aspectRatio;
	
	private Length viewPortWidth;

	public Length getViewPortWidth() { return viewPortWidth; }

	public void setViewPortWidth(Length value)
    {
        viewPortWidth = value;
    }
	
	private Length viewPortHeight;

	public Length getViewPortHeight() { return viewPortHeight; }

	public void setViewPortHeight(Length value)
    {
        viewPortHeight = value;
    }
	
	/**
	 * Names the viewport axis with the smaller extent: VH when the width is greater, otherwise VW,
	 * which includes a square viewport. maxUnit names the other axis.
	 */
	private UnitType minUnit;

	private UnitType getMinUnit() { return minUnit; }

	private void setMinUnit(UnitType value)
    {
        minUnit = value;
    }
	
	private UnitType maxUnit;

	private UnitType getMaxUnit() { return maxUnit; }

	private void setMaxUnit(UnitType value)
    {
        maxUnit = value;
    }

    public ViewportDimension(final UnitType unitType, final double value, final Length viewPortWidth, final Length viewPortHeight)
	{
	    // The initializer block runs setters on the anonymous options subclass before it reaches
	    // the base constructor.
	    super(new ViewportDimensionInit() 
	    {
            {
	            setValue(value);
	            setType(unitType);
	            setViewPortWidth(viewPortWidth);
	            setViewPortHeight(viewPortHeight);
	        }
	    });
	}

	public static ViewportDimension subtract(ViewportDimension lhs, ViewportDimension rhs)
    {
        double value = NumericOps.add(lhs, rhs);
        // The combined number is treated as points and converted into lhs's unit against lhs's
        // viewport; rhs's viewport is not used.
        value = lhs.onConvert(value, UnitType.PT, lhs.getUnitType());
        return new ViewportDimension(lhs.getUnitType(), value, lhs.getViewPortWidth(), lhs.getViewPortHeight());
    }

    public static ViewportDimension subtractNonNegative(ViewportDimension lhs, ViewportDimension rhs)
    {
        double value = NumericOps.subtract(lhs, rhs);

        // Negative results are clamped to zero before conversion.
        if (value < 0)
            value = 0;

        value = lhs.onConvert(value, UnitType.PT, lhs.getUnitType());
        return new ViewportDimension(lhs.getUnitType(), value, lhs.getViewPortWidth(), lhs.getViewPortHeight());
    }

    public static boolean lessThan(ViewportDimension lhs, ViewportDimension rhs)
    {
        return NumericOps.lessThan(lhs, rhs);
    }

    public static boolean greaterThan(ViewportDimension lhs, ViewportDimension rhs)
    {
        return NumericOps.greaterThan(lhs, rhs);
    }

    public static boolean lessThanOrEqual(ViewportDimension lhs, ViewportDimension rhs)
    {
        return NumericOps.lessOrEqual(lhs, rhs);
    }

    public static boolean greaterThanOrEqual(ViewportDimension lhs, ViewportDimension rhs)
    {
        return NumericOps.greaterOrEqual(lhs, rhs);
    }


    public static boolean valuesEqual(ViewportDimension lhs, ViewportDimension rhs)
    {
        // If both are null, or both are same instance, return true.
        if (ObjectHelper.referenceEquals(lhs, rhs))
        {
            return true;
        }

        // If one is null, but not both, return false.
        if (ObjectHelper.referenceEquals(lhs, null))
        {
            return false;
        }

        return lhs.equals(rhs);
    }

    public static boolean valuesNotEqual(ViewportDimension lhs, ViewportDimension rhs)
    {
        return !valuesEqual(lhs, rhs);
    }

	@Override
	public void initialize(Unit.UnitInit options)
    {
		// The cast fails with ClassCastException for any other UnitInit subtype.
		ViewportDimensionInit vdimensionOptions = (ViewportDimensionInit)options;

        if (vdimensionOptions.getViewPortWidth() == null)
        {
            throw new SslException("ViewPortWidth is required");
        }
        if (vdimensionOptions.getViewPortHeight() == null)
        {
            throw new SslException("ViewPortHeight is required");
        }

        setViewPortWidth(vdimensionOptions.getViewPortWidth());
        setViewPortHeight(vdimensionOptions.getViewPortHeight());

        // A height of zero points makes this ratio infinite or NaN under double division.
        aspectRatio = (vdimensionOptions.getViewPortWidth().getValue(UnitType.PT) / vdimensionOptions.getViewPortHeight().getValue(UnitType.PT));

        // When the sides are equal, the else branch applies, so VW becomes the min unit and VH the
        // max.
        if (Length.op_GreaterThan(getViewPortWidth(), getViewPortHeight()))
        {
            setMinUnit(UnitType.VH);
            setMaxUnit(UnitType.VW);
        }
        else
        {
            setMinUnit(UnitType.VW);
            setMaxUnit(UnitType.VH);
        }

		super.initialize(options);
	}

    @Override
    protected double onConvert(double value, UnitType fromType, UnitType toType)
    {
        if (UnitType.op_Equality(fromType, toType))
            return value;

        if (UnitType.op_Equality( UnitType.VW, fromType ))
        {
            // With an 800×400pt viewport (ratio 2), 10vw is 80pt, which is 20vh, so the value is
            // multiplied by the ratio.
            if (UnitType.op_Equality( UnitType.VH, toType ))
                return value * this.aspectRatio;
            // When VH is the min unit, VMIN equals VH, and width ÷ height here is the same number
            // as aspectRatio.
            if (UnitType.op_Equality( UnitType.VMIN, toType ))
                return UnitType.op_Equality( getMinUnit(), UnitType.VW )
                    ? value 
                    : value * getViewPortWidth().getValue( UnitType.PT ) / getViewPortHeight().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.VMAX, toType ))
                return UnitType.op_Equality( getMaxUnit(), UnitType.VW )
                    ? value 
                    : value * this.aspectRatio;

            // Any non-viewport target is taken as a percentage of the width read in that unit:
            // 10vw of an 800pt-wide viewport to PT gives 80.
            return value * this.getViewPortWidth().getValue( toType ) / 100;
        }
        if (UnitType.op_Equality( UnitType.VH, fromType ))
        {
            // This is the reverse of the VW-to-VH case, so it divides by the ratio: 20vh becomes
            // 10vw when the ratio is 2.
            if (UnitType.op_Equality( UnitType.VW, toType ))
                return value / this.aspectRatio;
            if (UnitType.op_Equality( UnitType.VMIN, toType ))
                return UnitType.op_Equality( getMinUnit(), UnitType.VH ) ? value : value / this.aspectRatio;
            if (UnitType.op_Equality( UnitType.VMAX, toType ))
                return UnitType.op_Equality( getMaxUnit(), UnitType.VH ) ? value : value / this.aspectRatio;

            return value * this.getViewPortHeight().getValue( toType ) / 100;
        }

        if (UnitType.op_Equality( UnitType.VMIN, fromType ))
        {
            if (UnitType.op_Equality( UnitType.VW, toType ))
                return UnitType.op_Equality( getMinUnit(), UnitType.VW ) ? value : value / this.aspectRatio;
            if (UnitType.op_Equality( UnitType.VH, toType ))
                return UnitType.op_Equality( getMinUnit(), UnitType.VH ) ? value : value * this.aspectRatio;
            if (UnitType.op_Equality( UnitType.VMAX, toType ))
                return UnitType.op_Equality( getMaxUnit(), UnitType.VH ) ? value * this.aspectRatio : value / this.aspectRatio;

            // VMIN resolves through whichever axis it currently equals, as a percentage of that
            // axis in the target unit.
            return UnitType.op_Equality( getMinUnit(), UnitType.VH )
                ? value * this.getViewPortHeight().getValue( toType ) / 100
                : value * this.getViewPortWidth().getValue( toType ) / 100;
        }

        if (UnitType.op_Equality( UnitType.VMAX, fromType ))
        {
            if (UnitType.op_Equality( UnitType.VW, toType ))
                return UnitType.op_Equality( getMaxUnit(), UnitType.VW ) ? value : value / this.aspectRatio;
            if (UnitType.op_Equality( UnitType.VH, toType ))
                return UnitType.op_Equality( getMaxUnit(), UnitType.VH ) ? value : value * this.aspectRatio;
            if (UnitType.op_Equality( UnitType.VMIN, toType ))
                return UnitType.op_Equality( getMinUnit(), UnitType.VH ) ? value * this.aspectRatio : value / this.aspectRatio;

            // VMAX likewise resolves through the axis named by maxUnit.
            return UnitType.op_Equality( getMaxUnit(), UnitType.VH )
                ? value * this.getViewPortHeight().getValue( toType ) / 100
                : value * this.getViewPortWidth().getValue( toType ) / 100;
        }

        // From points the result is 100 × value ÷ axis length: 80pt against an 800pt width gives
        // 10vw. PT to PT never gets here because of the early return.
        if (UnitType.op_Equality( UnitType.PT, fromType ))
        {
            if (UnitType.op_Equality( UnitType.VW, toType ))
                return 100 * value  / getViewPortWidth().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.VH, toType ))
                return 100 * value / getViewPortHeight().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.VMIN, toType ))
                return UnitType.op_Equality( getMinUnit(), UnitType.VH )
                    ? 100 * value / getViewPortHeight().getValue( UnitType.PT )
                    : 100 * value / getViewPortWidth().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.VMAX, toType ))
                return UnitType.op_Equality( getMaxUnit(), UnitType.VH )
                    ? 100 * value / getViewPortHeight().getValue( UnitType.PT )
                    : 100 * value / getViewPortWidth().getValue( UnitType.PT );
        }

        // Reached when fromType is neither a viewport unit nor PT, or when a PT value is asked for
        // a non-viewport target.
        throw new ArgumentOutOfRangeException("fromType", fromType, null);
    }
}
