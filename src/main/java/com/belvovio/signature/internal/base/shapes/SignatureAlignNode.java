package com.belvovio.signature.internal.base.shapes;

/**
 * Concrete SignatureDecoration subtype that declares no members of its own.
 */
public class SignatureAlignNode extends SignatureDecoration {
}
