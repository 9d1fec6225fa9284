/*
 * Abstract SignatureNamedElement subtype with no members, so its subclasses are EntityItem and
 * BodyItem instances.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureNamedVariant extends SignatureNamedElement {
}
