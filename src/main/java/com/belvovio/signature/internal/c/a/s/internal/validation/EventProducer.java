/*
 * Empty marker type; the registry accepts only requested types compatible with it.
 */
package com.belvovio.signature.internal.c.a.s.internal.validation;

public interface EventProducer {
	// Marker interface.
}
