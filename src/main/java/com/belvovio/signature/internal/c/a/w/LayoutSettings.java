/*
 * Holds rendering settings taken from a document's layout and revision options through
 * applyLayoutOptions and from save options through applySaveOptions. Most apply steps compare the
 * incoming value with the stored field before overwriting it, and pass the result to
 * invalidateLayout, which clears the document's page layout so it is rebuilt. One
 * RevisionRenderer, created in the constructor, collects the revision and comment display
 * settings. copy() is shallow, so copies share that renderer and every other referenced object.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Represents document rendering options.
 */
final class LayoutSettings implements Cloneable {
    /**
     * Object.clone copies field by field, so the copy and the original share the same
     * RevisionRenderer, option objects, callback and collector, and a renderer change made through
     * one is seen by the other.
     */
    final LayoutSettings copy() {
        return (LayoutSettings) memberwiseClone();
    }

    private boolean pdfFormFields;
    private boolean htmlFormFields;
    private boolean showParagraphMarks;


    private boolean pdfOption;

    private boolean forced;
    private int continuousSectionPageNumberingRestart;
    private Color2 colorOne;
    private Color2 colorTwo;
    private Color2 colorThree;
    private Color2 colorFour;
    private Color2 colorFive;

    public final Color2 getColorSix() {
        return colorSix;
    }

    private Color2 colorSix;

    public final Color2 getColorSeven() {
        return colorSeven;
    }

    private Color2 colorSeven;

    public final Color2 getColorEight() {
        return colorEight;
    }

    private Color2 colorEight;
    private int numeralFormat;
    private RevisionRenderer revisionRenderer;
    private LayoutCollector layoutCollector;

    private int dmlEffectsRenderingMode;
    private int dml3DEffectsRenderingMode;

    private boolean optimizeOutput;

    private ITextShaperFactory textShaperFactory;

    private boolean createNoteHyperlinks;
    private boolean ignorePrinterMetrics;
    private boolean keepOriginalFontMetrics;
    private IPageLayoutCallback callback;

    private FixedPageSaveOptions fixedPageOptions;
    //save format

    private int saveFormat;
    private boolean featureFlagA;
    private boolean featureFlagB;
    private boolean featureFlagC;

    private boolean showFieldCodes;
    private boolean showHiddenText;

    private boolean showTextBoundaries;

    private int commentDisplayMode;

    /**
     * Every color starts as Color2.NONE, comment display mode is 1, printer metrics are ignored
     * and a new RevisionRenderer is created; all other fields keep Java defaults (false, 0 or
     * null).
     */
    LayoutSettings() {
        this.colorOne = Color2.NONE;
        this.colorTwo = Color2.NONE;
        this.colorThree = Color2.NONE;
        this.colorFour = Color2.NONE;
        this.colorFive = Color2.NONE;
        this.colorSix = Color2.NONE;
        this.colorSeven = Color2.NONE;
        this.colorEight = Color2.NONE;

        this.numeralFormat = 0;
        this.commentDisplayMode = 1;
        this.revisionRenderer = new RevisionRenderer();
        this.dmlEffectsRenderingMode = 0;
        this.dml3DEffectsRenderingMode = 0;
        this.ignorePrinterMetrics = true;
        this.keepOriginalFontMetrics = false;
    }

    /**
     * Turns off only text boundaries, field codes and paragraph marks; hidden text and every other
     * setting keep their values.
     */
    final void resetFlags(boolean forcedRerenderOnFieldUpdate) {
        this.showTextBoundaries = false;
        this.showFieldCodes = false;
        this.showParagraphMarks = false;
    }

    /**
     * Lazily creates a PdfSaveOptions when no fixed-page options have been stored and keeps it, so
     * later calls return the same object and callers never receive null.
     */
    final FixedPageSaveOptions getFixedPageOptions() {
        if (this.fixedPageOptions == null)
            this.fixedPageOptions = new PdfSaveOptions();
        return this.fixedPageOptions;
    }

    final boolean isShowTextBoundaries() {
        return this.showTextBoundaries;
    }

    final boolean isShowParagraphMarks() {
        return this.showParagraphMarks;
    }

    final boolean isShowFieldCodes() {
        return this.showFieldCodes;
    }

    final boolean isShowHiddenText() {
        return this.showHiddenText;
    }

    /**
     * Reading mode 2 also resets the renderer's balloon display to 0, so this getter changes
     * renderer state on every call in that mode.
     */
    final int getCommentDisplayMode() {
        if (this.commentDisplayMode == 2)
            this.revisionRenderer.setShowInBalloons(0);
        return this.commentDisplayMode;
    }

    /**
     * Mode 2 forces balloon display to 0 before storing; other modes leave the renderer untouched.
     */
    private void setCommentDisplayMode(int value) {
        if (value == 2)
            this.revisionRenderer.setShowInBalloons(0);
        this.commentDisplayMode = value;
    }

    final boolean isForced() {
        return this.forced;
    }

    final void setForced(boolean value) {
        this.forced = value;
    }


    final boolean isPdfFormFields() {
        return this.pdfFormFields;
    }

    final boolean isHtmlFormFields() {
        return this.htmlFormFields;
    }


    final boolean isPdfOption() {
        return this.pdfOption;
    }


    final boolean isPdfFormFieldsEnabled() {
        if (this.pdfFormFields)
            return true;
        return false;
    }


    final boolean isCreateNoteHyperlinks() {
        return this.createNoteHyperlinks;
    }


    final boolean isFeatureFlagA() {
        return this.featureFlagA;
    }

    final void setFeatureFlagA(boolean value) {
        this.featureFlagA = value;
    }

    final boolean isFeatureFlagB() {
        return this.featureFlagB;
    }

    final void setFeatureFlagB(boolean value) {
        this.featureFlagB = value;
    }


    final IPageLayoutCallback getCallback() {
        return this.callback;
    }

    final boolean isIgnorePrinterMetrics() {
        return this.ignorePrinterMetrics;
    }

    final boolean getKeepOriginalFontMetrics() {
        return this.keepOriginalFontMetrics;
    }

    final int getContinuousSectionPageNumberingRestart() {
        return this.continuousSectionPageNumberingRestart;
    }

    final Color2 getColorOne() {
        return this.colorOne;
    }

    final Color2 getColorTwo() {
        return this.colorTwo;
    }

    final Color2 getColorThree() {
        return this.colorThree;
    }

    final Color2 getColorFour() {
        return this.colorFour;
    }

    final Color2 getColorFive() {
        return this.colorFive;
    }

    final RevisionRenderer getRevisionRenderer() {
        return this.revisionRenderer;
    }


    final int getNumeralFormat() {
        return this.numeralFormat;
    }


    final LayoutCollector getLayoutCollector() {
        return this.layoutCollector;
    }

    final void setLayoutCollector(LayoutCollector value) {
        this.layoutCollector = value;
    }

    final boolean getOptimizeOutput() {
        return this.optimizeOutput;
    }

    /**
     * Values 0, 1 and 2 pass through and anything else reads as 0; for example, a stored 7 returns
     * 0.
     */
    final int getDmlEffectsRenderingMode() {
        switch (this.dmlEffectsRenderingMode) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;

            default:
                return 0;
        }
    }

    /**
     * Only 0 and 1 pass through; for example, a stored 2 returns 0.
     */
    final int getDml3DEffectsRenderingMode() {
        switch (this.dml3DEffectsRenderingMode) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Layout options and revision options are applied as two separate groups, each only when its
     * own isEnabled(true) returns true, so either group can be applied without the other.
     */
    final void applyLayoutOptions(Document document) {
        LayoutOptions layoutOptions = document.getLayoutOptions();
        if (layoutOptions.isEnabled(true)) {
            this.showHiddenText = layoutOptions.getShowHiddenText();
            this.showParagraphMarks = layoutOptions.getShowParagraphMarks();

            // The comment mode must be set before the revision step, because that step checks for
            // mode 2 before it lets revision options override balloon display.
            setCommentDisplayMode(layoutOptions.getCommentDisplayMode());
            if (getCommentDisplayMode() == 2)
                this.revisionRenderer.setShowInBalloons(0);

            this.textShaperFactory = layoutOptions.getTextShaperFactory();
            this.callback = layoutOptions.getCallback();
            this.ignorePrinterMetrics = layoutOptions.getIgnorePrinterMetrics();
            this.keepOriginalFontMetrics = layoutOptions.getKeepOriginalFontMetrics();
            this.continuousSectionPageNumberingRestart = layoutOptions.getContinuousSectionPageNumberingRestart();
        }

        // This group is read even when the layout group above was skipped.
        RevisionOptions revisionOptions = layoutOptions.getRevisionOptions();
        if (revisionOptions.isEnabled(true)) {
            this.revisionRenderer.setShowInsertions(!revisionOptions.getShowRevisionMarks());
            this.revisionRenderer.setShowFormatting(revisionOptions.getShowOriginalRevision());
            this.revisionRenderer.setShowDeletions(!revisionOptions.getShowRevisionBars());

            // A nonzero balloon setting is taken only when comment mode is not 2, so mode 2 keeps
            // balloons at 0.
            if (revisionOptions.getShowInBalloons() != 0
                    && getCommentDisplayMode() != 2)
                this.revisionRenderer.setShowInBalloons(revisionOptions.getShowInBalloons());

            // The five revision types are passed by position in the order insertion, deletion,
            // formatting, move-from, move-to.
            this.revisionRenderer.setRevisionTypes(new FieldSpec[]
                    {
                            revisionOptions.getInsertionType(),
                            revisionOptions.getDeletionType(),
                            revisionOptions.getFormattingType(),
                            revisionOptions.getMoveFromType(),
                            revisionOptions.getMoveToType()
                    });

            // A palette lookup that yields NONE or AUTO falls back to ColorPalette3.primaryColor.
            Color2 revisionBarsColor =
                    ColorPalette3.getColor(revisionOptions.getRevisionBarsColor());
            if (Color2.equalsColor(revisionBarsColor, Color2.NONE)
                    || Color2.equalsColor(revisionBarsColor, Color2.AUTO))
                revisionBarsColor = ColorPalette3.primaryColor;
            this.revisionRenderer.setInsertionColor(revisionBarsColor);

            Color2 commentColor =
                    ColorPalette3.getColor(revisionOptions.getCommentColor());
            // NONE or null falls back to ColorPalette3.baseColor.
            if (Color2.equalsColor(commentColor, Color2.NONE) || commentColor == null)
                commentColor = ColorPalette3.baseColor;
            this.revisionRenderer.setBaseColor(commentColor);
            this.revisionRenderer.setBalloonScale(revisionOptions.getRevisionBarsWidth());
            this.revisionRenderer.setBalloonWidth(revisionOptions.getRevisionBarsPosition());
        }
    }


    /**
     * Order matters here: the text-shaping check reads the previous saveFormat before it is
     * overwritten, and each later step compares a stored field with the incoming value before
     * replacing it. Any difference clears the page layout.
     */
    final void applySaveOptions(Document document, SaveOptions options) {
        // Only fixed-page options replace the stored ones; other option types leave the earlier
        // value, or the lazily created default, in place.
        if (options.isFixedPageOptions())
            this.fixedPageOptions = (FixedPageSaveOptions) options;

        // Text shaping support depends on the output format
        if (this.textShaperFactory != null) {
            // Layout is cleared when text-shaping support differs between the old and new formats.
            // For example, PDF to XPS gives true != true, which is false, so nothing is cleared;
            // PDF to any format outside the switch gives true != false, which is true, so the
            // layout is cleared.
            boolean enableInvalidation =
                    isSupportedTextShapingFormat(this.saveFormat)
                            != isSupportedTextShapingFormat(options.getSaveFormat());
            invalidateLayout(enableInvalidation, document);
            // The warning is sent only when the document has a warning callback.
            if (!isSupportedTextShapingFormat(options.getSaveFormat()) && document.getWarningCallback() != null)
                document.getWarningCallback().warning(MergeUtil.createWarning(
                        "Text shaping is not supported for saving to the specified format.",
                        null));
        }

        this.saveFormat = options.getSaveFormat();
        // Compared before the next line overwrites the field.
        invalidateLayout(this.dmlEffectsRenderingMode != options.getDmlEffectsRenderingMode(), document);
        this.dmlEffectsRenderingMode = options.getDmlEffectsRenderingMode();
        // May create and keep a default PdfSaveOptions when no fixed-page options were ever
        // applied.
        this.optimizeOutput = getFixedPageOptions().getOptimizeOutput();
        this.dml3DEffectsRenderingMode = options.getDml3DEffectsRenderingMode();
        applyPdfFormFields(options, document);
        applyNumeralFormat(options, document);
        applyCreateNoteHyperlinks(options, document);
        applyPdfOption(options, document);
        // Two more clears, driven by what the layout and revision options report for
        // isEnabled(false).
        invalidateLayout(document.getLayoutOptions().isEnabled(false), document);
        invalidateLayout(document.getLayoutOptions().getRevisionOptions().isEnabled(false),
                document);
    }


    final ITextShaperFactory getTextShaperFactory() {
        return textShaperFactory;
    }

    final void setTextShaperFactory(ITextShaperFactory value) {
        this.textShaperFactory = value;
    }

    /**
     * Only PDF and XPS count as supporting text shaping.
     */
    private static boolean isSupportedTextShapingFormat(int saveFormat) {
        switch (saveFormat) {
            case SaveFormat.PDF:
            case SaveFormat.XPS:
                return true;
            default:
                return false;
        }
    }


    /**
     * Needs a factory. When fixed-page options are stored, they must also allow text shaping. The
     * field is read directly rather than through the lazy getter, so no default options are
     * created here.
     */
    final boolean isTextShapingEnabled() {
        if (this.textShaperFactory == null)
            return false;
        if (this.fixedPageOptions != null && !this.fixedPageOptions.isTextShapingAllowed())
            return false;
        return true;
    }

    /**
     * Only PdfSaveOptions change this flag; other option types leave it as it was.
     */
    private void applyCreateNoteHyperlinks(SaveOptions options, Document document) {
        PdfSaveOptions pdfSaveOptions = ObjectUtil.as(options, PdfSaveOptions.class);
        if (pdfSaveOptions == null)
            return;
        invalidateLayout(this.createNoteHyperlinks != pdfSaveOptions.getCreateNoteHyperlinks(), document);
        this.createNoteHyperlinks = pdfSaveOptions.getCreateNoteHyperlinks();
    }


    /**
     * Both form-field flags always take the same export value. With PdfSaveOptions a change clears
     * the layout; with HtmlFixedSaveOptions the flags are set without a layout check; any other
     * type leaves both unchanged.
     */
    private void applyPdfFormFields(SaveOptions options, Document document) {
        PdfSaveOptions pdfOpts = ObjectUtil.as(options, PdfSaveOptions.class);
        if (pdfOpts != null) {
            invalidateLayout(this.pdfFormFields != pdfOpts.getExportFormFields(), document);

            this.pdfFormFields = pdfOpts.getExportFormFields();
            this.htmlFormFields = pdfOpts.getExportFormFields();
            return;
        }

        HtmlFixedSaveOptions htmlFixedOpts = ObjectUtil.as(options, HtmlFixedSaveOptions.class);
        if (htmlFixedOpts != null) {
            this.pdfFormFields = htmlFixedOpts.getExportFormFields();
            this.htmlFormFields = htmlFixedOpts.getExportFormFields();
        }
    }

    private void applyPdfOption(SaveOptions options, Document document) {
        PdfSaveOptions pdfSaveOptions = ObjectUtil.as(options, PdfSaveOptions.class);
        if (pdfSaveOptions == null)
            return;

        invalidateLayout(this.pdfOption != pdfSaveOptions.getPdfOption(), document);
        this.pdfOption = pdfSaveOptions.getPdfOption();
    }


    /**
     * Any FixedPageSaveOptions, PdfSaveOptions included, supplies its resolved numeral format;
     * other option types keep the current value.
     */
    private void applyNumeralFormat(SaveOptions options, Document document) {
        FixedPageSaveOptions pageSaveOptions = ObjectUtil.as(options, FixedPageSaveOptions.class);
        if (pageSaveOptions == null)
            return;

        int numeralFormat = pageSaveOptions.getResolvedNumeralFormat();
        invalidateLayout(this.numeralFormat != numeralFormat, document);
        this.numeralFormat = numeralFormat;
    }


    final boolean isFeatureFlagC() {
        return this.featureFlagC;
    }

    final void setFeatureFlagC(boolean value) {
        this.featureFlagC = value;
    }


    /**
     * Clears only when the condition is true and the document currently has a page layout; a false
     * condition does nothing.
     */
    private static void invalidateLayout(boolean condition, Document document) {
        if (condition && document.hasPageLayout())
            document.clearPageLayout();
    }

    /**
     * Because the class implements Cloneable, clone() succeeds here; the catch rethrows unchecked
     * so copy() declares no checked exception.
     */
    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
