/*
 * Abstract AbstractSignatureRoot subtype with an empty body, which SignatureLeafNode extends.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureLeaf extends AbstractSignatureRoot {
}
