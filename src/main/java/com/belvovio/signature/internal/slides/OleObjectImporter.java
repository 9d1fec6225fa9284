/*
 * Imports OLE objects found in OpenDocument presentation draw frames as OleObjectFrame shapes in a
 * ShapeCollection. Each object takes one of three paths: inline base64 data is decoded and
 * applied, an href into the package is resolved against the loader's media parts, or any other
 * href is stored as an external link. For plain object elements, the object's folder of parts is
 * repackaged into a standalone OpenDocument zip with its own manifest, and a class id is detected
 * from its content.xml. Class ids map to prog ids, which select type information from
 * OleTypeRegistry. A child "image" element, if present, then becomes the frame's substitute
 * picture.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.UriParser;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ImageFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ManifestFileEntry;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfXlinkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OleObjectElement;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpenDocumentPackage;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;
import com.belvovio.signature.internal.compression2.BufferStateException;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * Holds no state and every member is static, so the only state the import steps share is the frame
 * being filled and the PresentationMediaLoader's parts and warnings.
 */
class OleObjectImporter {
    /**
     * Adds at most one frame for an OLE object element and returns it, or returns null without
     * adding a shape when the element has neither binary data nor an href. Both branches place the
     * frame at the rectangle parsed from the draw frame's svg position and size.
     */
    public static OleObjectFrame importOleObjectFrame(ShapeCollection shapes, DrawingShape3 gFrame, OleObjectElement oleObjectElement, PresentationMediaLoader context) {
        if (shapes == null) {
            throw new ArgumentNullException("shapes");
        }
        if (oleObjectElement == null) {
            throw new ArgumentNullException("oleObjectElement");
        }
        RectangleF2 bounds = OdpReaderUtils.parseRectangle(gFrame.getSvgX(), gFrame.getSvgY(), gFrame.getSvgWidth(),
                gFrame.getSvgHeight()).toRectangleF();
        {
            OleObjectFrame frame = null;
            // Inline binary data takes precedence, so an href on the same element is ignored
            // whenever binary data has text.
            if (OdpReaderUtils.hasText(oleObjectElement.getBinaryData())) {
                frame = shapes.addEmptyOleObjectFrame();
                frame.setFrame(new ShapeFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(),
                        (byte) 0, (byte) 0, 0.0F));
                frame.setLinked(false);
                ClassType classId = ClassType.EMPTY.copy();
                // Without a class id the prog id is never set, so the later registry lookup in
                // applyOleBinaryData runs against whatever the frame holds by default.
                if (oleObjectElement.getClassId() != null) {
                    classId = new ClassType(oleObjectElement.getClassId());
                    frame.setObjectProgId(getProgIdForClassId(classId.copy()));
                }
                try {
                    applyOleBinaryData(Base64Util.decode(oleObjectElement.getBinaryData()), frame, context);
                } catch (FormatException e) {
                    context.warn(StringHelper.format("Embedded OLE-object binary data is not valid.", new Object[0]), 1);
                }
            } else if (OdpReaderUtils.hasText(oleObjectElement.getHref())) {
                frame = shapes.addEmptyOleObjectFrame();
                frame.setFrame(new ShapeFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(),
                        (byte) 0, (byte) 0, 0.0F));

                ClassType classId = ClassType.EMPTY.copy();
                if (oleObjectElement.getClassId() != null) {
                    classId = new ClassType(oleObjectElement.getClassId());
                    frame.setObjectProgId(getProgIdForClassId(classId.copy()));
                }

                // Hrefs such as "./Object 1" or "Object 1" point into the package and are loaded
                // as embedded data, while anything else, such as "../other.odt", is kept as a link
                // path.
                if (StringHelper.startsWith(oleObjectElement.getHref(), "./Object")
                        || StringHelper.startsWith(oleObjectElement.getHref(), "Object")) {
                    loadOleDataFromPackage(oleObjectElement.getHref(), frame, classId.copy(), context);
                    frame.setLinked(false);
                } else {
                    setLinkPath(oleObjectElement.getHref(), frame);
                    frame.setLinked(true);
                }

                // Only an actuate value of 0 turns off automatic updating, and every other value
                // leaves the frame's default.
                if (oleObjectElement.getActuate() == 0) {
                    frame.updateAutomatic = false;
                }
            }

            // The preview is looked up among the draw frame's child shapes and is applied only
            // after the data, because applyImagePreview reads isObjectIcon from the finished
            // frame.
            if (frame != null) {
                ImageFrame imageElement = OdpReaderUtils.<ImageFrame>findNamedObject(ImageFrame.class, "image",
                        gFrame.getShapes());
                if (imageElement != null) {
                    applyImagePreview(frame, imageElement, context);
                }
            }
            return frame;
        }
    }

    /**
     * Handles generic object elements and returns null when the href is empty or when the embedded
     * folder cannot be packaged, adding no shape in those cases.
     */
    public static OleObjectFrame importObjectElement(ShapeCollection shapes, DrawingShape3 gFrame, OdfXlinkElement objectElement, PresentationMediaLoader context) {
        if (shapes == null) {
            throw new ArgumentNullException("shapes");
        }
        if (objectElement == null) {
            throw new ArgumentNullException("objectElement");
        }
        RectangleF2 bounds = OdpReaderUtils.parseRectangle(gFrame.getSvgX(), gFrame.getSvgY(), gFrame.getSvgWidth(),
                gFrame.getSvgHeight()).toRectangleF();
        {
            if (OdpReaderUtils.hasText(objectElement.getHref())) {
                // Only a show value of 1 with "Object" in the href is treated as embedded content,
                // and every other href becomes a linked frame.
                if (objectElement.getShow() == 1 && StringHelper.contains(objectElement.getHref(), "Object")) {
                    // A one-element array serves as an out parameter, so buildEmbeddedPackageBytes
                    // can hand back the detected class id alongside the bytes.
                    ClassType[] recommendedClass = new ClassType[]{new ClassType()};
                    byte[] data = buildEmbeddedPackageBytes(StringHelper.replace(objectElement.getHref(),
                            "./", ""), shapes, context, recommendedClass);

                    OleObjectFrame frame;
                    // A null result means the folder failed the content.xml check, so control
                    // falls through to return null.
                    if (data != null) {
                        // A recognised document class yields a frame whose OLE storage is built by
                        // OleTypeRegistry around the package bytes, while an empty class falls
                        // back to a generic "package" embedding.
                        if (ClassType.notEqual(recommendedClass[0],
                                ClassType.EMPTY)) {
                            frame = shapes.addEmptyOleObjectFrame();
                            frame.setFrame(new ShapeFrame(bounds.getX(), bounds.getY(), bounds.getWidth(),
                                    bounds.getHeight(), (byte) 0, (byte) 0, 0.0F));
                            frame.setObjectProgId(getProgIdForClassId(recommendedClass[0].copy()));
                            frame.setOleData(OleTypeRegistry.createOleStorage(data, frame.getObjectProgId(),
                                    recommendedClass[0].copy()));
                            // The registry is keyed here by the prog id exactly as
                            // getProgIdForClassId returns it, and object type and file extension
                            // are set only when that key is found.
                            OleTypeInfo[] infos = {null};
                            boolean found = OleTypeRegistry.getKnownTypes().tryGetValue(frame.getObjectProgId(), infos);
                            OleTypeInfo info = infos[0];
                            if (found) {
                                frame.setObjectType(info.getObjectType());
                                frame.getEmbeddedDataInternal().setFileExtension(info.getFileExtension());
                            }
                        } else {
                            OleEmbeddedDataInfo oleData = new OleEmbeddedDataInfo(data, "package");
                            frame = (OleObjectFrame) shapes.addOleObjectFrame(bounds.getX(), bounds.getY(),
                                    bounds.getWidth(), bounds.getHeight(), oleData);
                        }

                        // Both branches store the raw zip bytes as the embedded file data,
                        // independent of the OLE storage wrapped around them.
                        frame.getEmbeddedDataInternal().setFileData(data);
                        frame.setLinked(false);

                        ImageFrame imageElement = OdpReaderUtils.<ImageFrame>findNamedObject(ImageFrame.class, "image",
                                gFrame.getShapes());
                        if (imageElement != null) {
                            applyImagePreview(frame, imageElement, context);
                        }

                        return frame;
                    }
                } else {
                    // Linked objects get bounds and a link path but no data and no preview image.
                    OleObjectFrame frame = shapes.addEmptyOleObjectFrame();
                    frame.setFrame(new ShapeFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(),
                            (byte) 0, (byte) 0, 0.0F));
                    setLinkPath(objectElement.getHref(), frame);
                    frame.setLinked(true);
                    return frame;
                }
            }
            return null;
        }
    }

    /**
     * Finds the part named by the href and applies its bytes. For example, href "./Object 1"
     * becomes part name "/Object 1", and the embedded part name becomes
     * "/ppt/embeddings/oleObject1.bin".
     */
    private static void loadOleDataFromPackage(String href, OleObjectFrame frame, ClassType classId, PresentationMediaLoader context) {
        byte[] oleData = null;
        String bytePath = "/ppt/embeddings";
        String oleExt = ".bin";

        String oleDataPath = StringHelper.replace(href, "./", "");
        String oleDataPartName = StringHelper.concat(new String[]{"/", oleDataPath});
        try {
            // The search stops at the first part whose name matches exactly, and the embedded part
            // name is set only on a match.
            for (ZipPart item : context.getMediaKeys()) {
                if (StringHelper.areEqual(item.getPartName(), oleDataPartName)) {
                    oleData = item.getData();
                    frame.setEmbeddedPartName(StringHelper.concat(new String[]{bytePath, "/oleObject",
                            StringHelper.replace(oleDataPartName, "/Object ", ""), oleExt}));
                    break;
                }
            }
            // A missing part only warns, leaving the frame without OLE data.
            if (oleData == null) {
                context.warn(StringHelper.format("Embedded OLE-object data not found: {0}", new Object[]{oleDataPartName}), 1);
                return;
            }
        } catch (BufferStateException e) {
            context.warn(StringHelper.format("Embedded OLE-object is corrupted: {0}", new Object[]{oleDataPartName}), 1);
            frame.getImportStatus().setCorrupted(true);
            return;
        }

        applyOleBinaryData(oleData, frame, context);
    }

    /**
     * Stores the bytes as the frame's OLE data first, so they stay set even when extractEmbedded
     * recognises nothing.
     */
    private static void applyOleBinaryData(byte[] data, OleObjectFrame frame, PresentationMediaLoader context) {
        frame.setOleData(data);
        MemoryStream2 stream = new MemoryStream2(data);
        try {
            // When extractEmbedded returns false, the lowercase prog id selects registry info to
            // fill in object type and file extension, and an unknown prog id leaves both
            // untouched.
            if (!OleFrameHelper.extractEmbedded(stream, frame, context)) {
                String baseProgId = StringHelper.toLower(frame.getObjectProgId());
                OleTypeInfo[] infos = {null};
                boolean found = OleTypeRegistry.getKnownTypes().tryGetValue(baseProgId, infos);
                OleTypeInfo info = infos[0];
                if (found) {
                    frame.setObjectType(info.getObjectType());
                    frame.getEmbeddedDataInternal().setFileExtension(info.getFileExtension());
                }
            }
        } finally {
            // The memory stream is disposed in the finally block, so it is released even when
            // extraction throws.
            stream.dispose();
        }
    }

    /**
     * Stores the URI's local path as the link path when the href parses and passes checkPath. Any
     * RuntimeException from either step falls back to storing the href unchanged.
     */
    private static void setLinkPath(String href, OleObjectFrame frame) {
        try {
            UriParser parsedUri = new UriParser(href);
            FileExtension.checkPath(parsedUri.getLocalPath());
            frame.setLinkPathLong(parsedUri.getLocalPath());
        } catch (RuntimeException e) {
            frame.setLinkPathLong(href);
            PptHelper.ignore(e);
        }
    }

    /**
     * Copies every media part under objectPath into a new OpenDocument package, adds a manifest
     * listing them, and returns the zipped bytes. The detected class id is written into
     * recommendedClass[0].
     */
    private static byte[] buildEmbeddedPackageBytes(String objectPath, ShapeCollection shapes, PresentationMediaLoader context, ClassType[] recommendedClass) {
        boolean foundContent = false;
        // The out slot is reset first, so an early null return leaves an empty class rather than a
        // stale one.
        ClassType.EMPTY.copyTo(recommendedClass[0]);
        OpenDocumentPackage package1 = new OpenDocumentPackage();
        {
            IGenericList<ManifestFileEntry> manifestEntries = new List<ManifestFileEntry>();
            for (ZipPart item : context.getMediaKeys()) {
                // The trailing slash keeps "Object 1" from also matching parts of "Object 10/".
                if (StringHelper.startsWith(item.getEntryName(), StringHelper.endsWith(objectPath, "/") ? objectPath
                        : StringHelper.concat(new String[]{objectPath, "/"}))) {
                    // Only content.xml parts update foundContent, so a part that precedes
                    // content.xml in media order causes a null return, as does a content.xml whose
                    // root has no children.
                    if (StringHelper.endsWith(item.getPartName(), "content.xml")) {
                        foundContent = detectOdfClassId(item, recommendedClass);
                    }
                    if (!foundContent) {
                        return null;
                    }

                    // Strip the object folder from the part name to get its path inside the new package
                    String relativePath = StringHelper.remove(item.getPartName(), StringHelper.indexOf(item.getPartName(),
                            objectPath), objectPath.length());
                    // Each copied part keeps its content type, and the same path and type are
                    // recorded in the manifest entries written below.
                    package1.createPartWithData(relativePath, item.getContentType(), item.getData());
                    ManifestFileEntry fileEntry = new ManifestFileEntry();
                    fileEntry.setFullPath(relativePath);
                    fileEntry.setMediaType(item.getContentType());
                    manifestEntries.addItem(fileEntry);
                }
            }

            // The manifest is created after the loop so that it lists every copied part, and it is
            // written using the presentation that owns the shape collection.
            ZipPart manifestPart = package1.createPart("/META-INF/manifest.xml", "text/xml");
            OdpManifest manifestWriter = new OdpManifest(manifestPart, (OdpSerializationContext) null, manifestEntries);
            manifestWriter.writeManifest((Presentation) shapes.getParentGroup().getPresentation(), false);

            WorkbookOutput appContext1 = new WorkbookOutput();
            try {
                package1.writeParts(appContext1);
                MemoryStream2 packageStream = new MemoryStream2();
                try {
                    appContext1.saveTo(packageStream);
                    // The position is rewound before the bytes are taken from the freshly written
                    // stream.
                    packageStream.setPosition(0);
                    return packageStream.toArray();
                } finally {
                    packageStream.dispose();
                }
            } finally {
                appContext1.dispose();
            }
        }
    }

    /**
     * Sets recommendedClass[0] from the root type of a content.xml and returns whether the
     * document element has children. Any RuntimeException, including a parse failure, resets the
     * class to empty and returns false.
     */
    private static boolean detectOdfClassId(ZipPart item, ClassType[] recommendedClass) {
        try {
            Stream2 stream = item.openStream();
            try {
                XmlDocument xml = new XmlDocument();
                // With a null resolver, loading does not resolve external entities or DTDs
                // referenced by the embedded XML.
                xml.setXmlResolver(null);
                xml.load(stream);
                // Checks run text, then spreadsheet, then presentation, and the first tag found
                // wins. These ids are the ones getProgIdForClassId maps to the open-document prog
                // ids.
                if (xml.getElementsByTagName("office:text").getCount() > 0) {
                    recommendedClass[0] = new ClassType("1B261B22-AC6A-4E68-A870-AB5080E8687B");
                } else if (xml.getElementsByTagName("office:spreadsheet").getCount() > 0) {
                    recommendedClass[0] = new ClassType("EABCECDB-CC1C-4A6F-B4E3-7F888A5ADFC8");
                } else if (xml.getElementsByTagName("office:presentation").getCount() > 0) {
                    recommendedClass[0] = new ClassType("C282417B-2662-44B8-8A94-3BFF61C50900");
                } else {
                    ClassType.EMPTY.copyTo(recommendedClass[0]);
                }
                return xml.getDocumentElement().hasChildNodes();
            } finally {
                stream.dispose();
            }
        } catch (RuntimeException e) {
            PptHelper.ignore(e);
            ClassType.EMPTY.copyTo(recommendedClass[0]);
            return false;
        }
    }

    /**
     * Sets the frame's substitute picture from the image element and, for icon frames, records a
     * label and image hash.
     */
    private static void applyImagePreview(OleObjectFrame frame, ImageFrame imageElement, PresentationMediaLoader context) {
        IPPImage previewImage = null;
        // Inline base64 is tried first. Decode errors are swallowed and empty data is skipped, so
        // either case falls through to the href lookup.
        if (OdpReaderUtils.hasText(imageElement.getBinaryData())) {
            try {
                byte[] imageData = Base64Util.decode(imageElement.getBinaryData());
                if (imageData != null && imageData.length > 0) {
                    previewImage = context.getPresentation().getImages().addImage(imageData);
                }
            } catch (RuntimeException e) {
                PptHelper.ignore(e);
            }
        }
        if (previewImage == null && OdpReaderUtils.hasText(imageElement.getHref())) {
            // The href is turned into a package-rooted name for the loader lookup, for example
            // "./img.png" becomes "/img.png".
            previewImage = context.findImageByName(StringHelper.replace(imageElement.getHref(), "./", "/"));
        }
        if (previewImage != null) {
            frame.getSubstitutePictureFormat().getPicture().setImage(previewImage);
            PPImage image = (PPImage) previewImage;
            // The label and hash are taken only for icon frames whose image data is loaded.
            if (frame.isObjectIcon() &&
                    image != null && image.isLoaded()) {
                String objectType = "";
                // Only WMF and EMF images carry a label that can be extracted here, so other
                // content types store an empty label.
                if ("image/x-wmf".equals(image.getContentType())) {
                    String[] svg1 = new String[]{objectType};
                    RasterImageHelper.extractWmfLabel(image.getBinaryData(), svg1);
                    objectType = svg1[0];
                } else if ("image/x-emf".equals(image.getContentType())) {
                    String[] svg1 = new String[]{objectType};
                    RasterImageHelper.extractEmfLabel(image.getBinaryData(), svg1);
                    objectType = svg1[0];
                }
                frame.iconLabel = objectType;
                // The cached hash of the preview image is stored alongside the label.
                frame.iconImageHash = image.getCachedHash();
            }
        }
    }

    /**
     * Maps a class id to a lowercase prog id. The empty class gives an empty string, each listed
     * id gives its prog id, and any other id falls back to "package".
     */
    private static String getProgIdForClassId(ClassType classId) {
        String progId = "package";
        // The empty check comes first, so an empty class returns an empty prog id instead of the
        // "package" default.
        if (ClassType.areEqual(ClassType.EMPTY, classId)) {
            return StringHelper.EMPTY;
        } else if (ClassType.areEqual(classId, new ClassType("D3E34B21-9D75-101A-8c3d-00aa001a1652"))) {
            progId = "paint.picture";
        } else if (ClassType.areEqual(classId, new ClassType("00020820-0000-0000-C000-000000000046"))) {
            progId = "excel.sheet.8";
        } else if (ClassType.areEqual(classId, new ClassType("00020821-0000-0000-C000-000000000046"))) {
            progId = "excel.chart.8";
        } else if (ClassType.areEqual(classId, new ClassType("00020830-0000-0000-C000-000000000046"))) {
            progId = "excel.sheet.12";
        } else if (ClassType.areEqual(classId, new ClassType("00020832-0000-0000-C000-000000000046"))) {
            progId = "excel.sheetmacroenabled.12";
        } else if (ClassType.areEqual(classId, new ClassType("00020833-0000-0000-C000-000000000046"))) {
            progId = "excel.sheetbinarymacroenabled.12";
        } else if (ClassType.areEqual(classId, new ClassType("00020906-0000-0000-C000-000000000046"))) {
            progId = "word.document.8";
        } else if (ClassType.areEqual(classId, new ClassType("F4754C9B-64F5-4B40-8AF4-679732AC0607"))) {
            progId = "word.document.12";
        } else if (ClassType.areEqual(classId, new ClassType("CF4F55F4-8F87-4D47-80BB-5808164BB3F8"))) {
            progId = "powerpoint.show.12";
        } else if (ClassType.areEqual(classId, new ClassType("64818D10-4F9B-11CF-86EA-00AA00B929E8"))) {
            progId = "powerpoint.show.8";
        } else if (ClassType.areEqual(classId, new ClassType("048EB43E-2059-422F-95E0-557DA96038AF"))) {
            progId = "powerpoint.slide.12";
        } else if (ClassType.areEqual(classId, new ClassType("1B261B22-AC6A-4E68-A870-AB5080E8687B"))) {
            progId = "word.opendocumenttext.12";
        } else if (ClassType.areEqual(classId, new ClassType("EABCECDB-CC1C-4A6F-B4E3-7F888A5ADFC8"))) {
            progId = "excel.opendocumentspreadsheet.12";
        } else if (ClassType.areEqual(classId, new ClassType("C282417B-2662-44B8-8A94-3BFF61C50900"))) {
            progId = "powerpoint.opendocumentpresentation.12";
        } else if (ClassType.areEqual(classId, new ClassType("11943940-36DE-11CF-953E-00C0A84029E9"))) {
            progId = "msphotoed.3";
        }

        return progId;
    }
}
