/*
 * Declares an empty class whose only member is a public no-argument constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.textflow;

public class ReservedMarker {
	public ReservedMarker() {
	}
}
