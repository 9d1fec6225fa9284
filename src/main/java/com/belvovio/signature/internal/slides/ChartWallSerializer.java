/*
 * Moves chart wall settings between an IChartWall and its OutlineProperties2 markup: thickness,
 * picture format, shape properties and extension data. readWall copies the markup into the wall
 * and keeps the raw picture options and extension list in the wall's PictureStyleState. writeWall,
 * when hasWallData finds something to write, builds the markup again and reuses those stored
 * pieces.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OutlineProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup.PictureFormatEnum;
import com.belvovio.signature.internal.c.a.s.internal.markup.cht_AG_ShapeProperties;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;

class ChartWallSerializer {
    static void readWall(IChartWall wall, OutlineProperties2 op, PresentationContext4 context) {
        final OutlineProperties2 outline = op;
        // Missing markup leaves the wall untouched.
        if (op == null) {
            return;
        }
        // The cast requires a ChartWall; any other IChartWall fails with ClassCastException.
        PictureStyleState style = ((ChartWall)wall).l0();

        if (outline.getThickness() != null) {
            wall.setThickness((int)outline.getThickness().getValue());
        }

        if (outline.getPictureOptions() != null) {
            style.setFillStyle(outline.getPictureOptions());
            // The picture options carry their own XML document, and its root is searched for a
            // pictureFormat child in the chart namespace. An empty or absent val attribute leaves
            // the picture type unchanged.
            XmlElement pictureFormat = (XmlElement) XmlChildLookup.getChildElement(outline.getPictureOptions().getDocument().getDocumentElement(), "pictureFormat", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            if (pictureFormat != null) {
                String attr = pictureFormat.getAttribute("val");
                if (attr != null && !"".equals(attr)) {
                    wall.setPictureType(PictureFormatEnum.converter.parse(attr));
                }
            }
        }

        // The shape properties are applied to the wall's format using the read context. The
        // extension list is kept as the line style so writeWall can emit it again.
        ShapeFormatSerializer.writeFormat(wall.getFormat(), outline.getShapeProperties(), context);
        style.setLineStyle(outline.getExtLst());
    }

    static void writeWall(final IChartWall wall, ValueProvider<OutlineProperties2> pr, PptxExportContext exportContext) {
        // When the wall has no data, nothing is written and the provider is never invoked.
        if (!hasWallData(wall)) {
            return;
        }
        final OutlineProperties2 outline = pr.invoke();
        PictureStyleState style = ((ChartWall)wall).l0();

        // The thickness is widened to an unsigned long before it is written.
        outline.addThickness().setValue(wall.getThickness() & 4294967295L);
        outline.setExtLst(style.getFillStyle());

        // Picture type -1 means no picture format. Otherwise the pictureOptions document and its
        // pictureFormat child are created only when missing, so options read earlier keep their
        // other content.
        if (wall.getPictureType() != -1) {
            final String cNs = "http://schemas.openxmlformats.org/drawingml/2006/chart";

            if (outline.getPictureOptions() == null) {
                outline.addPictureOptions();
                outline.getPictureOptions().setDocument(new XmlDocument());
                outline.getPictureOptions().getDocument().appendChild(outline.getPictureOptions().getDocument().createElement("c", "pictureOptions", cNs));
            }

            XmlElement pictureFormat = (XmlElement)XmlChildLookup.getChildElement(outline.getPictureOptions().getDocument().getDocumentElement(), "pictureFormat", cNs);
            if (pictureFormat == null) {
                pictureFormat = outline.getPictureOptions().getDocument().createElement("c", "pictureFormat", cNs);
                outline.getPictureOptions().getDocument().getDocumentElement().appendChild(pictureFormat);
            }

            pictureFormat.setAttribute("val", PictureFormatEnum.format(wall.getPictureType()));
        }

        // The shape properties are created only when applyFormat invokes the provider. The
        // delegate id ties that provider to this outline instance through its identity hash.
        ShapeFormatSerializer.applyFormat(wall.getFormat(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(outline) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_SurfaceElementData.AddSpPr()";
            }

            public cht_AG_ShapeProperties createShapeProperties() {
                return outline.addShapeProperties();
            }

            @Override
            public Object invoke() {
                return this.createShapeProperties();
            }
        }, exportContext, null, false);
        // The extension list is finally set to the stored line style, after the shape properties
        // have been written.
        outline.setExtLst(style.getLineStyle());
    }

    static boolean hasWallData(IChartWall wall) {
        // Any one of these is enough to write the wall: a positive thickness, a format for which
        // hasFormat returns true, or a picture type other than -1.
        return wall.getThickness() > 0 || ShapeFormatSerializer.hasFormat(wall.getFormat(), null) || wall.getPictureType() != -1;
    }
}
