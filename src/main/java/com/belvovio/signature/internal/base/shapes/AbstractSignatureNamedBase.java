/*
 * Abstract SignatureNamedElement subtype with an empty body that inherits both the EntityItem and
 * BodyItem declarations.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureNamedBase extends SignatureNamedElement {
}
