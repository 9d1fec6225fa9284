package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.l1u;
import com.belvovio.signature.internal.c.a.pd.internal.pages.l0j;
import com.belvovio.signature.internal.c.a.pd.internal.cos.l1l;
import com.belvovio.signature.internal.c.a.pd.internal.cos.lh;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.lb;
import com.belvovio.signature.internal.c.a.pd.internal.factory.lf;

/**
 * Specifies an action to be performed or a destination to be displayed.
 * 
 */
public final class DocumentActionCollection {
    /**
     * Cached copies of the five document-level actions. Getters return these fields and never
     * reread the AA dictionary, so later edits made directly to that dictionary are not reflected.
     */
    private PdfAction bsb; // before saving
    private PdfAction bsc; // before closing
    private PdfAction asa; // after saving
    private PdfAction bpa; // before printing
    private PdfAction apa; // after printing

    /**
     * Assigned at the end of the constructor. Every setter depends on it through
     * getAdditionalActions().
     */
    l1u engineDoc;

    /**
     * Returns the "AA" dictionary of the document, creating it and the
     * "JavaScript" entry when they are missing.
     */
    private lh getAdditionalActions() {
        // A new AA dictionary is created and stored only when none exists. Later setters therefore
        // add to the same dictionary.
        lh aa = l0h
            .lb(engineDoc.lf().l5j(), "AA");
        if (aa == null) {
            aa = new l1l(engineDoc.lf());
            engineDoc.lf().l5j().lI("AA", aa);
        }
        // Independently of AA, a JavaScript entry is added when it is absent. It is checked on
        // every setter call but created at most once.
        if (!engineDoc.lf().lh().lt("JavaScript")) {
            l0j javaScriptAction = lf.ld
                ((com.belvovio.signature.internal.c.a.pd.internal.l7k.l0h) engineDoc.lf());
            engineDoc.lf().lh().lf("JavaScript", javaScriptAction);
        }
        return aa;
    }

    /**
     * Returns PdfAction that will be performed before saving the document
     *
     * @return the PdfAction
     */
    public PdfAction getBeforeSaving() {
        return bsb;
    }

    /**
     * Sets the PdfAction that will be performed before saving the document
     *
     * @param value
     *            the PdfAction
     */
    public void setBeforeSaving(PdfAction value) {
        // The field is assigned before the dictionary is written. A null value makes the lI() call
        // throw, leaving the field changed and the dictionary untouched.
        bsb = value;
        // The keys are the PDF document additional-action names: WS for will save, WC for will
        // close, DS for did save, WP for will print and DP for did print.
        getAdditionalActions().lI("WS", bsb.lI());
    }

    /**
     * Returns PdfAction that will be performed before closing the document
     *
     * @return the PdfAction
     */
    public PdfAction getBeforeClosing() {
        return bsc;
    }

    /**
     * Sets the PdfAction that will be performed before closing the document
     *
     * @param value
     *            the PdfAction
     */
    public void setBeforeClosing(PdfAction value) {
        bsc = value;
        getAdditionalActions().lI("WC", bsc.lI());
    }

    /**
     * Returns PdfAction that will be performed after saving the document
     *
     * @return the PdfAction
     */
    public PdfAction getAfterSaving() {
        return asa;
    }

    /**
     * Sets the PdfAction that will be performed after saving the document
     *
     * @param value
     *            the PdfAction
     */
    public void setAfterSaving(PdfAction value) {
        asa = value;
        getAdditionalActions().lI("DS", asa.lI());
    }

    /**
     * Returns PdfAction that will be performed before printing the document
     *
     * @return the PdfAction
     */
    public PdfAction getBeforePrinting() {
        return bpa;
    }

    /**
     * Sets the PdfAction that will be performed before printing the document
     *
     * @param value
     *            the PdfAction
     */
    public void setBeforePrinting(PdfAction value) {
        bpa = value;
        getAdditionalActions().lI("WP", bpa.lI());
    }

    /**
     * Returns the PdfAction that will be performed after printing the document
     *
     * @return the PdfAction
     */
    public PdfAction getAfterPrinting() {
        return apa;
    }

    /**
     * Sets the PdfAction that will be performed after printing the document
     *
     * @param value
     *            the PdfAction
     */
    public void setAfterPrinting(PdfAction value) {
        apa = value;
        getAdditionalActions().lI("DP", apa.lI());
    }

    public DocumentActionCollection(final IDocument document) {
        lh dict;
        // Actions are read only when AA already exists. Otherwise all five fields stay null until
        // a setter runs. The constructor never creates AA; only getAdditionalActions() does.
        if (document.getEngineDoc().lf().l5j().lt("AA")) {
            dict = document.getEngineDoc().lf().l5j()
                .lf("AA").l5j();
            bsb = PdfAction
                .lf(lb
                    .lI(dict.lf("WS"), lh.class));
            bsc = PdfAction
                .lf(lb
                    .lI(dict.lf("WC"), lh.class));
            asa = PdfAction
                .lf(lb
                    .lI(dict.lf("DS"), lh.class));
            bpa = PdfAction
                .lf(lb
                    .lI(dict.lf("WP"), lh.class));
            apa = PdfAction
                .lf(lb
                    .lI(dict.lf("DP"), lh.class));
        }
        // Assigned after the read. Nothing in this constructor writes to the document.
        engineDoc = document.getEngineDoc();
    }
}
