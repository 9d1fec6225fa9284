/*
 * Indexes a StyleList's entries by name when constructed and exposes lookup maps for shapes and
 * paragraphs plus a settable SlideShapeIds context. setupCollections walks the source once and
 * fills the inherited style and list-style maps. The shape and paragraph maps start empty; callers
 * fill them through the live references the getters return.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class StyleLookupTable extends ResourceMaps
{
    private final PresentationMediaLoader presentation;
    private final StyleList source;
    private SlideShapeIds context;

    private final Dictionary<String, Shape> shapesByName = new Dictionary<String, Shape>();
    private final Dictionary<String, Paragraph> paragraphsByName = new Dictionary<String, Paragraph>();

    public StyleLookupTable(PresentationMediaLoader presentation, StyleList source)
    {
        this.presentation = presentation;
        this.source = source;

        // Must follow the source assignment, since setupCollections reads it; the inherited maps
        // already exist because the superclass constructor runs first.
        setupCollections();
    }

    public final PresentationMediaLoader getPresentation()
    {
        return presentation;
    }

    /**
     * The document is taken from the presentation loader's context on each call, not stored.
     */
    public final ThemeStyleRegistry getDocument()
    {
        return presentation.getContext();
    }

    public final SlideShapeIds getContext()
    {
        return context;
    }

    public final void setContext(SlideShapeIds value)
    {
        context = value;
    }

    /**
     * The map itself is returned, so entries added by one caller are seen by every holder of this
     * table.
     */
    public final Dictionary<String, Shape> getShapesByName()
    {
        return shapesByName;
    }

    public final Dictionary<String, Paragraph> getParagraphsByName()
    {
        return paragraphsByName;
    }

    private void setupCollections()
    {
        Iterator iterator = source.getStyles().iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue style = (NamedValue)iterator.next();

                // Every entry is handed to the helper twice, once with element name "style" and
                // once with "list-style", each time with a key selector that reads the style name.
                ColorValueConverter.addNamedObjectKeyed(OdfStyle.class, getStylesByName(), "style", style, new ColorValueConverter.KeySelector<OdfStyle>()
                {
                    @Override
                    public String getKey(OdfStyle tempStyle)
                    {
                        return tempStyle.getStyleName();
                    }
                });
                ColorValueConverter.addNamedObjectKeyed(ListStyleElement.class, getListStylesByName(), "list-style", style, new ColorValueConverter.KeySelector<ListStyleElement>()
                {
                    @Override
                    public String getKey(ListStyleElement tempListStyle)
                    {
                        return tempListStyle.getStyleName();
                    }
                });
            }
        }
        finally
        {
            // The iterator is disposed when it is IDisposable, even if adding a style throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
    }
}
