/*
 * Loads slide data on top of AbstractPortionAdapter. The two-argument constructor creates only a
 * component registry. The three-argument constructor creates only a slide render context and
 * applies chart data points to the slide's shape tree, so the other getter returns null.
 * applyMasterTheme loads an override theme from the first theme relationship. walkShapes registers
 * shape ids recursively in the render context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ThemeType;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Used to load up the slide data for all slide types.
 */
class SlideShapeWalker extends AbstractPortionAdapter {
    private SlideComponentRegistry layoutHelper;

    /**
     * Set only by the two-argument constructor; null after the three-argument one.
     */
    public final SlideComponentRegistry getLayoutHelper() {
        return layoutHelper;
    }

    private SlideRenderContext slideHelper;

    /**
     * Set only by the three-argument constructor; null after the two-argument one.
     */
    public final SlideRenderContext getSlideHelper() {
        return slideHelper;
    }

    /**
     * Initializes a new instance of the {@link SlideShapeWalker} class.
     */
    public SlideShapeWalker(RelationshipPart relPart, PresentationContext4 textFrame) {
        super(relPart, textFrame);
        layoutHelper = new SlideComponentRegistry(textFrame, getNamespaces());
    }

    /**
     * Initializes a new instance of the {@link SlideShapeWalker} class for the given slide.
     */
    public SlideShapeWalker(RelationshipPart relationshipPart, PptxExportContext textFrame, IBaseSlide slide) {
        super(relationshipPart, textFrame);
        slideHelper = new SlideRenderContext(slide, textFrame, getNamespaces());
        // The slide must be a BaseSlide and the context's presentation a Presentation, or these
        // casts throw ClassCastException.
        ShapeFormatBase treeAdapter = ((BaseSlide) slide).r2();
        ChartSeriesApplier.applyDataPoints(relationshipPart, ((Presentation) textFrame.getPresentation()).e1().zr(),
                treeAdapter.getChildren());
    }


    protected final void applyMasterTheme(IMasterThemeManager themeWrapper) {
        // The override is switched off first and stays off when no theme relationship exists. When
        // several exist, only the first is loaded.
        themeWrapper.setOverrideThemeEnabled(false);
        PackageRelationship[] themeRelationships = getTextFrame2().getRelationships()
                .getPartsByType(ThemeType.relationshipType);
        if (themeRelationships.length > 0) {
            ThemeLoader themeFactory = new ThemeLoader(themeRelationships[0].getPart(), getTextFrame2());
            themeFactory.loadOverrideTheme(themeWrapper);
        }
    }

    /**
     * Registers the shape ids of the collection, descending into group shapes.
     */
    final void walkShapes(IShapeCollection shapes, SlideRenderContext options) {
        Iterator<IShape> enumerator = shapes.iterator();
        try {
            // Walks depth-first, so a group's own id is registered before those of its children.
            // Every shape must be a Shape for the cast. A shape for which bl() is true is not
            // registered, but it is still descended into if it is a group.
            while (enumerator.hasNext()) {
                IShape shape = enumerator.next();
                Shape shapeWithId = (Shape) shape;
                if (!shapeWithId.bl()) {
                    options.registerShapeId(shapeWithId, shapeWithId.yx().getId());
                }

                if (TypeHelper.isInstance(shapeWithId, IGroupShape.class)) {
                    walkShapes(((IGroupShape) shapeWithId).getShapes(), options);
                }
            }
        } finally {
            // The iterator is disposed in the finally block when it implements IDisposable, even
            // if registration throws.
            Object o1 = enumerator;
            IDisposable disposable = (IDisposable) ((o1 instanceof IDisposable) ? o1 : null);
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }
}
