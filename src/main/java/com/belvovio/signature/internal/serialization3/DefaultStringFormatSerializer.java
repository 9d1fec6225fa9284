/*
 * Adds nothing to StringFormatSerializer; it inherits that class's StringFormat2 registration
 * unchanged.
 */
package com.belvovio.signature.internal.serialization3;

public class DefaultStringFormatSerializer extends StringFormatSerializer {
}
