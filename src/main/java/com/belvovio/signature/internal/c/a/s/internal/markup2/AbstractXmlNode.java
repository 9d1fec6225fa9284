/*
 * Abstract element requiring body and style accessors; getExtension returns null unless
 * overridden.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public abstract class AbstractXmlNode extends XmlElementBase {
    public abstract NonVisualProperties2 getBody();

    public abstract NonVisualGroupProps getStyle();

    public NvPr getExtension() {
        return null;
    }
}
