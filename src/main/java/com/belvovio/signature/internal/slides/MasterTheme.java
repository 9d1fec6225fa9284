/*
 * Holds a master theme's name, its base color, font and format schemes, and its extra color
 * schemes, and derives a version number that changes whenever any of these change. The constructor
 * subscribes to change events from the base styles and from the extra color collection. Each
 * event, like setName, clears the cached version, so the next getVersion call sums the parts
 * again. The name takes part only through a revision counter that goes up on every setName.
 */
package com.belvovio.signature.internal.slides;

public class MasterTheme extends Theme implements IMasterTheme
{
    private String name;
    private ThemeBaseStyles themeSchemes;
    private ExtraColorSchemeCollection extraColorSchemes;
    private ThemeModel changeLog = new ThemeModel();

    final ThemeModel getChangeLog()
    {
        return changeLog;
    }

    public IColorScheme getColorScheme()
    {
        return themeSchemes.colorScheme;
    }

    public IFontScheme getFontScheme()
    {
        return themeSchemes.fontScheme;
    }

    public IFormatScheme getFormatScheme()
    {
        return themeSchemes.formatScheme;
    }

    public final IExtraColorSchemeCollection getExtraColorSchemes()
    {
        return extraColorSchemes;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        this.name = value;
        // The counter is bumped after the assignment, so a later getVersion sees the new revision
        // and an empty cache.
        bumpRevision();
    }

    /**
     * Goes up on every setName, even when the same value is set again; getVersion uses only its
     * low 32 bits.
     */
    private long nameRevision = 1;

    private void bumpRevision()
    {
        nameRevision += 1;
        resetCachedVersion();
    }

    MasterTheme(IParentElement parent)
    {
        super(parent);
        // Both collections take this theme as their parent and must exist before the handlers
        // below are attached to them.
        themeSchemes = new ThemeBaseStyles(this);
        extraColorSchemes = new ExtraColorSchemeCollection(this);
        // Any change to the base styles clears the cached version.
        themeSchemes.stylesChanged.addHandler(new Effect2()
        {
            public String getDelegateId()
            {
                return "Aspose.Slides.Theme.MasterTheme.OnMasterThemeChanged()";
            }

            public void reset()
            {
                MasterTheme.this.resetCachedVersion();
            }
        });
        // Any change to the extra color schemes clears the cached version in the same way.
        extraColorSchemes.handlers.addHandler(new ActionBase()
        {
            public String getDelegateId()
            {
                return "Aspose.Slides.Theme.MasterTheme.OnMasterThemeChanged()";
            }

            public void invoke()
            {
                MasterTheme.this.resetCachedVersion();
            }
        });
    }

    /**
     * Zero means "not computed". If the masked sum happens to be 0, the value is recomputed on
     * every call.
     */
    private long cachedVersion = 0;

    private void resetCachedVersion()
    {
        cachedVersion = 0;
    }

    /**
     * Example: nameRevision 2, styles hash 0xFFFFFFFF and extra revision 5 give (2 + 0xFFFFFFFF) &
     * 0xFFFFFFFF = 1, then 1 + 5 = 6.
     */
    public long getVersion()
    {
        // Version is recomputed lazily as an unsigned 32-bit sum of the component revisions.
        if ((cachedVersion & 0xffffffffL) == 0)
            cachedVersion = (((nameRevision & 0xffffffffL)
                            + (themeSchemes.getStylesHash() & 0xffffffffL)) & 0xffffffffL)
                    + (extraColorSchemes.getRevision() & 0xffffffffL) & 0xffffffffL;

        return cachedVersion;
    }
}
