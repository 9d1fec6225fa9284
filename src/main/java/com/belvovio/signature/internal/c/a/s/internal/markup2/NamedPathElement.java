/*
 * Carries a named path: a name, an optional display name, a viewBox and path data, all kept as raw
 * strings and never parsed. The reader constructor copies the four attributes and lets readContent
 * consume the rest; the no-argument constructor leaves everything null for the setters to fill.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.XmlReader;

public class NamedPathElement extends ElementBase {
    private String name;
    private String displayName;
    private String viewBox;
    private String pathData;
    /**
     * The position of each name is its case number in the handler, so this order must match cases
     * 0 to 3.
     */
    private static final KeywordTable attributeNames = new KeywordTable("draw:name", "draw:display-name", "svg:viewBox", "svg:d");

    public NamedPathElement(XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String value) {
                switch(NamedPathElement.attributeNames.indexOf(attributeName)) {
                    case 0:
                        NamedPathElement.this.name = value;
                        return true;
                    case 1:
                        NamedPathElement.this.displayName = value;
                        return true;
                    case 2:
                        NamedPathElement.this.viewBox = value;
                        return true;
                    case 3:
                        NamedPathElement.this.pathData = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    public NamedPathElement() {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        // Only draw:display-name is guarded by a null check; the name, viewBox and path data are
        // written on every call, so code that builds this by hand should set all three through the
        // setters first.
        writer.writeStartElement(prefix, localName, (String)null);
        writer.writeAttribute("draw:name", this.name);
        if(this.displayName != null) {
            writer.writeAttribute("draw:display-name", this.displayName);
        }

        // The viewBox always precedes svg:d in the output, whatever the attribute order in the
        // input.
        writer.writeAttribute("svg:viewBox", this.viewBox);
        writer.writeAttribute("svg:d", this.pathData);
        writer.writeEndElement();
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getViewBox() {
        return this.viewBox;
    }

    public final void setViewBox(String viewBox) {
        this.viewBox = viewBox;
    }

    public final String getPathData() {
        return this.pathData;
    }

    public final void setPathData(String pathData) {
        this.pathData = pathData;
    }
}
