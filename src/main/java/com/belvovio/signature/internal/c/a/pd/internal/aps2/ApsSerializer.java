/*
 * Converts between streams and ApsNode trees. Write hands a node to a SerializationContext over
 * the output stream. Read runs an ApsStreamParser whose events feed an ApsNodeWriter built on an
 * ApsContentParser, then returns the node that writer assembled. An optional listener receives
 * parse error messages.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps2;

import com.belvovio.signature.internal.c.a.pd.internal.serialization.ApsContentParser;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.SerializationContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;

public class ApsSerializer
{
    /**
     * Passed to the parser at each read, so setting it affects later reads only.
     */
    private ApsListener listener;

    public ApsSerializer()
    {

    }

    public ApsListener getListener()
    {
        return listener;
    }

    public void setListener(ApsListener value)
    {
        listener = value;
    }

    public void write(Stream output, ApsNode element)
    {
        writeNode(output, element, false);
    }

    /**
     * close is passed to the context as its finished flag; write always passes false.
     */
    public void writeNode(Stream output, ApsNode node, boolean close)
    {
        if (output == null)
        {
            throw new ArgumentNullException2("stream");
        }
        if (node == null)
        {
            throw new ArgumentNullException2("node");
        }

        SerializationContext context = new SerializationContext(output);
        context.setFinished(close);
        context.beginEntry().writeElement(node);
    }

    public ApsNode read(Stream input)
    {
        if (input == null)
        {
            throw new ArgumentNullException2("stream");
        }

        ApsContentParser compiler = new ApsContentParser();
        ApsNodeWriter target = new ApsNodeWriter(compiler);
        try
        {
            ApsStreamParser parser = new ApsStreamParser();
            parser.setErrorListener(getListener());
            parser.setTarget(target);
            parser.parse(input);
            // The node is taken before the finally block disposes the writer, and the writer is
            // disposed even when parsing throws.
            return target.getNode();
        }
        finally
        {
            if (target != null)
                target.dispose();
        }
    }
}
