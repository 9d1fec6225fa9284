/*
 * Concrete SignatureItemHolder subtype; its parent's getters are all final, so it cannot override
 * them.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureItemHolderSubclass extends SignatureItemHolder {
}
