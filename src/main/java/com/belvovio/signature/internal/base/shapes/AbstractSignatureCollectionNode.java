/*
 * Abstract SignatureCollectionWithInterface subtype with an empty body, so all of its behavior is
 * inherited.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureCollectionNode extends SignatureCollectionWithInterface {
}
