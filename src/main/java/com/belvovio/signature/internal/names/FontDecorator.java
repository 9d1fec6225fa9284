/*
 * Wraps an FoContext so that it reports a fixed font name and no alternate name, passing
 * everything else through to ContextDecorator. Before apply or write delegates to the superclass,
 * it calls ensureInitialized whenever the inherited fontData is still null. The nested factory
 * holds a font name, so a ResourceCatalog mapping can wrap any given context with this decorator
 * on demand.
 */
package com.belvovio.signature.internal.names;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.ContextDecorator;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.ResourceCatalog;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;

public class FontDecorator extends ContextDecorator
{
    private String fontName;

    protected FontDecorator(FoContext context, String fontName)
    {
        super(context);
        this.fontName = fontName;
    }

    @Override
    public String getFontName()
    {
        return this.fontName;
    }

    @Override
    public String getAlternateName()
    {
        // With null returned, callers get no fallback name from this decorator.
        return null;
    }

    @Override
    public void apply(FoContext context)
    {
        // The null check comes before the super call, so initialization is done before the call is
        // delegated. The same guard is repeated in write.
        if (fontData == null)
            ensureInitialized();
        super.apply(context);
    }

    @Override
    public void write(char[] characters, int index, int count, FoPropertyList defaultList, ILineInfo textPlacement)
    {
        if (fontData == null)
            ensureInitialized();
        super.write(characters, index, count, defaultList, textPlacement);
    }

    public static class FontDecoratorFactory extends ResourceCatalog.Mapping
    {
        private String fontName;

        public FontDecoratorFactory(String fontName)
        {
            this.fontName = fontName;
        }

        @Override
        public FoContext map(FoContext context)
        {
            // Each call builds a new decorator around the given context, all of them sharing this
            // factory's font name.
            return new FontDecorator(context, fontName);
        }
    }
}
