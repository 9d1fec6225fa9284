/*
 * Concrete SignatureGroup subtype that declares no members.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureValueNode extends SignatureGroup {
}
