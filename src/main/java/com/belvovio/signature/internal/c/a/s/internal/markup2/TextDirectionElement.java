/*
 * Holds one int-coded dir attribute, converted both ways by ScriptPositionKt, for an element whose
 * content is not parsed; the default is the code for "center", and writing omits dir whenever the
 * value equals it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextDirectionElement extends ElementBase {
    public static final int DEFAULT_DIRECTION = ScriptPositionKt.parsePosition("center");

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "dir"
    );

    /**
     * Starts as DEFAULT_DIRECTION and changes only through the dir attribute or setDirection,
     * which takes any int unchecked.
     */
    private int direction;

    public TextDirectionElement() {
        init();
    }

    private void init() {
        direction = DEFAULT_DIRECTION;
    }

    public TextDirectionElement(XmlReader _reader) {
        init();

        readAttributes(_reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String _name, String _value) {
                switch (ATTRIBUTE_NAMES.indexOf(_name)) {
                    case 0: {
                        direction = ScriptPositionKt.parsePosition(_value);
                        return true;
                    }
                }
                return false;
            }
        });

        // Only attributes are kept; no child handler is supplied, so nested content is not stored.
        skipToEnd(_reader);
    }

    @Override
    public void writeElement(String _prefix, XmlWriter _writer, String _name) {
        _writer.writeStartElement(_prefix, _name, null);
        // An explicit dir="center" parses to the default and so is not written back.
        if (direction != DEFAULT_DIRECTION)
            _writer.writeAttribute("dir", ScriptPositionKt.formatPosition(direction));
        _writer.writeEndElement();
    }

    public final int getDirection() {
        return direction;
    }

    public final void setDirection(int value) {
        direction = value;
    }
}
