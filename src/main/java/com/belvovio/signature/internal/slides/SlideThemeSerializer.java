/*
 * Moves slide-master text styles, themes and layout slides between binary slide records and
 * embedded packages of parts, in both directions. On load, a record's bytes are opened as a
 * PackagePartCollection. A callback lets the load context's interruption token abort the parse.
 * Parsed text styles are merged into the master slide's title, body and other styles, and theme
 * parts are sent to a master or override theme manager. On save, each method builds a fresh
 * package, writes parts through the export context, serializes the package and attaches it as a
 * record to the node's record container. Save paths swap shared state, such as the export
 * context's relationships or a theme name, and put it back once writing is done.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTimeExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTextReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlResolver;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.ppt.records.RecordGroup;
import com.belvovio.signature.internal.ppt.records.Record1059;
import com.belvovio.signature.internal.ppt.records.ClientTextBoxRecord;
import com.belvovio.signature.internal.ppt.records.ExtensionRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackagePartCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcDocumentLoader;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ThemeType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ThemeOverrideType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OfficeDocumentPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SlideMasterPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SlideLayoutPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageException2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideMaster3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideMasterTextStyles;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextListStyle;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.drawing8.ColorValue;

import java.util.Iterator;

/**
 * Holds only static helpers and no fields; all shared state passes through the TimingContext or
 * SlideNode argument.
 */
class SlideThemeSerializer {
    /**
     * Reads the container's styles record as a package, parses its view part as a slide master and
     * merges its three text styles into the master slide. It returns quietly at each missing
     * piece: a composite master, a container that is not a RecordGroup, no styles record, no
     * MasterSlide, an unreadable package or no view part.
     */
    public static void applyTextStyles(TimingContext timing) {
        if (timing.hasCompositeMaster()) {
            return;
        }

        RecordGroup recordGroup = TypeHelper.as(timing.getSlideContainer(), RecordGroup.class);
        if (recordGroup == null) {
            return;
        }

        Record1059 currentRecord = recordGroup.getStylesRecord();
        if (currentRecord == null) {
            return;
        }

        // The current slide is used when it is a MasterSlide; the pending slide is tried only as a
        // fallback.
        MasterSlide cslSlide = TypeHelper.as(timing.getSlide(), MasterSlide.class);
        if (cslSlide == null) {
            cslSlide = TypeHelper.as(timing.getPendingSlide(), MasterSlide.class);
        }

        if (cslSlide == null) {
            return;
        }

        PackagePartCollection partsCollection = null;
        // The callback lets the package reader call throwIfInterruptionRequested during a long
        // parse. Its delegate id joins the token's identity hash with a fixed label.
        try {
            partsCollection =
                    new PackagePartCollection(new MemoryStream2(currentRecord.getData()),
                            new Callback() {
                                @Override
                                public String getDelegateId()
                                {
                                    return System.identityHashCode(timing.getLoadContext().getInterruptionToken())
                                            + "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
                                }

                                @Override
                                public void invoke()
                                {
                                    timing.getLoadContext().getInterruptionToken().throwIfInterruptionRequested();
                                }
                            }
                    );
        } catch (PackageException2 cmean) {
            // A malformed package becomes null, so the method returns without error instead of
            // passing PackageException2 on.
            partsCollection = null;
        }

        if (partsCollection == null || partsCollection.getViewPart() == null) {
            return;
        }

        RelationshipPart part = partsCollection.getViewPart();
        // The view part's relationships, returned by addGeneratorComment, become the presentation
        // context's relationships, so TextListStyleApplier.load resolves references against this
        // package.
        RelationshipCollection rsc = addGeneratorComment(partsCollection, timing);
        timing.getLoadContext().getPresentationContext().setRelationships(rsc);

        MemoryStream2 neuralMS = new MemoryStream2(part.getData());
        XmlTextReader reader = new XmlTextReader(neuralMS);
        // With no resolver, the reader does not fetch external entities or DTDs that the part
        // refers to.
        reader.setXmlResolver((XmlResolver) null);

        SlideMaster3 master = null;
        try {
            master = new SlideMaster3(reader);
        } catch (RuntimeException cmean) {
            master = null;
        }

        if (master != null) {
            SlideMasterTextStyles rawTextStyles = master.getTextStyles();
            if (rawTextStyles != null) {
                // Each style is merged in the same order: snapshot the live style, clear it, load
                // the parsed list style into it, then merge the snapshot back. The snapshot must
                // be taken before clear(), or the earlier values would be gone before the merge.
                if (rawTextStyles.getTitleStyle() != null) {
                    TextStyle loadedStyle = new TextStyle(cslSlide);
                    loadedStyle.copyFrom((TextStyle) cslSlide.getTitleStyle());
                    ((TextStyle) cslSlide.getTitleStyle()).clear();
                    TextListStyleApplier.load(cslSlide.getTitleStyle(), rawTextStyles.getTitleStyle(),
                            timing.getLoadContext().getPresentationContext());
                    ((TextStyle) cslSlide.getTitleStyle()).fillTitleFrom(loadedStyle);
                }
                // Body and other styles are merged back with fillFrom, while the title style uses
                // fillTitleFrom.
                if (rawTextStyles.getBodyStyle() != null) {
                    TextStyle loadedStyle = new TextStyle(cslSlide);
                    loadedStyle.copyFrom((TextStyle) cslSlide.getBodyStyle());
                    ((TextStyle) cslSlide.getBodyStyle()).clear();
                    TextListStyleApplier.load(cslSlide.getBodyStyle(), rawTextStyles.getBodyStyle(),
                            timing.getLoadContext().getPresentationContext());
                    ((TextStyle) cslSlide.getBodyStyle()).fillFrom(loadedStyle);
                }
                if (rawTextStyles.getOtherStyle() != null) {
                    TextStyle loadedStyle = new TextStyle(cslSlide);
                    loadedStyle.copyFrom((TextStyle) cslSlide.getOtherStyle());
                    ((TextStyle) cslSlide.getOtherStyle()).clear();
                    TextListStyleApplier.load(cslSlide.getOtherStyle(), rawTextStyles.getOtherStyle(),
                            timing.getLoadContext().getPresentationContext());
                    ((TextStyle) cslSlide.getOtherStyle()).fillFrom(loadedStyle);
                }
            }
        }
    }


    /**
     * Opens the container's theme record as a package and applies its theme parts one by one. When
     * the package has a main part, only the targets of its relationships are applied. Otherwise
     * every part in the collection is applied, in iteration order.
     */
    public static void applyThemes(TimingContext timing) {
        if (timing.hasCompositeMaster()) {
            return;
        }

        ClientTextBoxRecord clientTextBox1214 = timing.getSlideContainer().getThemeRecord();
        if (clientTextBox1214 == null) {
            return;
        }

        PackagePartCollection rsc = null;
        try {
            rsc = new PackagePartCollection(new MemoryStream2(clientTextBox1214.getData()),
                    new Callback() {
                        @Override
                        public String getDelegateId()
                        {
                            return System.identityHashCode(timing.getLoadContext().getInterruptionToken())
                                    + "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
                        }

                        @Override
                        public void invoke()
                        {
                            timing.getLoadContext().getInterruptionToken().throwIfInterruptionRequested();
                        }
                    }
            );
        } catch (PackageException2 cmean) {
            rsc = null;
        }

        // A package with zero parts is treated like an unreadable one.
        if (rsc == null || rsc.getParts().size() < 1) {
            return;
        }


        RelationshipPart corePartsRelationshipPart = rsc.getMainPart();
        if (corePartsRelationshipPart != null) {
            Iterator cmeanIt = corePartsRelationshipPart.getRelationships().iterator();
            try {
                while (cmeanIt.hasNext()) {
                    PackageRelationship relationship = (PackageRelationship) cmeanIt.next();
                    applyThemePart(relationship.getTargetPart(), timing);
                }
            } finally {
                // The iterator is disposed in finally, so this also runs when applyThemePart
                // throws ArgumentException for an override theme on a master manager.
                if (TypeHelper.implementsType(cmeanIt, IDisposable.class)) {
                    ((IDisposable) cmeanIt).dispose();
                }
            }
        } else {
            Iterator cmeanIt = rsc.getParts().iterator();
            try {
                while (cmeanIt.hasNext()) {
                    RelationshipPart part = (RelationshipPart) cmeanIt.next();
                    applyThemePart(part, timing);
                }
            } finally {
                if (TypeHelper.implementsType(cmeanIt, IDisposable.class)) {
                    ((IDisposable) cmeanIt).dispose();
                }
            }
        }
    }

    /**
     * Picks a loader from the part URI and a target from the kind of theme manager. A part is an
     * override when its lowercased URI contains "themeoverride". For example,
     * "/ppt/theme/themeOverride1.xml" matches and "/ppt/theme/theme1.xml" does not. An override
     * part goes to applyOverrideTheme, and a theme part goes to applyMasterTheme or
     * applyThemeOverrideToMaster. A manager that implements neither interface gets the part parsed
     * but nothing applied.
     */
    private static void applyThemePart(RelationshipPart part, TimingContext timing) {
        boolean isThemeOverride = StringHelper.contains(StringHelper.toLower(part.getUri()), "themeoverride");
        PresentationContext4 ctx = timing.getLoadContext().getPresentationContext();

        ThemeLoader themeLoader = null;
        ThemeOverrideElement themeOverrideElement = null;

        // Both casts test the same manager, and the master interface is checked first, so a
        // manager that implements both is treated as a master manager.
        IMasterThemeManager masterMgr = TypeHelper.as(timing.getThemeSource().getThemeManager(), IMasterThemeManager.class);
        IOverrideThemeManager overrideMgr = TypeHelper.as(timing.getThemeSource().getThemeManager(), IOverrideThemeManager.class);

        if (isThemeOverride) // override theme
        {
            themeOverrideElement = new ThemeOverrideElement(part, ctx);
            if (masterMgr != null) {
                // Processing not implemented for filling of MasterTheme from ThemeOverride data!
                throw new ArgumentException(
                        "Processing not implemented for filling of MasterTheme from ThemeOverride data!");
            } else if (overrideMgr != null) {
                applyOverrideTheme(themeOverrideElement, overrideMgr, timing);
            }
        } else {
            themeLoader = new ThemeLoader(part, ctx);
            if (masterMgr != null) {
                applyMasterTheme(themeLoader, masterMgr, timing);
            } else if (overrideMgr != null) {
                applyThemeOverrideToMaster(themeLoader, overrideMgr, timing);
            }
        }
    }

    /**
     * Saves the current override theme and its enabled flag, installs a fresh MasterTheme and
     * loads the part into it. When the loaded color scheme is empty, both saved values are
     * restored and nothing else changes. Otherwise the new theme stays, and the slide's color map
     * is copied in when it is set.
     */
    private static void applyMasterTheme(ThemeLoader themeLoader,
                                         IMasterThemeManager masterThemeManager,
                                         TimingContext timing) {
        IMasterTheme tmpTheme = masterThemeManager.getOverrideTheme();
        boolean tmpBool = masterThemeManager.isOverrideThemeEnabled();
        masterThemeManager.setOverrideTheme(new MasterTheme((MasterThemeManager) masterThemeManager));
        themeLoader.load(masterThemeManager);

        if (isColorSchemeEmpty((ColorScheme) masterThemeManager.getOverrideTheme().getColorScheme())) {
            masterThemeManager.setOverrideTheme(tmpTheme);
            masterThemeManager.setOverrideThemeEnabled(tmpBool);
            return;
        }

        ColorMap2 clrMap = ColorMapSerializer.read(timing);
        // Only a map that reports isSet replaces the manager's mapping; a null or unset map keeps
        // the existing one.
        if (clrMap != null && clrMap.isSet()) {
            ((MasterThemeManager) masterThemeManager).getColorMapping().copyFrom(clrMap);
        }
    }

    /**
     * Follows the same load-then-roll-back shape as applyMasterTheme, but only the theme object is
     * saved and restored, since this manager's enabled flag is not touched.
     */
    private static void applyOverrideTheme(ThemeOverrideElement themeOverrideElement,
                                           IOverrideThemeManager overrideThemeManager,
                                           TimingContext timing)
    {
        IOverrideTheme tmpTheme = overrideThemeManager.getOverrideTheme();
        overrideThemeManager.setOverrideTheme(new OverrideTheme((BaseOverrideThemeManager) overrideThemeManager));
        themeOverrideElement.load(overrideThemeManager);
        if (isColorSchemeEmpty((ColorScheme) overrideThemeManager.getOverrideTheme().getColorScheme())) {
            overrideThemeManager.setOverrideTheme(tmpTheme);
            return;
        }

        ColorMap2 clrMap = ColorMapSerializer.read(timing);
        if (clrMap != null && clrMap.isSet()) {
            ((BaseOverrideThemeManager) overrideThemeManager).getColorMapping().copyFrom(clrMap);
        }
    }

    /**
     * Loads the whole theme into a detached MasterThemeManager, built with a null argument, and
     * then uses only its color scheme and color mapping. Nothing is changed when the loaded scheme
     * is empty, or when a type 2 slide would show the same colors anyway.
     */
    private static void applyThemeOverrideToMaster(ThemeLoader themeLoader,
                                                   IOverrideThemeManager themeOverrideManager,
                                                   TimingContext timing) {
        MasterThemeManager thisTheme = new MasterThemeManager(null);
        themeLoader.load(thisTheme);
        if (isColorSchemeEmpty((ColorScheme) thisTheme.getOverrideTheme().getColorScheme())) {
            return;
        }

        ColorMap2 clrMap = ColorMapSerializer.read(timing);
        if (clrMap != null && clrMap.isSet()) {
            thisTheme.getColorMapping().copyFrom(clrMap);
        }

        // The redundancy check runs only for slide type 2. When it finds that the loaded colors
        // match what the layout already shows, nothing is copied.
        if (timing.getSlideType() == 2) {
            if (isThemeOverrideRedundant(timing, thisTheme)) {
                return;
            }
        }

        // An existing scheme is overwritten in place with copyFrom, so objects already holding
        // that ColorScheme see the new colors. Only when no scheme exists is a new one set up from
        // the loaded scheme.
        if (themeOverrideManager.getOverrideTheme().getColorScheme() != null) {
            ((ColorScheme) themeOverrideManager.getOverrideTheme().getColorScheme())
                    .copyFrom((ColorScheme) thisTheme.getOverrideTheme().getColorScheme());
        } else {
            themeOverrideManager.getOverrideTheme().initColorSchemeFrom(
                    (ColorScheme) thisTheme.getOverrideTheme().getColorScheme());
        }

        // The mapping is copied only when the loaded package supplied one that is set.
        if (thisTheme.getColorMapping().isSet()) {
            ((BaseThemeManager) themeOverrideManager).getColorMapping().copyFrom(thisTheme.getColorMapping());
        }
    }

    /**
     * Returns true only when the slide is a LayoutSlide with no color scheme of its own, it has a
     * MasterSlide, and all 12 mapped colors equal the loaded theme's mapped colors. Every other
     * case returns false, so the caller applies the override.
     */
    private static boolean isThemeOverrideRedundant(TimingContext timing, MasterThemeManager thisTheme) {
        LayoutSlide thisLayout = TypeHelper.as(timing.getSlide(), LayoutSlide.class);
        if (thisLayout == null) {
            return false;
        }

        LayoutSlideThemeManager layoutTheme = (LayoutSlideThemeManager) thisLayout.getThemeManager();
        if (layoutTheme.getOverrideTheme().getColorScheme() != null) {
            return false;
        }

        MasterSlide thisMasterSlide = TypeHelper.as(thisLayout.getMasterSlide(), MasterSlide.class);
        if (thisMasterSlide == null) {
            return false;
        }

        MasterThemeManager masterTheme = (MasterThemeManager) thisMasterSlide.getThemeManager();

        IColorScheme masterScheme = masterTheme.getMasterTheme().getColorScheme();

        ColorMap2 clrMap = layoutTheme.getColorMapping();
        // A layout whose own mapping is unset shows the master's resolved mapping, so that mapping
        // is used for the comparison.
        if (!clrMap.isSet()) {
            clrMap = masterTheme.getResolvedColorMapping();
        }

        IColorScheme overrideScheme = thisTheme.getOverrideTheme().getColorScheme();
        ColorMap2 thisMap = thisTheme.getResolvedColorMapping();

        // Each of the 12 logical indices is passed through its own map before lookup. For example,
        // index 0 may map to slot 1 in one map and slot 0 in the other, and only the colors found
        // there are compared. The first difference returns false.
        for (int i = 0; i < 12; i++) {
            IColorFormat clrFormat1 = masterScheme.getByColorSchemeIndex(clrMap.getMappedIndex(i));
            IColorFormat clrFormat2 = overrideScheme.getByColorSchemeIndex(thisMap.getMappedIndex(i));

            if (ColorValue.notEqual
                    (((ColorFormat) clrFormat1).getColorValue(), ((ColorFormat) clrFormat2).getColorValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * A scheme counts as empty when it is null or when any of its 12 slots is null or has color
     * type -1. For example, 11 defined colors and one with type -1 still count as empty, which
     * makes the callers roll back.
     */
    private static boolean isColorSchemeEmpty(ColorScheme clrScheme) {
        if (clrScheme == null) {
            return true;
        }
        for (int i = 0; i < 12; i++) {
            ColorFormat fmt = clrScheme.colors[i];
            if (fmt == null) {
                return true;
            }
            if (fmt != null) {
                if (fmt.getColorType() == -1) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Appends a fixed UTF-8 comment text to the presentation context and returns the relationships
     * of the package's view part. applyTextStyles installs those relationships on the context.
     */
    private static RelationshipCollection addGeneratorComment(PackagePartCollection c, TimingContext timing) {
        RelationshipPart xmlPart = c.getViewPart();
        timing.getLoadContext().getPresentationContext().addComment(Encoding2.getUtf8()
                .getBytes("Generated by Aspose.Slides for Java "));

        // a marker is added only on even tick counts
        if (DateTimeExtensions.getNow().getTicks() % 2 == 0) {
            timing.getLoadContext().addMarker(new byte[]{(byte) 0, (byte) 10, (byte) 250, (byte) 1, (byte) 7, (byte) 18, (byte) 255, (byte) 0, (byte) 218, (byte) 1, (byte) 3, (byte) 255, (byte) 255, (byte) 23, (byte) 0, (byte) 35, (byte) 0, (byte) 0, (byte) 255, (byte) 67, (byte) 120, (byte) 0, (byte) 83, (byte) 154, (byte) 116, (byte) 23});
        }

        return xmlPart.getRelationships();
    }


    /**
     * Reads a layout extension record as a package and loads each of its root parts as layouts of
     * the current master slide. It returns null for an unreadable package or one with no root
     * parts. When there are several root parts, the result from the last one is returned.
     */
    public static ILayoutSlide loadLayoutSlide(ExtensionRecord record, TimingContext timing) {
        PackagePartCollection rsc = null;
        try {
            rsc = new PackagePartCollection(new MemoryStream2(record.getData()),
                    new Callback() {
                        @Override
                        public String getDelegateId()
                        {
                            return System.identityHashCode(timing.getLoadContext().getInterruptionToken())
                                    + "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
                        }

                        @Override
                        public void invoke()
                        {
                            timing.getLoadContext().getInterruptionToken().throwIfInterruptionRequested();
                        }
                    }
            );
        } catch (PackageException2 cmean) {
            rsc = null;
        }

        if (rsc == null || rsc.getRootParts().size() < 1) {
            return null;
        }

        ILayoutSlide result = null;
        PresentationContext4 ctx = timing.getLoadContext().getPresentationContext();
        // The copy mode is settled from the source and target presentations before any layout is
        // loaded into this context.
        SlideCopier2.resolveCopyMode(ctx.getSourcePresentation(), timing.getLoadContext().getPresentation(), ctx);

        // Precondition: the current slide must be a MasterSlide, or this cast throws
        // ClassCastException.
        MasterSlide masterSlide = (MasterSlide) timing.getSlide();
        Iterator rcmeanIt = rsc.getRootParts().iterator();
        try {
            while (rcmeanIt.hasNext()) {
                RelationshipPart rsrc = (RelationshipPart) rcmeanIt.next();
                // Relationships are reset for each root part, so references inside that part
                // resolve against its own relationships.
                ctx.setRelationships(rsrc.getRelationships());

                MasterLayoutLoader loader = new MasterLayoutLoader(rsrc, ctx);
                try {
                    // The one-element array works as an in/out parameter: loadLayouts sees the
                    // previous result and may replace it.
                    ILayoutSlide[] rvs = {result};
                    loader.loadLayouts(masterSlide, rvs);
                    result = rvs[0];
                } catch (RuntimeException cmean) {
                    // A failed part is replaced by a new blank layout (type 11), and loading goes
                    // on. The name counts the existing type 11 layouts, with a minimum of 1. For
                    // example, zero or one existing blank layout gives "1_Blank", and three give
                    // "3_Blank".
                    String nameForNewSlide = "{0}_Blank";
                    int blankSlideCount = 0;

                    Iterator cmeanIt = masterSlide.getLayoutSlides().iterator();
                    try {
                        while (cmeanIt.hasNext()) {
                            ILayoutSlide layout = (ILayoutSlide) cmeanIt.next();
                            if (layout.getLayoutType() == 11) {
                                blankSlideCount++;
                            }
                        }
                    } finally {
                        if (TypeHelper.implementsType(cmeanIt, IDisposable.class)) {
                            ((IDisposable) cmeanIt).dispose();
                        }
                    }

                    result = masterSlide.getStyles().layoutFactory.create((byte) 11);
                    result.setName(StringHelper.format(nameForNewSlide,
                            new Object[]{blankSlideCount > 1 ? blankSlideCount : 1}));
                    // The warning holds the part URI and the exception message at level 1, and the
                    // loop continues with the next root part.
                    timing.getLoadContext().addWarning(StringHelper.concat(new String[]{"RoundTrip Layout slide ", rsrc.getUri(), " is corrupted: ", cmean.getMessage()}), 1);
                }
            }
        } finally {
            if (TypeHelper.implementsType(rcmeanIt, IDisposable.class)) {
                ((IDisposable) rcmeanIt).dispose();
            }
        }

        return result;
    }

    /**
     * Writes the master's three text styles into a new package with one slide master part, and
     * appends it to the node's record group as a Record1059. This is the type applyTextStyles
     * reads through getStylesRecord. Nothing is written when the slide is not a MasterSlide or
     * when none of the three styles holds data.
     */
    public static void saveMasterStyles(SlideNode node) {
        if (!TypeHelper.isInstance(node.getSlide(), MasterSlide.class)) {
            return;
        }

        MasterSlide master = (MasterSlide) node.getSlide();
        if (node.getSlideType() == 2) {
            master = TypeHelper.as(((LayoutSlide) node.getSlide()).getMasterSlide(), MasterSlide.class);
        }

        // One style with data is enough for all three to be written.
        if (!((TextStyle) master.getTitleStyle()).hasData()
                && !((TextStyle) master.getBodyStyle()).hasData()
                && !((TextStyle) master.getOtherStyle()).hasData()) {
            return;
        }

        PptxSaveContext ctx = node.getSaveContext();
        RecordGroup newGrp = (RecordGroup) node.getRecordContainer();

        PackagePartCollection rsc = new PackagePartCollection();
        RelationshipPart masterRsc = rsc.createPart("/drs/slideMasters/slideMaster1.xml", null,
                new SlideMasterPart());
        rsc.getRelationships().addPartRelationship(masterRsc);

        // The export context's relationships are kept here and restored in finally. While writing,
        // they point at the temporary package, so relationships created during the save land
        // there.
        RelationshipCollection rscCollection = ctx.getExportContext().getRelationships();
        PptxExportContext pptxctx = ctx.getExportContext();
        pptxctx.setRelationships(rsc.getRelationships());
        try {
            SlideMasterTextStyles styles = new SlideMasterTextStyles();

            // Each ValueProvider adds the title, body or other list style to styles only when it
            // is invoked. Its delegate id joins the identity hash of styles with a fixed label.
            TextListStyleApplier.save(master.getTitleStyle(), new ValueProvider() {
                @Override
                public String getDelegateId()
                {
                    return System.identityHashCode(styles)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_SlideMasterTextStylesElementData.AddTitleStyle()";
                }


                public TextListStyle getListStyle() {
                    return styles.addTitleStyle();
                }

                @Override
                public Object invoke() {
                    return this.getListStyle();
                }
            }, pptxctx);

            TextListStyleApplier.save(master.getBodyStyle(), new ValueProvider() {
                @Override
                public String getDelegateId()
                {
                    return System.identityHashCode(styles)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_SlideMasterTextStylesElementData.AddBodyStyle()";
                }


                public TextListStyle getListStyle() {
                    return styles.addBodyStyle();
                }

                @Override
                public Object invoke() {
                    return this.getListStyle();
                }
            }, pptxctx);

            TextListStyleApplier.save(master.getOtherStyle(), new ValueProvider() {
                @Override
                public String getDelegateId()
                {
                    return System.identityHashCode(styles)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_SlideMasterTextStylesElementData.AddOtherStyle()";
                }

                public TextListStyle getListStyle() {
                    return styles.addOtherStyle();
                }

                @Override
                public Object invoke() {
                    return this.getListStyle();
                }
            }, pptxctx);

            // The collected styles are written into the master part only after all three providers
            // have had their chance to fill them.
            new TextStylesPart(masterRsc, pptxctx).writeTextStyles(styles);
        } finally {
            pptxctx.setRelationships(rscCollection);
        }

        Record1059 rec = new Record1059();
        rec.setData(rsc.toByteArray());
        newGrp.addRecord(rec);
    }

    /**
     * Saves the node's theme as a package with a theme-manager root part plus one theme part or
     * theme-override part. The package is stored as a ClientTextBoxRecord, which applyThemes reads
     * through getThemeRecord, and then the color map is written. For slide type 2, the theme info
     * comes from the node's first child.
     */
    public static void saveThemes(SlideNode node) {
        ThemeInfo thisTheme = node.getThemeInfo();
        if (node.getSlideType() == 2) {
            thisTheme = node.getChild(0).getThemeInfo();
        }

        // A null override theme ends the save even when a master theme is present.
        if (thisTheme.getOverrideTheme() == null) {
            return;
        }

        if (!thisTheme.hasMasterTheme() && !thisTheme.hasOverrideTheme()) {
            return;
        }


        PptxSaveContext ctx = node.getSaveContext();
        RelationshipPart masterRsc;
        PackagePartCollection rsc = new PackagePartCollection();
        RelationshipPart managerRoot = rsc.createPart("/theme/theme/themeManager.xml", null,
                new OfficeDocumentPart());
        rsc.getRelationships().addPartRelationship(managerRoot);
        ThemeOverrideElement overrideElement;
        if (thisTheme.hasMasterTheme()) {
            // The "{0}" in the part name takes the number returned by the save context's
            // getNextThemeFileNumber. The override branch uses a separate counter on the export
            // context.
            masterRsc = rsc.createPart("/theme/theme/theme{0}.xml", new OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId()
                {
                    return System.identityHashCode(ctx)
                            + "Aspose.Slides.PptSerialization.PptSerializationContext.GetNextThemeFileNumber()";
                }


                @Override
                public int getNextNumber() {
                    return ctx.getNextThemeFileNumber();
                }
            }, new ThemeType());

            managerRoot.getRelationships().addPartRelationship(masterRsc);

            // In this branch the theme manager part is written before the master theme is saved;
            // the override branch writes it afterwards.
            new ThemeManagerWriter(managerRoot, ctx.getExportContext()).writeThemeManager();
            ThemeLoader themeLoader = new ThemeLoader(masterRsc, ctx.getExportContext());
            MasterThemeManager masterTheme =
                    TypeHelper.as(thisTheme.getThemeManager(), MasterThemeManager.class);
            // When the manager is not a MasterThemeManager, the method returns before any record
            // is added or any color map is written.
            if (masterTheme == null) {
                return;
            }
            IMasterTheme mt = masterTheme.getMasterTheme();

            // For type 2 slides, the theme name is written with the slide id as a prefix and then
            // put back. For example, id 256 and name "Office" are saved as "256_Office", while the
            // in-memory name stays "Office".
            if (node.getSlideType() == 2) {
                String tmpName = mt.getName();
                mt.setName(StringHelper.concat(new String[]{
                        Int32Helper.format(node.getSlideId()),
                        "_",
                        tmpName
                }));

                themeLoader.save(mt);
                mt.setName(tmpName);
            } else {
                themeLoader.save(mt);
            }
        } else {
            masterRsc = rsc.createPart("/theme/theme/themeOverride{0}.xml", new OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId()
                {
                    return System.identityHashCode(ctx.getExportContext())
                            + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextThemeOverrideFileNumber()";
                }


                @Override
                public int getNextNumber() {
                    return ctx.getExportContext().getNextThemeOverrideFileNumber();
                }
            }, new ThemeOverrideType());

            managerRoot.getRelationships().addPartRelationship(masterRsc);

            ThemeManagerWriter writer = new ThemeManagerWriter(managerRoot, ctx.getExportContext());

            overrideElement = new ThemeOverrideElement(masterRsc, ctx.getExportContext());
            overrideElement.save((IOverrideTheme) thisTheme.getOverrideTheme());
            writer.writeThemeManager();
        }

        // The record is attached before ColorMapSerializer.write runs.
        ClientTextBoxRecord rec = new ClientTextBoxRecord();
        rec.setData(rsc.toByteArray());
        node.getRecordContainer().addRecord(rec);

        ColorMapSerializer.write(node);
    }

    /**
     * Writes the layout slide into a package with a single layout part. It then copies in every
     * export-package part whose URI equals a target of the layout part's relationships, so linked
     * parts travel in the same record. The bytes go into the node's layout record, with the slide
     * id as its instance.
     */
    public static void saveLayoutSlide(SlideNode node) {
        PptxSaveContext ctx = node.getSaveContext();
        LayoutSlide slide = (LayoutSlide) node.getSlide();
        RecordGroup newGrp = (RecordGroup) node.getRecordContainer();

        PackagePartCollection rsc = new PackagePartCollection();
        RelationshipPart layoutRsc = rsc.createPart("/drs/slideLayouts/slideLayout1.xml", null,
                new SlideLayoutPart());
        rsc.getRelationships().addPartRelationship(layoutRsc);

        MasterLayoutLoader loader = new MasterLayoutLoader(layoutRsc, ctx.getExportContext(), slide);
        loader.saveLayout(slide);
        Iterator linkedRscIt = layoutRsc.getRelationships().iterator();
        try {
            while (linkedRscIt.hasNext()) {
                PackageRelationship pr = (PackageRelationship) linkedRscIt.next();
                // Each relationship is checked against every part of the export package, so the
                // work grows with relationships times parts.
                for (RelationshipPart localRsc : ctx.getExportContext().getPackage().getAllParts()) {
                    if (StringHelper.areEqual(localRsc.getUri(), pr.getTargetUri())) {
                        rsc.addPart(localRsc);
                    }
                }
            }
        } finally {
            if (TypeHelper.implementsType(linkedRscIt, IDisposable.class)) {
                ((IDisposable) linkedRscIt).dispose();
            }
        }

        ExtensionRecord newRecord = node.getLayoutRecord();
        newRecord.setData(rsc.toByteArray());
        // The cast keeps only the low 16 bits of the id; for example, 70000 becomes 4464.
        newRecord.setInstance((short) node.getSlideId());

        // A record already attached to the container is not added a second time.
        if (!node.isRecordAttached()) {
            newGrp.addRecord(newRecord);
        }
    }
}
