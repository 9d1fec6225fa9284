/*
 * Describes stroke-miterlimit with a default of 4.0; its validator accepts only values of type
 * code 3 that are at least 1.0, so 0.5 is rejected.
 */
package com.belvovio.signature.internal.layout5;

final class StrokeMiterLimitProperty extends AbstractValueFilter {
	StrokeMiterLimitProperty() {
		super("stroke-miterlimit", true, new ValueAccessorBase(4.0), new StrokeMiterLimitValidator());
	}

	static final class StrokeMiterLimitValidator implements MatchPredicate {
		private StrokeMiterLimitValidator() {
		}

		@Override
		public final boolean matches(CssValue value, boolean flag) {
			return value.getValueType() == 3 && value.getDoubleValue() >= 1.0?true:false;
		}
	}
}
