/*
 * Abstract AbstractSignatureRoot subtype with no members, a sibling of AbstractSignatureLeaf.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureLeafBase extends AbstractSignatureRoot {
}
