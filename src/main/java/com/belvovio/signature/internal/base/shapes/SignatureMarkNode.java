/*
 * Concrete SignatureMarkBase subtype with an empty class body.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureMarkNode extends SignatureMarkBase {
}
