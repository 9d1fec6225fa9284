/*
 * Validator for datatype code 12 that converts through a StringConverter, has 0 as both minimum
 * and default flags, and reports 63 (the low six bits) as its valid mask.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlTextEncoder;

public class SimpleTypeValidator extends FacetValidatorBase {
    @Override
    public Converter createConverter(ConverterConfig converterConfig) {
        return StringConverter.create(converterConfig);
    }

    @Override
    public int getMinimumFlags() {
        return 0;
    }

    @Override
    public int getTypeCode() {
        return 12;
    }

    @Override
    public int getDefaultFlags() {
        return 0;
    }

    @Override
    public int getValidMask() {
        return 63;
    }

    @Override
    public ValueFacet getValueFacet() {
        return valueFacet ;
    }

    @Override
    public RuntimeException validate(String value, XmlTextEncoder encoder, AttributeLookup lookup, Object[] valueOut) {
        // valueOut is cleared first, so a failing value leaves null there. validateRef may replace
        // the text through the one-element array, and validateValue then checks the replaced text.
        // That text is stored in valueOut only when both checks pass.
        valueOut[0] = null;
        String[] facetRef = {value};
        String tempValue;
        RuntimeException exception;
        exception = valueFacet.validateRef(facetRef, this);
        tempValue = facetRef[0];
        if (exception != null) {
            return exception;
        }
        exception = valueFacet.validateValue(tempValue, this);
        if (exception != null) {
            return exception;
        }

        valueOut[0] = tempValue;
        return null;
    }
}
