/*
 * Concrete SignatureBase2 subtype with an empty body, which SignatureSpacingNodeExtension extends.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureSpacingNode extends SignatureBase2 {
}
