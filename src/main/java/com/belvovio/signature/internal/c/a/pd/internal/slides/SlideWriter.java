/*
 * Writes an intermediate XML description of one slide into the in-memory output inherited from
 * XsltWriter, covering the section, images, text boxes, paragraph properties, runs and hyperlinks.
 * That XML then becomes a slide part through XSLT, either by render with Slide.xslt or by
 * writeSlideContent with a transform supplied by the caller. Elements open and close across
 * separate calls. writeSectionStart and writeSectionEnd bracket everything, while writeTextBox and
 * writeParagraphProperties leave their element open until endTextBox or endParagraph, so runs
 * written in between nest inside it. Positions and sizes go through XmlFormat as EMUs or
 * hundredths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.SourceReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XslTransform;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XsltArgumentList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.foundation.rendering.LinkType;
import com.belvovio.signature.internal.c.a.pd.internal.layout.HyperlinkRun;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LayoutImage;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.Part;

class SlideWriter extends XsltWriter {
    /**
     * Shape id counter shared by images and text boxes. writeImage uses the current value and then
     * advances it, while writeTextBox advances it first, so on a fresh writer an image gets id 1
     * and a following text box gets id 3.
     */
    private long shapeId = 1;
    /**
     * Space width of the latest run whose text is not a lone space.
     */
    private float lastSpace = 0.0f;

    public void writeSectionStart() {
        this.writer.writeStartDocument();
        this.writer.writeStartElement("section");
    }

    public void writeSectionEnd() {
        this.writer.writeEndElement();
        this.writer.writeEndDocument();
    }

    public void writeImage(LayoutImage image, SlideRenderer renderer, Part part) {
        this.writer.writeStartElement("img");
        this.writer.writeAttributeString("id", UInt32Helper.toString(this.shapeId));
        this.shapeId++;
        this.writer.writeAttributeString("x", XmlFormat.toEmu(image.getLocation().getX()));
        this.writer.writeAttributeString("y", XmlFormat.toEmu(image.getLocation().getY()));
        this.writer.writeAttributeString("cx", XmlFormat.toEmu(image.getSize().getWidth()));
        this.writer.writeAttributeString("cy", XmlFormat.toEmu(image.getSize().getHeight()));
        if (image.getLink() != null) {
            this.writer.writeAttributeString("hyperlink", renderer.addHyperlinkRelationship(image.getLink().getDestination(), part));
        }
        // addImagePart fills this one-element array with the new image part, acting as an out
        // parameter. The image bytes are then placed in that part's stream.
        Part[] imagePart = new Part[1];
        String rId = renderer.addImagePart(0, part, imagePart);
        this.writer.writeAttributeString("rId", rId);
        imagePart[0].setStream(new MemoryStream2(image.getData()));
        this.writer.writeEndElement();
    }

    public void writeRun(TextRun run, FontMapper renderer) {
        int initialStyle = run.getFont().getStyle();
        float initialSpace = run.getSpaceWidth();
        // mapFont reports back through these one-element arrays, which can come back with changed
        // style bits and space width, and it returns the font name to write.
        int[] styles = {initialStyle};
        float[] space = {initialSpace};
        String font = renderer.mapFont(run.getFont(), styles, run.getText(), space, run.getFont().getSize());
        int updated = styles[0];
        float spaceWidth = space[0];
        // a lone space run absorbs the width carried over from the previous run
        if (run.getText().equals(" ")) {
            run.setSpacing(run.getSpacing() + spaceWidth + this.lastSpace);
        } else {
            // lastSpace is not cleared after it is used, so two lone-space runs in a row each
            // absorb the same carried width.
            this.lastSpace = spaceWidth;
        }
        this.writer.writeStartElement("r");
        this.writer.writeAttributeString("fSz", XmlFormat.toHundredths(run.getFont().getSize()));
        // Spacing smaller than 0.1 in magnitude counts as none, and no spc attribute is written
        // for it.
        if (Math.abs(run.getSpacing()) >= 0.1d) {
            this.writer.writeAttributeString("spc", XmlFormat.toHundredths(run.getSpacing()));
        }
        this.writer.writeAttributeString("fName", font);
        // The style bits are 1 bold, 2 italic, 8 single strike, 16 double strike and 4 underline.
        // When both strike bits are set, the strike attribute is written twice.
        if ((updated & 1) != 0) {
            this.writer.writeAttributeString("b", "1");
        }
        if ((updated & 2) != 0) {
            this.writer.writeAttributeString("i", "1");
        }
        if ((updated & 8) != 0) {
            this.writer.writeAttributeString("strike", "sngStrike");
        }
        if ((updated & 16) != 0) {
            this.writer.writeAttributeString("strike", "dblStrike");
        }
        if ((updated & 4) != 0) {
            this.writer.writeAttributeString("u", "sng");
        }
        if (!FloatUtil.areEqual(run.getBaselineShift(), 0.0f)) {
            // The shift is multiplied by 1000 here and then by 100 in toHundredths, so a shift of
            // 0.5 is written as 50000.
            this.writer.writeAttributeString("baseline", XmlFormat.toHundredths(run.getBaselineShift() * 1000.0f));
        }
        if (!Color3.areEqual(run.getColor(), Color3.getBlack())) {
            this.writer.writeAttributeString("clr", XmlFormat.toHexColor(run.getColor().toRgb()));
        }
        if (!Color3.areEqual(run.getHighlightColor(), Color3.getTransparent())) {
            this.writer.writeAttributeString("highlight", XmlFormat.toHexColor(run.getHighlightColor().toRgb()));
        }
        this.writer.writeElementString("t", run.getText());
        this.writer.writeEndElement();
    }

    public void writeHyperlinkRun(HyperlinkRun hlRun, FontMapper renderer) {
        // Only a JumpLink of kind 7 or a UriLink of kind 0 is wrapped in a hyperlink element. Any
        // other link is written as a plain run with no link.
        if ((hlRun.getLink().getType() == LinkType.JumpLink && hlRun.getLink().getKind() == 7) || (hlRun.getLink().getType() == LinkType.UriLink && hlRun.getLink().getKind() == 0)) {
            this.writer.writeStartElement("hyperlink");
            this.writer.writeAttributeString("anchor", hlRun.getLink().getDestination());
            // Within this branch a non-zero kind can only be the JumpLink case, so only that case
            // gets the slide-jump action.
            if (hlRun.getLink().getKind() != 0) {
                this.writer.writeAttributeString("action", "ppaction://hlinksldjump");
            }
            writeRun(hlRun, renderer);
            this.writer.writeEndElement();
            return;
        }
        writeRun(hlRun, renderer);
    }

    public void writeParagraphProperties(Paragraph paragraph) {
        this.writer.writeStartElement("pr");
        String align = "l";
        // Alignment 1 becomes centred, 2 becomes right, and every other value becomes left.
        switch (paragraph.getAlignment()) {
            case 1:
                align = "ctr";
                break;
            case 2:
                align = "r";
                break;
        }
        this.writer.writeAttributeString("align", align);
        this.writer.writeAttributeString("leftInd", XmlFormat.toEmu(paragraph.getLeftIndent()));
        this.writer.writeAttributeString("rightInd", XmlFormat.toEmu(paragraph.getRightIndent()));
        this.writer.writeAttributeString("lnIntrv", XmlFormat.toHundredths(paragraph.getLineSpacing()));
        this.writer.writeAttributeString("before", XmlFormat.toHundredths(paragraph.getSpaceBefore()));
        this.writer.writeAttributeString("after", XmlFormat.toHundredths(paragraph.getSpaceAfter()));
    }

    public void endParagraph() {
        this.writer.writeEndElement();
    }

    public void writeTextBox(TextBox row) {
        this.writer.writeStartElement("tb");
        this.shapeId++;
        this.writer.writeAttributeString("id", UInt32Helper.toString(this.shapeId));
        this.writer.writeAttributeString("x", XmlFormat.toEmu(row.getBounds().getLeft()));
        this.writer.writeAttributeString("y", XmlFormat.toEmu(row.getBounds().getTop()));
        this.writer.writeAttributeString("cx", XmlFormat.toEmu(row.getBounds().getWidth()));
        this.writer.writeAttributeString("cy", XmlFormat.toEmu(row.getBounds().getHeight()));
    }

    public void endTextBox() {
        this.writer.writeEndElement();
    }

    public void writeSlideContent(XslTransform transform, Part part) {
        // The flush pushes buffered XML into output and the seek rewinds it to the start, because
        // without both the transform would read an incomplete source. The part gets a fresh
        // MemoryStream2 before the transform writes into it.
        this.writer.flush();
        part.setStream(new MemoryStream2());
        this.output.seek(0L, 0);
        transform.transform(new SourceReader(DictReader.create(this.output), 2).getSource(), new XsltArgumentList(), DictWriter.create(part.getStream()));
    }

    public static String getSlideXsltPath() {
        return "/com/belvovio/signature/internal/c/a/pd/internal/pptx/Xslt/Slide.xslt";
    }

    @Override
    public String getXsltPath() {
        return getSlideXsltPath();
    }
}
