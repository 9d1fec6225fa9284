/*
 * Writes the nodes passed in by NodeTraverser as angle-bracket tags to the traverser's output
 * sink. Start and end tags carry only an optional namespace prefix and the tag name, with no
 * attributes. Text nodes are copied character by character from their buffer, and raw strings are
 * written unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markup;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.TextNode;
import com.belvovio.signature.internal.html.rendering.TextBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class MarkupWriter extends NodeTraverser {
	
    private static final char TAG_OPEN = '<';
    private static final char TAG_CLOSE = '>';
    private static final char SPACE = ' ';
    
    @Override
    protected void writeStartElement(Node2 node) {
        getOutput().write(TAG_OPEN);
        // Element nodes must be StyleValue instances, or this cast throws ClassCastException.
        String prefix = ((StyleValue) node).getPrefix();

        // A null prefix or the prefix "svg" gives a bare name. So prefix "fo" with tag "block"
        // writes <fo:block>, and prefix "svg" with tag "rect" writes <rect>.
        if (prefix != null && !"svg".equals(prefix)) {
            getOutput().write(prefix);
            getOutput().write(":");
        }

        getOutput().write(node.getTagName());

        getOutput().write(TAG_CLOSE);
    }

    @Override
    protected void writeEndElement(Node2 node) {
        getOutput().write(TAG_OPEN);
        getOutput().write('/');
        String prefix = ((StyleValue) node).getPrefix();
        // Uses the same prefix rule as the start tag, so each end tag matches its opening tag.
        if (prefix != null && !"svg".equals(prefix)) {
            getOutput().write(prefix);
            getOutput().write(":");
        }
        
        getOutput().write(node.getTagName());
        getOutput().write(TAG_CLOSE);
    }

    @Override
    protected void writeContent(TextNode node) {
        // The slice covers the whole buffer, from 0 to its length, and its position is reset to 0
        // before reading.
        TextBuffer slice = node.buffer.slice(0, node.buffer.getLength());
        slice.setPosition(0);
        // The builder is sized to the slice length, and the loop reads each character by index
        // from 0 up to len.
        TextBuilder2 sb = new TextBuilder2(slice.getLength());
        int len = slice.getLength();
        for (int pos = 0; pos < len; pos++) {
            sb.append(slice.readCharAt(pos));
        }

        // Render the text
        getOutput().write(sb.toString());
    }

    @Override
    protected void writeText(String content) {
        // NodeTraverser uses this for the outer HTML of namespace elements, which goes out as is.
        getOutput().write(content);
    }
}
