/*
 * Collects the lines of the composites section of a font metrics text stream, from the
 * StartComposites marker to an EndComposites line. A TextLineScanner child reports each line.
 * visit stores that line's position as an entry with index 0 in the composites holder, then hands
 * the node to the base parser.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.text.Encoding;

public class CompositesSection extends ContentParser
{
    private StateHolder composites;

    public final StateHolder getComposites()
    {
        return composites;
    }

    public CompositesSection(FontStreamState source, ContentParser parent)
    {
        super(source, parent);
        startPatterns = new byte[][]
                {
                        Encoding.getDefault().getBytes("StartComposites")
                };

        // Each line-ending variant closes the section, so streams with CRLF, CR or LF endings all
        // end it.
        endPatterns = new byte[][]
                {Encoding.getDefault().getBytes("EndComposites\r\n"),
                        Encoding.getDefault().getBytes("EndComposites\r"),
                        Encoding.getDefault().getBytes("EndComposites\n")};
        super.setChildren(new PatternNode[]
                {
                        new TextLineScanner(source, this)
                });
    }

    @Override
    public void reset()
    {
        // The holder is replaced before the base reset, so every parse starts with an empty entry
        // list.
        composites = new StateHolder();
        super.reset();
    }

    @Override
    protected void advance(int i)
    {
        super.advance(i);
    }

    @Override
    public void visit(Object node)
    {
        // Nodes of other types skip the entry step and are only forwarded to the base visit.
        TextLineScanner textLine = TypeHelper.tryCast(node, TextLineScanner.class);
        if (textLine != null)
        {
            AfmEntry entry = new AfmEntry();
            entry.setValue((Object) textLine.getPosition());
            entry.setIndex(0);
            getComposites().getState().add(entry);
        }

        super.visit(node);
    }
}
