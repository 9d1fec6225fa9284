/*
 * Parses the part of a font metrics text stream that runs from StartCharMetrics to an
 * EndCharMetrics line, recording where each line inside it sits. A LineEndingNode child splits the
 * section into lines. visit turns each such node's position into an entry with index 0 in the
 * metrics holder, and reset replaces that holder with an empty one.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.text.Encoding;

public class CharMetricsSection extends ContentParser
{
    private StateHolder metrics;

    public final StateHolder getMetrics()
    {
        return metrics;
    }

    public CharMetricsSection(FontStreamState source, ContentParser parent)
    {
        super(source, parent);
        startPatterns = new byte[][]
        {
            Encoding.getDefault().getBytes("StartCharMetrics")
        };

        // All three line-ending forms are listed, so the end marker is found whether the stream
        // uses CRLF, CR or LF.
        endPatterns = new byte[][]
        {
           Encoding.getDefault().getBytes("EndCharMetrics\r\n"),
           Encoding.getDefault().getBytes("EndCharMetrics\r"),
            Encoding.getDefault().getBytes("EndCharMetrics\n")
        };
        super.setChildren(new PatternNode[]
                {
                  new LineEndingNode(source,this)
                });
    }

    @Override
    public void reset()
    {
        // The holder is replaced before the base reset, so entries from an earlier parse do not
        // carry over.
        metrics = new StateHolder();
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
        // Nodes of any other type add no entry and are only passed on to the base visit.
        LineEndingNode textLine = TypeHelper.tryCast(node, LineEndingNode.class);
        if (textLine != null)
        {
            AfmEntry entry = new AfmEntry();
            entry.setValue((Object) textLine.getPosition());
            entry.setIndex(0);
            getMetrics().getState().add(entry);
        }

        super.visit(node);
    }
}
