/*
 * Moves ink channel lists between an InkChannelsElement and a FontFamilyGroup in both directions,
 * with ChannelConverter handling each single channel. exportLines writes the element's xml id as
 * the group name, its channels as items and its intermittent channels as alternate items;
 * importLines reads them back along the same mapping, building a fresh InkChannels for the
 * alternate items.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.InkChannels;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkChannelsElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueScale;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class InkLineCopier
{
    /**
     * A null element leaves xFonts untouched; items are appended to the group's existing lists,
     * which are not cleared first.
     */
    public static void exportLines(Ink ink, FontFamilyGroup xFonts, InkChannelsElement inkChannels)
    {
        if (inkChannels == null) return;

        xFonts.setName(inkChannels.getXmlId());

        for (ValueScale channel : inkChannels.getChannels())
        {
            FontFamilyItem fontFamilyItem = new FontFamilyItem();
            ChannelConverter.exportChannel(ink, fontFamilyItem, channel);
            xFonts.getItems().addItem(fontFamilyItem);
        }
        // Alternate items are written only when the element has intermittent channels.
        if (inkChannels.getIntermittentChannels() != null)
        {
            for (ValueScale channel2 : inkChannels.getIntermittentChannels().getChannels())
            {
                FontFamilyItem fontFamilyItem = new FontFamilyItem();
                ChannelConverter.exportChannel(ink, fontFamilyItem, channel2);
                xFonts.getAlternateItems().addItem(fontFamilyItem);
            }
        }
    }

    /**
     * Unlike exportLines, this needs a non-null inkChannels, which is dereferenced before any
     * check; null or empty item lists are skipped.
     */
    public static void importLines(FontFamilyGroup xFonts, InkChannelsElement inkChannels)
    {
        inkChannels.setXmlId(xFonts.getName());

        if (xFonts.getItems() != null && xFonts.getItems().size() > 0)
        {
            Iterator iterator = xFonts.getItems().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    FontFamilyItem item = (FontFamilyItem) iterator.next();
                    ValueScale channel = new ValueScale();
                    ChannelConverter.importChannel(item, channel);
                    inkChannels.addChannel(channel);
                }
            }
            finally
            {
                // The raw iterator is disposed in finally when it implements IDisposable, even if
                // importChannel throws.
                if (TypeHelper.canCast(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // Intermittent channels are set only when alternate items exist; with none, the element
        // keeps whatever it already had.
        if (xFonts.getAlternateItems() != null && xFonts.getAlternateItems().size() > 0)
        {
            InkChannels channels = new InkChannels();
            Iterator iterator = xFonts.getAlternateItems().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    FontFamilyItem item2 = (FontFamilyItem) iterator.next();
                    ValueScale channel = new ValueScale();
                    ChannelConverter.importChannel(item2, channel);
                    channels.addChannel(channel);
                }
            }
            finally
            {
                if (TypeHelper.canCast(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }

            inkChannels.setIntermittentChannels(channels);
        }
    }
}
