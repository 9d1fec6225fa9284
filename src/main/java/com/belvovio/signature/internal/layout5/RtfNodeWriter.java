/*
 * Base for writers that emit into a DocumentBuilderBase. write passes a null AttrSet to writeWith,
 * so implementations must accept null.
 */
package com.belvovio.signature.internal.layout5;

abstract class RtfNodeWriter
{
    abstract void writeTo(final DocumentBuilderBase p0, final AttrSet p1) throws Exception;

    final void write(final DocumentBuilderBase documentBuilderBase) throws Exception {
        this.writeWith(documentBuilderBase, null);
    }

    protected abstract void writeWith(final DocumentBuilderBase p0, final AttrSet p1) throws Exception;
}
