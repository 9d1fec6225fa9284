/*
 * Extends SpecialDerivedB, which places it two levels below SpecialBase.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SpecialDerivedA extends SpecialDerivedB {
}
