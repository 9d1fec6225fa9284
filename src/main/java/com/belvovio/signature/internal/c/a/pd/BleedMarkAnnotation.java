package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

/**
 * Represents a bleed mark annotation placed at a corner of the page bleed box.
 *
 */
public final class BleedMarkAnnotation extends CornerPrinterMarkAnnotation {

    /**
     * Used as the corner mark size passed to the base class and returned again by getMargin,
     * keeping both equal.
     */
    private static final double BLEED_SIZE = 21;

    /**
     * Initializes a new instance of the {@link BleedMarkAnnotation} class.
     *
     * @param page     The page where annotation is placed.
     * @param position Specifies bleed mark corner position.
     */
    public BleedMarkAnnotation(Page page, PrinterMarkCornerPosition position) {
        super(page, position, BLEED_SIZE, page.getBleedBox());

        PdfName2 val = PdfObjectFactory.createName("BleedMark");
        // Ensures MN ends up as the BleedMark name: put overwrites an existing entry and set adds
        // a missing one.
        if (this.getEngineDict().containsKey("MN")) {
            this.getEngineDict().put("MN", val);
        } else {
            this.getEngineDict().set("MN", val);
        }
    }

    @Override
    public AnnotationType getAnnotationType() {
        return AnnotationType.BleedMark;
    }

    /**
     * Accept the specified visitor which checks annotations.
     *
     * @param visitor Annotation selector
     */
    @Override
    public void accept(AnnotationSelector visitor) {
        visitor.visit(this);
    }

    @Override
    protected double getMarkLength() {
        // Length 18 plus offset 3 equals BLEED_SIZE 21.
        return 18;
    }

    @Override
    protected double getMarkOffset() {
        return 3;
    }

    @Override
    protected double getMargin() {
        return BLEED_SIZE;
    }

    @Override
    protected Rectangle getBounds() {
        return this.getPage().getBleedBox();
    }

    @Override
    protected boolean isWithinBleed() {
        // Tests against the bleed box, the same rectangle used by getBounds and by the
        // constructor.
        return this.isInside(this.getPage().getBleedBox());
    }
}
