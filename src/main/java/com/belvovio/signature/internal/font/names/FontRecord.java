/*
 * Abstract base type with no members, state or behavior.
 */
package com.belvovio.signature.internal.font.names;

public abstract class FontRecord {
}
