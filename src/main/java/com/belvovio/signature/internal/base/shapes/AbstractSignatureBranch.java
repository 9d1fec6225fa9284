/*
 * Abstract subtype of AbstractSignatureContainer that declares no members of its own.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureBranch extends AbstractSignatureContainer {
}
