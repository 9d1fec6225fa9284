/*
 * Concrete SignatureDecoration subtype with an empty class body.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureGridNode extends SignatureDecoration {
}
