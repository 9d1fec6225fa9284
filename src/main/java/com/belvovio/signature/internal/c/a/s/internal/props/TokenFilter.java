/*
 * Predicate over tokens; the of factory builds a UnitTypeFilter from the type numbers it is given.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public abstract class TokenFilter {
	public abstract boolean matches(
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader token);

	public static TokenFilter of(int... unitTypes) {
		return new UnitTypeFilter(unitTypes);
	}
}
