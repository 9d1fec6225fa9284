/*
 * Abstract base type with no members.
 */
package com.belvovio.signature.internal.font;

public abstract class FontObject {
}
