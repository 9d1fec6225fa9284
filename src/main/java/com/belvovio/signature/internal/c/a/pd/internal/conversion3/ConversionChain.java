/*
 * Holds an ordered list of conversion steps and a shared PdfGeneratorDatatableOptions, and creates
 * steps that add themselves to that list. Steps are subclasses built through the package-private
 * copy constructor, so every step of a chain reads the same options object and the same steps
 * list. selectFirst and selectSecond pass a stream id to the options' beforePage or afterPage and
 * then return those options so further calls can be chained on them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conversion3;

import com.belvovio.signature.internal.c.a.pd.internal.generator.PdfGeneratorDatatableOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;

public class ConversionChain {
    private final GenericList<ConversionStep> steps;
    final PdfGeneratorDatatableOptions options;
    /**
     * One-slot array: the selected value lives in slot 0 and may be null.
     */
    private Integer[] selected = new Integer[1];
    private boolean flag;

    public final GenericList2<ConversionStep> getSteps() {
        return this.steps;
    }

    // Single-element holder of the selected value; a copy is returned.
    public final Integer[] getSelected() {
        return new Integer[]{selected[0]};
    }

    /**
     * Only value[0] is copied into the existing slot, so later changes to the caller's array do
     * not reach this chain; a null or empty array throws.
     */
    public final void setSelected(Integer[] value) {
        selected[0] = value[0];
    }

    public final boolean isFlag() {
        return flag;
    }

    public final void setFlag(boolean value) {
        flag = value;
    }

    public ConversionChain(PdfGeneratorDatatableOptions options) {
        this.options = options;
        this.steps = new GenericList<ConversionStep>();
    }

    /**
     * Shares the source's steps list rather than copying it, so a step added through either chain
     * appears in both.
     */
    ConversionChain(ConversionChain chain) {
        this.options = chain.options;
        this.steps = chain.steps;
    }

    public ConversionStep createStep() {
        ConversionStep step = new ConversionStep(this);
        this.steps.addItem(step);
        return step;
    }

    public final ConversionChain getRoot() {
        return this.options.newTable();
    }

    public final PdfGeneratorDatatableOptions selectFirst(int streamid) {
        this.options.beforePage(streamid);
        return ConversionChain.optionsOf(this);
    }

    public final PdfGeneratorDatatableOptions selectSecond(int streamid) {
        this.options.afterPage(streamid);
        return ConversionChain.optionsOf(this);
    }

    public static PdfGeneratorDatatableOptions optionsOf(ConversionChain chain) {
        return chain.options;
    }
}
