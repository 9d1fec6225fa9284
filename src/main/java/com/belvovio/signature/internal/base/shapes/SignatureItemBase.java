/*
 * Concrete subtype of AbstractSignatureItem with no members, created through its implicit public
 * constructor.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureItemBase extends AbstractSignatureItem {
}
