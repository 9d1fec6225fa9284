/*
 * Concrete SignatureWidgetBase subtype that declares no members.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureIndexedLeaf extends SignatureWidgetBase {
}
