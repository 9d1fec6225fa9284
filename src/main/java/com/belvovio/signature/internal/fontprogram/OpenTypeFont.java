/*
 * Represents a font whose glyphs are drawn by interpreting charstrings held in a FontProgram. A
 * glyph can be requested by key, by name or by index. Keys are dispatched by type, names are
 * resolved to indexes through the header's items map, and getGlyphByIndex runs a
 * CharStringInterpreter over the glyph's encoded bytes to fill a new GlyphLayout. The character
 * map and the metrics object are created on first request, each under its own lock. One ByteSource
 * per font is shared by all glyph reads and guarded by lockJ.
 */
package com.belvovio.signature.internal.fontprogram;

import com.belvovio.signature.internal.imaging.codec.type1charstring.CharStringInterpreter;
import com.belvovio.signature.internal.imaging.codec.type1charstring.CharStringReader;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorDetailException;
import com.belvovio.signature.internal.imaging.codec.font.FontProgram;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.imaging.codec.afmdata.EncodedName;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.rendering.CharMapping;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.rendering.MetricsProvider;
import com.belvovio.signature.internal.rendering.NameKey;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;

/**
 * OpenType font
 */
public class OpenTypeFont extends FontBase
{
    private Object lockI = new Object();

    /**
     * Other methods reach the program through getTableData, so an override of that getter, such as
     * MetricFont's, changes their behaviour too.
     */
    private FontProgram tableData;

    /**
     * Gets table data
     *
     * @return Font program
     */
    public FontProgram getTableData()
    {
        return tableData;
    }

    private Object lockJ = new Object();

    private Object lockK = new Object();

    private CharMap charMap;

    /**
     * {@inheritDoc}
     */
    public CharMapping getCharMap()
    {
        // Checked without the lock and again under lockK, so only one CharMap is created even when
        // several threads ask first.
        if (charMap == null)
        {
            synchronized (lockK)
            {
                if (charMap == null)
                {
                    charMap = new CharMap(this);
                }
            }
        }
        return charMap;
    }

    private ContentCommand fontSource;

    /**
     * This list is separate from FontTables' loadedTables. It starts empty, and getTableNames
     * returns this same list rather than a copy.
     */
    private ItemList loadedTables;

    /**
     * Instantiates a new font
     *
     * @param definition Font definition
     */
    public OpenTypeFont(ContentCommand definition)
    {
        tableData = new FontProgram();
        renderer = new ByteSource();
        fontSource = definition;
        loadedTables = new ItemList();
    }

    /**
     * Retrieves loaded tables names
     *
     * @return Installed table set
     */
    public final ItemList getTableNames()
    {
        return loadedTables;
    }

    /**
     * Retrieves Glyph layout for character indexed by name
     *
     * @param name    Glyph name
     * @param context Rendering context
     * @return Glyph layout
     */
    public GlyphLayout getGlyphByName(String name, GlyphRenderContext context)
    {
        // A name missing from the header items yields null rather than an exception. Otherwise the
        // stored value is converted to int and used as the glyph index.
        return (!getTableData().getHeader().items.containsKey(name)) ? null : getGlyphByIndex(TypeUtils.castTo(getTableData().getHeader().items.get(name), int.class));
    }

    /**
     * Retrieves Glyph layout for character by index
     *
     * @param id Glyph index
     * @return Glyph layout
     */
    public final GlyphLayout getGlyphByIndex(int id)
    {
        // The id indexes encodedNames directly, so a negative or too-large id raises
        // ArrayIndexOutOfBoundsException.
        EncodedName encoded = getTableData().getHeader().encodedNames[id];
        GlyphLayout glyph = new GlyphLayout();
        CharStringReader reader = new CharStringReader(getTableData().getMetrics().getCharStrings());
        // The interpreter receives the reader, this font and the new glyph, which ties the
        // decoding of this charstring to the layout that is returned.
        reader.setListener(new CharStringInterpreter(reader, this, glyph));

        // renderer is shared by every glyph read on this font, so the set, read and clear steps
        // must not interleave across threads.
        synchronized (lockJ)
        {
            try
            {
                renderer.setData(encoded.getData());
                reader.setSource(renderer);
            }
            finally
            {
                // Clearing in finally leaves the shared renderer empty for the next call, even
                // when reading throws.
                renderer.clear();
            }
        }
        return glyph;
    }

    /**
     * Retrieves glyph object for the specified glyph key
     *
     * @param key     Glyph key
     * @param context Rendering environment
     * @return Glyph object
     */
    public GlyphLayout getGlyph(GlyphKey key, GlyphRenderContext context)
    {
        // NameKey is tried before IntKey; a key of any other type ends in ErrorDetailException.
        NameKey name = TypeUtils.as(key, NameKey.class);
        if (name != null)
        {
            return getGlyphByName(name.getName(), context);
        }

        IntKey ik = TypeUtils.as(key, IntKey.class);
        if (ik != null)
        {
            // The integer is used as the glyph index itself, not as a character code.
            return getGlyphByIndex(ik.getValue());
        }
        throw new ErrorDetailException("Integer Glyph ID is not supported for this font type.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName()
    {
        return getTableData().getFontName();
    }

    private FontMetrics2 fontMetrics;

    private ByteSource renderer;

    private Object lockL = new Object();

    /**
     * {@inheritDoc}
     */
    @Override
    public MetricsProvider getMetrics()
    {
        // Created once under lockL, like getCharMap. MetricFont's getName and FontMetrics2's cast
        // depend on this returning a FontMetrics2.
        if (fontMetrics == null)
        {
            synchronized (lockL)
            {
                if (fontMetrics == null)
                {
                    fontMetrics = new FontMetrics2(this);
                }
            }
        }
        return fontMetrics;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentCommand getDefinition()
    {
        return fontSource;
    }
}
