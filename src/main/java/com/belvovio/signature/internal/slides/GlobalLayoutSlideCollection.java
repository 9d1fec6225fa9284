package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Represents the layout slides collection that is present in <i>{@link IPresentation}</i>.
 */
public final class GlobalLayoutSlideCollection extends LayoutSlideCollection implements IGlobalLayoutSlideCollection {
    GlobalLayoutSlideCollection(Presentation presentation) {
        super(presentation);
    }

    /**
     * <p>Adds clone of an existing layout. Required clone of the master will also be added.</p>
     * * <p><b>Note:</b> This operation only adds the clone to the presentation without saving it. The results of this operation will be saved only after the Presentation's
     * <i>save</i>
     * method with the corresponding type of export is called.</p>
     * @param slide Source layout slide. Can belong to another presentation.
     * @return Added clone of the layout slide.
     */
    @Override
    public final ILayoutSlide addClone(ILayoutSlide slide) {
        // The cast requires a LayoutSlide.
        LayoutSlide layout = (LayoutSlide) slide;

        // Locks on the target presentation so the master clone and the layout clone happen as one
        // step.
        synchronized (getPresentation()) {
            // Same presentation: the layout is cloned under its own master, and no master is
            // copied.
            if (layout.getPresentation() == getPresentation()) {
                return SlideCopier2.cloneLayoutSlide(layout.getMasterSlide(), layout);
            }

            // Another presentation: its master is cloned into this one first, then the layout is
            // added under that clone.
            IMasterSlide master = ((MasterSlideCollection) getPresentation().getMasters()).cloneMaster(layout.getMasterSlide(), false);
            return addClone(layout, master);
        }
    }

    /**
     * <p>Adds clone of an existing layout to the master.</p>
     * * <p><b>Note:</b> This operation only adds the clone to the presentation without saving it. The results of this operation will be saved only after the Presentation's
     * <i>save</i>
     * method with the corresponding type of export is called.</p>
     * @param slide Source layout slide. Can belong to another presentation.
     * @param master Target master.
     * @return Added clone of the layout slide.
     */
    @Override
    public final ILayoutSlide addClone(ILayoutSlide slide, IMasterSlide master) {
        LayoutSlide layout = (LayoutSlide) slide;

        // The target master must already be in this presentation; this is checked before any
        // cloning.
        if (master.getPresentation() != getPresentation()) {
            throw new PptxEditException("Master must belong to the target presentation.");
        }

        ILayoutSlide cloneSlide;

        if (layout.getPresentation() == getPresentation()) {
            cloneSlide = SlideCopier2.cloneLayoutSlide(master, layout);
        } else {
            cloneSlide = SlideCopier2.cloneLayoutSlide(master, layout);
            ((LayoutSlide) cloneSlide).setDefaultTextStyle(layout.getPresentation().getDefaultTextStyle());
            ((LayoutSlide) cloneSlide).scaleSlide(((SlideSize) ((Presentation) presentation).getSlideSize()).getPointSize().getWidth() / ((SlideSize) slide.getPresentation().getSlideSize()).getPointSize().getWidth(), ((SlideSize) ((Presentation) presentation).getSlideSize()).getPointSize().getHeight() / ((SlideSize) slide.getPresentation().getSlideSize()).getPointSize().getHeight());
        }

        return cloneSlide;
    }

    /**
     * <p>Adds an empty layout slide to the presentation and sets its parent <i>{@link IMasterSlide}</i>
     * and <i>{@link String}</i>.</p>
     * * <p><b>Note:</b> This operation only adds the layout to the master in-memory.</p>
     * @param master Master layout slide.
     * @param type Sets the layout type to a predefined type.
     * @param layoutName If set - add with the specified name, otherwise - the default name is made unique among the master's layouts.
     * @return The added empty layout slide which uses the given master and layout type.
     */
    @Override
    public final ILayoutSlide add(IMasterSlide master, byte type, String layoutName) {
        // Null and foreign masters are rejected before the layout is created.
        if (master == null) {
            throw new ArgumentNullException("master");
        }

        if (master.getPresentation() != getPresentation()) {
            throw new ArgumentException("Master slide must be from the same presentation.");
        }

        ILayoutSlide newSlide = LayoutSlideFactory.create(master, type);

        if (layoutName != null) {
            Iterator<ILayoutSlide> slides = newSlide.getMasterSlide().getLayoutSlides().iterator();
            List<String> layoutNames = new List<String>();

            try {
                while (slides.hasNext()) {
                    ILayoutSlide slide = slides.next();

                    // The new slide is skipped by reference, so its own name is not counted as a
                    // clash.
                    if (slide != newSlide) {
                        layoutNames.addItem(slide.getName());
                    }
                }
            } finally {
                // The iterator is disposed in finally whenever it implements IDisposable, even if
                // reading a name throws.
                if (TypeHelper.isAssignable(slides, IDisposable.class)) {
                    ((IDisposable) slides).dispose();
                }
            }

            // A given name already used by another layout of the same master is an error; it is
            // never altered.
            if (layoutNames.containsItem(layoutName)) {
                throw new ArgumentException(StringHelper.concat("The layout name \"", layoutName, "\" is already in use. Please modify the name."));
            }

            newSlide.setName(layoutName);
        } else
        {
            ILayoutSlide addedSlide = newSlide;
            Iterator<ILayoutSlide> slides = addedSlide.getMasterSlide().getLayoutSlides().iterator();
            List<String> layoutNames = new List<String>();

            try {
                while (slides.hasNext()) {
                    ILayoutSlide slide = slides.next();

                    if (slide != addedSlide) {
                        layoutNames.addItem(slide.getName());
                    }
                }
            } finally {
                if (TypeHelper.isAssignable(slides, IDisposable.class)) {
                    ((IDisposable) slides).dispose();
                }
            }

            // The default name is kept as the base, and a counter prefix is tried until the name
            // is free. For example, if "Title" is taken the result is "1_Title", then "2_Title".
            String temp = addedSlide.getName();

            int counter = 1;
            while (layoutNames.containsItem(addedSlide.getName())) {
                addedSlide.setName(StringHelper.concat(Int32Helper.format(counter), "_", temp));
                counter++;
            }
        }

        return newSlide;
    }
}
