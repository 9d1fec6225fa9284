/*
 * Concrete SpecialBase subclass that is itself the parent of SpecialDerivedA.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SpecialDerivedB extends SpecialBase {
}
