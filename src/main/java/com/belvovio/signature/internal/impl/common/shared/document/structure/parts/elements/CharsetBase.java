/*
 * Abstract SizeSource subclass extended by the CharsetEntry, CharsetItem, CharsetExtra and
 * CharsetAlt classes.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public abstract class CharsetBase extends SizeSource {
}
