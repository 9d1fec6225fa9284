/*
 * Abstract SignatureElementWithInterfaces subtype that adds only a protected empty constructor, so
 * subclasses inherit everything else.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureCollection extends SignatureElementWithInterfaces {
    protected AbstractSignatureCollection() {
    }
}
