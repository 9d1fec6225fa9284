/*
 * Moves picture data between blip markup and picture objects in both directions. On reading,
 * applyPictureProperties resolves the embed and link relationship ids into an image and a link
 * path and applies effects and the extension list; applyPictureRelationships then pulls
 * image-layer bytes and a source hyperlink out of two extension elements. On writing,
 * applyPictureFromProvider or applyPictureLinks create relationships for the link, the image or
 * the placeholder, and writePictureRelationships rebuilds those extension elements. Both
 * directions locate the extensions through findXmlElement, and every path casts the target to
 * Picture, so other ISlidesPicture types raise ClassCastException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Blip;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlPartUtil;
import com.belvovio.signature.internal.c.a.s.internal.openxml.HdPhotoPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ImagePart;
import com.belvovio.signature.internal.slides.internal.openxml.IntFunc;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.UriParser;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlElement;

class PictureLinker
{
    static void applyPictureProperties(ISlidesPicture target, Blip slide, PresentationContext4 context)
    {
        // A null blip leaves the target untouched.
        if (slide == null)
            return;

        RelationshipCollection relations = context.getRelationships();

        // An embed id that resolves to a relationship loads the related part as the image and sets
        // the blip format's linked flag.
        if ((slide.getEmbedId() != null) && (slide.getEmbedId().length() > 0)) {
            PackageRelationship relation = relations.getById(slide.getEmbedId());
            if (relation != null) {
                target.setImage(context.loadImage(relation.getPart()));

                ((com.belvovio.signature.internal.slides.Picture)target).getBlipFormat().setLinked(true);
            }
        }

        // The raw link id is stored first so the lookup below can read it back through
        // getLinkPathLong.
        if (!StringHelper.isNullOrEmpty(slide.getLinkId())) {
            ((com.belvovio.signature.internal.slides.Picture)target).setLinkPathLong(slide.getLinkId());
            try {
                // Resolves the id to its target URI and keeps the absolute path for absolute URIs
                // or the local path otherwise. A missing relationship or an unparsable URI throws
                // and lands in the catch.
                UriParser uri = new UriParser(relations.getById(target.getLinkPathLong()).getTargetUri());
                ((com.belvovio.signature.internal.slides.Picture)target).setLinkPathLong(uri.isAbsolute() ? uri.getAbsolutePath() : uri.getLocalPath());
            }
            catch (RuntimeException ignored) {
                // The fallback keeps the raw target URI when the relationship exists; otherwise
                // the id itself remains as the link path.
                PackageRelationship linkRelation = relations.getById(target.getLinkPathLong());
                if (linkRelation != null)
                    ((com.belvovio.signature.internal.slides.Picture)target).setLinkPathLong(linkRelation.getTargetUri());
                PptHelper.ignore(ignored);
            }

            // Only linked pictures are swapped for an image found by the link path, and never for
            // the presentation's placeholder image.
            if (((com.belvovio.signature.internal.slides.Picture)target).getBlipFormat().isLinked()) {
                IPPImage image = context.getImageByName(target.getLinkPathLong());
                if ((image != null) && (image != ((ImageCollection)target.getPresentation().getImages()).getPlaceholderImage())) {
                    target.setImage(image);
                }
            }
        }

        // Effects and the extension list are applied after the image is set, and that extension
        // list is then searched for image-layer and source-URL data.
        ImageEffectsConverter.applyEffects(target.getImageTransform(), slide.getEffects(), context);

        ((com.belvovio.signature.internal.slides.Picture)target).getBlipFormat().setExtLst(slide.getExtLst());

        applyPictureRelationships(target, slide.getExtLst(), context);
    }

    static void applyPictureRelationships(ISlidesPicture target, CopyableElement slide, PresentationContext4 context)
    {
        // Non-visual properties are read from the same extension list first.
        PictureNonVisualHelper.applyNonVisualProperties(target, slide, context);

        XmlElement imgProps = findImageProperties(slide);
        // The image layer's embed attribute in the relationships namespace names a part, and that
        // part's bytes are copied into the blip format.
        if ((imgProps != null) && imgProps.hasAttribute("embed","http://schemas.openxmlformats.org/officeDocument/2006/relationships")) {
            String vId = imgProps.getAttribute("embed","http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            if (!StringHelper.isNullOrEmpty(vId)) {
                PackageRelationship relation = context.getRelationships().getById(vId);
                if ((relation != null) && (relation.getPart() != null)) {
                    ((com.belvovio.signature.internal.slides.Picture)target).getBlipFormat().setImageBytes(relation.getPart().getBytes());

                    // The part is flagged to keep its data.
                    relation.getPart().setKeepData(true);
                }
            }
        }

        XmlElement sourceUrl = findSourceUrl(slide);
        // A source-URL id that resolves to a non-empty target URI becomes the blip format's
        // hyperlink target.
        if ((sourceUrl != null) && sourceUrl.hasAttribute("id","http://schemas.openxmlformats.org/officeDocument/2006/relationships")) {
            String vId = sourceUrl.getAttribute("id","http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            if (!StringHelper.isNullOrEmpty(vId)) {
                PackageRelationship relation = context.getRelationships().getById(vId);
                if ((relation != null) && !StringHelper.isNullOrEmpty(relation.getTargetUri())) {
                    ((com.belvovio.signature.internal.slides.Picture)target).getBlipFormat().setHyperlinkTarget(relation.getTargetUri());
                }
            }
        }
    }

    static void applyPictureFromProvider(ISlidesPicture target, ValueProvider<Blip> slide, ExportContext context)
    {
        // The provider is invoked only when the target is non-null.
        if (target == null)
            return;

        applyPictureLinks(target, slide.invoke(), context);
    }

    static void applyPictureLinks(ISlidesPicture target, final Blip slide, ExportContext context)
    {
        if (target == null)
            return;

        // Chooses one of three sources for the blip ids: a non-empty link path, an image, or the
        // presentation's placeholder image.
        if (!StringHelper.isNullOrEmpty(target.getLinkPathLong())) {
            // Adds or reuses a relationship, with mode 1, to the link path as a file URI.
            slide.setLinkId(context.getRenamedParts().findOrAddRelationshipWithMode(ImagePart.imageRelationshipType.getValue(), PptHelper.toFileUri(target.getLinkPathLong()), (byte) 1).getRelationshipId());

            // Linked pictures that have an image also get an embed relationship, so both ids are
            // written.
            if (((com.belvovio.signature.internal.slides.Picture)target).getBlipFormat().isLinked()) {
                if (target.getImage() != null) {
                    RelationshipPart part = context.findOrAddImagePart(target.getImage());

                    slide.setEmbedId(context.getRenamedParts().addPartRelationship(part).getRelationshipId());
                }
            }
        }
        else if (target.getImage() != null) {
            RelationshipPart part = null;

            // SVG-backed images get their part from getSvgPicturePart; other images reuse or add a
            // part for the image itself.
            if (target.getImage().getSvgImage() != null)
                part = context.getSvgPicturePart(target);
            else
                part = context.findOrAddImagePart(target.getImage());

            slide.setEmbedId(context.getRenamedParts().addPartRelationship(part).getRelationshipId());
        }
        else {
            // With neither a link path nor an image, the placeholder image's part is embedded so
            // the blip still references an image.
            slide.setEmbedId(context.getRenamedParts().addPartRelationship(context.getImagePart(((ImageCollection)target.getPresentation().getImages()).getPlaceholderImage())).getRelationshipId());
        }

        // Effects are written through a factory whose create call adds each named effect node to
        // this blip.
        ImageEffectsConverter.extractEffects(target.getImageTransform(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(slide) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_BlipElementData.AddEffect(System.String)";
            }

            @Override
            public NamedValue create(String nodeName) {
                return slide.addEffect(nodeName);
            }}, context);

        // Extensions are collected in a new list and attached only if at least one was added, so
        // no empty list is written.
        ExtensionList4 extensions = new ExtensionList4();
        PictureNonVisualHelper.writeNonVisualProperties(target, ((com.belvovio.signature.internal.slides.Picture)target).getBlipFormat(), extensions, context);

        writePictureRelationships(target, ((com.belvovio.signature.internal.slides.Picture)target).getBlipFormat().getExtLst(), extensions, context);

        if (extensions.getChildren().length > 0)
            slide.setExtLst(extensions);
    }

    static void writePictureRelationships(ISlidesPicture target, CopyableElement slide, ExtensionList4 extensions, ExportContext context)
    {
        // Image-layer bytes are written to a part and referenced from the embed attribute; missing
        // bytes clear the attribute to empty.
        XmlElement imgProps = findImageProperties(slide);
        if (imgProps != null) {
            byte[] imgData = ((com.belvovio.signature.internal.slides.Picture)target).getBlipFormat().getImageBytes();
            if (imgData != null) {
                String partName = null;

                // This instance supplies the relationship type below even when an existing part is
                // reused.
                HdPhotoPart vPart = new HdPhotoPart();
                // An existing part is reused only when it is an HdPhotoPart holding the very same
                // byte array. Because == compares references, an equal copy of the bytes does not
                // match.
                for (RelationshipPart part : context.getDocumentContext().getParts()) {
                    if (TypeHelper.isInstance(part.ensureData(), HdPhotoPart.class) && (part.getBytes() == imgData)) {
                        partName = part.getPartName();
                        break;
                    }
                }

                // With no match, a new part is named from the template using the context's next
                // image file number and is given the bytes.
                if (partName == null) {

                    RelationshipPart part = context.getDocumentContext().createPart("/ppt/media/image{0}.wdp", new IntFunc.FormatInfo() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextImageFileNumber()";
                        }
                        @Override
                        public int getImageFileNumber() {
                            return context.nextImageFileNumber();
                        }
                    }, vPart);

                    part.setBytes(imgData);
                    partName = part.getPartName();
                }

                // The relationship type comes from the HdPhotoPart, and the relationship is found
                // or added by part name.
                imgProps.setAttribute( "embed","http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                        context.getRenamedParts().findOrAddRelationship(vPart.getRelationType().getValue(), partName).getRelationshipId());

            }
            else {
                imgProps.setAttribute("embed","http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                        StringHelper.EMPTY);
            }

            // The extension holding the image layer is added to the output list.
            XmlPartUtil.addExtension(slide, extensions, "{BEBA8EAE-BF5A-486C-A8C5-ECC9F3942E4B}");
        }

        XmlElement sourceUrl = findSourceUrl(slide);
        if (sourceUrl != null) {
            // A non-empty hyperlink target gets a hyperlink relationship with mode 1; an empty
            // target clears the id to empty.
            String hyper = ((com.belvovio.signature.internal.slides.Picture)target).getBlipFormat().getHyperlinkTarget();
            if (!StringHelper.isNullOrEmpty(hyper)) {
                sourceUrl.setAttribute("id",
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                        context.getRenamedParts().findOrAddRelationshipWithMode(
                                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink",
                                hyper,
                                (byte)1).getRelationshipId());
            }
            else {
                sourceUrl.setAttribute("id",
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                        StringHelper.EMPTY);
            }

            XmlPartUtil.addExtension(slide, extensions, "{837473B0-CC2E-450A-ABE3-18F120FF3D39}");
        }

        // A third extension is added whenever the element exists, whether or not either of the two
        // checks above matched.
        if (slide != null)
            XmlPartUtil.addExtension(slide, extensions, "{28A0092B-C50C-407E-A947-70E740481C1C}");
    }

    /**
     * Returns the imgLayer child of the imgProps element, or null when either element is missing.
     */
    private static XmlElement findImageProperties(CopyableElement slide)
    {
        XmlElement element = findXmlElement(slide, "imgProps", "{BEBA8EAE-BF5A-486C-A8C5-ECC9F3942E4B}", "http://schemas.microsoft.com/office/drawing/2010/main");
        if (element == null)
            return null;

        return (XmlElement)XmlChildLookup.getChildElement(element, "imgLayer", "http://schemas.microsoft.com/office/drawing/2010/main");
    }

    private static XmlElement findSourceUrl(CopyableElement slide)
    {
        return findXmlElement(slide, "picAttrSrcUrl", "{837473B0-CC2E-450A-ABE3-18F120FF3D39}", "http://schemas.microsoft.com/office/drawing/2016/11/main");
    }

    /**
     * Returns null for a null or childless element, a missing extension document, or no matching
     * child. Otherwise it returns the child of the document element found by name and namespace in
     * the extension identified by uri.
     */
    private static XmlElement findXmlElement(CopyableElement slide, String ele, String uri, String ns)
    {
        if ((slide != null) && (slide.getChildren().length != 0)) {
            XmlDocument zmlDoc = XmlPartUtil.getXmlDocument(slide, uri);
            if ((zmlDoc != null) && (zmlDoc.getDocumentElement() != null)) {
                return (XmlElement)XmlChildLookup.getChildElement(zmlDoc.getDocumentElement(), ele, ns);
            }
            return null;
        }
        return null;
    }
}
