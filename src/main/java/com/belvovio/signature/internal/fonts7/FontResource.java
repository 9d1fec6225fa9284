/*
 * Empty abstract base type with no members of its own.
 */
package com.belvovio.signature.internal.fonts7;

public abstract class FontResource {
}
