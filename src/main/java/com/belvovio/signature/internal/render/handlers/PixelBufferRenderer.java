/*
 * Applies a palette-size record: after checking the metaobject is an IndexHolder and its count
 * lies in 0..0xFFFF, it resizes the canvas palette's entry array to that count, keeping existing
 * colours and setting any added entries to black. The measureOnly flag is never read, so both
 * passes perform the resize.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.drawing.text.core.records.Palette;
import com.belvovio.signature.internal.c.a.a.g.records6.IndexHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Arrays;

/// <summary>
/// Renders the pixel buffer.
/// </summary>
public class PixelBufferRenderer extends ObjectRenderer
{
    /// <summary>
    /// Renders an object.
    /// </summary>
    /// <param name="metaObject">The meta object.</param>
    /// <param name="measureOnly">If set to <c>true</c> [measure only].</param>
    /// <param name="scrollHandler">The scroll handler.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        IndexHolder list = TypeUtils.<IndexHolder>asType(metaObject, IndexHolder.class);
        if (list == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        int count = list.getCount();
        // Counts above 0xFFFF (65535) or below zero are rejected with an exception naming the
        // count; 0 is accepted and yields an empty entry array.
        if (count < 0 || count > 0xFFFF)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " can't resize palette to ", String.valueOf(count), " entries" }));
        }

        Palette palette = scrollHandler.getCanvas().getObjectTable().getPalette();

        // Resize the palette entries to the requested count, filling new entries with black
        int oldLength = palette.getEntries().length;
        if (palette.getEntries().length != count)
        {
            // Arrays.copyOf keeps the first min(old, count) entries, so shrinking from 16 to 8
            // drops entries 8 to 15, and growing pads the new slots with zeros.
            palette.setEntries(Arrays.copyOf(palette.getEntries(), count));
            if (oldLength < palette.getEntries().length)
            {
                // Only the padded tail is filled: growing from 16 to 20 entries sets indices 16 to
                // 19 and leaves 0 to 15 unchanged.
                for (int i = oldLength; i < palette.getEntries().length; i++)
                {
                    palette.getEntries()[i] = -0x1000000; // Black color
                }
            }
        }
    }
}
