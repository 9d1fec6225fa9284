/*
 * Holds one rendering segment: its operators, the page and annotations it belongs to, and a point
 * stored in the matrix field. The constructor starts with an empty operator collection and a
 * default point. The point is copied on both get and set, so callers cannot change the stored
 * value through a shared reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlpdf;

import com.belvovio.signature.internal.c.a.pd.AnnotationCollection;
import com.belvovio.signature.internal.c.a.pd.LightweightOperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class PageOperatorState {
    public PageOperatorState() {
        setOperators(new LightweightOperatorCollection());
        setMatrix(new FloatPoint());
    }

    /**
     * Operators of page
     */
    private LightweightOperatorCollection operators;

    public LightweightOperatorCollection getOperators() {
        return operators;
    }

    public void setOperators(LightweightOperatorCollection value) {
        operators = value;
    }

    /**
     * Annotations of page
     */
    private AnnotationCollection annotations;

    public AnnotationCollection getAnnotations() {
        return annotations;
    }

    public void setAnnotations(AnnotationCollection value) {
        annotations = value;
    }

    /**
     * Processed page
     */
    private Page page;

    public Page getPage() {
        return page;
    }

    public void setPage(Page value) {
        page = value;
    }

    /**
     * Holds a FloatPoint; TempPageRenderer stores its furthest origin X and Y here.
     */
    private FloatPoint matrix = new FloatPoint();

    public FloatPoint getMatrix() {
        return matrix.copy();
    }

    public void setMatrix(FloatPoint value) {
        matrix = value.copy();
    }
}
