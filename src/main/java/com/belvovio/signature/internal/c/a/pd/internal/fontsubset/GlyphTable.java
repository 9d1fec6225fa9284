/*
 * Collects one cache key per distinct character code drawn with a font, adds each key to the
 * owner's glyph list and passes it to addGlyph. The table also tracks a small lifecycle.
 * GlyphVisitor does the per-code work against its owning GlyphTable and shares the owner's
 * charFlags, glyphs and maxCharCode. The table moves from open to pending to closed; closing is
 * final, and markPending has no effect after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontsubset;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CharHandler;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.GlyphCollector;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class GlyphTable extends GlyphCollector
{
    private boolean pending = false;
    private boolean isClosed = false;

    public GlyphTable(FontObject fontObj, short fontFlags, CharHandler handler, int fontHint)
    {
        super(fontObj, handler, fontHint);

        this.fontFlags = fontFlags;
    }

    @Override
    protected void handleCharacter(CacheKey key, ContentGlyphOp op, Page page, int pageIndex)
    {
    }

    @Override
    public FontObject getContext()
    {
        // A pending context, when set, takes precedence over the regular one.
        return this.pendingContext == null ? this.context : this.pendingContext;
    }

    final public boolean isPending()
    {
        return this.pending;
    }

    final public boolean isClosed()
    {
        return this.isClosed;
    }

    final public void markPending()
    {
        // Once closed, the table can no longer become pending.
        if (this.isClosed)
        {
            return;
        }

        this.pending = true;
    }

    final public void markClosed()
    {
        // Closing clears any pending mark, so these two methods never leave isPending and isClosed
        // both true.
        this.pending = false;
        this.isClosed = true;
    }

    protected static class GlyphVisitor extends GlyphCollector.CharCodeProcessor
    {
        protected GlyphTable owner;

        public GlyphVisitor(GlyphTable context, boolean isFontSubstitute, boolean isNormal, boolean isEmbedded)
        {
            super(context, isFontSubstitute, isNormal, isEmbedded);
            this.owner = context;
        }

        @Override
        protected CacheKey createGlyph(long charCode)
        {
            GenericList<Integer> keyCodes = new GenericList<Integer>();
            // The glyph id is widened as an unsigned 32-bit value.
            long glyphId = this.fontDict.getGlyphMapping().getMap().getGlyphId(charCode) & 0xffffffffL;
            char ch = (char) 0;
            // A single Unicode value becomes the key's character, while zero or several values
            // leave it as 0 and only the list holds them; without ToUnicode the list stays empty.
            if (this.fontDict.getToUnicode() != null)
            {
                keyCodes = this.fontDict.getToUnicode().getMap().getUnicodes(charCode);
                if (keyCodes.size() == 1)
                {
                    ch = (char) keyCodes.get_Item(0).intValue();
                }
            }

            return new CacheKey(charCode, glyphId, ch, keyCodes, this.owner.context);
        }

        @Override
        public void processCharCode(long code, long textObject)
        {
            if (this.fontDict != null)
            {
                // Codes are compared as unsigned 32-bit values, so -1 becomes 0xFFFFFFFF and takes
                // the second branch.
                if ((code & 0xffffffffL) < 65535)
                {
                    // charFlags marks codes already seen, so each code below 65535 creates one key
                    // and calls addGlyph only on its first occurrence.
                    if ((owner.charFlags[(int) code] & 0xff) == 0)
                    {
                        owner.charFlags[(int) code] = 1;
                        CacheKey glyph = createGlyph(code);
                        owner.glyphs.addItem(glyph);
                        // maxCharCode keeps the largest code seen so far, compared as unsigned.
                        if (owner.maxCharCode < (code & 0xffffffffL))
                        {
                            owner.maxCharCode = (int) code;
                        }

                        addGlyph(glyph, textObject);
                    }
                }
                else
                {
                    // Larger codes are not flagged: a key is built each time, appended only if the
                    // list holds no equal one, and addGlyph runs for every occurrence.
                    CacheKey glyph = createGlyph(code);
                    if (!owner.glyphs.containsItem(glyph))
                    {
                        owner.glyphs.addItem(glyph);
                    }

                    addGlyph(glyph, textObject);
                }
            }
            else
            {
                // Without a font dictionary the code indexes charFlags directly, so it must fit
                // the array, and the owner's context must be a BaseFont because its ToUnicode is
                // read; keys here carry glyph id 0 and at most one character.
                if ((owner.charFlags[(int) code] & 0xff) == 0)
                {
                    owner.charFlags[(int) code] = 1;
                    BaseFont fontDict = TypeConverter.as(owner.context, BaseFont.class);
                    char ch = (char) 0;
                    if (fontDict.getToUnicode() != null)
                    {
                        ch = (char) fontDict.getToUnicode().getMap().getUnicode(code);
                    }

                    CacheKey glyph = new CacheKey(code, 0L, ch,
                            new GenericList<Integer>(), owner.context);
                    owner.glyphs.addItem(glyph);
                    if (owner.maxCharCode < (code & 0xffffffffL))
                    {
                        owner.maxCharCode = (int) code;
                    }

                    addGlyph(glyph, textObject);
                }
            }
        }
    }
}
