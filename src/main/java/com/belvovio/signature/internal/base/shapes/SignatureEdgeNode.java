/*
 * Concrete SignatureDecoration subtype that declares no fields or methods.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureEdgeNode extends SignatureDecoration {
}
