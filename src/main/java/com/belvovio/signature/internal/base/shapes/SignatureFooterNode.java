/*
 * Concrete SignatureFooterBase subtype that declares no members.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureFooterNode extends SignatureFooterBase {
}
