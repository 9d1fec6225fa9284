/*
 * Abstract layer over AbstractSignatureBase that adds only a protected empty constructor.
 */
package com.belvovio.signature.internal.base.shapes;

public abstract class AbstractSignatureBaseExtension extends AbstractSignatureBase {
    protected AbstractSignatureBaseExtension() {
    }
}
