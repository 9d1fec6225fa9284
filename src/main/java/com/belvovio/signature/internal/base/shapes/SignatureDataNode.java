/*
 * Concrete SignatureLine2 subtype with no members of its own.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureDataNode extends SignatureLine2 {
}
