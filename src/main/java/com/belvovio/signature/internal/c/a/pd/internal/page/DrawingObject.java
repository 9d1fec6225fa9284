/*
 * Reads one drawing object from an XML node in two passes. parseContent scans the child elements
 * for Text or Path and stores the parsed drawing attributes. parseDrawing then scans the node's
 * attributes for DrawParam and CTM. The two passes set separate fields, so their order does not
 * affect the result. When several Text or Path children exist, the last one read wins.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate2.DrawingAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate2.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class DrawingObject {
    private DrawingAttributes content;
    /**
     * Always the same one-element array, because setDrawParam copies into it instead of replacing
     * it. A reference returned earlier by getDrawParam therefore sees later updates, and the
     * element stays null until a DrawParam attribute parses.
     */
    private Long[] drawParam = new Long[1];
    private String ctm;

    final DrawingAttributes getContent() {
        return content;
    }

    final void setContent(DrawingAttributes value) {
        content = value;
    }

    final Long[] getDrawParam() {
        return drawParam;
    }

    final void setDrawParam(Long[] value) {
        // Reads only value[0]: an empty array throws ArrayIndexOutOfBoundsException, and any extra
        // elements are ignored.
        drawParam[0] = value[0];
    }

    final String getCtm() {
        return ctm;
    }

    final void setCtm(String value) {
        ctm = value;
    }

    static DrawingObject parse(XmlNode node) {
        DrawingObject drawingObject = new DrawingObject();
        parseContent(node, drawingObject);
        parseDrawing(node, drawingObject);
        return drawingObject;
    }

    private static void parseContent(XmlNode node, DrawingObject drawingObject) {
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode subNode = (XmlNode) iterator.next();
                if (StringHelper.equals(subNode.getName(), "Text", (short) 5))
                    drawingObject.setContent(GraphicsState2.load(subNode));
                // This is a separate if, not an else-if; since the two names differ, each child
                // still matches at most one branch. A later Text or Path child overwrites content.
                if (StringHelper.equals(subNode.getName(), "Path", (short) 5))
                    drawingObject.setContent(com.belvovio.signature.internal.c.a.pd.internal.graphicsstate2.PathState.read(subNode));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private static void parseDrawing(XmlNode node, DrawingObject drawingObject) {
        // DrawParam and CTM come from attributes, not children, and CTM is stored as its raw
        // attribute text without parsing.
        Iterator iterator = node.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attr = (XmlAttribute2) iterator.next();
                if (StringHelper.equals(attr.getName(), "DrawParam", (short) 5)) {
                    long[] longRefValue = {0L};
                    long longValue;
                    // UInt32Helper.tryParse fills the long out-array only on success; on failure
                    // drawParam keeps its previous element. The parsed long is boxed into a new
                    // one-element array only to fit the setter.
                    if (UInt32Helper.tryParse(attr.getValue(), longRefValue)) {
                        longValue = longRefValue[0];
                        drawingObject.setDrawParam(new Long[]{longValue});
                    }
                } else if (StringHelper.equals(attr.getName(), "CTM", (short) 5))
                    drawingObject.setCtm(attr.getValue());
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
