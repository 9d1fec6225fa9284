/*
 * Supplies a CssRuleFactory on demand through a single getter.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

interface CssValueSource {
	com.belvovio.signature.internal.c.a.s.internal.elements.CssRuleFactory getValue();
}
