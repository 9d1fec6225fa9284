/*
 * Reads the S entry of a dictionary into a list of names and its A entry into one boolean per
 * name. The dictionary constructor runs loadNames before applyFlags because loadNames sizes both
 * arrays and applyFlags only fills them; the no-argument constructor leaves both empty. getNames
 * and getFlags return the stored arrays themselves.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;

class ElementAttributes
{
    public final String[] getNames()
    {
        return names;
    }
    private void setNames(String[] value)
    {
        names = value;
    }
    private String[] names;
    public final boolean[] getFlags()
    {
        return flags;
    }
    private void setFlags(boolean[] value)
    {
        flags = value;
    }
    private boolean[] flags;
    private PdfDictionary2 dictionary;

    /**
     * Empty arrays let callers read lengths without a null check.
     */
    ElementAttributes()
    {
        setNames(new String[0]);
        setFlags(new boolean[0]);
    }

    ElementAttributes(PdfDictionary2 attrDict)
    {
        dictionary = attrDict;
        loadAll();
    }

    private void loadAll()
    {
        loadNames();
        applyFlags();
    }

    private void applyFlags()
    {
        // No names means nothing to flag, so A is ignored.
        if (getFlags().length == 0)
        {
            return;
        }

        // An A that is missing or is neither boolean nor array falls to the else branch, marking
        // every name true.
        if (dictionary.containsKey("A") && (dictionary.get("A").isBoolean() ||
                dictionary.get("A").isArray()))
        {
            if (dictionary.get("A").isBoolean())
            {
                boolean flag = dictionary.get("A").asBoolean().getValue();
                for (int i = 0; i < getFlags().length; i++)
                {
                    getFlags()[i] = flag;
                }
            }
            else if (dictionary.get("A").isArray())
            {
                PdfObjectList objs = dictionary.get("A").asArray();
                // Entries are matched by position and missing ones default to true: with S=[a b c]
                // and A=[false], the flags become false, true, true; extra entries in A are
                // ignored.
                for (int i = 0; i < getFlags().length; i++)
                {
                    if (i < objs.size())
                    {
                        getFlags()[i] = objs.get(i).asBoolean().getValue();
                    }
                    else
                    {
                        getFlags()[i] = true;
                    }
                }
            }
        }
        else
        {
            for (int i = 0; i < getFlags().length; i++)
            {
                getFlags()[i] = true;
            }
        }
    }

    private void loadNames()
    {
        if (dictionary.containsKey("S") && (dictionary.get("S").isName() ||
                dictionary.get("S").isArray()))
        {
            if (dictionary.get("S").isName())
            {
                // A single name gives one-element arrays whose flag is filled in later by
                // applyFlags.
                setNames(new String[1]);
                setFlags(new boolean[1]);
                getNames()[0] = dictionary.get("S").asName().getValue();
            }
            else if (dictionary.get("S").isArray())
            {
                PdfObjectList objs = dictionary.get("S").asArray();
                setNames(new String[objs.size()]);
                setFlags(new boolean[objs.size()]);
                for (int i = 0; i < objs.size(); i++)
                {
                    getNames()[i] = objs.get(i).asName().getValue();
                }
            }
        }
        else
        {
            // An S that is absent or of another type leaves both arrays empty.
            setNames(new String[0]);
            setFlags(new boolean[0]);
        }
    }
}
