/*
 * Moves SVG picture data between slide XML and the picture model. On import, readPictureRelations
 * finds the svgBlip element in the picture's extension XML. It either loads an embedded SVG part
 * into the presentation's images or records a linked target as the holder's description. On
 * export, writeSvgImage stores the SVG bytes in a part, reusing an existing part when the bytes
 * match, and adds a relationship. It then creates or updates the svgBlip so that it points at that
 * relationship. Both directions locate the blip through findSvgBlip, which reads the extension
 * keyed by the same GUID string.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.ArrayHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingExtensions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlPartUtil;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PartNumbering;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SvgImagePart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlAttribute;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocumentFragment;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;

class SvgPictureHelper
{
    public static void readPictureRelations(ISlidesPicture picture, CopyableElement part, final PresentationContext4 context)
    {
        XmlElement svgBlip = findSvgBlip(part);
        if (svgBlip != null)
        {
            // An embed attribute takes precedence; the link attribute is read only when there is
            // no embed attribute.
            if (svgBlip.hasAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"))
            {
                String attributeValue = svgBlip.getAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                if (attributeValue != null && attributeValue.length() > 0)
                {
                    PackageRelationship blipRelationship = context.getRelationships().findRelationship(attributeValue);
                    // Only parts with the content type "image/svg+xml" or "image/svg" are
                    // imported. Other parts are ignored and are not marked as used.
                    if (blipRelationship != null && blipRelationship.getPart() != null && ("image/svg+xml".equals(blipRelationship.getPart().getContentType().getName()) || "image/svg".equals(blipRelationship.getPart().getContentType().getName())))
                    {
                        ((Picture)picture).getHolder().setFileBytes(blipRelationship.getPart().getBytes());
                        // The raw part bytes have already been stored on the holder; they are also
                        // wrapped here as an SvgImage for the image model.
                        SvgImage importedImage = new SvgImage(blipRelationship.getPart().getBytes());
                        if (picture.getImage() == null)
                        {
                            // A picture without an image gets the imported SVG added to the
                            // presentation's image collection.
                            picture.setImage(picture.getPresentation().getImages().addImage(importedImage));
                        }
                        else
                        {
                            SvgImage originalImage = (SvgImage)picture.getImage().getSvgImage();
                            boolean changed = false;
                            if (originalImage != null)
                            {
                                // A replacement happens only when one of the two images is flagged
                                // as changed and the bytes differ. findOrAddImage then points the
                                // picture at a matching or new collection entry, and the earlier
                                // image object is not modified.
                                if (importedImage.isChanged() || originalImage.isChanged())
                                {
                                    if (!ArrayHelper.bytesEqual(importedImage.getSvgData(), originalImage.getSvgData()))
                                    {
                                        changed = true;
                                        picture.setImage(((ImageCollection)picture.getPresentation().getImages()).findOrAddImage(importedImage));
                                    }
                                }
                            }

                            // In every other case the imported SVG is attached to the existing
                            // image, including when that image had no SVG yet.
                            if (!changed)
                                picture.getImage().setSvgImage(importedImage);
                        }

                        // Marks the part as consumed once its bytes have been taken.
                        blipRelationship.getPart().setUsed(true);
                    }
                }
            }
            else if (svgBlip.hasAttribute("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"))
            {
                String attributeValue = svgBlip.getAttribute("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                if (!StringHelper.isNullOrEmpty(attributeValue))
                {
                    PackageRelationship blipRelationship = context.getRelationships().findRelationship(attributeValue);
                    // For a linked SVG only the target URI is kept, as the description. No
                    // SvgImage is created and no part bytes are read.
                    if (blipRelationship != null && !StringHelper.isNullOrEmpty(blipRelationship.getTargetUri()))
                    {
                        ((Picture)picture).getHolder().setDescription(blipRelationship.getTargetUri());
                    }
                }
            }
        }
    }

    public static void writeSvgImage(ISlidesPicture picture, PictureHolder pictureHolder, CopyableElement element, final PptxExportContext exportContext)
    {
        // Nothing is written unless the picture's image carries SVG data.
        if (picture.getImage() == null || picture.getImage().getSvgImage() == null)
            return;

        String fileName = null;
        // Any SvgImagePart with identical bytes is reused, so the same SVG used by several
        // pictures is stored once. ensureData is called before getData is compared.
        for (RelationshipPart part : exportContext.getDocumentContext().getParts())
        {
            if (TypeHelper.isInstance(part.ensureData(), SvgImagePart.class))
                if (ArrayHelper.bytesEqual(part.getData(), picture.getImage().getSvgImage().getSvgData()))
                {
                    fileName = part.getName();
                    break;
                }
        }

        if (fileName == null)
        {
            // The {0} in the name is filled by the numbering callback below.
            RelationshipPart imagePart = exportContext.getDocumentContext().addPart("/ppt/media/image{0}.svg", new PartNumbering.NextNumber()
            {
                @Override
                public String getDelegateId()
                {
                    // The id includes the identity hash of exportContext, which ties it to this
                    // context instance.
                    return System.identityHashCode(exportContext)
                            + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextImageFileNumber()";
                }

                @Override
                public int invoke()
                {
                    // File numbers come from the export context's own counter.
                    return exportContext.nextImageFileNumber();
                }
            }, new SvgImagePart());
            imagePart.setData(picture.getImage().getSvgImage().getSvgData());
            fileName = imagePart.getName();
        }
        // A relationship is added on every call, including when an existing part is reused.
        PackageRelationship relationship = exportContext.getRenamedParts().addRelationship(ImagePart.imageRelationshipType.getValue(), fileName);

        // A holder without a part gets an empty ExtensionList4, so the XmlPartUtil.save call at
        // the end has a target. findSvgBlip returns null for this empty part, so the creation
        // branch runs.
        if (pictureHolder.getPart() == null)
            pictureHolder.setPart(new ExtensionList4());

        XmlElement svgBlip = findSvgBlip(pictureHolder.getPart());

        if (svgBlip == null)
        {
            // No svgBlip yet: add one to the extension content
            final String svgGuid = "{96DAC541-7B7A-43D3-8B79-37D633B846F1}";
            // The extension keyed by this GUID is fetched or created on the output element, and
            // its content is parsed into a fragment.
            DefaultElement ext = DrawingExtensions.getOrCreateExt(element, svgGuid);

            XmlDocument doc = new XmlDocument();
            // With no resolver set, external references in the content are not fetched during
            // parsing.
            doc.setXmlResolver(null);
            XmlDocumentFragment docFrag = doc.createDocumentFragment();
            docFrag.setInnerXml(ext.getContent());

            // The new element is created in the document that owns the fragment's first child. The
            // content must therefore contain at least one node.
            svgBlip = ((XmlElement)docFrag.getChildNodes().get_Item(0)
                    .getOwnerDocument()
                    .createElement("asvg", "svgBlip", "http://schemas.microsoft.com/office/drawing/2016/SVG/main"));

            // The r:embed attribute holds the id of the relationship created above.
            XmlAttribute attr = doc.createAttribute("r", "embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            attr.setValue(relationship.getRelationshipId());
            svgBlip.getAttributes().setNamedItem(attr);

            docFrag.getChildNodes().get_Item(0).appendChild(svgBlip);

            // The serialized fragment is written straight back into the extension, and returning
            // here skips the XmlPartUtil.save call at the end.
            ext.setContent(docFrag.getOuterXml());
            return;
        }
		else
        {
            // An existing embed reference is updated only if it is already present.
            if (svgBlip.hasAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"))
                svgBlip.setAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", relationship.getRelationshipId());
            // A non-empty description is written back as a link relationship, which mirrors how
            // readPictureRelations stores a link target.
            if (!StringHelper.isNullOrEmpty(((Picture)picture).getHolder().getDescription()))
                svgBlip.setAttribute("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", exportContext.getRenamedParts().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", ((Picture)picture).getHolder().getDescription(), (byte)1).getRelationshipId());
        }

        // The holder's part, which contains the updated blip, is saved into the element under the
        // same GUID key.
        XmlPartUtil.save(pictureHolder.getPart(), element, "{96DAC541-7B7A-43D3-8B79-37D633B846F1}");
    }

    private static XmlElement findSvgBlip(final CopyableElement part)
    {
        // A missing or childless part yields null without loading any XML.
        if (part == null || part.getChildren().length == 0)
            return null;

        XmlDocument doc = XmlPartUtil.load(part, "{96DAC541-7B7A-43D3-8B79-37D633B846F1}");
        if (doc == null || doc.getDocumentElement() == null)
            return null;

        // The element is searched for only among the direct children of the document element, in
        // the 2016 SVG namespace.
        return (XmlElement)XmlChildLookup.getChildElement(doc.getDocumentElement(), "svgBlip", "http://schemas.microsoft.com/office/drawing/2016/SVG/main");
    }

}
