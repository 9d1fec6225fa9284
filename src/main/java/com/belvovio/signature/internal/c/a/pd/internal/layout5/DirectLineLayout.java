/*
 * Lays out an inline reference as one text line, using the destination found for the element's
 * reference id. A found destination gives a measured text line marked resolved. A missing one
 * gives a named-destination placeholder sized from fixed sample text and marked unresolved, and
 * that placeholder is not registered in the table. The line is attached and kept as lineBox.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.Destination2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.NamedDestinationLine;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ReferenceElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;

/// <summary> Class to create inline layout objects</summary>
public class DirectLineLayout extends InlineLayout
{
    /// <summary> Creates Inline layout handler</summary>
    public DirectLineLayout(ReferenceElement element)
    {
        super(element);
    }

    /// <summary> Factory method to create the line/area/span boxes for inline layout</summary>
    /// <param name="context">the layout context</param>
    /// <returns>the inline area box</returns>
    @Override
    public Area2 getLineBox(LayoutContext2 context)
    {
        // The line is rebuilt on every call and the context argument is ignored.
        lineBox = createLine();
        return lineBox;
    }


    private Area2 createLine()
    {
        TextLine line = null;
        Destination2 destination = getDestinations().find(this.inlineElement.getReferenceId());
        String text = null;
        int width = 0;
        int lineExtent = getLineExtent();
        // find returning null is what selects the placeholder branch.
        if (destination != null)
        {
            text = destination.getText();

            line = new TextLine();
            width = measureWidth(text);
            line.setExtent(lineExtent);
            line.addTextWithWidth(text, 0, lineExtent);
            line.setWidth(width);

            resolved = true;
        }
        else
        {
            line = new NamedDestinationLine(inlineElement.getReferenceId(), lineStyle);
            // The placeholder's width comes from fixed sample text because no destination text
            // exists yet.
            width = measureWidth("MMM");
            line.setExtent(lineExtent);
            line.setWidth(width);

            resolved = false;
        }

        // Both branches attach the line before returning it.
        attachLine(line);
        return line;
    }
}
