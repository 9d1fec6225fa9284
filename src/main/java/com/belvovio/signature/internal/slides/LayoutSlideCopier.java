/*
 * Copies a layout slide into a SlideElement markup element. It writes animation timing and the
 * common slide data, then a colour map override, the transition, layout type and master-shape
 * flags. Header and footer properties and several values from the layout's shape-tree render
 * settings follow. The element's timing node must exist before the animations and timing name or
 * id are written into it. Most parts are added to the element through its add methods as they are
 * written.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HeaderFooter2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideElement;

class LayoutSlideCopier {
    public static void copyLayoutSlide(ILayoutSlide layoutSlide, final SlideElement element, SlideRenderContext context) {
        // The cast requires the layout slide to be a LayoutSlide instance. Its shape tree supplies
        // the timing name and id, the property collection and the trailing element flags.
        RenderSettings2 renderSettings = ((LayoutSlide) layoutSlide).getShapeTree();
        // Creating the timing first lets the calls below dereference getTiming without a null
        // check.
        if (element.getTiming() == null)
            element.addTiming();
        ConversionContext conversionContext = new ConversionContext(context.getSlideContext(), context.getShapeIds());
        UnitConverter.saveAnimations(layoutSlide.getTimeline(), layoutSlide.getShapes(), element.getTiming(), conversionContext);
        element.getTiming().setTimingName(renderSettings.getTimingName());
        element.getTiming().setTimingId(renderSettings.getTimingId());
        SlideDataApplier.applyLayoutData(layoutSlide, element.getCSld(), context);
        ColorMappingHelper.saveColorMap(((BaseThemeManager) layoutSlide.getThemeManager()).getColorMapping(), element.addClrMapOvr());
        TransitionConverter2.writeTransition(layoutSlide.getSlideShowTransition(), element.addTransition(), context.getSlideContext());
        element.setType(layoutSlide.getLayoutType());
        element.setShowMasterSp(layoutSlide.getShowMasterShapes());
        // The header/footer child is only created when the provider is invoked, through
        // element.addHf. The delegate id joins the element's identity hash with a fixed text, so
        // each element gets its own id.
        PropertyCopier.writeProperties(renderSettings.getCollection(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(element) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.SlideLayoutElementData.AddHf()";
            }

            public HeaderFooter2 getHeaderFooter() {
                return element.addHf();
            }

            @Override
            public Object invoke() {
                return getHeaderFooter();
            }
        });
        element.setExtLst(renderSettings.getBrush());
        element.setShowMasterPhAnim(renderSettings.getEnabled());
        element.setMatchingName(renderSettings.getText());
        element.setPreserve(renderSettings.getLocked());
        element.setUserDrawn(renderSettings.getHidden());
    }

}
