/*
 * Concrete SignatureBase2 subtype that declares no members of its own.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureSideNode extends SignatureBase2 {
}
