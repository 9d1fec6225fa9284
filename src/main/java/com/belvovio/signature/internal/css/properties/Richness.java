/*
 * Validates richness values after the inherited primitive conversion. A result that casts to
 * CssValue must have type 1 and, when measured with unit 1, must fall between 0 and 100 inclusive.
 * Anything outside that raises an invalid-property-value error.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parsers.PrimitiveConverter;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.vendor.core.engine.style.value.CssValue;

public class Richness extends PrimitiveConverter {

	@Override
	public String getName() {
		return "richness";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.Richness;
	}

	public Richness() {
	}

	@Override
	public Element2 convert(TermValue term, CssContext context) {
		// When the cast gives null, the checks below are skipped and null is returned as the
		// result.
		CssValue value = TypeUtils.cast(super.convert(term, context),CssValue.class);
		
		if (value != null) {
			if (value.getType() != 1)
				throw CssErrors.invalidPropertyValue(value.getDisplay());
			// The bounds are inclusive: 0 and 100 pass, while 100.5 or -1 raise an error naming
			// the value's display text.
			float percent = value.measure((short) 1);

			// only values from 0 to 100 are accepted
			if (percent < 0f || percent > 100f)
				throw CssErrors.invalidPropertyValue(value.getDisplay());
		}
		return (Element2) (value);
	}

}
