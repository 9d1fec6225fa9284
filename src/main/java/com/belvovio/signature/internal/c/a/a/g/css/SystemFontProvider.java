/*
 * Maps the six CSS system font keywords (caption, icon, menu, message-box, small-caption,
 * status-bar) to lazy values, each wrapping a factory that calls the matching SystemFonts getter.
 * The constructor only builds the map, so no SystemFonts method runs while it is filled; a font is
 * requested through its factory when getFont asks the LazyValue for it. hasFont lets callers test
 * a keyword before calling getFont, which does not check the name itself.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

/**
 * Providing access to the system fonts
 */
public class SystemFontProvider
{
    /**
     * Keyed by keyword; only the constructor puts entries, so the key set stays at the six
     * registered names.
     */
    private com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.LazyValue<com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor>> fonts =
                      new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.LazyValue<com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor>>();

    public SystemFontProvider()
    {
        // Each entry has the same shape: an anonymous LazyFactory whose create delegates to a
        // typed createFont that calls one SystemFonts getter.
        fonts.put("caption", new com.belvovio.signature.internal.c.a.a.g.values.LazyValue<com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor>(new com.belvovio.signature.internal.c.a.a.g.values.LazyFactory()
        {

            // Keeps the typed FontDescriptor return, since create must return Object to match
            // LazyFactory.
            public com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor createFont()
            {
                return com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts.getCaptionFont();
            }

            // Overrides LazyFactory.create and returns the createFont result as Object; the
            // enclosing LazyValue is typed for FontDescriptor, so only that type should come back.
            @Override
            public java.lang.Object create()
            {
                return createFont();
            }
        }));

        // The icon keyword is served by the icon title font getter.
        fonts.put("icon", new com.belvovio.signature.internal.c.a.a.g.values.LazyValue<com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor>(new com.belvovio.signature.internal.c.a.a.g.values.LazyFactory()
        {

            public com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor createFont()
            {
                return com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts.getIconTitleFont();
            }

            @Override
            public java.lang.Object create()
            {
                return createFont();
            }
        }));

        fonts.put("menu", new com.belvovio.signature.internal.c.a.a.g.values.LazyValue<com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor>(new com.belvovio.signature.internal.c.a.a.g.values.LazyFactory()
        {

            public com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor createFont()
            {
                return com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts.getMenuFont();
            }

            @Override
            public java.lang.Object create()
            {
                return createFont();
            }
        }));

        fonts.put("message-box", new com.belvovio.signature.internal.c.a.a.g.values.LazyValue<com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor>(new com.belvovio.signature.internal.c.a.a.g.values.LazyFactory()
        {

            public com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor createFont()
            {
                return com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts.getMessageBoxFont();
            }

            @Override
            public java.lang.Object create()
            {
                return createFont();
            }
        }));

        fonts.put("small-caption", new com.belvovio.signature.internal.c.a.a.g.values.LazyValue<com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor>(new com.belvovio.signature.internal.c.a.a.g.values.LazyFactory()
        {

            public com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor createFont()
            {
                return com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts.getSmallCaptionFont();
            }

            @Override
            public java.lang.Object create()
            {
                return createFont();
            }
        }));

        fonts.put("status-bar", new com.belvovio.signature.internal.c.a.a.g.values.LazyValue<com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor>(new com.belvovio.signature.internal.c.a.a.g.values.LazyFactory()
        {

            public com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor createFont()
            {
                return com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemFonts.getStatusFont();
            }

            @Override
            public java.lang.Object create()
            {
                return createFont();
            }
        }));
    }

    /**
     * True only for the six keywords put in the constructor; use it to guard getFont.
     */
    public boolean hasFont(java.lang.String name)
    {
        return fonts.containsKey(name);
    }
    /**
     * Returns a font descriptor
     * @param name the name of system font.
     * @return the system font descriptor.
     */
    public com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor getFont(java.lang.String name)
    {
        // Looks up the keyword's LazyValue and asks it for its font; the result of fonts.get is
        // used without a null check, so the name should be one hasFont accepts.
        return fonts.get(name).get();
    }
}
