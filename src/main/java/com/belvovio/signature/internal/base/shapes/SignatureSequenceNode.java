/*
 * Concrete SignatureContentNode subtype with an empty class body.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureSequenceNode extends SignatureContentNode {
}
