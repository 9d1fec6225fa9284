/*
 * Returns the items that follow a node in the list convertAs(3, ...) builds from the node's first
 * converted node. It returns an empty list when there is no first node, when the node is not in
 * that list, or when the node's type is not 2, 3 or 5.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class FollowingItemsProvider
    extends AttributeConverter
{
    public FollowingItemsProvider(DataModelNavigator paramLinkToKeywordConverter, boolean paramBoolean)
    {
        super(paramLinkToKeywordConverter, paramBoolean);
    }

    @Override
    public final ArrayList<FormatSettings> convert(FormatSettings paramAbstractNode)
    {
        FormatSettings localAbstractNode;
        if ((localAbstractNode = convertFirst(paramAbstractNode)) == null)
            return new ArrayList();
        ArrayList localArrayList;
        if (!(localArrayList = convertAs(3, localAbstractNode)).contains(paramAbstractNode))
        {
            paramAbstractNode.getType();
            isCompact();
            return new ArrayList();
        }
        int i;
        switch (paramAbstractNode.getType())
        {
        case 5:
        case 3:
            // Types 3 and 5 start just after the node: at index 2 of a 6-item list, items 3 to 5
            // are returned.
            i = localArrayList.indexOf(paramAbstractNode) + 1;
            break;
        case 2:
            MathProperties localMathNode = getNodeFactory().findFirstNode(paramAbstractNode.getBorderFormat());
            // Type 2 starts at the point found from the math node's lower limit, and that point is
            // included.
            i = localArrayList.indexOf(getNodeFactory().findPoint(localMathNode.getLowerLimit()));
            break;
        case 1:
            return new ArrayList();
        default:
            return new ArrayList();
        }

        return ListUtil.copyRange(localArrayList, i, localArrayList.size() - i);
    }
}
