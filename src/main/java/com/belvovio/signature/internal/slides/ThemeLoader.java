/*
 * Reads a theme part into an IMasterTheme and writes one back out, going through a ThemeRoot
 * markup object in both directions. Loading finds the depth-1 theme element and fills the target's
 * name and its color, font, format and extra color schemes. It keeps four raw ThemeRoot pieces in
 * the theme's change-log ShapeFormat and records the filled theme in the context under this part's
 * name. Saving reverses these steps and writes the rebuilt ThemeRoot as a theme element between
 * startWriting and endWriting.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtraColorSchemeList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThemeColorsElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThemeRoot;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class ThemeLoader extends AbstractPortionAdapter
{
    public ThemeLoader(RelationshipPart part, PresentationContext4 context)
    {
        super(part, context);
    }

    public ThemeLoader(RelationshipPart part, PptxExportContext context)
    {
        super(part, context);
    }

    /**
     * Every depth-1 theme element overwrites the presentation's master theme and registers it
     * under this part's name; reading is started before the loop and ended after it.
     */
    final void loadTheme(IPresentation against)
    {
        startReading();
        while (getReader().moveNext())
        {
            if (getReader().getDepth() == 1 && "theme".equals(getReader().getLocalName()))
            {
                applyThemeData(against.getMasterTheme());
                getContext().getThemesByPart().addItem(getPartName(), against.getMasterTheme());
            }
        }

        endReading();
    }

    final void loadOverrideTheme(IMasterThemeManager maker)
    {
        // A part already in the context's theme map is not parsed again; its stored theme object
        // is set as the override instead.
        if (!getContext().getThemesByPart().containsKey(getPartName()))
        {
            startReading();
            while (getReader().moveNext())
            {
                if (getReader().getDepth() == 1 && "theme".equals(getReader().getLocalName()))
                {
                    // Interruption is checked before parsing, so a cancelled load stops before the
                    // override theme is changed.
                    getContext().getToken().throwIfInterruptionRequested();
                    applyThemeData(maker.getOverrideTheme());
                    getContext().getThemesByPart().addItem(getPartName(), maker.getOverrideTheme());
                    maker.setOverrideThemeEnabled(true);
                }
            }

            endReading();
        }
        else
        {
            maker.setOverrideTheme((IMasterTheme)getContext().getThemesByPart().get_Item(getPartName()));
        }
    }

    private void applyThemeData(IMasterTheme target)
    {
        ThemeRoot themeData = new ThemeRoot(getReader());
        writeThemeData(target, themeData);
        target.setName(themeData.getName());
        ColorSchemeMapper.applyColorScheme(target.getColorScheme(), themeData.getThemeElements().getColorScheme());
        FontSchemeConverter.loadFontScheme(target.getFontScheme(), themeData.getThemeElements().getFontScheme());
        FormatSchemeCopier.applyFormatScheme(target.getFormatScheme(), themeData.getThemeElements().getFormatScheme(), getContext());
        if (themeData.getExtraClrSchemeLst() != null)
        {
            for (ThemeColorsElement schemeElement : themeData.getExtraClrSchemeLst().getColorSchemes())
            {
                ExtraColorSchemeSerializer.applyColorScheme(((ExtraColorSchemeCollection)target.getExtraColorSchemes()).getOrCreate(target), schemeElement);
            }
        }
    }

    /**
     * The ShapeFormat slots do not match the ThemeRoot fields by name: fill holds object defaults,
     * line holds the custom color list, glow holds the extension list, and shadow holds the
     * elements' shadow. readThemeData reads the same slots back, so the two methods must change
     * together, and the cast fails for any IMasterTheme that is not a MasterTheme.
     */
    private static void writeThemeData(IMasterTheme destination, ThemeRoot target)
    {
        ShapeFormat format = ((MasterTheme)destination).getChangeLog();
        format.setFill(target.getObjectDefaults());
        format.setLine(target.getCustClrLst());
        format.setGlow(target.getExtLst());
        format.setShadow(target.getThemeElements().getShadow());
    }

    final void saveTheme(IMasterTheme source)
    {
        startWriting();
        buildThemeData(source).writeContent(null, getWriter(), "theme");
        endWriting();
    }

    private ThemeRoot buildThemeData(IMasterTheme source)
    {
        ThemeRoot themeData = new ThemeRoot();
        themeData.setName(source.getName());
        ColorSchemeMapper.extractColorScheme(source.getColorScheme(), themeData.getThemeElements().getColorScheme());
        FontSchemeConverter.saveFontScheme(source.getFontScheme(), themeData.getThemeElements().getFontScheme());
        FormatSchemeCopier.copyFormatScheme(source.getFormatScheme(), themeData.getThemeElements().getFormatScheme(), getExportContext());
        // The extra color scheme list is created only when the source has at least one scheme;
        // with an empty collection the list is never created.
        if ((source.getExtraColorSchemes()).size() > 0)
        {
            ExtraColorSchemeList colorSchemeList = themeData.createExtraClrSchemeLst();
            Iterator iterator = source.getExtraColorSchemes().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    // Each scheme is serialized through a deferred provider whose invoke appends a
                    // new color scheme element to the list; its id joins the list's identity hash
                    // with fixed text.
                    ExtraColorSchemeSerializer.applyColorSchemeDeferred((IExtraColorScheme)iterator.next(), new ValueProvider() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(colorSchemeList) +
                                    "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ColorSchemeListElementData.AddExtraClrScheme()";
                        }

                        public ThemeColorsElement addColorScheme() {
                            return colorSchemeList.addColorScheme();
                        }

                        @Override
                        public Object invoke() {
                            return addColorScheme();
                        }
                    });
                }
            }
            finally
            {
                if (TypeHelper.is(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }
        }

        // The four kept pieces are put back last, after the scheme fields are filled.
        readThemeData(source, themeData);
        return themeData;
    }

    private static void readThemeData(IMasterTheme source, ThemeRoot args)
    {
        ShapeFormat format = ((MasterTheme)source).getChangeLog();
        args.setObjectDefaults(format.getFill());
        args.setCustClrLst(format.getLine());
        args.setExtLst(format.getGlow());
        args.getThemeElements().setShadow(format.getShadow());
    }
}
