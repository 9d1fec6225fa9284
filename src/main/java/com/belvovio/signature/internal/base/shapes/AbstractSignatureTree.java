/*
 * Abstract SignatureNodeBase subtype that declares no members of its own.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureTree extends SignatureNodeBase {
}
