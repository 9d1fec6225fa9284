/*
 * Concrete SignatureDecoration subtype that declares no members of its own.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureLayerNode extends SignatureDecoration {
}
