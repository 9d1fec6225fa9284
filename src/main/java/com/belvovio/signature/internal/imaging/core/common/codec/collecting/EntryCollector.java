/*
 * Implements ItemSource by draining a Stream2. readItems calls fill over and over and adds each
 * item it writes to a new list, stopping at the first false.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.collecting;

import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.StyleSettings;
import com.belvovio.signature.internal.imaging.core.common.codec.source.ItemSource;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.Stream2;
import com.belvovio.signature.internal.imaging.core.common.codec.lists.ItemList;

// Collects every item the bound stream yields.
public class EntryCollector implements ItemSource
{
    private Stream2 reader;

    public EntryCollector(Stream2 reader)
    {
        setReader(reader);
    }

    public final Stream2 getReader()
    {
        return reader;
    }

    public final void setReader(Stream2 value)
    {
        this.reader = value;
    }

    @Override
    public final ItemList<StyleSettings> readItems()
    {
        ItemList<StyleSettings> profiles = new ItemList<StyleSettings>();

        // Without a stream the result is an empty list, not null.
        if (getReader() == null)
        {
            return profiles;
        }

        // One holder array is reused for every call. If fill returns true without writing a new
        // item, the previous item is added again, and a null it writes is added as it is.
        StyleSettings[] stylePack = new StyleSettings[]{null};

        while (getReader().fill(stylePack))
        {
            profiles.add(stylePack[0]);
        }
        return profiles;
    }
}
