package com.belvovio.signature.internal.c.a.s.internal.htmlrender;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 The float tag handler.
*/
public class FloatTagHandler implements IXslFoTextTarget {
    /**
     Initializes a new instance of the {@link FloatTagHandler} class.
     
     @param writer The writer.
    */
    public FloatTagHandler(XslFoWriter writer) {
        this.writer = writer;
    }

    public final int getFloatDepth() {
        return floatDepth;
    }

    private int floatDepth;

    /**
     Pushes the given element name onto the stack of active elements,
     counting nested floats.
     
     @param text The element name.
    */
    @Override
    public final void writeText(String text) {
        if ("float".equals(text)) {
            floatDepth++;
        }
        elementStack.addItem(text);
    }

    /**
     Pops the current element. When the outermost of deeply nested floats closes,
     writes a non-breaking space unless the enclosing element is inline.
    */
    @Override
    public final void endElement() {
        // Every call must match an earlier writeText. On an empty stack, size minus one is
        // negative.
        String tag = elementStack.get_Item(elementStack.size() - 1);
        elementStack.removeAt(elementStack.size() - 1);
        if ("float".equals(tag)) {
            // Only a float closing at depth three or more sets the pending space. The space is
            // written once the outermost float closes.
            if (floatDepth >= 3) {
                spacePending = true;
            }
            floatDepth--;
            if (spacePending && floatDepth == 0) {
                // After the pop, the element three from the top must not be inline. With two or
                // fewer elements left, the space is always written.
                if (elementStack.size() > 2) {
                    if (!"inline".equals(elementStack.get_Item(elementStack.size() - 3))) {
                        writer.writeText("&nbsp;");
                    }
                } else {
                    writer.writeText("&nbsp;");
                }
                spacePending = false;
            }
        }
    }

    /**
     Whether a non-breaking space is pending after deeply nested floats.
    */
    private boolean spacePending;

    /**
     The stack of active elements.
    */
    private List<String> elementStack = new List<String>();

    /**
     The XSL-FO writer.
    */
    private XslFoWriter writer;
}
