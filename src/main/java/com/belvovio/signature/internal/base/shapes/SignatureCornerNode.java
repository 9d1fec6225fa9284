/*
 * Concrete SignatureBase2 subtype that declares no members at all.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureCornerNode extends SignatureBase2 {
}
