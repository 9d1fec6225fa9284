/*
 * Facet validator for numeric values held as DecimalValue, bounded by a fixed minimum and maximum
 * given at construction. Each typed check overload widens its input to DecimalValue and funnels
 * into the DecimalValue check. That check tests the fixed range first, then the facets set on the
 * type in a fixed order, ending with the digit-count test. The first failure comes back as an
 * exception, and null means the value passed. The digit helper changes its argument in place, so
 * callers pass copies.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.xmlschema;

import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.ArrayList;
import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlSchemaException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.DecimalValue;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.Resources;

public class RestrictionValidator extends FacetValidator {
    private static final char[] SIGNS = {'+', '-'};
    private DecimalValue maxValue = new DecimalValue();
    private DecimalValue minValue = new DecimalValue();

    /**
     * The bounds are copied into this instance's own objects, so later changes to the caller's
     * arguments do not move the range.
     */
    public RestrictionValidator(DecimalValue minValue, DecimalValue maxValue) {
        minValue.copyTo(this.minValue);
        maxValue.copyTo(this.maxValue);
    }

    @Override
    public RuntimeException check(Object value, SchemaTypeResolver type) {
        return this.check(type.getConverter().convert(value).copy().copy(), type);
    }

    @Override
    public RuntimeException check(DecimalValue value, SchemaTypeResolver info) {
        Facets facets = info.getFacets();
        // A type without facets gets flags 0 and returns right after the range check, so facets is
        // never read while null.
        int valueFlags = facets != null ? facets.flags : 0;
        ValueHolder converter = info.getConverter();
        // A value outside the range from minValue to maxValue gives an OverflowException naming
        // the value and the schema type, before any facet is checked.
        if (!DecimalValue.greaterThan(value, this.maxValue) && !DecimalValue.lessThan(value, this.minValue)) {
            if (valueFlags == 0) {
                return null;
            } else if ((valueFlags & 64) != 0 && DecimalValue.greaterThan(value, converter.convert(facets.maxInclusive))) {
                return new XmlSchemaException("The MaxInclusive constraint failed.", com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper.EMPTY);
            } else if ((valueFlags & 128) != 0 && DecimalValue.greaterThanOrEqual(value, converter.convert(facets.maxExclusive))) {
                return new XmlSchemaException("The MaxExclusive constraint failed.", com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper.EMPTY);
            } else if ((valueFlags & 256) != 0 && DecimalValue.lessThan(value, converter.convert(facets.minInclusive))) {
                return new XmlSchemaException("The MinInclusive constraint failed.", com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper.EMPTY);
            } else if ((valueFlags & 512) != 0 && DecimalValue.lessThanOrEqual(value, converter.convert(facets.minExclusive))) {
                return new XmlSchemaException("The MinExclusive constraint failed.", com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper.EMPTY);
            } else if ((valueFlags & 16) != 0 && !this.check(value.copy(), facets.enumeration, converter)) {
                return new XmlSchemaException("The Enumeration constraint failed.", com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper.EMPTY);
            } else {
                // The digit check negates and rescales its argument in place, hence the copy.
                return this.check(value.copy(), facets.totalDigits, facets.fractionDigits, (valueFlags & 1024) != 0, (valueFlags & 2048) != 0);
            }
        } else {
            return new OverflowException(Resources.format("Value '{0}' was either too large or too small for {1}.", value, info.getSchemaType()));
        }
    }

    @Override
    public RuntimeException check(long value, SchemaTypeResolver type) {
        return this.check(TypeHelper.wrap(value, 11).copy().copy(), type);
    }

    @Override
    public RuntimeException check(int value, SchemaTypeResolver type) {
        return this.check(TypeHelper.wrap(value, 9).copy().copy(), type);
    }

    @Override
    public RuntimeException check(short value, SchemaTypeResolver type) {
        return this.check(TypeHelper.wrap(value, 7).copy().copy(), type);
    }

    @Override
    public boolean check(Object value, ArrayList values, SchemaTypeResolver type) {
        return this.check(type.getConverter().convert(value).copy(), values, type.getConverter());
    }

    /**
     * Linear scan that converts each enumeration entry and returns true on the first equal one; an
     * empty list gives false.
     */
    public final boolean check(DecimalValue value, ArrayList values, ValueHolder converter) {
        for( int i = 0; i < values.size(); ++i) {
            if (DecimalValue.equal(value, converter.convert(values.get_Item(i)))) {
                return true;
            }
        }

        return false;
    }

    public final com.belvovio.signature.internal.compat.dotnet.runtime.exceptions.Exception check(DecimalValue value, int totalDigits, int fractionDigits, boolean hasTotalDigits, boolean hasFractionDigits) {
        // Largest value that fits into totalDigits digits
        DecimalValue maxDigitsValue = DecimalValue.subtract(power(10, totalDigits), TypeHelper.wrap(1, 9)).copy();
        // For example, totalDigits 3 makes maxDigitsValue 999.
        int digits = 0;
        // The sign is dropped first, so both the whole-number test and the comparison with
        // maxDigitsValue work on the magnitude.
        if (DecimalValue.lessThan(value, TypeHelper.wrap(0, 9))) {
            DecimalValue.negate(value.copy()).copyTo(value);
        }

        // Count fraction digits by shifting until the value is whole
        while (DecimalValue.notEqual(DecimalValue.truncate(value.copy()), value)) {
            // Example: 12.345 becomes 123.45, then 1234.5, then 12345, leaving digits at 3 and
            // every digit of the value in a whole number.
            DecimalValue.multiply(value, TypeHelper.wrap(10, 9)).copyTo(value);
            digits++;
        }

        // The shifted value holds every digit, so with totalDigits 3 the example's 12345 exceeds
        // 999 and fails. With fractionDigits 2, it would fail the next test instead, since 3 > 2.
        if (hasTotalDigits && (DecimalValue.greaterThan(value, maxDigitsValue) || digits > totalDigits)) {
            return new XmlSchemaException("The TotalDigits constraint failed.", com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper.EMPTY);
        } else if (hasFractionDigits && digits > fractionDigits) {
            return new XmlSchemaException("The FractionDigits constraint failed.", com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper.EMPTY);
        } else {
            return null;
        }
    }
}
