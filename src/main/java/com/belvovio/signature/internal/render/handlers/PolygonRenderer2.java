package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.metafile2.MetafileGeometry;
import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.drawing.text.core.records.TextRecord;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafilePlayer;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.RectSource;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/****
 * Renders text.
 */
public class PolygonRenderer2 extends ObjectRenderer
{
    /// <summary>
    /// Renders text.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        // Each renderer takes exactly one record type. Anything the cast does not turn into a
        // RectSource fails here with an exception naming this renderer's class and the object's
        // class; it is not skipped.
        RectSource rectSource = TypeUtils.<RectSource>asType(metaObject, RectSource.class);
        if (rectSource == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        // A mode of zero returns before any layout, so such a record neither draws nor moves the
        // scroll position, even in the measuring pass.
        if (rectSource.getMode() == 0) return;

        TextRecord text = new TextRecord();
        text.setMode(rectSource.getMode());
        text.setText(rectSource.getText());
        text.setAlignment(rectSource.getAlignment());
        text.copyPositionTo(rectSource.getPosition());
        text.copyBoundsTo(rectSource.getBounds());
        short[] spacing = rectSource.getSpacing();
        if (spacing != null)
        {
            // Each short is widened into the int slot of the same index. A null spacing leaves the
            // record's spacing unset.
            text.setSpacing(new int[spacing.length]);
            int i = 0;
            for (short spacingItem : spacing)
            {
                text.getSpacing()[i++] = spacingItem;
            }
        }

        // Only the 0x10 bit of the alignment is tested; the other bits do not affect this branch.
        if ((text.getAlignment() & 0x10) == 16)
        {
            // Use the encoded character bytes as the character distances
            byte[] undecodedBytes = ValueFactory.ofIndex(1250).getBytes(text.getText());
            // There is one distance per encoded byte, so the count follows the byte length, not
            // the character count. Bytes are read as unsigned, so values above 127 stay positive.
            int[] dx = new int[undecodedBytes.length];
            for (int i = 0; i < dx.length; i++)
            {
                dx[i] = undecodedBytes[i] & 0xFF;
            }

            text.setDx(dx);
        }

        MetafilePlayer player = scrollHandler.getCanvas();
        byte renderCharset = player.getObjectTable().getFontTable().getCharset();

        // A charset of zero keeps the text as it is. Otherwise the text is encoded with the same
        // fixed code page as above and decoded with the font table's charset. The distances above
        // were already taken from the text as it stood before this step.
        if (renderCharset != 0)
        {
            byte[] undecodedBytes = ValueFactory.ofIndex(1250).getBytes(text.getText());
            // Decode back using proper charset
            text.setText(MetafileGeometry.getCharset(
                renderCharset).decode(undecodedBytes));
        }

        Rectangle2[] regions = player.layoutText(text, 1, 0.0F, 0.0F, measureOnly);
        // Layout runs in both passes. Only the measuring pass scrolls to each returned region, in
        // the order they are returned.
        if (measureOnly)
        {
            for (int i = 0; i < regions.length; i++)
            {
                scrollHandler.scrollToRegion(regions[i]);
            }
        }
    }
}
