/*
 * Wraps a PresentationHolder, either empty or loaded from a file with given load options, and
 * keeps a list of further empty holders created through addChild. applyMasterTemplate copies the
 * first master of the held presentation into the presentation of another master, relinks that
 * master's depending slides to the copied layouts, and carries over its ordinary shapes and those
 * of matching layouts. Each shape and layout iterator is disposed in a finally block when it is
 * disposable.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ListUtil {
    private PresentationHolder presentationHolder;
    private List<PresentationHolder> children = new List<PresentationHolder>();
    private LoadOptions loadOptions;

    final LoadOptions getLoadOptions() {
        return loadOptions;
    }

    final void setLoadOptions(LoadOptions loadOptions) {
        this.loadOptions = loadOptions;
    }

    private List<PresentationHolder> getChildren() {
        return children;
    }

    /**
     * The default constructor supplies fresh LoadOptions; the holder receives this instance as its
     * owner.
     */
    public ListUtil() {
        setLoadOptions(new LoadOptions());
        this.presentationHolder = new PresentationHolder(this);
    }

    public ListUtil(String fileName, LoadOptions loadOptions) {
        setLoadOptions(loadOptions);
        this.presentationHolder = new PresentationHolder(fileName, loadOptions, this);
    }

    /**
     * Each child holder is owned by this instance and kept in the children list.
     */
    public final PresentationHolder addChild() {
        PresentationHolder presentation = new PresentationHolder(this);
        getChildren().addItem(presentation);
        return presentation;
    }

    /**
     * Returns null when the held presentation has no masters; otherwise its first master is cloned
     * into the target master's presentation and the clone is returned.
     */
    public final IMasterSlide applyMasterTemplate(IMasterSlide masterSlide) {
        if (presentationHolder.getMasters().size() == 0) {
            return null;
        }

        IMasterSlide newMaster = masterSlide.getPresentation().getMasters()
                .addClone(presentationHolder.getMasters().get_Item(0));

        // Each depending slide is moved to the clone's layout of the same type; when the clone has
        // none, the slide keeps its layout and that layout is re-parented to the clone.
        for (ISlide slide : masterSlide.getDependingSlides()) {
            byte layoutType = slide.getLayoutSlide().getLayoutType();
            ILayoutSlide layout = newMaster.getLayoutSlides().getByType(layoutType);

            if (layout != null) {
                slide.setLayoutSlide(layout);
            } else {
                slide.getLayoutSlide().setMasterSlide(newMaster);
            }
        }

        Iterator shapes = masterSlide.getShapes().iterator();
        try {
            while (shapes.hasNext()) {
                Shape shape = (Shape) shapes.next();
                // Placeholders and shapes that are not top-level are skipped, so only standalone
                // content is copied.
                if ((shape.getPlaceholder() == null) && shape.getShapeIdHolder().isTopLevel()) {
                    newMaster.getShapes().addClone(shape);
                }
            }
        } finally {
            if (TypeHelper.isOfType(shapes, IDisposable.class)) {
                ((IDisposable) shapes).dispose();
            }
        }

        // For each layout of the clone, shapes are copied from the old master's layout of the same
        // type, using the same filter as for master shapes.
        Iterator layouts = newMaster.getLayoutSlides().iterator();
        try {
            while (layouts.hasNext()) {
                ILayoutSlide layout = (ILayoutSlide) layouts.next();
                byte layoutType = layout.getLayoutType();
                ILayoutSlide oldLayout = masterSlide.getLayoutSlides().getByType(layoutType);

                if (oldLayout != null) {
                    Iterator layoutShapes = oldLayout.getShapes().iterator();
                    try {
                        while (layoutShapes.hasNext()) {
                            Shape shape = (Shape) layoutShapes.next();
                            if ((shape.getPlaceholder() == null) && shape.getShapeIdHolder().isTopLevel()) {
                                layout.getShapes().addClone(shape);
                            }
                        }
                    } finally {
                        if (TypeHelper.isOfType(layoutShapes, IDisposable.class)) {
                            ((IDisposable) layoutShapes).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.isOfType(layouts, IDisposable.class)) {
                ((IDisposable) layouts).dispose();
            }
        }

        return newMaster;
    }
}
