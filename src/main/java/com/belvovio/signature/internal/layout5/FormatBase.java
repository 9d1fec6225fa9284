/*
 * Base for value filters whose initial value is medium and which accept thin, medium, thick or any
 * non-negative value.
 */
package com.belvovio.signature.internal.layout5;

abstract class FormatBase extends AbstractValueFilter {
  protected FormatBase(String name) {
    super(name, false, CssValue.medium, PropertyConditions.anyOf(PropertyConditions.ofValues(CssValue.thin, CssValue.medium, CssValue.thick), PropertyConditions.nonNegative));
  }
}
