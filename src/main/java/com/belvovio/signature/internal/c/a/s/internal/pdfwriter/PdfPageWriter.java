/*
 * Builds one PDF page: a single content stream shared by several operator writers, a lazily
 * created annotations array and, when exportContext.isEncrypted() is true, tagged-structure
 * bookkeeping through currentElement, structParentId and marked-content ids. The constructor flips
 * the y axis and registers a destination for the page. Drawing methods come in pairs that must be
 * balanced (beginTag/endTag, drawGlyphPath/endString, and beginClip/endClip inside drawText),
 * because each pair opens graphics state or marked content that the second half closes. write
 * emits the page dictionary and then the content stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.codec3.InvalidCodecException;
import com.belvovio.signature.internal.c.a.s.internal.codec3.PredicateException;
import com.belvovio.signature.internal.forms.FormField;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.IndexedText;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.KeyedValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.NamedElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathChecks;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBox2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.shaded.thirdparty.runtime.internal.links.RectangleFactory;
import com.belvovio.signature.internal.c.a.s.internal.graphics3.PathSegmentWriter;
import com.belvovio.signature.internal.c.a.s.internal.graphics3.StrokeWriter;
import com.belvovio.signature.internal.core.shared.platform.internal.pdfsignature.SignatureAnnotation;
import com.belvovio.signature.internal.c.a.s.internal.taggedpdf.MarkedContentWriter;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.shaded.thirdparty.runtime.ms.System.StringHelper;

public class PdfPageWriter extends PdfObjectBase {
    /**
     * Page size in user units; used for the y flip and for /MediaBox.
     */
    private final float width;
    private final float height;
    /**
     * The one stream every writer appends to, so the order of calls is the order of operators in
     * the page.
     */
    private final PdfStream contents;
    private final PathSegmentWriter contentOps;
    private final TextContentWriter markedContent;
    private final StrokeWriter imageOps;
    private final MarkedContentWriter artifactState;
    /**
     * Assigned only in tagged mode; each MCID is allocated against it and it is written as
     * /StructParents.
     */
    private int structParentId;
    /**
     * Cursor into the structure tree: beginTag descends into a new child, endTag climbs back, and
     * drawText, drawImage and endString attach elements here.
     */
    private com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructElement currentElement;

    /**
     * Stays null until the first annotation is added, in which case /Annots is omitted.
     */
    private PdfArray annotations;

    public PdfPageWriter(ExportContext context, float pageWidth, float pageHeight) {
        super(context);
        this.width = pageWidth;
        this.height = pageHeight;

        contents = new PdfStream(exportContext);
        contentOps = new PathSegmentWriter(contents);
        markedContent = new TextContentWriter(exportContext, contents);
        imageOps = new StrokeWriter(exportContext, exportContext.getDocument(), contents);
        artifactState = new MarkedContentWriter();

        // Resets the shared stream helper before this page writes its first operator.
        exportContext.getStreamHelper().resetState();
        // flip the y axis so that the origin lies at the top of the page
        exportContext.getStreamHelper().concatMatrix(new Matrix2(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, pageHeight), contents);

        // Registers a destination at the default point under the page's 1-based number, e.g. page
        // index 0 goes under key 1.
        XyzDestination destination = createResourceRef(PointF2.LayoutOptionsDefaults.getDefault());
        exportContext.getInfoDictionary().setIndexed(getDocument().getPage().getIndex() + 1, destination);

        // Tagging state exists only in this mode; every tagging method below is skipped otherwise.
        if (exportContext.isEncrypted()) {
            structParentId = exportContext.getXrefTable().nextStructParentId();
            currentElement = exportContext.getXrefTable().getStructElement(getReference());
        }
    }

    public final void closeMarkedContent() {
        markedContent.endText();
    }

    /**
     * Text is ended first because path and state operators may not appear inside a BT/ET text
     * object; beginClip then opens state only if the item has an extent.
     */
    public final void applyClip(LayoutItem layoutItem) {
        markedContent.endText();
        beginClip(layoutItem, false);
    }


    /**
     * Closes the state opened by applyClip (same hasClip value false), then registers the font
     * element as a named destination when one is set.
     */
    public final void drawGraphic(DrawingStyle style) {
        endClip(style, false);

        if (style.getFont() != null) {
            drawForm(style.getFont());
        }
    }

    /**
     * No-op unless tagged. Footer and Header open /Artifact marked content, ListLabel opens /Lbl
     * and ListBody opens /LBody, each with an MCID tied to the new child. List and ListItem add
     * only a structure element, and an unrecognised name leaves currentElement unchanged.
     */
    public final void beginTag(KeyedValue tag) {
        if (!exportContext.isEncrypted()) {
            return;
        }

        com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructElement child = null;

        if ("Footer".equals(tag.getName())) {
            child = currentElement.addChild("/Footer");

            int mcid = getDocument().getXrefTable().allocateMcid(structParentId, child.getReference());
            artifactState.beginMarkedContent("/Artifact", mcid, contents);
        } else if ("Header".equals(tag.getName())) {
            child = currentElement.addChild("/Header");

            int mcid = getDocument().getXrefTable().allocateMcid(structParentId, child.getReference());
            artifactState.beginMarkedContent("/Artifact", mcid, contents);
        } else if ("List".equals(tag.getName())) {
            child = currentElement.addChild("/L");
        } else if ("ListItem".equals(tag.getName())) {
            child = currentElement.addChild("/LI");
        } else if ("ListLabel".equals(tag.getName())) {
            child = currentElement.addChild("/Lbl");

            int mcid = getDocument().getXrefTable().allocateMcid(structParentId, child.getReference());
            artifactState.beginMarkedContent("/Lbl", mcid, contents);
        } else if ("ListBody".equals(tag.getName())) {
            child = currentElement.addChild("/LBody");

            int mcid = getDocument().getXrefTable().allocateMcid(structParentId, child.getReference());
            artifactState.beginMarkedContent("/LBody", mcid, contents);
        }

        if (child != null) {
            currentElement = child;
        }
    }

    /**
     * Climbs to the parent only when the current element is one of the six list, header or footer
     * types and is not a direct child of the root. Marked content is ended only for the four names
     * that opened it in beginTag, so BDC/EMC stay balanced.
     */
    public final void endTag(KeyedValue tag) {
        if (!exportContext.isEncrypted()) {
            return;
        }

        if (currentElement.getParent() != getStructRoot() && ("/L".equals(currentElement.getStructureType()) || "/LI".equals(currentElement.getStructureType()) || "/LBody".equals(currentElement.getStructureType()) || "/Lbl".equals(currentElement.getStructureType()) || "/Header".equals(currentElement.getStructureType()) || "/Footer".equals(currentElement.getStructureType()))) {
            currentElement = currentElement.getParent();
        }
        if ("Footer".equals(tag.getName()) || "Header".equals(tag.getName()) || "ListLabel".equals(tag.getName()) || "ListBody".equals(tag.getName())) {
            artifactState.endMarkedContent(contents);
        }
    }

    /**
     * Tagged text takes one of two paths: linked text (box set) gets link marked content with a
     * fresh MCID, and other text gets an /H1, /H2 or /P element whose marked content opens only
     * when currentElement is a direct child of the root.
     */
    public final void drawText(com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2 textElement) {
        // marked content for logical structure
        if (exportContext.isEncrypted()) {
            if (textElement.getBox() != null) {
                int mcid = getDocument().getXrefTable().getMcidAllocator().nextMcid(structParentId);
                artifactState.writeLink(mcid, contents);
            } else {
                // For example line index 1 gives /H1, 2 gives /H2 and anything else, such as 0,
                // gives /P.
                String st = tagName(textElement.getLineIndex());
                com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructElement tag = currentElement.addElement(st, textElement.getText());
                tag.setLanguage(textElement.getLabel());

                if (currentElement.getParent() == getStructRoot()) {
                    int mcid = getDocument().getXrefTable().allocateMcid(structParentId, tag.getReference());
                    artifactState.beginMarkedContent(st, mcid, contents);
                }
            }
        }

        // A transform that needs applying forces a save/restore pair even when the item has no
        // extent; endClip gets the same flag so the pair stays balanced.
        boolean hasTransform = textElement.getTransform() != null && textElement.getTransform().needsTransform();
        beginClip(textElement, hasTransform);

        // The link annotation is created whether or not tagging is on; tagging only adds a
        // structure link and the annotation's /StructParent.
        if (textElement.getBox() != null) {
            LinkAnnotation2 annot = createXObject(textElement.getBox());

            if (exportContext.isEncrypted()) {
                com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructElement linkElement = currentElement.addLink(annot.getReference());
                getDocument().getXrefTable().allocateMcid(structParentId, linkElement.getReference());
                annot.setStructParent(getDocument().getXrefTable().allocateStructParent(linkElement.getReference()));
                annot.setContents(textElement.getText());
            }
        }

        // Written between beginClip and endClip so the text lies inside any q/Q pair and clip.
        markedContent.writeText(textElement);
        endClip(textElement, hasTransform);

        if (exportContext.isEncrypted()) {
            // Same condition as the opening in the tagged branch above, so marked content is ended
            // only when it was begun.
            if (textElement.getBox() != null || currentElement.getParent() == getStructRoot()) {
                artifactState.endMarkedContent(contents);
            }
        }
    }

    /**
     * First half of a path draw that endString finishes; the clip state and any marked content
     * opened here stay open until then. A font that fails to load is rethrown only when an error
     * handler exists and declines it; with no handler the failure is ignored.
     */
    public final void drawGlyphPath(GlyphPath glyph) {
        markedContent.endText();

        if (glyph.getFont() != null) {
            // One-element holder through which tryLoadFont reports its exception.
            InvalidCodecException[] err = new InvalidCodecException[]{null};
            boolean fontLoaded = getDocument().getSharedBuffer().tryLoadFont(glyph.getFont(), err);

            if (!fontLoaded && getDocument().getSource().getErrorHandler() != null && !getDocument().getSource().getErrorHandler().handle(err[0])) {
                throw err[0];
            }
        }

        // marked content for logical structure
        if (exportContext.isEncrypted()) {
            // Linked paths are marked as a span with a fresh MCID, others as an artifact;
            // endString closes either.
            if (glyph.getBox() != null) {
                int mcid = getDocument().getXrefTable().getMcidAllocator().nextMcid(structParentId);
                artifactState.writeSpan(mcid, contents);
            } else {
                artifactState.writeArtifact(contents);
            }
        }

        // endString passes the same hasCoords result to endClip so save and restore match.
        beginClip(glyph, PathChecks.hasCoords(glyph));

        if (glyph.getBrush() != null) {
            imageOps.writeColor(glyph.getBrush(), false);
        }

        // A PredicateException from writing the stroke is swallowed only when a handler exists and
        // returns true.
        if (glyph.getFont() != null) {
            try {
                imageOps.writeFont(glyph.getFont());
            } catch (PredicateException ex) {
                if (getDocument().getSource().getErrorHandler() != null && getDocument().getSource().getErrorHandler().handle(ex)) {
                    // ignore the error
                } else {
                    throw ex;
                }
            }
        }
    }

    /**
     * Paints the path, adds its link annotation if any, restores the clip state and ends the
     * marked content opened in drawGlyphPath, in that order.
     */
    public final void endString(GlyphPath glyph) {
        contents.writeOperator(paintOperator(glyph));

        if (glyph.getBox() != null) {
            LinkAnnotation2 annot = createXObject(glyph.getBox());

            if (exportContext.isEncrypted()) {
                com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructElement linkElement = currentElement.addLink(annot.getReference());
                getDocument().getXrefTable().allocateMcid(structParentId, linkElement.getReference());
                annot.setStructParent(getDocument().getXrefTable().allocateStructParent(linkElement.getReference()));
                annot.setContents(glyph.getBox().getCaption());
            }
        }

        endClip(glyph, PathChecks.hasCoords(glyph));

        if (exportContext.isEncrypted()) {
            artifactState.endMarkedContent(contents);
        }
    }

    /**
     * Brush selects filling and font selects stroking; fill rule 0 appends "*" for even-odd.
     * Examples: brush and font on a closed path with rule 0 give "b*", brush only with rule 1
     * gives "f", font only on an open path gives "S", and neither gives an empty string.
     */
    private static String paintOperator(GlyphPath glyph) {
        TextBuilder2 paint = new TextBuilder2();

        if (glyph.getBrush() != null && glyph.getFont() != null) {
            paint.append(glyph.isClosed() ? "b" : "B");

            if (glyph.getFillRule() == 0) {
                paint.append("*");
            }
        } else if (glyph.getBrush() != null) {
            paint.append("f");

            if (glyph.getFillRule() == 0) {
                paint.append("*");
            }
        } else if (glyph.getFont() != null) {
            paint.append(glyph.isClosed() ? "s" : "S");
        }

        return paint.toString();
    }

    /**
     * Thin delegates to contentOps, which writes into the same contents stream; applyTransform and
     * endTransform are used as a pair around one path.
     */
    public final void applyTransform(GraphicsPath2 path) {
        contentOps.writePath(path);
    }

    public final void endTransform(GraphicsPath2 path) {
        contentOps.endPath(path);
    }

    public final void applyPaint(Polyline polyline) {
        contentOps.writePolyline(polyline);
    }

    public final void applyFill(Transform2D transform) {
        contentOps.writeTransform(transform);
    }

    /**
     * Registers a destination at the element's origin under its label, and also a catalog named
     * destination when the source count is positive and the element is not hidden.
     */
    public final void drawForm(NamedElement namedElement) {
        XyzDestination destination = createResourceRef(namedElement.getOrigin().getCoords());
        exportContext.getInfoDictionary().setNamed(namedElement.getLabel(), destination);
        int nameCount = exportContext.getSource().getCount();

        if (nameCount > 0 && !namedElement.isHidden()) {
            exportContext.getCatalog().addNamedDestination(namedElement.getLabel(), nameCount, destination);
        }
    }

    /**
     * Draws an image inside figure marked content. Without a clip link, a Figure element labelled
     * with the drawable's label (defaulting to "Image") owns the MCID. With one, the MCID is bare
     * and the Figure is placed under the link element after the link annotation is created.
     */
    public final void drawImage(Drawable drawable) {
        markedContent.endText();

        RectangleF2 rect = drawable.getBounds().toRectangle();

        // A non-empty brush gets a pattern sized to the image rectangle before drawing.
        if (!ContentHasher.isEmpty(drawable.getBrush())) {
            drawable.getBrush().createPattern(rect.copy()).setBounds(rect);
        }

        // marked content for logical structure
        if (exportContext.isEncrypted()) {
            int mcid;

            if (drawable.getClip() == null) {
                if (StringHelper.isNullOrEmpty(drawable.getLabel())) {
                    drawable.setLabel("Image");
                }

                com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructElement tag = currentElement.addFigure(drawable.getLabel(), rect.copy());
                mcid = getDocument().getXrefTable().allocateMcid(structParentId, tag.getReference());
            } else {
                mcid = getDocument().getXrefTable().getMcidAllocator().nextMcid(structParentId);
            }

            artifactState.writeFigure(mcid, contents);
        }

        // The image is drawn inside the marked content opened just above, before any link
        // annotation.
        imageOps.drawForm(drawable.getData(), drawable.getBrush(), rect.copy(), drawable.getPen(), true);

        if (drawable.getClip() != null) {
            LinkAnnotation2 linkAnnot = createXObject(drawable.getClip());
            // Link contents are set even when not tagged, unlike drawText and endString.
            linkAnnot.setContents(drawable.getLabel());

            if (exportContext.isEncrypted()) {
                com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructElement linkElement = currentElement.addLink(linkAnnot.getReference());
                linkElement = linkElement.addFigure(drawable.getLabel(), rect.copy());
                getDocument().getXrefTable().allocateMcid(structParentId, linkElement.getReference());
            }
        }

        // end set marked content
        if (exportContext.isEncrypted()) {
            artifactState.endMarkedContent(contents);
        }
    }

    /**
     * Adds a catalog named destination only when the index is below the source size, e.g. with
     * size 3, index 2 is added and index 3 is skipped; no info dictionary entry is made here.
     */
    public final void drawPattern(IndexedText indexed) {
        XyzDestination destination = createResourceRef(indexed.getOrigin().getCoords());
        int nameCount = exportContext.getSource().getSize();

        if (indexed.getIndex() < nameCount) {
            exportContext.getCatalog().addNamedDestination(indexed.getText(), indexed.getIndex(),
                    destination);
        }
    }


    /**
     * Creates a link annotation whose rectangle comes from the text box and appends its reference
     * to this page's /Annots and to the info dictionary; callers add the structure entries
     * themselves.
     */
    public final LinkAnnotation2 createXObject(TextBox2 textBox) {
        LinkAnnotation2 result = new LinkAnnotation2(exportContext, exportContext.getStreamHelper().addFont(textBox.getBounds().toReference()).generateResourceName(), RectangleFactory.fromTextBox(textBox));

        getAnnotations().addItem(result.getReference());
        exportContext.getInfoDictionary().addLinkAnnotation(result);

        return result;
    }

    /**
     * Form fields and signatures share the same /Annots array as links.
     */
    public final void addFieldRef(FormField field) {
        getAnnotations().addItem(field.getReference());
    }

    public final void addSignatureRef(SignatureAnnotation annot) {
        getAnnotations().addItem(annot.getReference());
    }

    /**
     * The page dictionary refers to contents by reference, and both are written as separate
     * objects.
     */
    @Override
    public void write(XrefWriter xref) {
        writePageDict(xref);
        contents.write(xref);
    }

    /**
     * /Group is written only when not linearized, /Annots only if an annotation was added, and
     * /Tabs with /StructParents only in tagged mode.
     */
    private void writePageDict(XrefWriter xref) {
        xref.beginObject(this);
        xref.beginDictionary();
        xref.writeEntry("/Type", "/Page");
        xref.writeEntry("/Parent", exportContext.getPage().getReference());
        xref.writeEntry("/Contents", contents.getReference());
        // The box starts at the origin, e.g. a 612 by 792 page gives [0 0 612 792].
        xref.writeRectangle("/MediaBox", new RectangleF2(0.0F, 0.0F, width, height));
        xref.writeKey("/Resources");
        xref.beginDictionary();
        exportContext.getPage().getResources().write(xref);
        xref.endDictionary();

        if (!exportContext.isLinearized()) {
            xref.writeEntry("/Group", "<</Type/Group/S/Transparency/CS/DeviceRGB>>");
        }

        if (annotations != null) {
            xref.writeKey("/Annots");
            annotations.writeTo(xref);
        }

        if (exportContext.isEncrypted()) {
            xref.writeEntry("/Tabs", "/S");
            xref.writeInt("/StructParents", structParentId);
        }

        xref.endDictionary();
        xref.endObject();
    }

    /**
     * Does nothing unless hasClip is set or the item has an extent. Otherwise it ends text, saves
     * state, applies the item's transform when hasBorder holds, and clips to its bounds with "W n"
     * when hasShadow holds. The bounds must be a DiagramNode for the cast to succeed.
     */
    private void beginClip(LayoutItem layoutItem, boolean hasClip) {
        if (hasClip || PathChecks.hasExtent(layoutItem)) {
            markedContent.endText();
            exportContext.getStreamHelper().saveState(contents);

            if (PathChecks.hasBorder(layoutItem)) {
                exportContext.getStreamHelper().concatMatrix(layoutItem.getTransform(), contents);
            }

            if (PathChecks.hasShadow(layoutItem)) {
                PathSegmentWriter pathOps = new PathSegmentWriter(contents);
                pathOps.writeClip((DiagramNode) layoutItem.getBounds());
                contents.writeOperator("W n");
            }
        }
    }

    /**
     * Must be called with the same item and flag as beginClip, so each saveState has exactly one
     * restoreState.
     */
    private void endClip(LayoutItem layoutItem, boolean hasClip) {
        if (hasClip || PathChecks.hasExtent(layoutItem)) {
            markedContent.endText();
            exportContext.getStreamHelper().restoreState(contents);
        }
    }

    /**
     * An XYZ destination on this page at the point's coordinates, as registered through the stream
     * helper.
     */
    private XyzDestination createResourceRef(PointF2 pt) {
        return new XyzDestination(getReference(), exportContext.getStreamHelper().addCoords(pt.getCoords()).getRef());
    }

    private static String tagName(int lineType) {
        switch (lineType) {
            case 1:
                return "/H1";
            case 2:
                return "/H2";
            default:
                return "/P";
        }
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    /**
     * Creates the array on first use, which is what makes /Annots appear in the page dictionary.
     */
    private PdfArray getAnnotations() {
        if (annotations == null) {
            annotations = new PdfArray();
        }

        return annotations;
    }


    /**
     * Compared by reference with currentElement's parent to decide whether an element sits
     * directly under the root.
     */
    private com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructElement getStructRoot() {
        return contents.getDocument().getXrefTable().getStructRoot();
    }
}
