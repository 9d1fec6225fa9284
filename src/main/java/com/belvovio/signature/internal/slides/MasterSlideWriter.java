/*
 * Writes a master slide, and the layout slides in use beneath it, as master-page elements of an
 * ODF styles document. populateMasterSlide names the master from the serializer's counter and
 * gives it a graphic style. That style's drawing-page properties hide page number, date, footer,
 * header and background objects and carry the slide background; the master's shapes are then
 * exported. Each layout that a presentation slide pairs with this master becomes a further master
 * page sharing the page layout, optionally carrying the master's non-placeholder shapes before its
 * own. Calling resetDrawingPageProperties first lets applyBackground reuse that same properties
 * element rather than add a second one.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawPageProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutTypeNames;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPageList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OfficeDocumentContent;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class MasterSlideWriter {
    public static void populateMasterSlide(MasterSlide masterSlide, MasterPageList masterPagesContainer, final OfficeDocumentContent document, DocumentStylesSerializer stylesSerializer, final OdpStyleWriter styleWriter) {
        // Each call takes a fresh counter value; for example, counter 4 gives the name Master4 and
        // the style name Master4-Slide.
        final int counter = stylesSerializer.nextCounter();
        masterSlide.setName(StringHelper.format("Master{0}", new Object[]{Integer.valueOf(counter)}));
        final MasterPage2 masterPage = (MasterPage2) masterPagesContainer.addElement("master-page").getElement();
        masterPage.setPageLayoutName(stylesSerializer.getPageLayoutName());
        masterPage.setStyleName(StringHelper.format("{0}-Slide", new Object[]{masterSlide.getName()}));
        OdfStyle masterPageStyle = stylesSerializer.createGraphicStyle();
        masterPage.setDrawStyleName(masterPageStyle.getStyleName());
        resetDrawingPageProperties(masterPageStyle);
        applyBackground(masterSlide, masterPageStyle, styleWriter.getContext());
        // The factory creates shape elements on this master page. Its id joins the page object's
        // identity hash with a fixed string, so the id is tied to this particular page.
        SlideExporter.exportShapes(masterSlide.getShapes(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(masterPage) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_MasterPageElementData.AddShape(System.String)";
            }

            @Override
            public NamedValue create(String key) {
                return masterPage.createShape(key);
            }
        }, styleWriter);
        for (int i = 0; i < masterSlide.getLayoutSlides().size(); i++) {
            final ILayoutSlide slide2 = masterSlide.getLayoutSlides().get_Item(i);
            // Checked once per layout so a long export can be interrupted between layouts; the
            // shape loop below also checks once per shape.
            stylesSerializer.getSerializationContext().getInterruptionToken().throwIfInterruptionRequested();
            // Layouts that no slide uses together with this master produce no master page.
            if (containsSlidePair(masterSlide, slide2, stylesSerializer)) {
                final MasterPage2 layoutMasterPage = (MasterPage2) masterPagesContainer.addElement("master-page").getElement();
                layoutMasterPage.setPageLayoutName(masterPage.getPageLayoutName());
                // Drops everything up to and including the first '-' in the current name, then
                // rebuilds it as Layout{position}-{type name}-{name with spaces turned into '-'}.
                // For example, the second layout named 'Title Slide' becomes 'Layout2-<type
                // name>-Title-Slide'. The position counts all layouts, including skipped ones, and
                // the new name is written back to the layout slide itself.
                int idx = StringHelper.indexOf(slide2.getName(), "-");
                if (idx > 0) {
                    slide2.setName(StringHelper.substring(slide2.getName(), idx + 1));
                }
                slide2.setName(StringHelper.format("Layout{0}-{1}-{2}", new Object[]{Integer.valueOf(i + 1), LayoutTypeNames.toName(slide2.getLayoutType()), StringHelper.replace(slide2.getName(), " ", "-")}));
                // The page style name joins the master name and the new layout name, e.g.
                // Master4-Layout2-...
                layoutMasterPage.setStyleName(StringHelper.format("{0}-{1}", new Object[]{masterSlide.getName(), slide2.getName()}));
                OdfStyle layoutMasterPageStyle = stylesSerializer.createGraphicStyle();
                layoutMasterPage.setDrawStyleName(layoutMasterPageStyle.getStyleName());
                resetDrawingPageProperties(layoutMasterPageStyle);
                applyBackground(slide2, layoutMasterPageStyle, styleWriter.getContext());
                // When the layout shows master shapes, the master's shapes without a placeholder
                // are written onto this page first, ahead of the layout's own shapes; placeholders
                // are left out.
                if (slide2.getShowMasterShapes()) {
                    Iterator it = masterSlide.getShapes().iterator();
                    try {
                        while (it.hasNext()) {
                            IShape shape = (IShape) it.next();
                            styleWriter.getContext().getInterruptionToken().throwIfInterruptionRequested();
                            if (shape.getPlaceholder() == null) {
                                ShapeWriter.writeShape(shape, new NamedValue.NamedValueFactory() {
                                    @Override
                                    public String getDelegateId() {
                                        return System.identityHashCode(layoutMasterPage) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_MasterPageElementData.AddShape(System.String)";
                                    }

                                    @Override
                                    public NamedValue create(String key) {
                                        return layoutMasterPage.createShape(key);
                                    }
                                }, styleWriter);
                            }
                        }
                    } finally {
                        if (TypeHelper.implementsType(it, IDisposable.class)) {
                            ((IDisposable) it).dispose();
                        }
                    }
                }
                SlideExporter.exportShapes(slide2.getShapes(), new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(layoutMasterPage) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_MasterPageElementData.AddShape(System.String)";
                    }

                    @Override
                    public NamedValue create(String key) {
                        return layoutMasterPage.createShape(key);
                    }
                }, styleWriter);
            }
        }
    }

    /**
     * Always adds a new drawing-page-properties child rather than reusing one, and sets page
     * number, date-time, footer and header display to 0.
     */
    static void resetDrawingPageProperties(OdfStyle style2) {
        DrawPageProperties properties = (DrawPageProperties) style2.addChildProperties("drawing-page-properties").getElement();
        properties.setDisplayPageNumber((byte) 0);
        properties.setDisplayDateTime((byte) 0);
        properties.setDisplayFooter((byte) 0);
        properties.setDisplayHeader((byte) 0);
    }

    static void applyBackground(IBaseSlide slide, OdfStyle style2, OdpSerializationContext context) {
        IBackground background = slide.getBackground();
        // A layout slide whose background type is -1 and that has a master falls back to the
        // master's background; every other slide uses its own.
        if (TypeHelper.isInstanceOf(slide, ILayoutSlide.class) && background.getType() == -1 && ((ILayoutSlide) slide).getMasterSlide() != null) {
            background = ((ILayoutSlide) slide).getMasterSlide().getBackground();
        }
        DrawPageProperties properties = null;
        // Reuses the first existing drawing-page-properties child, such as the one
        // resetDrawingPageProperties adds, and creates one only when none is found.
        Iterator it = style2.getStyleProperties().iterator();
        try {
            while (it.hasNext()) {
                NamedValue el = (NamedValue) it.next();
                if ("drawing-page-properties".equals(el.getName())) {
                    properties = (DrawPageProperties) el.getValue();
                    break;
                }
            }
        } finally {
            if (TypeHelper.implementsType(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        if (properties == null) {
            properties = (DrawPageProperties) style2.addChildProperties("drawing-page-properties").getElement();
        }
        // Background-objects display is set to 0, then the effective fill of the chosen background
        // is written into the same properties element.
        properties.setBackgroundObjectsVisible((byte) 0);
        FillFormatWriter.applyFillFormat(background.getEffective().getFillFormat(), new FillFormatContext(properties), context);
    }

    /**
     * Returns true when at least one presentation slide uses exactly this master and this layout,
     * compared by reference. The scan covers every slide for each layout, so the cost grows with
     * the slide count.
     */
    private static boolean containsSlidePair(MasterSlide masterSlide, ILayoutSlide layoutSlide, DocumentStylesSerializer stylesSerializer) {
        Iterator iterator2 = stylesSerializer.getSerializationContext().getPresentation().getSlides().iterator();
        try {
            while (iterator2.hasNext()) {
                Slide slide2 = (Slide) (ISlide) iterator2.next();
                if (slide2.getMasterSlideOrNull() == masterSlide && slide2.getInternalLayoutSlide() == layoutSlide) {
                    return true;
                }
            }
            return false;
        } finally {
            if (TypeHelper.implementsType(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
    }
}
