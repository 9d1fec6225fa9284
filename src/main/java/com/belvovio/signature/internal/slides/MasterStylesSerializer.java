/*
 * Reads and writes the master styles of a presentation package under a "document-styles" element.
 * readStyles scans the reader for that element, parses it into an OfficeDocumentContent and
 * registers a style registry in the effect context. applyMasters and the page-size helpers then
 * query that registry, so registration must happen first. applyMasters groups the master pages,
 * clones the first presentation master until there is one per group, fills each master and its
 * layouts, and then builds the handout master. writeMasterStyles runs the other way: it builds new
 * content, writes every master and the handout through one shared styles writer, lets the
 * presentation serializer write, and then emits the content between beginWrite and endWrite.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HandoutMasterElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPageList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OfficeDocumentContent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PageLayoutStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleList;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

class MasterStylesSerializer extends EffectShapeBase {
    public MasterStylesSerializer(ZipPart part, PresentationMediaLoader mediaLoader) {
        super(part, mediaLoader);
    }

    public MasterStylesSerializer(ZipPart part, OdpSerializationContext context) {
        super(part, context);
    }

    /**
     * The registry built here is what getMasterPages, getPageLayouts and getHandoutMaster later
     * read, so it must be set before applyMasters or applySlideSize run.
     */
    private void registerStyleInfo(OfficeDocumentContent content) {
        ThemeStyleRegistry registry = new ThemeStyleRegistry(content.getStyles(), content.getAutomaticStyles(), content.getMasterStyles());
        getEffectContext().setRegistry(registry);
    }

    final void readStyles(Presentation presentation) {
        resetAttributes(new String[0]);
        while (getReader().readNext()) {
            if (getReader().getNodeType() == 1) {
                if ("document-styles".equals(getReader().getLocalName())) {
                    // Checked before each parse so that a requested interruption stops work before
                    // the styles are applied.
                    getEffectContext().getInterruptionToken().throwIfInterruptionRequested();
                    OfficeDocumentContent content = new OfficeDocumentContent(getReader());
                    registerStyleInfo(content);
                    applyMasters(presentation, content);
                    // Runs after applyMasters; both read the registry set by registerStyleInfo.
                    applySlideSize(presentation);
                }
            }
        }
        this.finish();
    }

    /**
     * Maps each master group onto one presentation master: the group key fills the master itself
     * and the group's other pages fill its layouts in order. Masters whose group has no pages of
     * its own get the master's common content copied into every existing layout.
     */
    private void applyMasters(Presentation presentation, OfficeDocumentContent content) {
        StyleLookupTable styleTable = new StyleLookupTable(getEffectContext(), content.getAutomaticStyles());
        // Apply master slides
        IMasterSlide defaultMaster = presentation.getMasters().get_Item(0);

        // Cleared before the cloning below, so any added masters are cloned from the emptied first
        // master.
        defaultMaster.getShapes().clear();
        // Create layouts
        IGenericList<KeyValuePair<MasterPage2, IGenericList<MasterPage2>>> masterGroups = getMasterGroups();
        // One clone per group beyond the first; with three groups, two clones are added, so master
        // index i lines up with group i when the presentation started with a single master.
        if (masterGroups.size() > 1) {
            for (int i = 1; i < masterGroups.size(); i++) {
                presentation.getMasters().addClone(defaultMaster);
            }

        }
        for (int i = 0; i < masterGroups.size(); i++) {
            KeyValuePair<MasterPage2, IGenericList<MasterPage2>> masterGroup = masterGroups.get_Item(i).Clone();
            MasterSlide master = (MasterSlide) presentation.getMasters().get_Item(i);
            resetBodyStyle(master);
            SlideBuilder3.populateSlide(master, masterGroup.getKey(), styleTable);
            for (int j = 0; j < masterGroup.getValue().size(); j++) {
                MasterPage2 designPage = masterGroup.getValue().get_Item(j);

                ILayoutSlide layout;
                // An existing layout at position j is reused after clearing its shapes; otherwise
                // a new empty layout is added and sized to the slide size, so layout j always
                // receives design page j.
                if (master.getLayoutSlides().size() > j) {
                    layout = master.getLayoutSlides().get_Item(j);
                    layout.getShapes().clear();
                } else {
                    layout = master.addEmptyLayout((byte) 11);
                    ((LayoutSlide) layout).getShapeTree().setSize(presentation.getSlideSizeInfo().getSize());
                }

                SlideCopier3.copySlide(layout, designPage, styleTable);
            }

            // If there are no layout pages, copy the common content of the master to its layouts
            if (masterGroup.getValue().size() == 0) {
                // Covers every layout the master already has, since no group pages created or
                // replaced any here.
                Iterator layoutIterator = master.getLayoutSlides().iterator();
                try {
                    while (layoutIterator.hasNext()) {
                        LayoutSlide l = (LayoutSlide) layoutIterator.next();
                        // Master shapes are hidden because the master's non-placeholder shapes are
                        // cloned straight into the layout just below.
                        l.setShowMasterShapes(false);

                        // Copy all shapes from master to layout
                        Iterator shapeIterator = master.getShapes().iterator();
                        try {
                            while (shapeIterator.hasNext()) {
                                Shape s = (Shape) shapeIterator.next();
                                // Exclude all non-"common shapes" like place holders from the master page
                                if (s.getPlaceholder() == null)
                                    l.getShapes().addClone(s);
                            }
                        } finally {
                            // Iterators in this file are disposed only when they implement
                            // IDisposable, and the finally block does this even if copying throws.
                            if (TypeHelper.isInstanceOf(shapeIterator, IDisposable.class))
                                ((IDisposable) shapeIterator).dispose();
                        }

                        // If there is a slide number, date-time or footer in the master find that place holder and copy the content to the layout
                        BaseSlideHeaderFooterManager slideHeaderFooter = (BaseSlideHeaderFooterManager) l.getHeaderFooterManager();
                        // The slide number, footer and date-time placeholders each follow the same
                        // rule: if the master shows it, copy its text into the layout's matching
                        // placeholder when the layout has one; otherwise turn that element off on
                        // the layout.
                        if (master.getHeaderFooterManager().isSlideNumberVisible()) {
                            AutoShape numberShape = (AutoShape) master.findPlaceholderShape((byte) 5);
                            AutoShape targetShape = (AutoShape) l.findPlaceholderShape((byte) 5);
                            if (targetShape != null) {
                                targetShape.getTextFrameInternal().copyFrom((ITextFrame) numberShape.getTextFrameInternal());
                            }
                        } else {
                            slideHeaderFooter.setSlideNumberVisibility(false);
                        }
                        if (master.getHeaderFooterManager().isFooterVisible()) {
                            AutoShape footerShape = (AutoShape) master.findPlaceholderShape((byte) 6);
                            AutoShape targetShape = (AutoShape) l.findPlaceholderShape((byte) 6);
                            if (targetShape != null) {
                                targetShape.getTextFrameInternal().copyFrom((ITextFrame) footerShape.getTextFrameInternal());
                            }
                        } else {
                            slideHeaderFooter.setFooterVisibility(false);
                        }
                        if (master.getHeaderFooterManager().isDateTimeVisible()) {
                            AutoShape dateShape = (AutoShape) master.findPlaceholderShape((byte) 4);
                            AutoShape targetShape = (AutoShape) l.findPlaceholderShape((byte) 4);
                            if (targetShape != null) {
                                // The date-time text uses copyContentFrom, while the slide number
                                // and footer use copyFrom.
                                targetShape.getTextFrameInternal().copyContentFrom(dateShape.getTextFrameInternal());
                            }
                        } else {
                            slideHeaderFooter.setDateTimeVisibility(false);
                        }

                    }
                } finally {
                    if (TypeHelper.isInstanceOf(layoutIterator, IDisposable.class))
                        ((IDisposable) layoutIterator).dispose();
                }
            }
        }

        // Now do the handout master if it exists
        if (getEffectContext().getRegistry().getHandoutMaster() != null) {
            HandoutMasterElement handoutStyles = getEffectContext().getRegistry().getHandoutMaster();
            IMasterHandoutSlide hm = presentation.getMasterHandoutSlideManager().setDefaultMasterHandoutSlide();
            // The override theme is switched off while the Office theme is applied to it, then
            // switched back on before the handout is written.
            hm.getThemeManager().setOverrideThemeEnabled(false);
            OfficeThemeFactory.applyOfficeTheme(hm.getThemeManager().getOverrideTheme());
            hm.getThemeManager().setOverrideThemeEnabled(true);
            MasterHandoutSlideWriter.writeMasterHandout((MasterHandoutSlide) hm, handoutStyles, styleTable);
        }
    }

    private void resetBodyStyle(MasterSlide master) {
        TextStyle bodyStyle = (TextStyle) master.getBodyStyle();
        bodyStyle.commitDelegate();
    }

    /**
     * The size array is {width, height, flag}; a flag of 0 sets orientation 0 and any other value
     * sets orientation 1.
     */
    private void applySlideSize(Presentation presentation) {
        float[] size = getSlideSize();
        ((SlideSize) presentation.getSlideSize()).setSize(size[0], size[1], 0);
        presentation.getSlideSize().setOrientation(size[2] == 0f ? 0 : 1);

        // For notes only width and height are used; the third element is not read here.
        size = getNotesSize();
        ((NotesSize) presentation.getNotesSize()).setPointSize(new SizeF2(size[0], size[1]));
    }

    /**
     * Uses the page layout name of the first registered master page; with no master pages the name
     * stays empty and lookupPageSize falls back to its generic size.
     */
    private float[] getSlideSize() {
        String styleName = "";
        if (getEffectContext().getRegistry().getMasterPages().size() > 0)
            styleName = ((MasterPage2) getEffectContext().getRegistry().getMasterPages().get_Item(0)).getPageLayoutName();
        return lookupPageSize(styleName, false);
    }

    /**
     * The name comes from the first master page's notes element, and stays empty when there is no
     * master page or it has no notes.
     */
    private float[] getNotesSize() {
        String styleName = "";
        MasterPage2 masterPage = null;
        if (getEffectContext().getRegistry().getMasterPages().size() > 0)
            masterPage = (MasterPage2) getEffectContext().getRegistry().getMasterPages().get_Item(0);
        if (masterPage != null && masterPage.getNotes() != null)
            styleName = masterPage.getNotes().getPageLayoutName();
        return lookupPageSize(styleName, true);
    }

    /**
     * Returns {width, height, flag} from the first page layout whose name equals styleName. Width
     * and height start at 720 x 540 and are replaced by parsed values only when the layout has
     * properties, with parseLengthOrDefault keeping the default when parsing fails. The flag is 1
     * only when the page usage equals 1. If the name is empty or nothing matches, slides get
     * {793.75, 595.25, 0} and notes get the swapped {595.25, 793.75, 1}.
     */
    private float[] lookupPageSize(String styleName, boolean notesPage) {
        float[] result = new float[3];
        result[2] = 0f;
        if (!StringHelper.isNullOrEmpty(styleName)) {
            Iterator pageLayoutIterator = getEffectContext().getRegistry().getPageLayouts().iterator();
            try {
                while (pageLayoutIterator.hasNext()) {
                    KeyValuePair<String, PageLayoutStyle> pl = (KeyValuePair<String, PageLayoutStyle>) pageLayoutIterator.next();
                    if (StringHelper.isEqual((pl.getValue()).getName(), styleName)) {
                        // This is the one
                        double width = 720d; // defaults are 720x540
                        double height = 540d;
                        if ((pl.getValue()).getProperties() != null) {
                            width = MeasureUtils.parseLengthOrDefault((pl.getValue()).getProperties().getWidth(), width);
                            height = MeasureUtils.parseLengthOrDefault((pl.getValue()).getProperties().getHeight(), height);
                        }
                        result[0] = (float) width;
                        result[1] = (float) height;
                        if ((pl.getValue()).getProperties() != null && (pl.getValue()).getProperties().getPageUsage() == 1) {
                            result[2] = 1f;
                        }
                        // Returning from inside the loop means the first matching layout wins, and
                        // the finally block still disposes the iterator.
                        return result;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(pageLayoutIterator, IDisposable.class))
                    ((IDisposable) pageLayoutIterator).dispose();
            }

        }

        // We haven't been able to match the style format. Use generic values.
        result[0] = notesPage ? 595.25f : 793.75f;
        result[1] = notesPage ? 793.75f : 595.25f;
        result[2] = notesPage ? 1 : 0;

        return result;
    }

    /**
     * A single MasterStylesWriter with the prefix "M" serves every master and the handout. Its
     * context's current slide is set before each slide is written, so that slide's styles are
     * attributed to it.
     */
    private void writeMasterSlides(Presentation presentation, OfficeDocumentContent content) {
        MasterPageList masterStyleList = content.addMasterStyles();
        StyleList automaticStyles = content.addAutomaticStyles();

        MasterStylesWriter masterStylesWriter = new MasterStylesWriter(automaticStyles, getSerializationContext(), "M");
        DocumentStylesSerializer dss = new DocumentStylesSerializer(getSerializationContext(), content);
        Iterator masterIterator = presentation.getMasters().iterator();
        try {
            while (masterIterator.hasNext()) {
                MasterSlide master = (MasterSlide) (IMasterSlide) masterIterator.next();
                masterStylesWriter.getContext().setCurrentSlide(master);
                MasterSlideWriter.populateMasterSlide(master, masterStyleList, content, dss, masterStylesWriter);
            }
        } finally {
            if (TypeHelper.isInstanceOf(masterIterator, IDisposable.class))
                ((IDisposable) masterIterator).dispose();
        }

        // The handout master is written only when the presentation has one.
        if (presentation.getMasterHandoutSlideManager().getMasterHandoutSlide() != null) {
            MasterHandoutSlide hm = (MasterHandoutSlide) presentation.getMasterHandoutSlideManager().getMasterHandoutSlide();
            masterStylesWriter.getContext().setCurrentSlide(hm);
            HandoutMasterLoader.loadHandoutMaster(hm, masterStyleList, dss, masterStylesWriter);
        }
    }

    /**
     * The content is registered as the document styles before any master is written, and the
     * presentation serializer runs after the masters but before the content is emitted as
     * "document-styles". beginWrite and endWrite bracket the whole sequence.
     */
    final void writeMasterStyles(Presentation presentation, OdpPresentationSerializer presentationSerializer) {
        beginWrite();
        OfficeDocumentContent content = new OfficeDocumentContent();
        getSerializationContext().setDocumentStyles(content);
        content.addStyles();

        writeMasterSlides(presentation, content);

        presentationSerializer.writePresentation(presentation);

        content.writeContent(null, this.getDocumentNamespace(), "document-styles");

        endWrite();
    }

    /**
     * Matches names containing "Master", then digits captured as group 1, then a hyphen; for
     * example "Master2-Title" yields group 1 = "2".
     */
    private static final PatternCompiler masterPattern =
            new PatternCompiler(StringHelper.format("Master([0-9]+)\\-", new Object[]{"index"}), 0);

    /**
     * Grouping by number happens only when every page name matches masterPattern; if any name
     * fails, each page becomes its own group with an empty layout list.
     */
    private IGenericList<KeyValuePair<MasterPage2, IGenericList<MasterPage2>>> getMasterGroups() {
        IGenericList<MasterPage2> masterPages = getEffectContext().getRegistry().getMasterPages();
        if (!allMatchMasterPattern(masterPages)) {
            MasterPage2[] pages = ((List<MasterPage2>) masterPages).toArray(new MasterPage2[0]);
            MasterPage2[] noPages = new MasterPage2[0];
            List<KeyValuePair<MasterPage2, IGenericList<MasterPage2>>> groups = new List<KeyValuePair<MasterPage2, IGenericList<MasterPage2>>>();
            for (int i = 0; i < pages.length; i++) {
                groups.add(new KeyValuePair<MasterPage2, IGenericList<MasterPage2>>(pages[i], SystemArray.wrap(noPages)));
            }
            return groups;
        }

        return groupByLayout(masterPages);
    }

    /**
     * Groups pages by the number in their name, keeping groups in order of first appearance. The
     * first page with a given number becomes the group key and later pages are appended as its
     * layouts. The dictionary maps each number to the group's index in result. For "Master1-A",
     * "Master1-B", "Master2-A" the groups are (Master1-A, [Master1-B]) and (Master2-A, []).
     * "Master01-" and "Master1-" both parse to 1 and so share a group.
     */
    private IGenericList<KeyValuePair<MasterPage2, IGenericList<MasterPage2>>> groupByLayout(IGenericList<MasterPage2> masterPages) {
        IGenericList<KeyValuePair<MasterPage2, IGenericList<MasterPage2>>> result =
                new List<KeyValuePair<MasterPage2, IGenericList<MasterPage2>>>();
        Dictionary<Integer, Integer> groups = new Dictionary<Integer, Integer>(masterPages.size());
        Iterator<MasterPage2> i = masterPages.iterator();
        try {
            while (i.hasNext()) {
                MasterPage2 page = i.next();
                // Parsing is safe here only because getMasterGroups calls this after
                // allMatchMasterPattern has confirmed that every name matches.
                int groupId = Int32Helper.parse(masterPattern.match(page.getName()).getGroups().getGroup(1).getValue());

                // For a known number this fetches the existing group's list; for a new number the
                // fresh list becomes that new group's value.
                IGenericList<MasterPage2> additionalMasters = groups.containsKey(groupId)
                        ? result.get_Item(groups.get_Item(groupId)).getValue()
                        : new List<MasterPage2>();

                if (!groups.containsKey(groupId)) {
                    result.addItem(new KeyValuePair<MasterPage2, IGenericList<MasterPage2>>(page, additionalMasters));
                    groups.addItem(groupId, result.size() - 1);
                } else {
                    additionalMasters.addItem(page);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(i, IDisposable.class))
                ((IDisposable) i).dispose();
        }

        return result;
    }

    /**
     * An empty list returns true, so groupByLayout receives it and returns no groups; applyMasters
     * then clones nothing and fills no master.
     */
    private static boolean allMatchMasterPattern(IGenericList<MasterPage2> pages) {
        Iterator<MasterPage2> i = pages.iterator();
        try {
            while (i.hasNext()) {
                MasterPage2 page = i.next();
                if (!masterPattern.isMatch(page.getName()))
                    return false;
            }
        } finally {
            if (TypeHelper.isInstanceOf(i, IDisposable.class))
                ((IDisposable) i).dispose();
        }

        return true;
    }
}
