/*
 * Holds a length in a font-relative unit (EM, EX, CH, REM) or in points, together with the
 * reference sizes needed to turn it into other units. The constructor packs value, type and one
 * base length into a FontRelativeInit. initialize then stores that base length in exactly one of
 * four size slots, chosen by the type. onConvert moves values between these units by way of points
 * and refuses any pair whose reference size is missing. The static helpers combine or compare two
 * instances through NumericOps and rebuild the result in the left operand's unit and base size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;

public class FontRelativeDimension extends Dimension 
{
    /**
     * Options object that adds a single base length to the value and type. The constructor fills
     * it, and initialize reads it back after casting.
     */
    private static class FontRelativeInit extends Numeric.NumericInit 
    {
        private Length baseSize;

		public Length getBaseSize() { return baseSize; }

		public void setBaseSize(Length value)
        {
            baseSize = value;
        }
    }

	/**
	 * The four reference sizes below may be lengths in any unit, since onConvert reads each one in
	 * points. initialize fills only one of them, so the rest stay null unless a caller uses the
	 * public setters, and any conversion that needs a null one throws.
	 */
	private Length zeroSize;

	public Length getZeroSize() { return zeroSize; }

	public void setZeroSize(Length value)
    {
        zeroSize = value;
    }

	private Length xSize;

	public Length getXSize() { return xSize; }

	public void setXSize(Length value)
    {
        xSize = value;
    }

	private Length fontSize;

	public Length getFontSize() { return fontSize; }

	public void setFontSize(Length value)
    {
        fontSize = value;
    }

	private Length rootFontSize;

	public Length getRootFontSize() { return rootFontSize; }

	public void setRootFontSize(Length value)
    {
        rootFontSize = value;
    }

	/**
	 * Private copy of the base length taken from the options; this field is separate from
	 * FontRelativeInit's own field.
	 */
	private Length baseSize;

	private Length getBaseSize() { return baseSize; }

	private void setBaseSize(Length value)
    {
        baseSize = value;
    }

    /**
     * The initializer block runs on the anonymous subclass of FontRelativeInit. Inside it,
     * setBaseSize resolves to the inherited public setter of the options object, not to this
     * class's private setter.
     */
    public FontRelativeDimension(final UnitType unitType, final double value, final Length baseSize)
	{
	    super(new FontRelativeInit() {
            {
                setValue(value);
                setType(unitType);
                setBaseSize(baseSize);
            }
        });
	}

	public static FontRelativeDimension subtract(FontRelativeDimension lhs, FontRelativeDimension rhs)
    {
        double value = NumericOps.add(lhs , rhs);
        // The combined number is treated as points and converted into lhs's unit using lhs's
        // reference sizes. The result keeps lhs's unit and base size, and rhs's sizes play no
        // part.
        value = lhs.onConvert(value, UnitType.PT, lhs.getUnitType());
        return new FontRelativeDimension(lhs.getUnitType(), value, lhs.getBaseSize());
    }

    public static FontRelativeDimension subtractNonNegative(FontRelativeDimension lhs, FontRelativeDimension rhs)
    {
        double value = NumericOps.subtract(lhs, rhs);

        // Negative results are clamped before conversion, so -3 becomes 0 in lhs's unit.
        if (value < 0)
            value = 0;

        value = lhs.onConvert(value, UnitType.PT, lhs.getUnitType());
        return new FontRelativeDimension(lhs.getUnitType(), value, lhs.getBaseSize());
    }

    public static boolean lessThan(FontRelativeDimension lhs, FontRelativeDimension rhs)
    {
        return NumericOps.lessThan( lhs, rhs );
    }

    public static boolean greaterThan(FontRelativeDimension lhs, FontRelativeDimension rhs)
    {
        return NumericOps.greaterThan( lhs, rhs );
    }

    public static boolean lessThanOrEqual(FontRelativeDimension lhs, FontRelativeDimension rhs)
    {
        return NumericOps.lessOrEqual( lhs, rhs );
    }

    public static boolean greaterThanOrEqual(FontRelativeDimension lhs, FontRelativeDimension rhs)
    {
        return NumericOps.greaterOrEqual( lhs, rhs );
    }


    /**
     * When lhs is non-null and rhs is null, the check falls through to lhs.equals(null).
     */
    public static boolean valuesEqual(FontRelativeDimension lhs, FontRelativeDimension rhs)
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

    public static boolean valuesNotEqual(FontRelativeDimension lhs, FontRelativeDimension rhs)
    {
        return !valuesEqual(lhs, rhs);
    }

	@Override
	public void initialize(Unit.UnitInit options)
    {
		// The cast fails with ClassCastException for any other UnitInit subtype; the constructor
		// always passes a FontRelativeInit.
		FontRelativeInit fontRelativeOptions = (FontRelativeInit)options;
		
		// The base length is stored before the null check, but a null value still ends in
		// ArgumentNullException before super.initialize runs.
		setBaseSize(fontRelativeOptions.getBaseSize());

        if (fontRelativeOptions.getBaseSize() == null)
            throw new ArgumentNullException("baseSize");

        // EM and PT both store the base as the font size, so a PT-typed instance can later convert
        // to EM. A type outside these five fills no slot, which leaves only same-unit conversion
        // working.
        if (UnitType.op_Equality(UnitType.EM, fontRelativeOptions.getType()) || UnitType.op_Equality( UnitType.PT, fontRelativeOptions.getType()) )
            this.setFontSize(getBaseSize());
        else if (UnitType.op_Equality(UnitType.EX, fontRelativeOptions.getType()))
            this.setXSize(getBaseSize());
        else if (UnitType.op_Equality(UnitType.CH, fontRelativeOptions.getType()))
            this.setZeroSize(getBaseSize());
        else if (UnitType.op_Equality(UnitType.REM, fontRelativeOptions.getType()))
            this.setRootFontSize(getBaseSize());

        super.initialize(fontRelativeOptions);
	}

    @Override
    protected double onConvert(double value, UnitType fromType, UnitType toType)
    {
        // Same-unit requests return before validation, so they succeed even when every size is
        // null.
        if (UnitType.op_Equality(fromType, toType))
            return value;

        // according to the init options we have one of the following set:
        // - FontSize
        // - XSize
        // - ZeroSize
        // - RootFontSize

        // make sure the sizes needed by both units are set
        validateFontUnit(fromType);
        // PT needs no size, so only font units are validated. On a freshly built EM instance,
        // converting EM to EX throws "FontXSize is required" unless setXSize was called first.
        validateFontUnit(toType);

        // A pair of font units goes through points as value × source size ÷ target size. With
        // fontSize 12pt and xSize 6pt, 2em gives 2×12÷6 = 4ex, and 2em to PT gives 24.
        if (UnitType.op_Equality(UnitType.EM, fromType))
        {
            if (UnitType.op_Equality(UnitType.CH, toType ))
                return value * getFontSize().getValue( UnitType.PT ) / getZeroSize().getValue( UnitType.PT );
            if (UnitType.op_Equality(UnitType.EX, toType ))
                return value * getFontSize().getValue( UnitType.PT ) / getXSize().getValue( UnitType.PT );
            if (UnitType.op_Equality(UnitType.REM, toType ))
                return value * getFontSize().getValue( UnitType.PT ) / getRootFontSize().getValue( UnitType.PT );
            if (UnitType.op_Equality(UnitType.PT, toType))
                return value * getFontSize().getValue( UnitType.PT );
        }
        if (UnitType.op_Equality(UnitType.CH, fromType))
        {
            if (UnitType.op_Equality(UnitType.EM, toType ))
                return value * getZeroSize().getValue( UnitType.PT ) / getFontSize().getValue( UnitType.PT );
            if (UnitType.op_Equality(UnitType.EX, toType ))
                return value * getZeroSize().getValue( UnitType.PT ) / getXSize().getValue( UnitType.PT );
            if (UnitType.op_Equality(UnitType.REM, toType ))
                return value * getZeroSize().getValue( UnitType.PT ) / getRootFontSize().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.PT, toType ))
                return value * getZeroSize().getValue( UnitType.PT );
        }
        if (UnitType.op_Equality(UnitType.EX, fromType))
        {
            if (UnitType.op_Equality( UnitType.EM, toType ))
                return value * getXSize().getValue( UnitType.PT ) / getFontSize().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.CH, toType ))
                return value * getXSize().getValue( UnitType.PT ) / getZeroSize().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.REM, toType ))
                return value * getXSize().getValue( UnitType.PT ) / getRootFontSize().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.PT, toType ))
                return value * getXSize().getValue( UnitType.PT );
        }

        if (UnitType.op_Equality( UnitType.REM, fromType ))
        {
            if (UnitType.op_Equality( UnitType.EM, toType ))
                return value * getRootFontSize().getValue( UnitType.PT ) / getFontSize().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.CH, toType ))
                return value * getRootFontSize().getValue( UnitType.PT ) / getZeroSize().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.EX, toType ))
                return value * getRootFontSize().getValue( UnitType.PT ) / getXSize().getValue( UnitType.PT );
            if (UnitType.op_Equality( UnitType.PT, toType ))
                return value * getRootFontSize().getValue( UnitType.PT );
        }

        // From points, the value is divided by the target's size: 24pt with fontSize 12pt is 2em.
        // PT to PT never gets here because of the early return.
        if (UnitType.op_Equality(UnitType.PT, fromType ))
        {
            if (UnitType.op_Equality(UnitType.EM, toType ))
                return value / getFontSize().getValue( UnitType.PT );
            if (UnitType.op_Equality(UnitType.CH, toType ))
                return value / getZeroSize().getValue( UnitType.PT );
            if (UnitType.op_Equality(UnitType.EX, toType ))
                return value / getXSize().getValue( UnitType.PT );
            if (UnitType.op_Equality(UnitType.REM, toType ))
                return value / getRootFontSize().getValue( UnitType.PT );
        }

        // Reached when either unit lies outside EM, CH, EX, REM and PT.
        throw new SslException("Conversion pair is not supported");
    }

    /**
     * Only the four font units need a size; PT and any other type pass through without a check.
     */
    private void validateFontUnit(UnitType unitType)
    {
        if (UnitType.op_Equality(UnitType.EM, unitType ) && getFontSize() == null)
            throw new SslException("FontSize is required");
        if (UnitType.op_Equality(UnitType.EX, unitType ) && getXSize() == null)
            throw new SslException("FontXSize is required");
        if (UnitType.op_Equality(UnitType.CH, unitType ) && getZeroSize() == null)
            throw new SslException("FontZeroSize is required");
        if (UnitType.op_Equality(UnitType.REM, unitType ) && getRootFontSize() == null)
            throw new SslException("RootFontSize is required");
    }
}
