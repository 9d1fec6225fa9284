/*
 * Writes an OLE object frame as an ODP object-ole element inside a given frame element, plus an
 * image element holding its substitute picture when one is available. A recognized prog ID is
 * mapped to a fixed class identifier and written as the class id. The serialization context
 * chooses the path: when embedding, the object bytes and picture go inline as Base64; otherwise
 * they are stored through the context and referenced by href.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ImageFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OleObjectElement;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Class OleObjectFrameWriter: serialize OLE object (odp).
 */
class OleObjectFrameWriter {
    /**
     * Writes an OLE object frame into an ODP frame element.
     *
     * @param oleFrame     OLE object frame to write.
     * @param frameElement Frame element that receives the object-ole element.
     * @param context      Serialization context.
     */
    public static void writeOleFrame(OleObjectFrame oleFrame, DrawingShape3 frameElement, OdpSerializationContext context) {
        if (oleFrame == null) {
            throw new ArgumentNullException("oleFrame");
        }
        if (frameElement == null) {
            throw new ArgumentNullException("frameElement");
        }

        OleObjectElement ole = (OleObjectElement) frameElement.addShape("object-ole").getValue();
        ClassType clsid = progIdToClsid(oleFrame.getObjectProgId()).copy();
        // The class id is written only for a recognized prog ID; any other prog ID maps to EMPTY
        // and no class id is set.
        if (ClassType.notEquals(clsid, ClassType.EMPTY)) {
            ole.setClassId(StringHelper.normalize(clsid.toString()));
        }

        // package (byte[]) or external file
        if (context.shouldEmbed()) {
            // Embedded path: the object data is Base64-encoded straight into the element.
            ole.setBinaryData(Base64Util.encode(oleFrame.getObjectData()));
            ISlidesPicture substitute = oleFrame.getSubstitutePictureFormat().getPicture();
            // A picture that has a link path but no image is first resolved through getOrAdd on
            // the presentation's image collection and stored back on the picture, so the check
            // below can embed it as well.
            if (!StringHelper.isNullOrEmpty(substitute.getLinkPathLong()) && substitute.getImage() == null) {
                substitute.setImage(
                        ((ImageCollection) substitute.getPresentation().getImages())
                        .getOrAdd(substitute.getLinkPathLong(), null));
            }

            // When the picture still has no image, no image element is written.
            if (substitute.getImage() != null) {
                ImageFrame image = (ImageFrame) frameElement.addShape("image").getValue();
                image.setBinaryData(Base64Util.encode(substitute.getImage().getBinaryData()));
            }
        } else {
            // Referenced path: the link type is set, and an actuate flag is added when autoLoad is
            // on. The href is a file URI for a linked object; otherwise it is the reference the
            // context returns after storing the object bytes.
            ole.setLinkType(1);
            if (oleFrame.autoLoad) {
                ole.setActuate(1);
            }
            if (oleFrame.isObjectLink()) {
                ole.setHref(PptHelper.toFileUri(oleFrame.getLinkPathLong()));
            } else {
                ole.setHref(context.storeObject(oleFrame.getObjectData()));
                ole.setShow(1);
            }

            // Here only an image already present on the picture is written, by reference; unlike
            // the embedded path, a link-only picture is not resolved first.
            PPImage image = (PPImage) oleFrame.getSubstitutePictureFormat().getPicture().getImage();
            if (image != null) {
                ImageFrame wa = (ImageFrame) frameElement.addShape("image").getValue();
                wa.setHref(context.storeImage((IPPImage) image));
                wa.setActuate(1);
                wa.setShow(1);
            }
        }
    }

    /**
     * Lower-cases the prog ID and compares it, ignoring case, against a fixed list of fifteen
     * names, returning the matching class identifier. An empty or unlisted prog ID gives an empty
     * class type, so a prog ID in mixed case matches its lower-case entry while an unknown name
     * yields no class id.
     */
    private static ClassType progIdToClsid(String progId) {
        if (StringHelper.isNullOrEmpty(progId)) {
            return ClassType.EMPTY;
        }

        ClassType clsid = ClassType.EMPTY.copy();

        if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "paint.picture")) {
            clsid = new ClassType("D3E34B21-9D75-101A-8c3d-00aa001a1652");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "excel.sheet.8")) {
            clsid = new ClassType("00020820-0000-0000-C000-000000000046");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "excel.chart.8")) {
            clsid = new ClassType("00020821-0000-0000-C000-000000000046");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "excel.sheet.12")) {
            clsid = new ClassType("00020830-0000-0000-C000-000000000046");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "excel.sheetmacroenabled.12")) {
            clsid = new ClassType("00020832-0000-0000-C000-000000000046");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "excel.sheetbinarymacroenabled.12")) {
            clsid = new ClassType("00020833-0000-0000-C000-000000000046");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "word.document.8")) {
            clsid = new ClassType("00020906-0000-0000-C000-000000000046");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "word.document.12")) {
            clsid = new ClassType("F4754C9B-64F5-4B40-8AF4-679732AC0607");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "powerpoint.show.12")) {
            clsid = new ClassType("CF4F55F4-8F87-4D47-80BB-5808164BB3F8");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "powerpoint.show.8")) {
            clsid = new ClassType("64818D10-4F9B-11CF-86EA-00AA00B929E8");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "powerpoint.slide.12")) {
            clsid = new ClassType("048EB43E-2059-422F-95E0-557DA96038AF");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "word.opendocumenttext.12")) {
            clsid = new ClassType("1B261B22-AC6A-4E68-A870-AB5080E8687B");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "excel.opendocumentspreadsheet.12")) {
            clsid = new ClassType("EABCECDB-CC1C-4A6F-B4E3-7F888A5ADFC8");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "powerpoint.opendocumentpresentation.12")) {
            clsid = new ClassType("C282417B-2662-44B8-8A94-3BFF61C50900");
        } else if (StringHelper.equalsIgnoreCase(StringHelper.toLower(progId), "msphotoed.3")) {
            clsid = new ClassType("11943940-36DE-11CF-953E-00C0A84029E9");
        }

        return clsid;
    }
}
