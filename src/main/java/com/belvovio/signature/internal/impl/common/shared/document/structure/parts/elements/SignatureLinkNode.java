/*
 * Concrete LinkNodeBase subtype; all of its state and behavior is inherited.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureLinkNode extends LinkNodeBase {
}
