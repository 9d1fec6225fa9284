/*
 * Prepares a document, and its glossary when one exists, for saving. It walks the node tree as a
 * visitor, normalizing nodes, removing duplicates and invalid content, and raising warnings for
 * features the target format cannot hold. processDocument builds the helpers from the SaveContext,
 * turns the save format into flag bits, visits the document and then the glossary, and runs the
 * passes that need the whole tree. finish runs afterwards to release memory optimization, apply
 * pending table style attributes, restore converted math and flush the helpers. Per-base helpers
 * are rebuilt in setupBase at each document or glossary start and drained in finishBase at its
 * end.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteTextUtil;
import com.belvovio.signature.internal.document.layout.internal.FontNameSet;
import com.belvovio.signature.internal.document.layout.internal.FontNameSetImpl;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringExtensions;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for preparing the document for saving.
 */
final class DocumentSaveVisitor extends DocumentVisitor {
    /**
     * Called in visitTableEnd before anything else touches the table; when it returns null the
     * rest of the table-end work is skipped.
     */
    private TableGridLayout tableResolver = new TableGridLayout();

    /**
     * Rebuilt by setupBase for every base, so it always holds the collector of the base visited
     * last; bookmark starts and ends are fed to it together with the current story state.
     */
    private BookmarkCollector bookmarkProcessor;

    /**
     * Created once per save; it fixes custom XML ids at document start and syncs each structured
     * document tag with xmlMappingContext before the tag is registered.
     */
    private CustomXmlIdFixer tagProcessor;

    /**
     * Set at the start of processDocument; every other method reads options, format checks and
     * shared registries through it, so none of them may run before processDocument.
     */
    private SaveContext saveContext;
    private LayoutHelper layoutWriter;
    private ShapeConverter3 shapeHandler;
    private ListNumberingUpdater listHandler;
    private MathToShapeConverter officeMathMapper;
    private OfficeMathVisitor mathHandler;
    /**
     * Rebuilt per base; the enter/exit calls for bodies, headers and footers, comments, footnotes
     * and shapes keep its current state equal to the innermost open story, which
     * deduplicateParagraph and the main-story checks read.
     */
    private RevisionTracker2 storyTracker;
    private CommentRangeTracker rangeProcessor;
    private FieldMarkHandler fieldHandler;
    private EquationFieldConverter runProcessor;
    private TableLayoutVisitor tableHandler;
    private FieldResultHandler fieldResultHandler;

    private XmlPartCache xmlMappingContext;
    private CompatibilityWriter compatibilityHandler;
    /**
     * Only non-null while the main document is visited; processDocument nulls it before the
     * glossary visit, so glossary paragraphs and the glossary end send no notifications.
     */
    private SavingNotifier bufferedWriter;
    private ParagraphSpacingAdjuster auxVisitor;
    /**
     * Becomes true after the first list label update in visitParagraphStart, so the whole-document
     * update runs at most once per visitor.
     */
    private boolean listLabelsUpdated;
    /**
     * Bit mask looked up from formatCompatibilityMap for the save format; hasSaveOption tests bits
     * of it.
     */
    private int saveFormatFlags;
    /**
     * Non-null only when needsLegacyHandling was true at setupBase; finishBase fills and applies
     * it.
     */
    private FontNameSet<String> fontSubstitutions;
    /**
     * Holds a TableStyleApplier only for bases that passed the checks in setupBase; visitTableEnd
     * looks the applier up by the table's document and finish applies each pending set.
     */
    private HashMap<DocumentBase, TableStyleApplier> baseCaches;

    /**
     * Passed to LoadFormatApplier for each table that survives unmerging in visitTableEnd.
     */
    private com.belvovio.signature.internal.document.layout.internal.Stack2<Table> processedTables = new com.belvovio.signature.internal.document.layout.internal.Stack2<Table>();
    /**
     * Mirrors the currently open structured document tags: pushed at tag start and popped at tag
     * end, so peek gives the innermost enclosing tag for registerCurrentTag.
     */
    private com.belvovio.signature.internal.document.layout.internal.Stack2<StructuredDocumentTag> tagStack = new com.belvovio.signature.internal.document.layout.internal.Stack2<StructuredDocumentTag>();

    /**
     * The same object as the document's section-format numbering options; visitDocumentStart may
     * clear it before paragraphs, runs and shapes add their ids to it.
     */
    private ReferencedIdSet referencedIds;

    private static String fallbackFormatName = StringExtensions.getDefault().getString(new byte[] {});
    private static int[] sectionBorderIndexes = new int[] {};

    /**
     * Maps a save format code to the flag mask stored in saveFormatFlags; formats not listed make
     * toCompatibilityLevel throw.
     */
    private static HashMap<Integer, Integer> formatCompatibilityMap = new HashMap<Integer, Integer>();

    static {
        // Several formats share a mask, for example 40, 41 and 100 to 105 all give 1257, which is
        // 1024 + 128 + 64 + 32 + 8 + 1, so hasSaveOption(128), (8) and (1) hold for them while
        // hasSaveOption(2) does not.
        ObjectUtil.putValue(formatCompatibilityMap, 10, 2369);
        ObjectUtil.putValue(formatCompatibilityMap, 11, 2369);
        ObjectUtil.putValue(formatCompatibilityMap, 20, 2080);
        ObjectUtil.putValue(formatCompatibilityMap, 22, 2080);
        ObjectUtil.putValue(formatCompatibilityMap, 21, 2080);
        ObjectUtil.putValue(formatCompatibilityMap, 23, 2080);
        ObjectUtil.putValue(formatCompatibilityMap, 24, 2080);
        ObjectUtil.putValue(formatCompatibilityMap, 25, 2080);
        ObjectUtil.putValue(formatCompatibilityMap, 26, 2080);
        ObjectUtil.putValue(formatCompatibilityMap, 27, 2080);
        ObjectUtil.putValue(formatCompatibilityMap, 30, 449);
        ObjectUtil.putValue(formatCompatibilityMap, 31, 2272);
        ObjectUtil.putValue(formatCompatibilityMap, 40, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 41, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 46, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 42, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 44, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 45, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 47, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 48, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 100, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 101, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 102, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 103, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 104, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 105, 1257);
        ObjectUtil.putValue(formatCompatibilityMap, 50, 137);
        ObjectUtil.putValue(formatCompatibilityMap, 51, 137);
        ObjectUtil.putValue(formatCompatibilityMap, 52, 137);
        ObjectUtil.putValue(formatCompatibilityMap, 53, 137);
        ObjectUtil.putValue(formatCompatibilityMap, 54, 137);
        ObjectUtil.putValue(formatCompatibilityMap, 60, 235);
        ObjectUtil.putValue(formatCompatibilityMap, 61, 235);
        ObjectUtil.putValue(formatCompatibilityMap, 70, 201);
        ObjectUtil.putValue(formatCompatibilityMap, 71, 201);
        ObjectUtil.putValue(formatCompatibilityMap, 72, 201);
        ObjectUtil.putValue(formatCompatibilityMap, 73, 201);
        ObjectUtil.putValue(formatCompatibilityMap, 80, 169);
    }

    /**
     * Runs the full preparation pass for the context's document; the DocumentScope and
     * DocumentHandle are disposed in reverse order of creation even when a step throws.
     */
    final void processDocument(SaveContext context) throws Exception {
        Document doc = context.document;
        DocumentScope documentScope = new DocumentScope(doc);
        try {
            DocumentHandle documentHandle = new DocumentHandle(doc);
            try {
                saveContext = context;

                compatibilityHandler = new CompatibilityWriter(saveContext.saveOptions,
                        getWarningCallback(), doc.getComplianceState());

                // Must come before the helpers below, since the layout writer, shape converter and
                // table visitor all take this mask; an unmapped save format throws here before any
                // node is touched.
                saveFormatFlags = toCompatibilityLevel(saveContext.saveOptions.getSaveFormat());

                layoutWriter = MergeUtil.createLayoutWriter(context, saveFormatFlags, this);

                shapeHandler = new ShapeConverter3(context, saveFormatFlags, layoutWriter,
                        MergeUtil.getDefaultLayout(), this);
                listHandler = new ListNumberingUpdater(doc.getLists(), saveContext,
                        getWarningCallback());
                tagProcessor = new CustomXmlIdFixer(saveContext);
                auxVisitor = new ParagraphSpacingAdjuster();
                officeMathMapper = MergeUtil.createMathConverter(saveContext.document,
                        saveContext.saveOptions);

                // Filled by setupBase during the visits below and drained in finish.
                baseCaches = new HashMap<DocumentBase, TableStyleApplier>();

                runProcessor = new EquationFieldConverter(this, context);
                fieldResultHandler = new FieldResultHandler(this, context);

                // Aliases the live collection rather than building a new one, so ids added during
                // the visit land directly in the document's section format.
                referencedIds = doc.getSectionFormat().numberingOptions;
                xmlMappingContext = new XmlPartCache();

                bufferedWriter = new SavingNotifier(doc, saveContext.saveOptions, 1 * 1024);

                XmlAttribute2 mode;
                // Only when the compatibility mode attribute is present and equals "15" and the
                // context option flags are zero; compliance settings are created first when absent
                // so ensureMinimumCompliance has an object to work on.
                if (((mode = doc.getCompatibilityOptions().getAttributes().getAttribute("compatibilityMode")) != null) && "15".equals(mode.getValue()) && context.getOptionsFlags() == 0) {
                    if (doc.getComplianceState() == null) {
                        doc.setComplianceState(new ComplianceSettings());
                    }
                    doc.getComplianceState().ensureMinimumCompliance();
                }

                // Visiting the main document triggers setupBase at its start and finishBase at its
                // end through the visitor callbacks.
                doc.accept(this);
                // Cleared before the glossary visit so the glossary does not send saving
                // notifications.
                bufferedWriter = null;

                if (doc.getGlossaryDocument() != null) {
                    doc.getGlossaryDocument().accept(this);
                }

                // Runs after both visits so names used in the glossary are known before unused
                // placeholder blocks are dropped.
                mergeGlossaryPlaceholders(doc);

                // Masks containing bit 128, such as 1257 or 449, run the paragraph passes here
                // after the tree has been visited.
                if (hasSaveOption(128)) {
                    ParagraphVisitor3.runPasses(doc);
                    listLabelsUpdated = true;
                }

                // Shape conversion that needs the whole tree runs only after the main document and
                // glossary are both visited.
                shapeHandler.convertAll();

                // setupBase replaces the collector for each base, so these names come from the
                // collector of the last base visited.
                saveContext.bookmarkNames = bookmarkProcessor.getNames();
                fixAllocatedCommands(doc);
                // Runs after the visit so a macro-enabled document still gets all preparation
                // before the format check throws.
                checkMacroFormat();

                doc.getSectionFormat().applyFontInfo(doc.getFontInfos());

                if (saveContext.saveOptions.getMemoryOptimization()) {
                    MemoryOptimizer.optimize(doc);
                }
            } finally {
                documentHandle.dispose();
            }
        } finally {
            documentScope.dispose();
        }
    }

    /**
     * Throws for save formats 20, 22 and 24, which the message treats as macro-free, when the
     * document has macros; any other format, or a document without macros, passes silently.
     */
    private void checkMacroFormat() {
        if (!saveContext.document.hasMacros()) {
            return;
        }

        switch (saveContext.saveOptions.getSaveFormat()) {
            case 20:
            case 22:
            case 24: {
                throw new IllegalStateException(
                        "This document contains macros (VBA project) and you are attempting to save it in a Macro-Free format. Such document will be invalid if created. " +
                                "You need to either save it in a Macro-Enabled format (.DOCM or .DOTM) or remove macros before saving using the Document.RemoveMacros method.");
            }
        }
    }

    /**
     * Completes the work processDocument started and relies on every field it set, including the
     * table visitor of the last visited base; calling it first fails on null fields.
     */
    final void finish() throws Exception {
        DocumentScope documentScope = new DocumentScope(saveContext.document);
        try {
            if (saveContext.saveOptions.getMemoryOptimization()) {
                MemoryOptimizer.release(saveContext.document);
            }

            // Only bases that passed the table-style checks in setupBase have an entry, so bases
            // without one are left untouched.
            for (Map.Entry<DocumentBase, TableStyleApplier> cache : baseCaches.entrySet()) {
                cache.getValue().applyPendingAttrs();
            }

            // Undoes the math conversion done during visitOfficeMathStart.
            officeMathMapper.restoreAllMath();

            runProcessor.finish();
            fieldResultHandler.finish();
            tableHandler.finish();
        } finally {
            documentScope.dispose();
        }
    }


    @Override
    public final int visitDocumentStart(Document doc) throws Exception {
        // Clearing happens before any node is visited, so the referenced ids gathered during this
        // save are the only ones left when revisions are not preserved.
        if (!saveContext.saveOptions.isPreserveRevisions()) {
            saveContext.document.getSectionFormat().numberingOptions.clear();
        }

        // Styles are loaded from the template before compatibility defaults and default styles are
        // applied, so the later steps see the loaded styles.
        if (doc.getSectionFormat().applySaveFormat) {
            doc.loadStylesFromTemplate(saveContext.saveOptions);
        }

        applyCompatibilityDefaults(doc);

        // Builds the per-base helpers for the main document; later paragraph, comment and field
        // callbacks depend on them.
        setupBase(doc);

        compatibilityHandler.applyCompatibility(doc.getCompatibilityOptions());
        tagProcessor.fixCustomXmlIds(doc);
        // Signatures are not removed; the save continues and only a warning is raised.
        if (doc.getDigitalSignatures().getCount() > 0) {
            addWarning(1, 17,
                    "Document is digitally signed, export of digital signatures is not supported by Aspose.Words.");
        }
        CharacterClassifier.reset(doc);

        updateSecurityFlags();

        doc.getBuiltInDocumentProperties().ensureDefaults();

        doc.ensureMinimum();
        doc.getStyles().ensureDefaultStyles();

        // Used placeholder names are collected afresh during the visit; mergeGlossaryPlaceholders
        // then uses them to decide which blocks to remove.
        if (!doc.getPlaceholders().isStandalone()) {
            doc.getPlaceholders().resetUsedNames();
        }

        auxVisitor.visitDocumentStart(doc);

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitDocumentEnd(Document doc) throws Exception {
        // Drains the per-base helpers before the warnings and the final notification below.
        finishBase(doc);

        // The warning needs four conditions: compatibility enabled, a PDF-format context, zero
        // option flags and an MSW version of at least 14.
        if (doc.getCompatibilityOptions().isCompatibilityEnabled() && (saveContext.isPdfFormat())) {
            if ((saveContext.getOptionsFlags() == 0) && (doc.getCompatibilityOptions().getMswVersion() >= 14)) {
                addWarning(268435456, 17,
                        "The OoxmlSaveOptions.Compliance property should be set to OoxmlCompliance.Iso29500_2008_Transitional or higher to remove the Compatibility Mode ribbon.");
            }
        }

        if (bufferedWriter != null) {
            bufferedWriter.notifyAfter();
        }

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitGlossaryDocumentStart(GlossaryDocument doc) throws Exception {
        // Reset unconditionally here, unlike the document start which resets only non-standalone
        // placeholders.
        doc.getPlaceholders().resetUsedNames();

        setupBase(doc);

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitGlossaryDocumentEnd(GlossaryDocument doc) throws Exception {
        finishBase(doc);

        return VisitorAction.CONTINUE;
    }

    /**
     * Builds fresh per-base helpers so bookmarks, comment ranges, fields, math, tables and stories
     * of the document and the glossary are tracked separately.
     */
    private void setupBase(DocumentBase base) throws Exception {
        bookmarkProcessor = new BookmarkCollector(getWarningCallback(), saveContext);
        rangeProcessor = new CommentRangeTracker(base, saveContext, getWarningCallback());
        fieldHandler = new FieldMarkHandler(getWarningCallback(), saveContext.saveOptions.getSaveFormat());

        mathHandler = new OfficeMathVisitor(base);

        tableHandler = new TableLayoutVisitor(saveFormatFlags, saveContext);

        // Runs with the new bookmark collector, so bookmarks met during shape conversion belong to
        // this base.
        shapeHandler.convertDocument(base, bookmarkProcessor);

        fontSubstitutions = needsLegacyHandling() ? new FontNameSetImpl() : null;

        storyTracker = new RevisionTracker2();
        // A TableStyleApplier is cached only when all three hold: the original load format is one
        // of those in isTrackedFormat, the mask has bit 1, and the base has a table style with
        // attributes.
        if (isTrackedFormat(saveContext.document.getOriginalLoadFormat())
                && hasSaveOption(1)
                && hasTableStyle(base)) {
            baseCaches.put(base, new TableStyleApplier());
        }

        if (base.getAuthors().getCount() > 0 && saveContext.isWordProcessingFormat()) {
            warnFormat(1,
                    "Contact information for authors of comments and revisions is not supported in the {0} file format.");
        }

        DataReference.checkReferences(base, saveContext, getWarningCallback());

        reportUnsupportedSettings(base);
    }

    /**
     * Does nothing unless compatibility is enabled; older MSW versions drop the settings they
     * cannot carry, for example version 13 clears both groups while version 14 clears only the
     * version-15 group.
     */
    private static void applyCompatibilityDefaults(Document doc) {
        if (!doc.getCompatibilityOptions().isCompatibilityEnabled()) {
            return;
        }

        int mswVersion = doc.getCompatibilityOptions().getMswVersion();
        SectionFormat sectionFormat = doc.getSectionFormat();

        if (mswVersion < 14) {
            sectionFormat.useLegacyLayout = false;
            sectionFormat.legacyCount = 0;
            sectionFormat.legacyText = null;
        }

        if (mswVersion < 15) {
            sectionFormat.legacyFlag15 = false;
            sectionFormat.legacyText15 = null;
        }
    }

    /**
     * Warns per base about section-format settings; the word-processing checks, the format 31 and
     * 30 checks and the special-format checks are independent, so one base can raise warnings from
     * more than one group.
     */
    private void reportUnsupportedSettings(DocumentBase base) {
        SectionFormat f = base.getSectionFormat();
        int saveFormat = saveContext.saveOptions.getSaveFormat();

        if (saveContext.isWordProcessingFormat()) {
            if (f.useLegacyLayout) {
                warnUnsupportedSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }
            if (f.legacyCount > 0) {
                warnUnsupportedSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }

            if (f.legacyFlag15) {
                warnUnsupportedSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }
            if (StringUtil2.isNullOrEmpty(f.legacyText15)) {
                warnUnsupportedSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }
            if (StringUtil2.isNullOrEmpty(f.legacyText)) {
                warnUnsupportedSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }
        }

        // Format 31 reports through warnUnsupportedSetting while format 30 reports the same two
        // flags through warnUnsupportedDocumentSetting.
        if (saveFormat == 31) {
            if (f.ignoreFlagA) {
                warnUnsupportedSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }
            if (f.ignoreFlagB) {
                warnUnsupportedSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }
        } else if (saveFormat == 30) {
            if (f.ignoreFlagA) {
                warnUnsupportedDocumentSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }
            if (f.ignoreFlagB) {
                warnUnsupportedDocumentSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }
        }

        if (saveContext.isSpecialFormat()) {
            if (f.flagC) {
                warnUnsupportedSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }
            if (f.flagD) {
                warnUnsupportedSetting(StringExtensions
                        .getDefault().getString(new byte[] {}));
            }
        }
    }

    /**
     * Drains the per-base helpers; fonts are gathered before the helpers finish and separator
     * stories are added last, once every footnote of the base has been seen.
     */
    private void finishBase(DocumentBase base) throws Exception {
        boolean hasTheme = base.getThemeRaw() != null;
        if (needsLegacyHandling() || hasTheme) {
            FontCollector collector = new FontCollector();
            collector.collectFonts(base, fontSubstitutions);
        }
        if (needsLegacyHandling()) {
            base.getFontInfos().applyFontInfo(fontSubstitutions);
        }

        MailMergeSettings mailMergeSettings = base.getSectionFormat().mailMergeSettings;
        // Field map data is cleared only when mail merge settings are present.
        if (!mailMergeSettings.isEmpty()) {
            mailMergeSettings.getOdso().getFieldMapDatas().clearAll();
        }

        fieldHandler.finish();
        rangeProcessor.finish();
        bookmarkProcessor.processPending();
        listHandler.process();

        shapeHandler.finishDocument(base);

        // The flags are set in visitFootnoteStart; footnotes add stories 0 and 1, endnotes stories
        // 3 and 4, each only if the story does not exist yet.
        if (saveContext.hasFootnoteSeparator) {
            addSeparatorStory(base, 0);
            addSeparatorStory(base, 1);
        }
        if (saveContext.hasEndnoteSeparator) {
            addSeparatorStory(base, 3);
            addSeparatorStory(base, 4);
        }
    }

    /**
     * Lists the original load formats for which setupBase may cache a TableStyleApplier; any other
     * value returns false.
     */
    private static boolean isTrackedFormat(int originalFormat) {
        switch (originalFormat) {
            case 10:
            case 11:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 30:
            case 31: {
                return true;
            }
        }

        return false;
    }

    /**
     * Stops at the first table style that has attributes; an empty style collection gives false.
     */
    private static boolean hasTableStyle(DocumentBase base) {
        for (Style style : base.getStyles()) {
            Style s = style;
            if ((s instanceof TableStyle) && s.hasAttributes()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the security property from scratch: read-only recommended adds 2, write protection
     * adds 4, protection types 1 and 3 add 8, and types -1, 0 and 2 add nothing. For example,
     * read-only recommended with type 3 gives 2 | 8 = 10. Any other protection type throws.
     */
    private void updateSecurityFlags() {
        int security = 0;

        if (saveContext.document.getSectionFormat().writeProtection.getReadOnlyRecommended()) {
            security = security | 2;
        }

        if (saveContext.document.getSectionFormat().writeProtection.isWriteProtected()) {
            security = security | 4;
        }

        switch (saveContext.document.getProtectionType()) {
            case -1:
            case 0:
            case 2:
                break;

            case 1:
            case 3: {
                security = security | 8;
                break;
            }

            default:
                throw new IllegalStateException(StringExtensions
                        .getDefault().getString(new byte[] {}));
        }

        saveContext.document.getBuiltInDocumentProperties().setSecurity(security);
    }


    @Override
    public final int visitSectionStart(Section section) throws Exception {
        // The section is completed first so the border processing and property reads below see its
        // minimum content.
        section.ensureMinimum();
        compatibilityHandler.processSectionBorders(section);
        auxVisitor.visitSectionStart(section);

        boolean hasWrapMargins = section.getFormatProps().getDocumentGridType() > 0;
        if (hasWrapMargins && saveContext.isWordProcessingFormat()) {
            warnFormat(65536,
                    "Setting footnote columns is not supported by the {0} file format.");
        }

        removeUnsupportedSectionBorders(section);
        // Border properties that are absent come back as null and are skipped by clampBorder.
        for (int id : PropertyCollection.borderIds) {
            Border border = (Border) section.getFormatProps().get(id);
            clampBorder(border);
        }

        return VisitorAction.CONTINUE;
    }

    /**
     * Removes each listed property whose current value equals the default, so only values that
     * differ from the default stay on the section.
     */
    private static void removeUnsupportedSectionBorders(Section section) {
        for (int propId : DocumentSaveVisitor.sectionBorderIndexes) {
            Object currentValue = section.getFormatProps().getValue(propId);
            Object deafultValue = PropertyCollection.getDefaultAttr(propId);
            if (ObjectUtil.isEqual(currentValue, deafultValue)) {
                section.getFormatProps().remove(propId);
            }
        }
    }


    @Override
    public final int visitParagraphStart(Paragraph paragraph) throws Exception {
        // The whole-document list label update runs at most once, on the first list paragraph
        // whose level is set and has a non-zero index, and only when the mask has bit 8.
        if (!listLabelsUpdated && hasSaveOption(8) && paragraph.isListItem()) {
            ListLevel listLevel = paragraph.getListLevel(false);
            if (listLevel.isListLevelSet() && listLevel.getLevelIndex() != 0) {
                saveContext.document.updateListLabels();
                listLabelsUpdated = true;
            }
        }

        // OR-ed in, so once any paragraph's run attributes hold attribute 830 the markup flag
        // stays set for the rest of the save.
        saveContext.setMarkup(saveContext.isMarkup() | paragraph.getRunAttrs().hasAttr(830));
        // Runs before the other paragraph steps so a duplicate list id is already zeroed when the
        // list handler and later writers read it.
        deduplicateParagraph(paragraph);
        removeEmptyShading(paragraph.getParagraphAttributes(), 1460);

        if (paragraph.isDropCapParagraph() || paragraph.isFramed()) {
            listHandler.updateParagraphList(paragraph);
        }

        auxVisitor.visitParagraphStart(paragraph);

        // Paragraphs with an ancestor of type 18 lose their layout attributes.
        boolean inCell = paragraph.getAncestor(18) != null;
        if (inCell) {
            paragraph.getParagraphAttributes().removeLayoutAttributes();
        }

        // Sticky flag: set by the first paragraph with attribute 1580-range key 1585 and never
        // reset here.
        if (!saveContext.hasSpecialNodes && paragraph.getParagraphAttributes().hasAttr(1585)) {
            saveContext.hasSpecialNodes = true;
        }

        clearParagraphFlags(paragraph);
        for (int flag : ParagraphAttributes.borderKeys) {
            Border border = (Border) paragraph.getParagraphAttributes().get(flag);
            clampBorder(border);
        }

        // Drop caps are unwrapped only outside tracked stories.
        if (!storyTracker.isTracking()) {
            unwrapDropCap(paragraph);
        }

        clampTabStops(paragraph);

        if (paragraph.getParagraphAttributes().isContextualSpacing() && saveContext.isWordProcessingFormat()) {
            warnFormat(65536,
                    "'Collapsed as default' property is not supported by the {0} file format.");
        }

        // Ids from attribute 1580 and run attributes 40 and 30 are added for every paragraph
        // visited.
        referencedIds.add(paragraph.getParagraphAttributes().get(1580));
        referencedIds.add(paragraph.getRunAttrs().get(40));
        referencedIds.add(paragraph.getRunAttrs().get(30));

        if (bufferedWriter != null) {
            bufferedWriter.notifyBefore();
        }

        return VisitorAction.CONTINUE;
    }

    /**
     * Keeps a list id only on the first paragraph that uses it within the current story's
     * collection; a later paragraph with the same id in that story gets 0, and paragraphs already
     * at 0 are left alone.
     */
    private void deduplicateParagraph(Paragraph paragraph) {
        if (paragraph.getListId() == 0) {
            return;
        }

        StringSet collection = (StringSet) saveContext.storyCollections[storyTracker.currentState()];
        if (collection.contains(paragraph.getListId())) {
            paragraph.setListIdValue(0);
        } else {
            collection.add(paragraph.getListId());
        }
    }

    /**
     * Comment internal ids are unique across the whole save through saveContext.commentIds; a
     * repeat is reset to 0. It runs after the schema check in visitCommentStart, so a duplicate id
     * has still raised the schema version to 16.
     */
    private void deduplicateComment(Comment comment) {
        if (comment.getInternalId() == 0) {
            return;
        }

        if (saveContext.commentIds.contains(comment.getInternalId())) {
            comment.setInternalId(0);
        } else {
            saveContext.commentIds.add(comment.getInternalId());
        }
    }

    /**
     * When a character-based indent is positive, the matching absolute indent is set to 0.
     */
    private static void clearParagraphFlags(Paragraph paragraph) {
        ParagraphAttributes paragraphFormat = paragraph.getParagraphAttributes();
        if (paragraphFormat.getStartCharsIndent() > 0) {
            paragraphFormat.setStartIndent(0);
        }
        if (paragraphFormat.getEndCharsIndent() > 0) {
            paragraphFormat.setEndIndent(0);
        }
    }

    /**
     * The distance is cut to an int and keeps only its low five bits, so 40 becomes 40 & 31 = 8;
     * line widths above 31.0 are capped at 31.0. A null border is ignored.
     */
    private static void clampBorder(Border border) {
        if (border != null) {
            int clamp = (int) border.getDistanceFromText() & 31;
            border.setDistanceFromText(clamp);

            if (border.getLineWidth() > 31.0) {
                border.setLineWidth(31.0);
            }
        }
    }

    /**
     * Skipped for paragraphs outside a section; otherwise each position is narrowed to a short,
     * which keeps its low 16 bits, so 40000 becomes -25536.
     */
    private static void clampTabStops(Paragraph paragraph) {
        if (paragraph.getParentSection() == null) {
            return;
        }

        TabStopCollection tabStops = paragraph.getParagraphAttributes().getTabStops();

        if (tabStops != null) {
            for (int index = 0; index < tabStops.getCount(); index++) {
                tabStops.get(index).setPositionTwips((short) tabStops.get(index).getPositionTwips());
            }
        }
    }


    @Override
    public final int visitBodyStart(Body body) {
        // Paired with exitState in visitBodyEnd so the tracker's state returns to the enclosing
        // story.
        storyTracker.enterState(body.getStoryType());
        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitBodyEnd(Body body) {
        storyTracker.exitState(body.getStoryType());
        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitHeaderFooterStart(HeaderFooter headerFooter) {
        storyTracker.enterState(headerFooter.getStoryType());
        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitHeaderFooterEnd(HeaderFooter headerFooter) {
        storyTracker.exitState(headerFooter.getStoryType());
        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitCommentStart(Comment comment) {
        // Comments outside the main story are removed and their children skipped.
        if (removeIfOutsideMain(comment)) {
            return VisitorAction.SKIP_THIS_NODE;
        }

        rangeProcessor.registerComment(comment);

        storyTracker.enterState(comment.getStoryType());

        // A comment still at the default date gets its UTC date only when the MSW version is 17 or
        // higher.
        if (RevisionDate.isEqualTo(comment.getRawDateTime(), RevisionDate.DEFAULT_DATE)
                && saveContext.document.getCompatibilityOptions().getMswVersion() >= 17) {
            comment.setDate(comment.getDateTimeInfo().getUtcValue());
        }
        // Done comments and replies, whose parent id is not -1, turn on compliance.
        if (comment.getDone() || comment.getParentId() != -1) {
            ComplianceSettings.enableCompliance(saveContext.document);
        }
        if (comment.getInternalId() != 0) {
            ComplianceSettings.setSchemaVersion(saveContext.document, 16);
        }
        // Runs after the internal-id check, so a comment that meets both conditions ends with
        // schema version 17.
        if (!RevisionDate.isEqualTo(comment.getRawDateTime(), RevisionDate.DEFAULT_DATE) || comment.isResolved()) {
            ComplianceSettings.setSchemaVersion(saveContext.document, 17);
        }
        deduplicateComment(comment);

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitCommentEnd(Comment comment) {
        storyTracker.exitState(comment.getStoryType());
        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitCommentRangeStart(CommentRangeStart commentRangeStart) {
        // Range markers outside the main story are removed like their comments.
        if (removeIfOutsideMain(commentRangeStart)) {
            return VisitorAction.SKIP_THIS_NODE;
        }

        return rangeProcessor.visitCommentRangeStart(commentRangeStart);
    }


    @Override
    public final int visitCommentRangeEnd(CommentRangeEnd commentRangeEnd) {
        if (removeIfOutsideMain(commentRangeEnd)) {
            return VisitorAction.SKIP_THIS_NODE;
        }

        return rangeProcessor.visitCommentRangeEnd(commentRangeEnd);
    }


    @Override
    public final int visitFootnoteStart(Footnote footnote) {
        // Footnotes are only accepted in story state 1, the same state removeIfOutsideMain
        // requires; any other state throws.
        if (storyTracker.currentState() != 1) {
            throw new IllegalStateException(
                    StringExtensions.getDefault().getString(new byte[] {}));
        }

        // Type 0 marks footnote separators as needed, any other type marks endnote separators;
        // finishBase adds the matching stories.
        if (footnote.getFootnoteType() == 0) {
            saveContext.hasFootnoteSeparator = true;
        } else {
            saveContext.hasEndnoteSeparator = true;
        }

        footnote.ensureMinimum();
        storyTracker.enterState(footnote.getStoryType());

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitFootnoteEnd(Footnote footnote) {
        storyTracker.exitState(footnote.getStoryType());
        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitCellStart(Cell cell) {
        // Shading with texture 0xffff is removed from the cell before the table visitor sees it.
        removeEmptyShading(cell.getAttributes(), 3170);

        return tableHandler.visitCellStart(cell);
    }


    @Override
    public final int visitRowStart(Row row) {
        // Rows and tables are normalized before the table visitor processes them.
        row.normalize();

        return tableHandler.visitRowStart(row);
    }


    @Override
    public final int visitRowEnd(Row row) {
        return tableHandler.visitRowEnd(row);
    }


    @Override
    public final int visitTableStart(Table table) throws Exception {
        warnTableUnsupported(table);
        table.normalize();

        return tableHandler.visitTableStart(table);
    }

    private void warnTableUnsupported(Table table) {
        if (table.getFirstRow() == null) {
            return;
        }

        RowProperties rowFormat = table.getFirstRow().getRowProperties();

        if (!StringUtil2.isNullOrEmpty(rowFormat.getTitle()) && !StringUtil2.isNullOrEmpty(rowFormat.getDescription())
                || (!saveContext.isWordProcessingFormat() && saveContext.saveOptions.getSaveFormat() != 60
                && saveContext.saveOptions.getSaveFormat() != 61)) {
            return;
        }

        if (saveContext.isOoxmlFormat() && !hasOoxmlOptions()) {
            Document doc = saveContext.document;
            if (doc.getComplianceState() == null) {
                doc.setComplianceState(new ComplianceSettings());
            }
            doc.getComplianceState().ensureMinimumCompliance();

            return;
        }

        if (StringUtil2.isNullOrEmpty(rowFormat.getTitle())) {
            warnFormat(1,
                    "Table title is not supported by the {0} file format.");
        }

        if (StringUtil2.isNullOrEmpty(rowFormat.getDescription())) {
            warnFormat(1,
                    "Table description is not supported by the {0} file format.");
        }
    }


    @Override
    public final int visitTableEnd(Table table) throws Exception {
        // Unmerging may replace the table or give null, so the result is used from here on.
        table = tableResolver.unmergeTable(table);

        if (table != null) {
            LoadFormatApplier.apply(table, processedTables, false);

            // Returns an applier only for documents that setupBase cached one for.
            TableStyleApplier applier = ObjectUtil
                    .getValue(baseCaches, table.getDocument());
            if (applier != null) {
                applier.applyTableStyle(table);
            }

            // Special formats get a separator paragraph after the table unless the save format is
            // 30.
            if (saveContext.isSpecialFormat() && saveContext.saveOptions.getSaveFormat() != 30) {
                insertSeparatorParagraph(table);
            }

            tableHandler.visitTableEnd(table);
        }

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitShapeStart(Shape shape) throws Exception {
        // Only shapes with markup language 0 register the enclosing tag and may turn on strict
        // mode.
        if (shape.getMarkupLanguage() == 0) {
            registerCurrentTag();
            if (saveContext.isOoxmlFormat() && shape.getShapeAttrs().getWrapInfo() != null) {
                ComplianceSettings.enableStrictMode(saveContext.document);
            }
        }

        // The story is entered only when the converter continues into the shape.
        int visitorAction = shapeHandler.convertShape(shape, storyTracker);
        if (visitorAction == VisitorAction.CONTINUE) {
            storyTracker.enterState(shape.getStoryType());
        }

        referencedIds.add(shape.getShapeAttrs().getReferenceId());

        return visitorAction;
    }


    @Override
    public final int visitShapeEnd(Shape shape) {
        int visitorAction = shapeHandler.visitShapeEnd(shape);
        storyTracker.exitState(shape.getStoryType());

        return visitorAction;
    }

    @Override
    public final int visitGroupShapeStart(GroupShape groupShape) throws Exception {
        referencedIds.add(groupShape.getShapeAttrs().getReferenceId());

        return shapeHandler.convertGroupShape(groupShape, storyTracker);
    }

    @Override
    public final int visitGroupShapeEnd(GroupShape groupShape) {
        return shapeHandler.visitGroupShapeEnd(groupShape);
    }

    @Override
    public final int visitOfficeMathStart(OfficeMath officeMath) throws Exception {
        // When the converter skips the math node, the math visitor is not called for it.
        int action = officeMathMapper.convertMath(officeMath, this);
        if (action != VisitorAction.SKIP_THIS_NODE) {
            action = mathHandler.visitOfficeMathStart(officeMath);
        }
        return action;
    }


    @Override
    public final int visitOfficeMathEnd(OfficeMath officeMath) throws Exception {
        // Runs before the math visitor's end so the converter sees the node first.
        officeMathMapper.skipMath(officeMath, this);
        return mathHandler.visitOfficeMathEnd(officeMath);
    }


    @Override
    public final int visitRun(Run run) throws Exception {
        clearRunBorder(run);

        // Runs carrying attribute 885 go to the equation converter; any other run with empty text
        // is removed.
        if (run.getRunAttributes().hasAttr(885)) {
            runProcessor.applyField(run);
        } else {
            if ("".equals(run.getText())) {
                run.remove();
            }
        }

        // Applied to every visited run, including one just removed.
        FontFallbackApplier.applyFallbackFonts(run);
        referencedIds.add(run.getRunAttributes().getReferenceId());
        referencedIds.add(run.getRunAttributes().getSecondaryReferenceId());

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitFieldStart(FieldStart fieldStart) throws Exception {
        // Only fields of type 88 register the enclosing structured document tag.
        if (fieldStart.getFieldType() == 88) {
            registerCurrentTag();
        }

        fieldHandler.handleFieldStart(fieldStart);

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitFieldEnd(FieldEnd fieldEnd) throws Exception {
        fieldHandler.handleFieldEnd(fieldEnd);

        // Results of fields of type 49 go to the result handler after the field handler has seen
        // the end.
        if (fieldEnd.getFieldType() == 49) {
            fieldResultHandler.handleField(fieldEnd.getField());
        }

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitFieldSeparator(FieldSeparator fieldSeparator) {
        OleObjectImpl oleObject = fieldSeparator.getOleObject();
        if (oleObject != null) {
            // Each OLE object's compound file is stored in the registry under its computed key; an
            // equal key replaces the earlier entry.
            saveContext.oleRegistry.put(LevelHelper.computeOleKey(oleObject),
                    oleObject.getCompoundFile());
        }

        fieldHandler.handleFieldSeparator(fieldSeparator);

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitFormField(FormField formField) {
        registerCurrentTag();

        fieldHandler.handleFormField(formField);

        return VisitorAction.CONTINUE;
    }


    /**
     * No node is skipped by this visitor's base traversal.
     */
    @Override
    final boolean isNodeSkipped() {
        return false;
    }


    @Override
    public final int visitBookmarkStart(BookmarkStart bookmarkStart) {
        // Bookmark nodes whose parent is a table with no rows pass through without registering a
        // tag or reaching the collector.
        if (isInEmptyTable(bookmarkStart)) {
            return VisitorAction.CONTINUE;
        }
        registerCurrentTag();
        return bookmarkProcessor.addStart(bookmarkStart, storyTracker.currentState());
    }


    @Override
    public final int visitBookmarkEnd(BookmarkEnd bookmarkEnd) {
        if (isInEmptyTable(bookmarkEnd)) {
            return VisitorAction.CONTINUE;
        }
        return bookmarkProcessor.addEnd(bookmarkEnd, storyTracker.currentState());
    }


    @Override
    public final int visitEditableRangeStart(EditableRangeStart editableRangeStart) {
        return rangeProcessor.visitEditableRangeStart(editableRangeStart);
    }


    @Override
    public final int visitEditableRangeEnd(EditableRangeEnd editableRangeEnd) {
        return rangeProcessor.visitEditableRangeEnd(editableRangeEnd);
    }


    @Override
    public final int visitSmartTagStart(SmartTag smartTag) {
        // A non-empty URI is replaced before the tag and its URI are registered, so the registries
        // see the replacement.
        if (!StringUtil2.isNullOrEmpty(smartTag.getUri())) {
            smartTag.setUri(StringExtensions.getDefault().getString(new byte[] {}));
        }

        registerSmartTag(smartTag);
        registerUri(smartTag.getUri(), false, true);

        registerCustomProperties(smartTag.getProperties(), false, true);

        return VisitorAction.CONTINUE;
    }


    /**
     * Syncs XML mapping, registers the enclosing tag before this one is pushed, raises compliance
     * settings for OOXML, warns about unsupported elements, and for tags without a delete revision
     * handles data binding, unwrapping and trailing paragraphs.
     */
    @Override
    public final int visitStructuredDocumentTagStart(StructuredDocumentTag node) throws Exception {
        tagProcessor.syncMapping(node, xmlMappingContext);

        // Called before push, so it registers the tag that encloses this one, not this tag itself.
        registerCurrentTag();
        tagStack.push(node);

        if (saveContext.isOoxmlFormat() && node.isCompatTag()) {
            if (!hasOoxmlOptions()) {
                ComplianceSettings.enableCompliance(saveContext.document);
            }

            CompatibilityOptions compatibilityOptions = saveContext.document.getCompatibilityOptions();
            // Type 11 tags with a non-empty mapping switch optimization to 5 when compatibility is
            // disabled and the MSW version is below 15.
            if (node.getSdtType() == 11 && !node.getXmlMapping().isEmpty() && !compatibilityOptions.isCompatibilityEnabled()
                    && compatibilityOptions.getMswVersion() < 15) {
                compatibilityOptions.optimizeFor(5);
            }

            // A mapping with an empty XPath raises the schema version to 17.
            if (!node.getXmlMapping().isEmpty() && StringUtil2.isNullOrEmpty(node.getXmlMapping().getXpath())) {
                ComplianceSettings.setSchemaVersion(saveContext.document, 17);
            }
        }

        if (saveContext.isWordProcessingFormat()) {
            if (node.getSdtType() == 16) {
                warnFormat(1,
                        "Entity Picker element of Structured Document Tag is not supported by the {0} file format.");
            }
            if (node.getWebExtensionCount() != 0) {
                warnFormat(1,
                        "Web Extensions are not supported by the {0} file format.");
            }
            if (node.getAppearance() != 0) {
                warnFormat(65536,
                        "Appearance element of Structured Document Tag is not supported by the {0} file format.");
            }
        }

        // Everything below runs only for tags that carry no delete revision.
        if (node.getDeleteRevision() == null) {
            node.setDeletedFlag(false);

            // Binding is attempted only when XML bindings are enabled and the mapping has a
            // binding in the shared cache; a failed bind warns and the save continues.
            if (saveContext.saveOptions.useXmlBindings && node.getXmlMapping().hasBinding(xmlMappingContext)) {
                if (node.getXmlMapping().bindTo(xmlMappingContext)) {
                    if (node.getXmlMapping() != null && node.getXmlMapping().getCustomXmlPart() != null) {
                        // The bound part's bytes are copied into the mapping only for type 11 tags
                        // when the context option flags are non-zero.
                        if (saveContext.getOptionsFlags() != 0 && node.getSdtType() == 11) {
                            node.getXmlMapping().setXmlBytes(
                                    ByteTextUtil.fromBytes(node.getXmlMapping().getCustomXmlPart().getData()));
                        }
                    }
                } else {
                    addWarning(1,
                            17, "Data binding failed for StructuredDocumentTag.");
                }
            }

            if (!node.getXmlMapping().isEmpty() && StringUtil2.isNullOrEmpty(node.getXmlMapping().getXpath())) {
                ComplianceSettings.setSchemaVersion(saveContext.document, 17);
            }

            if (saveContext.saveOptions.mergeTags) {
                MergeUtil.unwrapSdt(node);
            }

            if (saveContext.isOoxmlFormat()) {
                addParagraphForMergedTable(node);
            }
        }

        return VisitorAction.CONTINUE;
    }

    /**
     * When the tag ends in a table whose last row has every cell merged into the previous one, an
     * empty paragraph is appended; a row without cells also gets the paragraph, since the loop
     * never returns early.
     */
    private static void addParagraphForMergedTable(StructuredDocumentTag node) {
        Table table = ObjectUtil.castTo(node.getLastChild(), Table.class);
        if (table == null) {
            return;
        }

        for (Cell cell : table.getLastRow().getCells()) {
            if (cell.getCellFormat().getVerticalMerge() != CellMerge.PREVIOUS) {
                return;
            }
        }

        node.appendChild(new Paragraph(node.getDocument()));
    }


    @Override
    public final int visitStructuredDocumentTagEnd(StructuredDocumentTag node) {
        // Balances the push in the start callback so tagStack keeps mirroring open tags.
        tagStack.pop();
        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitStructuredDocumentTagRangeStart(StructuredDocumentTagRangeStart node) throws Exception {
        // The range start is handled like a complete tag, start then end, so tagStack stays
        // balanced; the range end below does nothing.
        visitStructuredDocumentTagStart(node.getSdtNode());
        visitStructuredDocumentTagEnd(node.getSdtNode());

        return VisitorAction.CONTINUE;
    }


    @Override
    public final int visitStructuredDocumentTagRangeEnd(StructuredDocumentTagRangeEnd node) {
        return VisitorAction.CONTINUE;
    }

    private void registerSmartTag(SmartTag smartTag) {
        // The key is the URI followed by the element name.
        String key = smartTag.getUri() + smartTag.getElement();
        saveContext.smartTagMap.put(key, smartTag);
    }

    private void registerUri(String uri, boolean fromPartialScope, boolean fromCurrentScope) {
        if (!StringUtil2.isNullOrEmpty(uri)) {
            return;
        }

        if (!saveContext.uriTable.containsKey(uri)) {
            // Ids are assigned consecutively from 1: with an empty table the first new URI gets 0
            // + 1 = 1, and its flag is stored under that same id.
            int nextId = saveContext.uriTable.getCount() + 1;

            saveContext.uriTable.add(uri, nextId);
            saveContext.uriFlags.set(nextId, fromCurrentScope);
        }

        if (fromPartialScope) {
            saveContext.uriMap.put(uri, uri);
        }
    }

    private void registerCustomProperties(CustomXmlPropertyCollection properties, boolean fromPartialScope,
                                          boolean fromCurrentScope) {
        for (CustomXmlProperty property : properties) {
            registerUri(property.getUri(), false, true);
        }
    }

    /**
     * Removes the node and warns unless the story state is 1; returns whether the node was removed
     * so callers can skip its children.
     */
    private boolean removeIfOutsideMain(Node node) {
        if (storyTracker.currentState() != 1) {
            node.remove();

            addWarning(1, 17,
                    StringUtil.format("{0} is not in the main text story and shall be removed.",
                            Node.nodeTypeToString(node.getNodeType())));

            return true;
        }

        return false;
    }

    /**
     * Every macro reference with command type 0 is rewritten to type 101 with fixed command data
     * and a warning; other references are left unchanged.
     */
    private void fixAllocatedCommands(Document doc) {
        if (doc.getMacroReferences() == null) {
            return;
        }

        for (MacroReference reference : doc.getMacroReferences()) {
            MacroReference m = reference;
            if (m.commandType == 0) {
                addWarning(1, 0,
                        "Invalid allocated command changed to ApplyStyle Normal.");

                m.commandType = 101;
                m.commandData = new byte[] { 1, 0, 0, 0, 0, 0 };
            }
        }
    }

    /**
     * True only when every bit of the option is set in the mask; for mask 449 (256 + 128 + 64 + 1)
     * option 128 gives true and option 8 gives false.
     */
    private boolean hasSaveOption(int option) {
        if ((saveFormatFlags & option) == option) {
            return true;
        }

        return false;
    }

    /**
     * Standalone placeholders are left alone; otherwise glossary names are registered first so
     * blocks used only by the glossary survive the removal, and a warning reports any removal.
     */
    private void mergeGlossaryPlaceholders(Document doc) {
        GlossaryPlaceholders placeholders = doc.getPlaceholders();
        if (placeholders.isStandalone()) {
            return;
        }

        GlossaryDocument glossary = doc.getGlossaryDocument();
        if (glossary != null) {
            GlossaryPlaceholders glossaryPlaceholders = glossary.getPlaceholders();
            if (!glossaryPlaceholders.isStandalone()) {
                placeholders.registerNames(glossaryPlaceholders.getUsedNames());
            }
        }

        if (placeholders.removeUnusedBlocks()) {
            addWarning(1, 17,
                    "One or more unused StructuredDocumentTag placeholder blocks were removed from Document Glossary.");
        }
    }

    /**
     * Applies when attribute 1440 is present with drop cap position NONE and an ancestor of node
     * type 8 exists; children move into that ancestor, runs take its drop cap run attributes or,
     * without drop cap info, its run attributes, and the emptied paragraph is removed.
     */
    private static void unwrapDropCap(Paragraph paragraph) {
        ParagraphAttributes format = paragraph.getParagraphAttributes();
        if (format.hasAttribute(1440) && format.getDropCapPosition() == DropCapPosition.NONE) {
            Paragraph containingParagraph = (Paragraph) paragraph.getAncestorByType(8);

            if (containingParagraph != null) {
                // Ends because each prependChild moves the first child out of this paragraph.
                while (paragraph.hasChildNodes()) {
                    Node firstChild = paragraph.getFirstChild();
                    if (firstChild != null && firstChild.getNodeType() == 21) {
                        ((Run) firstChild).setRunAttrs(containingParagraph.getDropCapInfo() != null
                                ? containingParagraph.getDropCapInfo().getRunAttributes()
                                : containingParagraph.getRunAttrs());
                    }

                    containingParagraph.prependChild(firstChild);
                }

                paragraph.remove();
            }
        }
    }

    /**
     * Removes the shading under the key only when it is present with texture 0xffff.
     */
    private static void removeEmptyShading(InheritableAttributes attrs, int key) {
        Shading shading = (Shading) attrs.get(key);

        if (shading != null && shading.getTexture() == 0xffff) {
            attrs.remove(key);
        }
    }

    /**
     * Warnings are dropped when the document has no warning callback.
     */
    private void addWarning(int warningType, int source, String description) {
        if (getWarningCallback() != null) {
            getWarningCallback().warning(new WarningInfo(warningType, source, description));
        }
    }

    /**
     * Fills the template's placeholder with the save format's name; for OOXML the name is chosen
     * by the context option flags, and in the default case the SaveFormat name stays.
     */
    private void warnFormat(int warningType, String template) {
        String format = SaveFormat.toString(saveContext.saveOptions.getSaveFormat());

        if (saveContext.isOoxmlFormat()) {
            switch (saveContext.getOptionsFlags()) {
                case 0: {
                    format = fallbackFormatName;
                }
                break;
                case 1: {
                    format = StringExtensions
                            .getDefault().getString(new byte[] {});
                }
                break;
                case 2: {
                    format = StringExtensions
                            .getDefault().getString(new byte[] {});
                }
                break;
                default: {
                    StringExtensions
                            .getDefault().getString(new byte[] {});
                }
                break;
            }
        }

        addWarning(warningType, 17, StringUtil.format(template, format));
    }

    private void warnUnsupportedSetting(String setting) {
        warnFormat(1,
                StringUtil.format("The '{0}' document setting is not supported by the {0} file format.",
                        setting));
    }

    private void warnUnsupportedDocumentSetting(String setting) {
        warnFormat(1,
                StringUtil.format("Aspose.Words does not support the '{0}' document setting for the {0} file format.",
                        setting));
    }

    /**
     * Does nothing when no structured document tag is open.
     */
    private void registerCurrentTag() {
        if (tagStack.size() > 0) {
            saveContext.structuredTags.add(tagStack.peek());
        }
    }

    /**
     * A table whose first row has relative vertical position 2 gets an empty paragraph inserted at
     * its following node, with the default alignment applied, unless nothing follows or the
     * following node is of node type 8.
     */
    private static void insertSeparatorParagraph(Table table) {
        Row firstRow = table.getFirstRow();
        if (firstRow == null) {
            return;
        }

        if (firstRow.getRowProperties().getRelativeVerticalPosition() == 2) {
            Node followingNode = table.getFollowingNode();
            if (followingNode != null && followingNode.getNodeType() != 8) {
                Paragraph paragraph = new Paragraph(table.getDocument());
                table.getParentNode().insertNodeAt(paragraph, followingNode, true);
                paragraph.getRunAttrs().applyAttr(AttrResolver.DEFAULT_ALIGNMENT);
            }
        }
    }

    /**
     * Only for save format 20: a run border with attribute 360 loses its explicitly set mark.
     */
    private void clearRunBorder(Run run) {
        if (saveContext.saveOptions.getSaveFormat() == 20) {
            if (run.getRunAttributes().hasAttribute(360)) {
                Border border = run.getRunAttributes().getBorder();
                if (border.isExplicitlySet()) {
                    border.setExplicitlySet(false);
                }
            }
        }
    }

    /**
     * Delegates to the math converter created in processDocument, so it is only usable after that
     * call.
     */
    final Map<OfficeMath, Shape> getOfficeMathShapes() {
        return officeMathMapper.getMathShapes();
    }

    final Map<ShapeBase, OfficeMath> getShapeMathMap() {
        return officeMathMapper.getShapeMaths();
    }

    private IWarningCallback getWarningCallback() {
        return saveContext.document.getWarningCallback();
    }

    /**
     * True only for OOXML save options with strict mode enabled; other option types give false.
     */
    private boolean hasOoxmlOptions() {
        OoxmlSaveOptions options = ObjectUtil.castTo(saveContext.saveOptions, OoxmlSaveOptions.class);
        return options != null && options.isStrictModeEnabled();
    }

    /**
     * True when the mask has bit 2, or when the context is a PDF format and the document's
     * compliance mode is on; for mask 1257, which lacks bit 2, only the PDF case can make it true.
     */
    private boolean needsLegacyHandling() {
        if (!hasSaveOption(2) && (!saveContext.isPdfFormat() || !saveContext.document.getSectionFormat().enableComplianceMode)) {
            return false;
        }

        return true;
    }

    /**
     * Adds a separator story of the given type only when the base lacks one; it holds a single
     * paragraph with no space after, line spacing 240 and one special character.
     */
    private static void addSeparatorStory(DocumentBase base, int type) {
        if (base.getStoryMap().getStory(type) != null) {
            return;
        }

        DocumentNode story = new DocumentNode(base, type);
        // Stories 1 and 4 use special character 4, the others character 3.
        int separatorChar = type != 1 && type != 4 ? 3 : 4;

        Paragraph separatorPara = (Paragraph) story.appendChild(new Paragraph(base));
        separatorPara.getParagraphAttributes().setSpaceAfter(0);
        separatorPara.getParagraphAttributes().setLineSpacing(240);
        separatorPara.appendChild(new SpecialChar(base, (char) separatorChar, new AttrSet()));

        base.getStoryMap().setStory(type, story);
    }

    /**
     * True only when the node's parent is a table with zero rows; any other parent gives false.
     */
    private static boolean isInEmptyTable(Node node) {
        Table row = ObjectUtil.castTo(node.getParentNode(), Table.class);
        if (row != null && row.getRows().getCount() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Looks the save format up in formatCompatibilityMap, for example 30 gives 449; an unmapped
     * format throws IllegalArgumentException.
     */
    private static int toCompatibilityLevel(int  /*enum SaveFormat*/ saveFormat) {
        RefInt roughCompatibility = new RefInt(0);
        if (!ObjectUtil.tryGetValue(formatCompatibilityMap, saveFormat, roughCompatibility)) {
            throw new IllegalArgumentException(new StringBuilder("Specified argument was out of the range of valid values.\r\nParameter name: ")
                    .append(StringExtensions.getDefault().getString(new byte[] {})).toString());
        } else {
            return roughCompatibility.get();
        }
    }
}
