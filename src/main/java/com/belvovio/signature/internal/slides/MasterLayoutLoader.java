/*
 * Reads and writes the layout slides of a master as "sldLayout" XML elements. loadLayouts reads
 * the part between readStart and readEnd. For each sldLayout element, it adds a layout of the
 * element's type to the master and applies colour map, override theme, slide id, transition,
 * master-shape visibility and shape-tree properties. addLayout registers a layout in the export
 * slide map, walks its shapes, copies it into a new element and writes it between writeStart and
 * writeEnd.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideElement;

class MasterLayoutLoader extends SlideShapeWalker {
    final void loadLayouts(IMasterSlide masterSlide, ILayoutSlide[] layouts) {
        readStart(new String[0]);
        // layouts acts as an out slot. It stays null when no element matches and ends holding the
        // last layout read.
        layouts[0] = null;
        while (getReader().read()) {
            // Only elements of node type 1 named sldLayout create layouts; all other nodes are
            // skipped.
            if (getReader().getNodeType() == 1 && "sldLayout".equals(getReader().getLocalName())) {
                SlideElement slideElement = new SlideElement(getReader());
                layouts[0] = ((MasterSlide) masterSlide).getStyles().layoutSlides.addByType(slideElement.getType());
                ColorMappingHelper.applyColorMap(layouts[0].getThemeManager(), slideElement.getClrMapOvr());
                ThemeOverrideApplier.applyDefaultOverrideTheme(layouts[0].getThemeManager(), getPresentationContext());
                SlideDataApplier.applySlideId(layouts[0], slideElement.getCSld(), getLayoutHelper());
                TransitionConverter2.readTransition(layouts[0].getSlideShowTransition(), slideElement.getTransition(), getPresentationContext());
                layouts[0].setShowMasterShapes(slideElement.isShowMasterSp());
                applyLayoutProperties(layouts[0], slideElement);
            }
        }

        readEnd();
    }

    /**
     * Timing, animations, build list and timing extensions are set only when the element has
     * timing data. The remaining properties are always copied.
     */
    private void applyLayoutProperties(ILayoutSlide iLayoutSlide, SlideElement slideElement) {
        RenderSettings2 shapeTree = ((LayoutSlide) iLayoutSlide).getShapeTree();
        if (slideElement.getTiming() != null) {
            shapeTree.setTiming(slideElement.getTiming());
            // Animations are resolved against the layout helper's package and source part.
            ModelContext modelContext = new ModelContext(getLayoutHelper().getPackage(), getLayoutHelper().getSourcePart());
            AnimationTimeLineReader.loadAnimations(iLayoutSlide.getTimeline(), slideElement.getTiming(), modelContext);
            shapeTree.setBuildList(slideElement.getTiming().getBuildList());
            shapeTree.setTimingExtensions(slideElement.getTiming().getExtensionList());
        }

        PropertyCopier.readProperties(shapeTree.getCollection(), slideElement.getHf());
        shapeTree.setExtensionList(slideElement.getExtLst());
        shapeTree.setEnabled(slideElement.isShowMasterPhAnim());
        shapeTree.setText(slideElement.getMatchingName());
        shapeTree.setLocked(slideElement.isPreserve());
        shapeTree.setHidden(slideElement.isUserDrawn());
    }

    final void addLayout(ILayoutSlide layoutSlide) {
        writeStart();
        SlideElement slideElement = new SlideElement();
        // The layout is registered in the export slide map under this part's URI before its shapes
        // are walked.
        getExportContext().getSlideMap().addItem(layoutSlide, getPartUri());
        walkShapes(layoutSlide.getShapes(), getSlideHelper());
        LayoutSlideCopier.copyLayoutSlide(layoutSlide, slideElement, getSlideHelper());
        slideElement.writeElement((String) null, getWriter(), "sldLayout");
        writeEnd();
    }

    public MasterLayoutLoader(RelationshipPart relationshipPart, PresentationContext4 presentationContext) {
        super(relationshipPart, presentationContext);
    }

    public MasterLayoutLoader(RelationshipPart relationshipPart, PptxExportContext pptxExportContext, IBaseSlide iBaseSlide) {
        super(relationshipPart, pptxExportContext, iBaseSlide);
    }
}
