/*
 * Writes a handout master slide into the presentation's master-page list. It adds a
 * "handout-master" element and points it at the serializer's page layout and page style. It then
 * fills that style with the slide's background and exports the slide's shapes through a factory
 * that creates each shape inside the new element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPageList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPageProperties;

class HandoutMasterLoader {
    public static void loadHandoutMaster(final MasterHandoutSlide slide, MasterPageList slides,
                                         DocumentStylesSerializer serializer, OdpStyleWriter writer) {
        NamedValue xmlElem = slides.addElement("handout-master");
        final PresentationPageProperties pageProperties =
                (PresentationPageProperties) xmlElem.getElement();
        pageProperties.setPageLayoutName(serializer.getPageLayoutName());

        OdfStyle style = serializer.getPageStyle();
        pageProperties.setStyleName(style.getStyleName());

        // Both calls work on the style object returned by the serializer, whose name the element
        // now carries, so the background ends up in the style this handout master refers to.
        MasterSlideWriter.resetDrawingPageProperties(style);
        MasterSlideWriter.applyBackground(slide, style, writer.getContext());

        SlideExporter
                .exportShapes(slide.getShapes(), new NamedValue.NamedValueFactory() {
                                  @Override
                                  public String getDelegateId() {
                                      // The id joins the identity hash of this element's
                                      // properties with a fixed suffix, so factories built for
                                      // different handout-master elements report different ids.
                                      return System.identityHashCode(pageProperties) +
                                              "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_HandoutMasterElementData.AddShape(System.String)";
                                  }

                                  @Override
                                  public NamedValue create(String type) {
                                      // Each shape the exporter asks for is created as a child of
                                      // this handout-master element, not of the page list.
                                      return pageProperties.createShape(type);
                                  }
                              },
                        writer);

    }
}
