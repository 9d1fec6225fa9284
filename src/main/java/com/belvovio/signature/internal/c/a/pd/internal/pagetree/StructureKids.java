/*
 * Holds the kids of a structure node either as a list, when the source object is an array, or as a
 * single kid, when it is a stream. Nodes are created through root.createNode. hasKidList tells the
 * two shapes apart, and getSingleKid is null whenever a list is present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class StructureKids implements StructureKidsHolder
{
    private PdfObject dictionary;
    private StructureNode singleKid;
    private GenericList<StructureNode> kidList;

    /**
     * Empty holder: hasKidList is false and getSingleKid is null.
     */
    public StructureKids()
    {
        dictionary = null;
        singleKid = null;
        kidList = null;
    }

    public StructureKids(PdfObject obj, StructureTreeRoot root)
    {
        this.dictionary = obj;
        PdfObjectList arr;
        if ((arr = obj.toArray()) != null)
        {
            singleKid = null;
            kidList = new GenericList<StructureNode>();
            // Each array entry yields exactly one list element, so the list size always equals the
            // array size. For example, three entries with one stream give one created node and two
            // ImageRenderer placeholders.
            for (PdfObject item : arr)
            {
                ContentStream contentObj;
                if ((contentObj = item.toStream()) != null)
                    kidList.addItem(root.createNode(contentObj));
                else
                {
                    kidList.addItem(new ImageRenderer());
                }
            }
        }
        else
        {
            ContentStream contentObj;
            if ((contentObj = obj.toStream()) != null)
            {
                kidList = null;
                singleKid = root.createNode(contentObj);
            }
            else
            {
                // Neither an array nor a stream: no kids in either form, though the source object
                // is still kept.
                singleKid = null;
                kidList = null;
            }
        }
    }

    @Override
    public GenericList<StructureNode> getKidList()
    {
        return kidList;
    }

    @Override
    public StructureNode getSingleKid()
    {
        return singleKid;
    }

    @Override
    public boolean hasKidList()
    {
        return kidList != null;
    }
}
