/*
 * Stores an element's attributes in a HashMap keyed by name. add replaces any entry with the same
 * name, and both getValue and getValueOrNull return null for an absent key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps2;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap
{
    private Map<String, AttributeEntry> entries = new HashMap<String, AttributeEntry>();

    public int count()
    {
        return entries.size();
    }

    public String getValue(String name)
    {
        if (entries.containsKey(name))
        {
            return entries.get(name).getValue();
        }
        else
        {
            return null;
        }
    }

    public void add(AttributeEntry attr)
    {
        entries.put(attr.getName(), attr);
    }

    public String getValueOrNull(String key)
    {
        if (entries.containsKey(key))
            return entries.get(key).getValue();
        else
            return null;
    }

    public boolean hasKey(String key)
    {
        return entries.containsKey(key);
    }

}
