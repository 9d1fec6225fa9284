/*
 * Parses a dictionary block opened by "dict begin" or "dict dup begin" and closed by "end",
 * handing its contents to a Type1Interpreter3 child. Each child node visited adds its position
 * directly to the metrics holder, which reset empties before each parse.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.text.Encoding;

public class DictionarySection extends ContentParser
{
    private StateHolder metrics;

    public final StateHolder getMetrics()
    {
        return metrics;
    }

    public DictionarySection(FontStreamState source, ContentParser parent, boolean terminate)
    {
        super(source, parent);
        setTerminal(true);
        startPatterns = new byte[][]
                {
                        Encoding.getDefault().getBytes("dict begin"),
                        Encoding.getDefault().getBytes("dict dup begin")
                };
        endPatterns = new byte[][]
                {
                        Encoding.getDefault().getBytes("end")
                };
        // The terminate argument goes unchanged to the child interpreter, while this section
        // itself is always marked terminal.
        super.setChildren(new PatternNode[]
                {
                        new Type1Interpreter3(source, this, terminate, false)
                });
    }

    @Override
    public void reset()
    {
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
        Type1Interpreter3 dict;
        if ((dict = TypeHelper.tryCast(node, Type1Interpreter3.class)) != null)
        {
            // The raw position object is stored, not an AfmEntry, so readers of this holder get
            // positions with no entry wrapper.
            metrics.getState().add(dict.getPosition());
        }

        super.visit(node);
    }
}
