package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.Func;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Holds name/value pairs of strings.
 */
public class NameTable
{
    private List<NameValueEntry> entries;

    /**
     * The list is created on first use, and every accessor goes through here, so entries is never
     * read while null. An unused table allocates nothing.
     */
    private List<NameValueEntry> getOrCreateEntries()
    {
        if (entries == null)
        {
            entries = new List<>();
        }

        return entries;
    }

    /**
     * This is a linear search where both the value and the name must match. It returns -1 when no
     * entry matches, including when the table is empty.
     */
    private int indexOfEntry(final String name, final String value)
    {
        return getOrCreateEntries().findIndex(new Func()
        {
            public boolean matches(NameValueEntry param)
            {
                return StringHelper.equals(param.getValue(),value)
                        && StringHelper.equals(param.getName(), name);
            }

            @Override
            public boolean invoke(Object o)
            {
                return matches((NameValueEntry) o);
            }
        });
    }

    private int indexOfName(final String name)
    {
        return getOrCreateEntries().findIndex(new Func()
        {
            public boolean matches(NameValueEntry param)
            {
                return StringHelper.equals(param.getName(),name);
            }

            @Override
            public boolean invoke(Object o)
            {
                return matches((NameValueEntry) o);
            }
        });
    }

    /**
     * Gets the stored value of the string at the specified index
     *
     * @param index Index of the string value in the table.
     * @return Stored value of the <code>string</code> at the specified <code>index</code>
     */
    public final String getValueAt(int index)
    {
        // The index must lie in 0 to getCount() - 1. An empty table has no valid index.
        return getOrCreateEntries().get_Item(index).getValue();
    }

    /**
     * Gets the stored name of the string at the specified index
     *
     * @param index Index of the string value in the table.
     * @return Stored value of the <i>name</i> at the specified <code>index</code>
     */
    public final String getNameAt(int index)
    {
        return getOrCreateEntries().get_Item(index).getName();
    }

    /**
     * Gets the number of stored strings
     *
     * @return Number of entries in the table
     */
    public final int getCount()
    {
        // Returns 0 for a new table, after creating its empty list.
        return getOrCreateEntries().size();
    }

    public final boolean containsName(String value)
    {
        return indexOfName(value) != -1;
    }

    public final boolean containsEntry(String name, String value)
    {
        // The pair counts only as a whole: a matching name with a different value does not match.
        return indexOfEntry(name,value) != -1;
    }

    private static class NameValueEntry
    {
        private String name;
        private String value;

        /**
         * Gets the name 
         *
         * @return Returns the name
         */
        public final String getName()
        {
            return name;
        }

        /**
         * Gets the value 
         *
         * @return Returns the value
         */
        public final String getValue()
        {
            return value;
        }
    }
}
