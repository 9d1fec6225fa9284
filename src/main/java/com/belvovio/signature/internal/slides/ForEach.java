package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Helper class. Provides methods for iterating over the objects of a presentation.
 */
public class ForEach {
    /**
     * Calls the specified action for each slide.
     * Consider using {@link ForEachMasterSlideCallback} and {@link ForEachLayoutSlideCallback} as well.
     * @param pres       The presentation.
     * @param forEachSlide The action.
     */
    public static void slide(Presentation pres, ForEachSlideCallback forEachSlide) {
        // Arguments are checked before the loop, so a null argument fails before any callback
        // runs.
        ArgumentChecks.checkNotNull(pres, "pres");
        ArgumentChecks.checkNotNull(forEachSlide, "forEachSlide");

        // size() is read again on every pass, so slides added or removed by the callback change
        // how many are visited. The cast throws when an element is not a Slide.
        for (int i = 0; i < pres.getSlides().size(); i++) {
            forEachSlide.invoke((Slide) pres.getSlides().get_Item(i), i);
        }
    }

    /**
     * Calls the specified action for each master slide.
     *
     * @param pres            The presentation.
     * @param forEachMasterSlide The action.
     */
    public static void masterSlide(Presentation pres, ForEachMasterSlideCallback forEachMasterSlide) {
        ArgumentChecks.checkNotNull(pres, "pres");
        ArgumentChecks.checkNotNull(forEachMasterSlide, "forEachMasterSlide");

        // The size is re-read on each pass here as well. The cast throws for an element that is
        // not a MasterSlide.
        for (int i = 0; i < pres.getMasters().size(); i++) {
            forEachMasterSlide.invoke((MasterSlide) pres.getMasters().get_Item(i), i);
        }
    }

    /**
     * Calls the specified action for each layout slide.
     *
     * @param pres             The presentation.
     * @param forEachLayoutSlide The action.
     */
    public static void layoutSlide(Presentation pres, final ForEachLayoutSlideCallback forEachLayoutSlide) {
        ArgumentChecks.checkNotNull(pres, "pres");
        ArgumentChecks.checkNotNull(forEachLayoutSlide, "forEachLayoutSlide");

        for (int i = 0; i < pres.getLayoutSlides().size(); i++) {
            // The cast throws for an element that is not a LayoutSlide.
            forEachLayoutSlide.invoke((LayoutSlide) pres.getLayoutSlides().get_Item(i), i);
        }
    }

    /**
     * Calls the specified action for each shape in the presentation.
     *
     * @param pres         The presentation.
     * @param forEachShape The action.
     */
    public static void shape(Presentation pres, final ForEachShapeCallback forEachShape) {
        ArgumentChecks.checkNotNull(pres, "pres");
        ArgumentChecks.checkNotNull(forEachShape, "forEachShape");

        // Visiting order is every normal slide, then layout slides, then master slides. The shape
        // index passed on restarts at zero for each slide.
        slide(
                pres, new ForEachSlideCallback() {
                    @Override
                    public void invoke(Slide slide, int index) {
                        shape(slide, forEachShape);
                    }
                }
        );

        layoutSlide(
                pres, new ForEachLayoutSlideCallback() {
                    @Override
                    public void invoke(LayoutSlide slide, int index) {
                        shape(slide, forEachShape);
                    }
                }
        );

        masterSlide(
                pres, new ForEachMasterSlideCallback() {
                    @Override
                    public void invoke(MasterSlide slide, int index) {
                        shape(slide, forEachShape);
                    }
                }
        );
    }

    /**
     * Calls the specified action for each shape of the slide.
     *
     * @param baseSlide    The slide.
     * @param forEachShape The action.
     */
    public static void shape(BaseSlide baseSlide, ForEachShapeCallback forEachShape) {
        // The index is the shape's position within this slide's shape collection. Neither argument
        // is checked for null in this overload.
        for (int i = 0; i < baseSlide.getShapes().size(); i++) {
            forEachShape.invoke((Shape) baseSlide.getShapes().get_Item(i), baseSlide, i);
        }
    }

    /**
     * Calls the specified action for each paragraph in the presentation.
     *
     * @param pres             The presentation.
     * @param forEachParagraph The action.
     */
    public static void paragraph(Presentation pres, final ForEachParagraphCallback forEachParagraph) {
        ArgumentChecks.checkNotNull(pres, "pres");
        ArgumentChecks.checkNotNull(forEachParagraph, "forEachParagraph");

        shape(
                pres, new ForEachShapeCallback() {
                    @Override
                    public void invoke(Shape shape, BaseSlide slide, int index) {
                        AutoShape autoShape;
                        // Shapes that are not an AutoShape contribute no paragraphs. The paragraph
                        // index restarts at zero for each shape.
                        if ((autoShape = TypeHelper.tryCast(shape, AutoShape.class)) != null) {
                            for (int para = 0; para < autoShape.getTextFrame().getParagraphs().getCount(); para++) {
                                Paragraph paragraph = (Paragraph) autoShape.getTextFrame().getParagraphs().get_Item(para);
                                forEachParagraph.invoke(paragraph, slide, para);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Calls the specified action for each portion in the presentation.
     *
     * @param pres        The presentation.
     * @param forEachPortion The action.
     */
    public static void portion(Presentation pres, final ForEachPortionCallback forEachPortion) {
        ArgumentChecks.checkNotNull(pres, "pres");
        ArgumentChecks.checkNotNull(forEachPortion, "forEachPortion");

        paragraph(
                pres, new ForEachParagraphCallback() {
                    @Override
                    public void invoke(Paragraph paragraph, BaseSlide slide, int index) {
                        // The portion index restarts at zero for each paragraph. The slide is
                        // passed through from the enclosing shape's slide.
                        for (int i = 0; i < paragraph.getPortions().getCount(); i++) {
                            Portion portion = (Portion) paragraph.getPortions().get_Item(i);
                            forEachPortion.invoke(portion, paragraph, slide, i);
                        }
                    }
                }
        );
    }

    /**
     * The for each slide action.
     */
    public interface ForEachSlideCallback {
        /**
         * Performs operation on the retrieved slide.
         * @param slide The slide.
         * @param slideIndex The index of the slide.
         */
        void invoke(Slide slide, int slideIndex);
    }

    /**
     * The for each master slide action.
     */
    public interface ForEachMasterSlideCallback {
        /**
         * Performs operation on the retrieved master slide.
         * @param masterSlide    The master slide.
         * @param masterSlideIndex The index of the master slide within the master slides.
         */
        void invoke(MasterSlide masterSlide, int masterSlideIndex);
    }

    /**
     * The for each layout slide action.
     */
    public interface ForEachLayoutSlideCallback {
        /**
         * Performs operation on the retrieved layout slide.
         *
         * @param layoutSlide    The layout slide.
         * @param layoutSlideIndex The index of the layout slide within the layout slides.
         */
        void invoke(LayoutSlide layoutSlide, int layoutSlideIndex);
    }

    /**
     * The for each shape action.
     */
    public interface ForEachShapeCallback {
        /**
         * Performs operation on the retrieved shape.
         *
         * @param shape      The shape.
         * @param baseSlide  The slide.
         * @param shapeIndex The index in the container.
         */
        void invoke(Shape shape, BaseSlide baseSlide, int shapeIndex);
    }

    /**
     * The for each paragraph action.
     */
    public interface ForEachParagraphCallback {
        /**
         * Performs operation on the retrieved paragraph.
         * @param paragraph      The paragraph.
         * @param baseSlide      The slide.
         * @param paragraphIndex The index of the paragraph.
         */
        void invoke(Paragraph paragraph, BaseSlide baseSlide, int paragraphIndex);
    }

    /**
     * The for each portion action.
     */
    public interface ForEachPortionCallback {
        /**
         * Perform an action on the retrieved portion.
         *
         * @param portion      The portion.
         * @param paragraph    The paragraph.
         * @param baseSlide    The slide.
         * @param portionIndex The index of the portion.
         */
        void invoke(Portion portion, Paragraph paragraph, BaseSlide baseSlide, int portionIndex);
    }
}
