/*
 * Concrete SignatureHeaderBase subtype that declares no members.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureHeaderNode extends SignatureHeaderBase {
}
