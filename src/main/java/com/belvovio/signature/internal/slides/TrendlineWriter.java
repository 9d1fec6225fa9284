/*
 * Reads a chart part through the ChartPartBase reader, walking every node between parse and
 * finish. Only calcChain elements are acted on: a CellCollection is built from the reader at that
 * position. Every other node is passed over.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CellCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class TrendlineWriter extends ChartPartBase
{
    void read(ChartDataWorkbook wb)
    {
        // parse must run before the read loop and finish after it, so that the two calls bracket
        // the traversal.
        this.parse(new String[0]);

        while (this.getReader().read())
        {
            if (this.getReader().getNodeType() == 1)
            {
                // calcChain elements are parsed but the result is not kept
                switch (this.getReader().getName())
                {
                    case "calcChain":
                        new CellCollection(this.getReader());
                }
            }
        }
        this.finish();
    }

    public TrendlineWriter(RelationshipPart part, PresentationContext context)
    {
        super(part, context);
    }
}
