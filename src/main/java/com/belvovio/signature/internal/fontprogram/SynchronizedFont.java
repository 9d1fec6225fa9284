/*
 * Wraps another OpenTypeFont held in the font field: the name and character map come from that
 * font. Glyph retrieval uses the inherited lookup, but only for keys the validator contains; other
 * keys give null. As a key-add and clear listener, it mirrors events into the sessionLock string
 * set, turning each added key into a glyph name, and brackets each change with markClean before
 * and markDirty after. getBaseFont returns the wrapped font only when initialized is true and
 * throws NotSupportedException2 otherwise.
 */
package com.belvovio.signature.internal.fontprogram;

import com.belvovio.signature.internal.core.drawing.engine.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.rendering.CharMapping;
import com.belvovio.signature.internal.rendering.ClearListener;
import com.belvovio.signature.internal.rendering.ExtendedFontSource;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.core.drawing.engine.graphics.rendering.GlyphTable;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.rendering.KeyAddListener;
import com.belvovio.signature.internal.rendering.KeyEventArgs;
import com.belvovio.signature.internal.rendering.NameKey;
import com.belvovio.signature.internal.rendering.StringSet;

public class SynchronizedFont extends OpenTypeFont implements ExtendedFontSource, KeyAddListener, ClearListener
{
    private OpenTypeFont font;

    private GlyphTable validator;

    public final GlyphTable getValidator()
    {
        return validator;
    }

    private StringSet sessionLock;

    public final StringSet getSessionLock()
    {
        return sessionLock;
    }

    private boolean initialized;

    private Object initLock = new Object();

    SynchronizedFont(ContentCommand definition)
    {
        super(definition);
    }

    @Override
    public String getName()
    {
        return font.getName();
    }

    @Override
    public CharMapping getCharMap()
    {
        return font.getCharMap();
    }

    @Override
    public GlyphLayout getGlyph(GlyphKey key, GlyphRenderContext context)
    {
        // The validator check comes first, so a key it does not contain returns null without
        // reaching the font program.
        return getValidator().contains(key) ? super.getGlyph(key, context) : null;
    }

    private FontBase getInitializedFont()
    {
        if (!initialized)
        {
            // The flag is read again under initLock, so a change made by another thread is seen
            // before deciding to throw.
            synchronized (initLock)
            {
                {
                    if (!initialized)
                    {
                        throw new NotSupportedException2();
                    }
                }
            }
        }
        return font;
    }

    public FontBase getBaseFont()
    {
        return getInitializedFont();
    }

    @Override
    public final void onCleared(Object sender)
    {
        try
        {
            sessionLock.markClean();
            sessionLock.clear();
        }
        finally
        {
            // markDirty runs in finally, so the set ends up marked dirty even when clear throws.
            sessionLock.markDirty();
        }
    }

    @Override
    public final void onAdded(Object sender, KeyEventArgs args)
    {
        try
        {
            sessionLock.markClean();
            // getGlyphName can return null for an integer key with no named mapping, and that null
            // is what gets added.
            sessionLock.addString(getGlyphName(args.key));
        }
        finally
        {
            sessionLock.markDirty();
        }
    }

    final String getGlyphName(GlyphKey key)
    {
        IntKey idx = TypeUtils.as(key, IntKey.class);
        if (idx != null)
        {
            // The integer is cast to char and mapped through the wrapped font's char map. For
            // example, 65 looks up 'A', and 65601 wraps to the same 'A'.
            NameKey nkey = TypeUtils.as(getCharMap().getKey((char) idx.getValue()), NameKey.class);
            return nkey != null ? nkey.getName() : null;
        }
        NameKey name = TypeUtils.as(key, NameKey.class);
        if (name != null)
        {
            return name.getName();
        }
        // Keys of any other type are reported under the name of NameKey.NOT_DEF.
        return NameKey.NOT_DEF.getName();
    }
}
