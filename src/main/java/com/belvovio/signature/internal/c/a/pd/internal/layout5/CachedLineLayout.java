/*
 * Lays out an inline reference as a single text line whose text comes from a destination table
 * entry keyed by the element's reference id. When the table has no entry for the id, a
 * named-destination placeholder line is built, registered in the table under that id and marked
 * unresolved. When the entry exists, its text is measured and laid out, and the line is marked
 * resolved. In both cases the line is attached and becomes the current lineBox.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.DestinationTarget;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.NamedDestinationLine;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.CachedReferenceElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.DestinationTable;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;

/// <summary> Class to create inline layout objects</summary>
public class CachedLineLayout extends InlineLayout
{
    /// <summary> Creates Inline layout handler</summary>
    public CachedLineLayout(CachedReferenceElement element)
    {
        super(element);
        // Keeps the element in inlineElement, because createLine reads its reference id on every
        // call.
        this.inlineElement = element;
    }

    /// <summary> Factory method to create the line/area/span boxes for inline layout</summary>
    /// <param name="context">the layout context</param>
    /// <returns>the inline area box</returns>
    @Override
    public Area2 getLineBox(LayoutContext2 context)
    {
        // The line is rebuilt on every call and the context is not used, so the result depends
        // only on the destination table at the time of the call.
        lineBox = createLine(currentNode);
        return lineBox;
    }

    private Area2 createLine(LayoutNode node)
    {
        TextLine line = null;
        int width = 0;

        int lineExtent = getLineExtent();

        if (!getDestinations().contains(inlineElement.getReferenceId()))
        {
            // Unknown destination: register a placeholder line for it
            line = new NamedDestinationLine(inlineElement.getReferenceId(),
                    lineStyle,
                    NamedDestinationLine.DEFAULT_ALLOW_MULTI);

            ((DestinationTable) getDestinations()).register(inlineElement.getReferenceId(), (DestinationTarget) line);
            // The placeholder's width comes from a fixed sample string, because the real text is
            // not known yet.
            width = measureWidth("MMM");
            line.setExtent(lineExtent);
            line.setWidth(width);
            // resolved stays false while the line is only a placeholder.
            resolved = false;
        }
        else
        {
            String text = getDestinations().get(inlineElement.getReferenceId()).getText();
            line = new TextLine();

            width = measureWidth(text);

            line.setExtent(lineExtent);
            // The text is added with offset 0 and the line extent, and the measured width is then
            // set separately.
            line.addTextWithWidth(text, 0, lineExtent);
            line.setWidth(width);

            resolved = true;
        }

        attachLine(line);
        return line;
    }
}
