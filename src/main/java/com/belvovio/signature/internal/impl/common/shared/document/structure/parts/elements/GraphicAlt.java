/*
 * Subclass of ProfileEntry that inherits everything and declares nothing.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class GraphicAlt extends ProfileEntry {
}
