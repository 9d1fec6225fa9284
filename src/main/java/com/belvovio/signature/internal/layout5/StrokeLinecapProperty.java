/*
 * Declares the stroke-linecap property with butt as its default and conditions built from the
 * values butt, round and square.
 */
package com.belvovio.signature.internal.layout5;

final class StrokeLinecapProperty extends AbstractValueFilter
{
  StrokeLinecapProperty()
  {
    super("stroke-linecap",
          true,
          CssValue.butt,
          PropertyConditions.ofValues(
              CssValue.butt,
              CssValue.round,
              CssValue.square));
  }
}
