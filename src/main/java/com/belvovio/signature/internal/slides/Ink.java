/*
 * Holds the data of an ink graphic object: several typed lists, a style setting and a
 * comment-settings handler. The package-private accessors return the fields themselves, so callers
 * change the stored lists directly. The constructor creates the lists that have no initializer at
 * their declaration. It then installs an InkCommentSettings bound to this object as the handler,
 * so onSketchFormatChanged returns it unless setHandler replaces it. The brush field is not
 * assigned anywhere in this class, so refreshGroupAncestors returns null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class Ink extends GraphicalObject implements IInk
{
    private List<ChartDataLists> paths = new List<ChartDataLists>();
    private StyleSettings brush;
    private List<InkTrace> points;
    private List<ContentGroup> traces = new List<ContentGroup>();
    private List<InkBrush> brushes = new List<InkBrush>();
    private List<QualifiedName> annotations;
    private List<InkComment> comments;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.CommentSettings handler;
    
    final com.belvovio.signature.internal.c.a.s.internal.markup2.CommentSettings onSketchFormatChanged() {
        return handler;
    }
    
    final void setHandler(com.belvovio.signature.internal.c.a.s.internal.markup2.CommentSettings value) {
        handler = value;
    }
    
    final List<ChartDataLists> findSketchGeometry() {
        return this.paths;
    }
    
    final StyleSettings refreshGroupAncestors() {
        return this.brush;
    }
    
    final List<InkTrace> getFormatContainer() {
        return this.points;
    }
    
    final List<ContentGroup> getTraces() {
        return this.traces;
    }
    
    final List<InkBrush> getBrushes() {
        return this.brushes;
    }
    
    final List<QualifiedName> getAnnotations() {
        return this.annotations;
    }
    
    final List<InkComment> getComments() {
        return this.comments;
    }
    
    Ink(ShapeCollection parent) {
        super(parent);
        this.points = new List<InkTrace>();
        this.annotations = new List<QualifiedName>();
        this.comments = new List<InkComment>();
        // The handler is created last and receives this object. By then every list field has been
        // assigned.
        setHandler(new InkCommentSettings(this));
    }
}
