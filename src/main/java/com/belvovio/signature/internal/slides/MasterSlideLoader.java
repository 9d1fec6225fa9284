/*
 * Reads and writes a slide master part. loadMaster parses each sldMaster element and applies its
 * color map, theme, slide data, transition, text styles and preserve flag to the master. It then
 * stores the timing, header/footer and extension lists in the master's style container and loads
 * every linked layout. saveMaster does the reverse: it walks the shapes, then writes the timing,
 * animations, slide data, color map, layout ids, transition, text styles, header/footer and
 * extension lists, in that order, into a new element. Values stored in the style container by
 * loadThemeAndTimeline are read back here, so they survive a round trip.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HeaderFooter2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeIdElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideLayoutIdList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideMaster3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideMasterTextStyles;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextListStyle;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

import java.util.Iterator;

class MasterSlideLoader extends SlideShapeWalker {
    public MasterSlideLoader(RelationshipPart masterSlidePart, PptxExportContext layoutHelper, IBaseSlide currentLayout) {
        super(masterSlidePart, layoutHelper, currentLayout);
    }

    public MasterSlideLoader(RelationshipPart masterSlidePart, PresentationContext4 layoutHelper) {
        super(masterSlidePart, layoutHelper);
    }

    final void loadMaster(IMasterSlide master) {
        openReader(new String[0]);
        while (getReader().read()) {
            // Only nodes of type 1 named sldMaster are handled, and every such node in the part is
            // loaded.
            if (getReader().getNodeType() == 1) {
                if ("sldMaster".equals(getReader().getLocalName())) {
                    SlideMaster3 element = new SlideMaster3(getReader());
                    // The color map is applied to the theme manager before applyMasterTheme runs
                    // on the same manager.
                    ColorMappingHelper.applyColorMap(master.getThemeManager(), element.getColorMap());

                    applyMasterTheme(master.getThemeManager());

                    SlideDataApplier.readSlideData(master, element.getCommonSlideData(), getLayoutHelper());

                    TransitionConverter2.readTransition(master.getSlideShowTransition(), element.getTransition(), getImportContext());

                    SlideMasterTextStyles textStyles = element.getTextStyles();
                    if (textStyles != null) {
                        // Title, body and other styles are applied only when the element carries
                        // text styles, and otherwise the master's styles stay as they are.
                        TextListStyleApplier.applyListStyle(master.getTitleStyle(), textStyles.getTitleStyle(), getImportContext());
                        TextListStyleApplier.applyListStyle(master.getBodyStyle(), textStyles.getBodyStyle(), getImportContext());
                        TextListStyleApplier.applyListStyle(master.getOtherStyle(), textStyles.getOtherStyle(), getImportContext());
                    }

                    master.setPreserve(element.isPreserve());

                    loadThemeAndTimeline(master, element);

                    // Layouts load last, after the master's own data and style container are
                    // filled.
                    loadLayouts(master, element);
                }
            }
        }

        // The reader is closed only after the whole part has been read.
        closeReader();
    }

    private void loadLayouts(IMasterSlide master, SlideMaster3 slideMaster) {
        // A one-slot array receives the out value of tryGetValue. If the master part has no
        // pending entry, layouts stays null.
        SortedList[] layoutsA = {null};
        getImportContext().getPendingLayouts().tryGetValue(getPart().getPartName(), layoutsA);
        SortedList layouts = layoutsA[0];

        SlideLayoutIdList slideLayoutIdList = slideMaster.getSlideLayoutIdList();
        if (slideLayoutIdList != null) {
            for (ShapeIdElement idElement : slideLayoutIdList.getLayoutIds()) {
                String rid = idElement.getRelationshipId();
                // The layout id's relationship id is resolved against this master part's
                // relationships to find the layout part.
                RelationshipPart layoutPart = getPart().getRelationships().getById(rid).getTargetPart();

                ILayoutSlide[] loadedLayout = {null};
                // The loader writes the loaded layout into the one-slot array, and the code below
                // casts it to LayoutSlide.
                new MasterLayoutLoader(layoutPart, getImportContext()).loadLayouts(master, loadedLayout);
                ILayoutSlide layout = loadedLayout[0];
                // Import mode 0 keeps the file's layout id, and mode 1 takes a fresh id from the
                // presentation's generator. Modes 2 and 3 leave the id untouched, and any other
                // mode throws ArgumentOutOfRangeException.
                switch (getImportContext().getMode()) {
                    case 0:
                        ((LayoutSlide) layout).getShapeTree().setId(idElement.getId());
                        break;
                    case 1:
                        ((LayoutSlide) layout).getShapeTree().setId(((Presentation) master
                                .getPresentation()).getIdGenerator().nextId());
                        break;
                    case 2:
                    case 3:
                        break;
                    default:
                        throw new ArgumentOutOfRangeException();
                }

                ((Presentation) master.getPresentation()).getIdGenerator().reserveId(idElement.getId());
                // Registers the layout under its part name in the import context.
                getImportContext().getLayoutsByPart().addItem(layoutPart.getPartName(), layout);
                ((LayoutSlide) layout).getShapeTree().setExtList(idElement.getExtList());

                // Loaded layouts are removed from the pending list, so only layouts not listed by
                // this master stay there.
                if (layouts != null) {
                    layouts.removeItemByKey(layoutPart.getPartName());
                }
            }
        }
    }

    private void loadThemeAndTimeline(IMasterSlide master, SlideMaster3 pptxMaster) {
        // The master's style container holds values that have no other place on the master model.
        // saveMaster reads them back.
        ShapeContainer dummySlide = ((MasterSlide) master).getStyles();

        dummySlide.setTiming(pptxMaster.getTiming());

        ModelContext ctx = new ModelContext(getLayoutHelper().getDocument(), getLayoutHelper().getShapeIndex());

        // Animations are read with a context built from the layout helper's document and shape
        // index.
        AnimationTimeLineReader.loadAnimations(master.getTimeline(), pptxMaster.getTiming(), ctx);

        PropertyCopier.readProperties(dummySlide.getItems(), pptxMaster.getHeaderFooter());

        // The master's extension list is stored as the first anchor. The text styles' extension
        // list is stored as the second anchor, only when text styles exist.
        dummySlide.setFirstAnchor(pptxMaster.getExtensionList());
        SlideMasterTextStyles textStyles = pptxMaster.getTextStyles();
        if (textStyles != null) {
            dummySlide.setSecondAnchor(textStyles.getExtensionList());
        }
    }

    final void saveMaster(IMasterSlide master, boolean withLayouts) {
        openWriter();

        final SlideMaster3 pptxMaster = new SlideMaster3();

        ShapeContainer dummySlide = ((MasterSlide) master).getStyles();

        // Registers this master's part in the export context's slide-part map before shapes and
        // layouts are written.
        getExportContext().getSlideParts().addItem(master, getPart());

        // Shapes are walked first. The animation save below then receives the slide helper's
        // document and shape ids.
        walkShapes(master.getShapes(), getSlideHelper());

        // A new element may lack timing, so it is added here to give saveAnimations a target.
        if (pptxMaster.getTiming() == null) {
            pptxMaster.addTiming();
        }

        ShapeCollectionWrapper ctx = new ShapeCollectionWrapper(getSlideHelper().getDocument(),
                getSlideHelper().getShapeIds());

        AnimationTimeLineReader.saveAnimations(master.getTimeline(), master.getShapes(), pptxMaster.getTiming(), ctx);

        SlideDataApplier.applySlideData(master, pptxMaster.getCommonSlideData(), getSlideHelper());

        ColorMappingHelper.saveColorMap(master.getThemeManager(), pptxMaster.getColorMap());

        // Layout ids are written only when the caller asks for layouts and the master has at least
        // one.
        if (master.getLayoutSlides().size() > 0 && withLayouts) {
            SlideLayoutIdList layoutIds = pptxMaster.addSlideLayoutIdList();
            Iterator iterator = master.getLayoutSlides().iterator();
            try {
                while (iterator.hasNext()) {
                    final LayoutSlide pptxLayout = (LayoutSlide) iterator.next();
                    ShapeIdElement layoutElement = layoutIds.addLayoutId();
                    layoutElement.setId(pptxLayout.getShapeTree().getId());
                    final String relationshipId = getPart().getRelationships()
                            .addRelationship((RelationshipPart) getExportContext().getSlideParts().get_Item(pptxLayout)).getId();
                    layoutElement.setRelationshipId(relationshipId);
                    layoutElement.setExtList(pptxLayout.getShapeTree().getExtList());
                }
            } finally {
                // The iterator is disposed in finally, so it is released even if writing a layout
                // id fails.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }


        TransitionConverter2.writeTransition(master.getSlideShowTransition(), pptxMaster.addTransition(), getExportContext());


        // Text styles are always added, so getTextStyles() below is not null when its extension
        // list is set.
        final SlideMasterTextStyles textStyles = pptxMaster.addTextStyles();
        TextListStyleApplier.writeListStyle(master.getTitleStyle(), new ValueProvider<TextListStyle>() {
            @Override
            public String getDelegateId() {
                // The id joins the identity hash of textStyles with a fixed name, so ids differ
                // per text-styles object and per style kind.
                return System.identityHashCode(textStyles) +
                        "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_SlideMasterTextStylesElementData.AddTitleStyle()";
            }

            @Override
            public TextListStyle invoke() {
                // Each provider creates its style element only when invoked, through the matching
                // add method.
                return getTitleStyle();
            }

            public TextListStyle getTitleStyle() {
                return textStyles.addTitleStyle();
            }
        }, getExportContext());

        TextListStyleApplier.writeListStyle(master.getBodyStyle(), new ValueProvider<TextListStyle>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(textStyles) +
                        "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_SlideMasterTextStylesElementData.AddBodyStyle()";
            }

            @Override
            public TextListStyle invoke() {
                return getBodyStyle();
            }

            public TextListStyle getBodyStyle() {
                return textStyles.addBodyStyle();
            }
        }, getExportContext());

        TextListStyleApplier.writeListStyle(master.getOtherStyle(), new ValueProvider<TextListStyle>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(textStyles) +
                        "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_SlideMasterTextStylesElementData.AddOtherStyle()";
            }

            @Override
            public TextListStyle invoke() {
                return getOtherStyle();
            }

            public TextListStyle getOtherStyle() {
                return textStyles.addOtherStyle();
            }
        }, getExportContext());
        pptxMaster.setPreserve(master.getPreserve());

        // The header/footer element is created only if writeProperties invokes the provider, and
        // its id is keyed on pptxMaster.
        PropertyCopier.writeProperties(dummySlide.getItems(), new ValueProvider<HeaderFooter2>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(pptxMaster) +
                        "Aspose.Slides.PptxSerialization.PartParser.XmlParser.SlideMasterElementData.AddHf()";
            }

            @Override
            public HeaderFooter2 invoke() {
                return getHeaderFooter();
            }

            public HeaderFooter2 getHeaderFooter() {
                return pptxMaster.addHeaderFooter();
            }
        });


        // Writes back the extension lists that loadThemeAndTimeline stored as the first and second
        // anchors.
        pptxMaster.setExtensionList(dummySlide.getFirstAnchor());
        pptxMaster.getTextStyles().setExtensionList(dummySlide.getSecondAnchor());

        // The finished element is serialized as sldMaster before the writer is closed.
        pptxMaster.writeXml(null, getWriter(), "sldMaster");


        closeWriter();
    }

}
