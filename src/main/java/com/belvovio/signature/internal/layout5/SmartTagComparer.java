/*
 * Compares two nodes as smart tags and merges them with the comparison settings given at
 * construction. Each pair is logged first, and the comparison goes on only when both nodes report
 * type code 27; they are then cast to SmartTag. Tags with the same element, URI and property list
 * go to NodeRangeMerger.merge. Any other pair of smart tags goes to TableUtil.mergeTables.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class SmartTagComparer extends FieldHandler2
{
    private ComparisonSettings context;

    SmartTagComparer(ComparisonSettings context)
    {
        this.context = context;
    }

    @Override
    protected final void compareNode(Node nodeA, Node nodeB) throws Exception
    {
        SpecialCharEscaper.log(StringUtil.format("{{SmartTag}} '{0}' -> '{1}'", nodeA, nodeB));
        if (nodeA.getNodeType() != 27)
        {
            return;
        }

        if (nodeB.getNodeType() != 27)
        {
            return;
        }

        SmartTag sa = (SmartTag)nodeA;
        SmartTag sb = (SmartTag)nodeB;
        if (sameTag(sa, sb))
        {
            NodeRangeMerger.merge(sa, sb, this.context);
            return;
        }

        TableUtil.mergeTables(sa, sb, this.context);
    }

    /**
     * Properties are matched by position, so the same properties in a different order count as
     * different tags.
     */
    private static boolean sameTag(SmartTag sa, SmartTag sb)
    {
        if (!StringUtil.equal(sa.getElement(), sb.getElement()))
        {
            return false;
        }

        if (!StringUtil.equal(sa.getUri(), sb.getUri()))
        {
            return false;
        }

        // Checking the counts first keeps get(i) on the second list in range inside the loop.
        if (sa.getProperties().getCount() != sb.getProperties().getCount())
        {
            return false;
        }

        for (int i = 0; i < sa.getProperties().getCount(); i++)
        {
            CustomXmlProperty pa = sa.getProperties().get(i);
            CustomXmlProperty pb = sb.getProperties().get(i);
            if (!StringUtil.equal(pa.getName(), pb.getName()))
            {
                return false;
            }

            if (!StringUtil.equal(pa.getUri(), pb.getUri()))
            {
                return false;
            }

            if (!StringUtil.equal(pa.getValue(), pb.getValue()))
            {
                return false;
            }

        }

        return true;
    }
}
