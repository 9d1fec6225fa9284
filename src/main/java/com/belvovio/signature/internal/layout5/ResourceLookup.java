/*
 * Finds a NamedMeasure by name; both methods may throw any exception.
 */
package com.belvovio.signature.internal.layout5;

interface ResourceLookup {
	NamedMeasure findByName(String name);
}
