/*
 * Yields a list of StyleSettings items, as EntryCollector does by draining a Stream2.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.source;

import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.StyleSettings;
import com.belvovio.signature.internal.imaging.core.common.codec.lists.ItemList;

public interface ItemSource
{
    ItemList<StyleSettings> readItems();
}
