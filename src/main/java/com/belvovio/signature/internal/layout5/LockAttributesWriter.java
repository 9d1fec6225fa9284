/*
 * Collects lock settings from keyed properties and writes them as one o:lock element with v:ext
 * set to edit. setProperty always stores key 120 as a string, and stores keys 124, 125 and 828
 * only when their Boolean value is true. Each stored value raises a counter; the other listed keys
 * and unknown keys are ignored. writeLock emits the element only when the counter is above zero,
 * so every setProperty call must come before it.
 */
package com.belvovio.signature.internal.layout5;

final class LockAttributesWriter {
    private WmlWriter writer;
    private int attrCount;
    private String aspectRatio;
    private String vertices;
    private String text;
    private String shapeType;

    LockAttributesWriter(WmlWriter writer) {
        this.writer = writer;
    }

    final void setProperty(int key, Object value) {
            switch (key) {
                case 119:
                    return;
                case 120:
                    // Key 120 is stored whatever its value, unlike the Boolean keys below.
                    this.aspectRatio = ValueConverter.toStringValue(value);
                    this.attrCount++;
                    return;
                case 121:
                    return;
                case 122:
                    return;
                case 123:
                    return;
                case 124:
                    // A false value is neither stored nor counted, and a value that is not a
                    // Boolean fails this cast with ClassCastException.
                    if (((Boolean) value).booleanValue()) {
                        this.vertices = ValueConverter.toStringValue(value, false);
                        this.attrCount++;
                        return;
                    }
                    return;
                case 125:
                    if (((Boolean) value).booleanValue()) {
                        this.text = ValueConverter.toStringValue(value, false);
                        this.attrCount++;
                        return;
                    }
                    return;
                case 126:
                    return;
                case 127:
                    return;
                case 828:
                    if (((Boolean) value).booleanValue()) {
                        this.shapeType = ValueConverter.toStringValue(value, false);
                        this.attrCount++;
                        return;
                    }
                    return;
                default:
                    return;
            }
    }

    final void writeLock() {
        if (this.attrCount > 0) {
            this.writer.writeStartElement("o:lock");
            this.writer.writeAttribute("v:ext", "edit");
            // A key that was never stored passes null for its attribute.
            this.writer.writeAttribute("aspectratio", this.aspectRatio);
            this.writer.writeAttribute("verticies", this.vertices);
            this.writer.writeAttribute("text", this.text);
            this.writer.writeAttribute("shapetype", this.shapeType);
            this.writer.writeEndElement();
        }
    }
}
