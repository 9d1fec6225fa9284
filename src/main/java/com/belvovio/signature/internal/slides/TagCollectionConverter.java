package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.ppt.records.ContainerRecord;
import com.belvovio.signature.internal.ppt.records.HeaderRecord;
import com.belvovio.signature.internal.ppt.records.NamedStringAtom;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class TagCollectionConverter
{
    static void readTags(final ITagCollection tagCollection, ContainerRecord rootRecord)
    {
        if (rootRecord== null)
        {
            return;
        }

        for (HeaderRecord tag : rootRecord.getHeaders())
        {
            String name = "";
            String value = "";

            if (tag.getKeyAtom() != null && tag.getValueAtom() != null)
            {
                name = tag.getKeyAtom().getName();
                // drop control characters from non-empty values
                value = StringHelper.isNullOrEmpty(tag.getValueAtom().getName()) ?
                        tag.getValueAtom().getName() :
                        PatternCompiler.replace(tag.getValueAtom().getName(), "[\\u0000-\\u0008\\u000B\\u000C\\u000E-\\u001F]", "");
            }


            if (name.length() > 0)
            {
                tagCollection.add(StringHelper.toKey(name), value);
            }
        }
    }


    static void writeTags(final ITagCollection tagCollection, ContainerRecord rootRecord)
    {
        if (tagCollection== null)
        {
            return;
        }
        Iterator iterator = tagCollection.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair tag = (KeyValuePair) iterator.next();
                HeaderRecord header = new HeaderRecord();
                rootRecord.getChildren().addItem(header);

                NamedStringAtom nameRecord = new NamedStringAtom((String) tag.getKey(), (short) 0);
                header.getChildren().addItem(nameRecord);

                NamedStringAtom valueRecord = new NamedStringAtom((String) tag.getValue(), (short) 1);
                header.getChildren().addItem(valueRecord);
            }
        }
        finally
        {
            if (TypeHelper.canCast(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
