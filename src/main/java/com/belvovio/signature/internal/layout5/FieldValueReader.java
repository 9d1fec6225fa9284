/*
 * Reads a field either as a typed FieldValue, which may throw, or as a raw object.
 */
package com.belvovio.signature.internal.layout5;

interface FieldValueReader {
	FieldValue readField(Field clause) throws Exception;

	Object readRawField(Field clause);
}
