/*
 * Extends FontSource2 and declares no members beyond it.
 */
package com.belvovio.signature.internal.rendering;

public interface ExtendedFontSource extends FontSource2 {
}
