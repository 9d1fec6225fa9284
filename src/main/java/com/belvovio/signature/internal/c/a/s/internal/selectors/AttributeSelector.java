/*
 * Marker type grouping attribute selectors under the CssSelectable matching contract.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

public interface AttributeSelector extends CssSelectable
{
}
