/*
 * Tests a CSS value, with an inheritable flag, for a match.
 */
package com.belvovio.signature.internal.layout5;

interface MatchPredicate
{
	boolean matches(CssValue value, boolean inheritable);
}
