/*
 * Gathers diagram settings by numeric key and writes them as an o:diagram element with an optional
 * o:relationtable. setProperty converts each value to the text form its attribute needs, and
 * writeDiagram writes the element only when depth shows that something besides the style name was
 * set. Each relation's three indexes are turned into names through the text codec when written.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class DiagramProperties {
    private WmlWriter writer;
    private RtfTextCodec idResolver;
    private String styleName = null;
    /**
     * Counts setProperty calls, except that key 1280 undoes its own increment, so a style name
     * alone leaves it at zero.
     */
    private int depth = 0;
    private String styleAttr;
    private String scaleX;
    private String scaleY;
    private String fontSize;
    private String constrainBounds;
    private String autoFormat;
    private String reverse;
    private ColorComponents[] relations;

    DiagramProperties(RtfTextCodec idResolver, WmlWriter writer) {
        this.writer = writer;
        this.idResolver = idResolver;
    }

    /**
     * Casts value according to key: 1280, 1281 and 1285 to 1287 expect Integer, 1284 a
     * ColorComponents array, and 1288 an int array, and a value of another type throws
     * ClassCastException. Keys that match no case still raise depth.
     */
    final void setProperty(int key, Object value) {
        ++this.depth;
        switch (key) {
            case 1280: {
                this.styleName = EnumConverter2.toName((Integer) value);
                --this.depth;
                break;
            }
            case 1281: {
                this.styleAttr = NumberParser.formatInt((Integer) value);
                break;
            }
            case 1284: {
                this.relations = (ColorComponents[]) value;
                break;
            }
            case 1285: {
                this.scaleX = NumberParser.formatInt((Integer) value);
                break;
            }
            case 1286: {
                this.scaleY = NumberParser.formatInt((Integer) value);
                break;
            }
            case 1287: {
                this.fontSize = NumberParser.formatInt((Integer) value);
                break;
            }
            case 1288: {
                this.constrainBounds = RtfFormatUtil.joinIntList((int[]) value);
                break;
            }
            case 1340: {
                this.autoFormat = ValueConverter.toText(value);
                break;
            }
            case 1341: {
                this.reverse = ValueConverter.toText(value);
            }
        }
    }

    final void writeDiagram() {
        // For example, setProperty(1280, 2) followed by writeDiagram writes nothing, while adding
        // setProperty(1285, 100) brings depth to 1 and the element is written.
        if (this.depth > 0) {
            this.writer.writeStartElement("o:diagram");
            this.writer.writeAttribute("v:ext", "edit");
            this.writer.writeAttribute("dgmstyle", this.styleAttr);
            this.writer.writeAttribute("dgmscalex", this.scaleX);
            this.writer.writeAttribute("dgmscaley", this.scaleY);
            this.writer.writeAttribute("dgmfontsize", this.fontSize);
            this.writer.writeAttribute("constrainbounds", this.constrainBounds);
            this.writer.writeAttribute("autoformat", this.autoFormat);
            this.writer.writeAttribute("reverse", this.reverse);
            // Only a non-empty relations array produces o:relationtable, and each entry becomes
            // one o:rel whose idsrc, iddest and idcntr come from its red, green and blue fields.
            if (this.relations != null && this.relations.length > 0) {
                this.writer.writeStartElement("o:relationtable");
                this.writer.writeAttribute("v:ext", "edit");
                for (ColorComponents rel : this.relations) {
                    this.writer.writeStartElement("o:rel");
                    this.writer.writeAttribute("v:ext", "edit");
                    this.writer.writeAttribute("idsrc", this.idResolver.getNameByIndex(rel.red));
                    this.writer.writeAttribute("iddest", this.idResolver.getNameByIndex(rel.green));
                    this.writer.writeAttribute("idcntr", this.idResolver.getNameByIndex(rel.blue));
                    this.writer.writeEndElement();
                }
                this.writer.writeEndElement();
            }
            this.writer.writeEndElement();
        }
    }

    final String getStyleName() {
        return this.styleName;
    }
}
