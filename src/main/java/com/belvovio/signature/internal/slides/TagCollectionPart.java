/*
 * Reads and writes a tag list part. readTags scans the part for tagLst elements and copies each
 * name/value pair into an ITagCollection. writeTags turns the collection's names and values into
 * one tagLst element. Both methods bracket their work between beginRead/endRead or
 * beginWrite/endWrite from the base loader.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.NameValuePair;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TagList;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class TagCollectionPart extends PresentationPartLoader
{
    final void readTags(ITagCollection tags)
    {
        beginRead();
        // The loop reads to the end of the part, so pairs from more than one tagLst element all go
        // into the same collection.
        while (getReader().read())
        {
            if (getReader().getNodeType() == 1)
            {
                if ("tagLst".equals(getReader().getLocalName()))
                {
                    for (NameValuePair nameVal : (new TagList(getReader()).getTags()))
                    {
                        tags.add(nameVal.getName(), nameVal.getVal());
                    }
                }
            }
        }
        endRead();
    }

    final void writeTags(ITagCollection tags)
    {
        beginWrite();
        TagList tagList = new TagList();
        // The entries are written in the order that getNamesOfTags returns them, and each value is
        // looked up again by its name.
        for (String name : tags.getNamesOfTags())
        {
            NameValuePair pair = tagList.addTag();
            pair.setName(name);
            pair.setVal(tags.get_Item(name));
        }
        tagList.writeElements(null, getWriter(), "tagLst");
        endWrite();
    }

    public TagCollectionPart(RelationshipPart part, ConversionContext2 context)
    {
        super(part, context);
    }

    public TagCollectionPart(RelationshipPart part, ExportContext context)
    {
        super(part, context);
    }
}
