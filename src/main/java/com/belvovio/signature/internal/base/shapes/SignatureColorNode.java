/*
 * Concrete SignatureDecoration subtype with an empty body and an implicit constructor.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureColorNode extends SignatureDecoration {
}
