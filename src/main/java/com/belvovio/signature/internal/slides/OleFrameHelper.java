/*
 * Converts OLE object frames between the GraphicFrame markup and OleObjectFrame, in both
 * directions. fillFrame reads a frame: it applies shape formatting and picks the choice or
 * fallback picture shape. It then resolves the relationship to a NULL marker, a linked path or an
 * embedded part, and copies the substitute picture's fill, line and effects. buildSubstitute
 * writes a frame back: it registers a relationship, fills both picture shapes with the same
 * properties and adds the substitute picture. Embedded payloads are classified by their leading
 * bytes and their compound-file class id, using OleTypeRegistry and ClassType.knownClasses, and
 * extractEmbedded can remove entries from knownClasses.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.Func;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;
import com.belvovio.signature.internal.compression2.BufferStateException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CorruptChainException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlNamespaces;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AlternateOleElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BlipFill;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LinkElement4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PictureShape;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.openxml.MimePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OleObjectPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OleObjectType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcDocumentLoader;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageComponent;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackagePart2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

class OleFrameHelper {
    /**
     * Keyword order matters: the lookup index is the case number in extractEmbedded's switch.
     * Index 0 reads Ole10Native, 1 reads CONTENTS, 2–5 read the Package stream, 6 reads Contents,
     * 7 reads Ole10Native without its first four bytes, and 8–13 drop the class id. Inserting or
     * reordering keywords shifts those cases.
     */
    private static final KeywordTable progIds = new KeywordTable("package", "acroexch.document.dc",
            "word.document.12", "powerpoint.show.12", "excel.sheetbinarymacroenabled.12", "excel.sheet.12",
            "wordpad.document.1", "paint.picture", "msgraph.chart.8", "powerpoint.slide.8", "excel.sheet.8",
            "powerpoint.show.8", "word.document.8", "opendocument.mathdocument.1");

    /**
     * A null input returns at once and leaves output untouched. Otherwise the target's graphic
     * data and its alternate OLE element are dereferenced without checks.
     */
    public static void fillFrame(OleObjectFrame output, GraphicFrame input, SlideComponentRegistry context) {
        if (input == null) return;

        /*
         * filling shape properties
         */
        ShapeStyleApplier2.applyFormat(output, input, context);

        /*
         * filling oleFrame-specific properties
         */

        AlternateOleElement soleObject = input.getTarget().getGraphicData().getAlternateOle();
        PictureShape oleShape;

        // The choice shape is read only when the VML namespace is registered and a choice element
        // exists; in every other case the fallback shape supplies all values below.
        if (XmlNamespaces.namespaces.contains("urn:schemas-microsoft-com:vml") && soleObject.getChoiceOle() != null)
            oleShape = soleObject.getChoiceOle();
        else
            oleShape = soleObject.getFallbackOle();
        String id = oleShape.getSpid();
        // The frame is registered under the shape's spid so later lookups by that id find it; a
        // null or empty spid is skipped.
        if (id != null && !"".equals(id)) context.tryRegisterComponent(id, output);

        output.setObjectIcon(oleShape.isShowAsIcon());
        if ("link".equals(oleShape.getOleObject().getType()))
            output.ql(true);
        else {
            output.ql(false);
            output.ek = false;
        }
        output.l0(new SizeF2((float) oleShape.getImgWidth(), (float) oleShape.getImgHeight()));
        output.setObjectName(oleShape.getName());
        String embedded = oleShape.getRelId();
        output.setObjectProgId(oleShape.getProgId());

        // A relId of "*" or empty means there is no relationship to resolve, and the whole
        // substitute-picture block is skipped with it.
        if (!"*".equals(embedded) && !StringHelper.isNullOrEmpty(embedded)) {
            PackageRelationship relationship = context.getOptions().getRelationships().lookup(embedded);
            // The target "NULL" (compared case-insensitively) is handled first, then target mode 1
            // (linked file) goes to setLinkPath, and anything else is loaded as embedded data. The
            // lookup result is used without a null check.
            if (StringHelper.equalsIgnoreCase("NULL", relationship.getTargetUri()))
                output.t9().l0(true);
            else if (relationship.getTargetMode() == 1)
                setLinkPath(relationship, output);
            else
                loadEmbeddedObject(relationship, output, context);

            if (oleShape.getPicture() != null && oleShape.getPicture().getSecondary() != null) {
                AbstractContainer pictureContainer = oleShape.getPicture().getSecondary();
                BlipFill blipFill = pictureContainer.getSecondary();
                // The cast requires the substitute picture format to be a PictureFillFormat.
                FillFormatConverter.applyFill((PictureFillFormat) output.getSubstitutePictureFormat(), blipFill, context.getOptions());
                ShapeProperties5 shapeProperties = pictureContainer.getTertiary();
                FillFormatHelper.readFill(output.getFillFormat(), shapeProperties.getFill(), context.getOptions());
                if (shapeProperties.getOutline() != null) {
                    LineFormatSerializer.readLineProperties(output.getLineFormat(), shapeProperties.getOutline());
                }
                // The anonymous source hands the converter the frame's effect format only when it
                // asks for it.
                EffectListConverter.applyEffectList(new EffectListConverter.EffectFormatSource() {
                    @Override
                    public IEffectFormat getEffectFormat() {
                        return output.getEffectFormat();
                    }
                }, shapeProperties.getEffects(), context.getOptions());
                PPImage image = (PPImage) output.getSubstitutePictureFormat().getPicture().getImage();

                /*
                 * Evaluating cached hash sources
                 */
                if (output.isObjectIcon() && image != null && image.e1()) {
                    // The hash source stays empty for content types other than WMF and EMF; the
                    // one-element array lets the filter helpers return the string they build.
                    String imageToHashSource = "";
                    if ("image/x-wmf".equals(image.getContentType())) {
                        String[] source = {imageToHashSource};
                        RasterImageHelper.applyFilters(image.getBinaryData(), source);
                        imageToHashSource = source[0];
                    } else if ("image/x-emf".equals(image.getContentType())) {
                        String[] source = {imageToHashSource};
                        RasterImageHelper.applyFiltersCompact(image.getBinaryData(), source);
                        imageToHashSource = source[0];
                    }
                    output.yx = imageToHashSource;

                    output.ic_4 = image.ek();
                }
            }
        }
        // This runs after the relationship block, so link objects get their link path even when
        // the relId was "*" or empty.
        if ("link".equals(oleShape.getOleObject().getType()))
            output.ek = ((LinkElement4) oleShape.getOleObject().getContent()).getLinkPath();
    }

    /**
     * Builds the choice and fallback picture shapes and gives both the same name, prog id, size,
     * OLE element and relId; only the choice shape gets the spid. With no link, no embedded bytes
     * and a false t9().ql(), no relationship is made and no relId is written.
     */
    public static void buildSubstitute(OleObjectFrame x, GraphicFrame y, SlideRenderContext context) {
        x.t9();

        ExportContext slideContext = context.getSlideContext();
        ShapeStyleApplier2.applyFormatLocked(x, y, slideContext);
        AlternateOleElement framerecord = y.getTarget().getGraphicData().getAlternateOleForUpdate();
        PictureShape picture = framerecord.createChoiceOle();
        PictureShape objectCode = framerecord.createFallbackOle();

        PackageRelationship relationship = null;
        // target mode 1 marks a linked file, 0 an embedded part
        if (x.isObjectLink())
            relationship = slideContext.getRenamedParts().addPart(OleObjectType.RelationshipType.getValue(), PptHelper.toFileUri(x.getLinkPathLong()), (byte) 1);
        else if (x.i8() != null) {
            RelationshipPart slideOles = loadEmbeddedFile(x, slideContext);
            // clone() gives the part its own copy of the byte array, so the part and the frame do
            // not share it.
            slideOles.setBytes((byte[]) x.i8().clone());
            relationship = slideContext.getRenamedParts().addPart(slideOles.ensureData().getName().getValue(), slideOles.getPartName(), (byte) 0);
        } else if (x.t9().ql())
            relationship = slideContext.getRenamedParts().addPart(PackagePart2.PACKAGE_RELATIONSHIP_TYPE.getValue(), "NULL");
        IPictureFillFormat substitutePictureFormat = x.getSubstitutePictureFormat();
        PPImage image = (PPImage) substitutePictureFormat.getPicture().getImage();
        // Icon frames that have an image take the substitute fill from g2() instead of the frame's
        // substitute picture format.
        if (x.isObjectIcon() && image != null) {
            substitutePictureFormat = x.g2();
        }

        // The spid is "_x0000_s" plus the allocated index padded to at least four digits: index 7
        // gives "_x0000_s0007" and index 12345 gives "_x0000_s12345".
        String queryFeatureTxt = StringHelper.format("_x0000_s{0:D4}", new Object[]{Integer.valueOf(context.allocateComponentIndex(x))});

        applyFrameProperties(x, picture, relationship);

        picture.setSpid(queryFeatureTxt);
        applyFrameProperties(x, objectCode, relationship);

        AbstractContainer container = objectCode.addPicture().getContainer();
        container.getPrimary().getDescriptor().setAltText("OLE substitute image");

        ShapeFormatWriter.applyShapeProperties(x, container.getTertiary(), slideContext);
        // The geometry is created as "prstGeom", cast to PresetGeometry2 and given an empty
        // adjust-value list.
        PresetGeometry2 presetGeometry = (PresetGeometry2) container.getTertiary().createGeometry("prstGeom").getPresetGeometry();
        presetGeometry.setPresetType(5);
        presetGeometry.addAvList();

        // The chosen substitute picture is written into the container's blip fill, the same slot
        // fillFrame reads back.
        FillFormatConverter.extractFill((PictureFillFormat) substitutePictureFormat, container.getSecondary(), slideContext);

    }

    /**
     * The prog id is normalized before the registry lookup. Prog ids that are not registered get
     * ".bin".
     */
    static String getFileExtension(IOleObjectFrame input) {
        String key = StringHelper.normalize(input.getObjectProgId());
        OleTypeInfo[] tempVar = new OleTypeInfo[]{null};
        boolean notFound = !OleTypeRegistry.getExtensionMap().tryGetValue(key, tempVar);
        OleTypeInfo info = tempVar[0];
        if (notFound)
            return ".bin";
        return info.getExtension();
    }

    /**
     * Prog ids that are not registered get a generic OleObjectPart.
     */
    private static MimePart getStorageType(IOleObjectFrame input) {
        String key = StringHelper.normalize(input.getObjectProgId());
        OleTypeInfo[] tempVar = new OleTypeInfo[]{null};
        boolean notFound = !OleTypeRegistry.getExtensionMap().tryGetValue(key, tempVar);
        OleTypeInfo info = tempVar[0];
        if (notFound)
            return new OleObjectPart();
        return info.getStorageType();
    }

    /**
     * Only a registered prog id whose auto-convert value is exactly "1" counts; unregistered ones
     * give false.
     */
    static boolean isAutoConvertible(IOleObjectFrame y) {
        String key = StringHelper.normalize(y.getObjectProgId());
        OleTypeInfo[] tempVar = new OleTypeInfo[]{null};
        boolean notFound = !OleTypeRegistry.getExtensionMap().tryGetValue(key, tempVar);
        OleTypeInfo info = tempVar[0];
        if (notFound)
            return false;
        return "1".equals(info.getAutoConvert());
    }

    /**
     * The stored name is reused when it starts with "/ppt/embeddings" and no entry in the
     * getCommentAuthorsByKey collection has the same part name, compared case-insensitively.
     * Otherwise a new "/ppt/embeddings/oleObject{0}" name is generated. Both branches share the
     * context's tag counter, so generated numbers stay above reused ones.
     */
    private static RelationshipPart loadEmbeddedFile(final OleObjectFrame docPart, final ExportContext context) {
        if (!StringHelper.isNullOrEmpty(docPart.getEmbeddedFileName()) && StringHelper.startsWith(docPart.getEmbeddedFileName(), "/ppt/embeddings") && PptHelper.indexOfMatch(context.getDocumentContext().getCommentAuthorsByKey(), new Func() {
            public boolean matches(RelationshipPart o) {
                return StringHelper.equalsIgnoreCase(o.getPartName(), docPart.getEmbeddedFileName());
            }

            @Override
            public boolean invoke(Object o) {
                return matches((RelationshipPart) o);
            }
        }) == -1) {
            // For "/ppt/embeddings/oleObject12.bin", the text before the first '.' is
            // "/ppt/embeddings/oleObject12", and removing the prefix leaves "12". Names without
            // "oleObject" carry no number, so the counter just advances once.
            if (StringHelper.contains(docPart.getEmbeddedFileName(), "oleObject")) {
                String numberText = StringHelper.substring(docPart.getEmbeddedFileName(), 0, StringHelper.indexOf(docPart.getEmbeddedFileName(), '.'));
                numberText = StringHelper.replace(numberText, StringHelper.concat(new String[]{"/ppt/embeddings", "/oleObject"}), "");
                int fileNumber;
                {
                    int[] tempVar = new int[]{0};
                    // The counter is raised only when the text parses and is larger than the
                    // current value, so it never goes down. With the counter at 15, "12" leaves it
                    // at 15.
                    boolean parsed = Int32Helper.tryParse(numberText, tempVar) && context.getTagCounter() < tempVar[0];
                    fileNumber = tempVar[0];
                    if (parsed)
                        context.setTagCounter(fileNumber);
                }
            } else
                context.nextTagNumber();

            // Names ending in ".bin" always get a generic OLE part, whatever the prog id says.
            MimePart storageType = StringHelper.endsWith(docPart.getEmbeddedFileName(), ".bin") ? new OleObjectPart() : getStorageType(docPart);
            return context.getDocumentContext().addEmbeddedPart(docPart.getEmbeddedFileName(), null, storageType);
        } else {
            boolean isAutoConvertible = isAutoConvertible(docPart);
            // Only auto-convertible prog ids keep their registered extension and storage type; all
            // others become ".bin" with a generic part.
            String key = isAutoConvertible ? getFileExtension(docPart) : ".bin";
            MimePart storageType = isAutoConvertible ? getStorageType(docPart) : new OleObjectPart();

            // The FormatInfo draws its number from nextTagNumber, the same counter used above, and
            // its delegate id starts with the context's identity hash code.
            return context.getDocumentContext().addEmbeddedPart(StringHelper.concat(new String[]{"/ppt/embeddings", "/oleObject{0}", key}), new OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextOleObjectFileNumber()";
                }

                @Override
                public int getNumber() {
                    return context.nextTagNumber();
                }
            }, storageType);
        }
    }

    /**
     * The picture size is taken from l0().yx() unless that size is empty or the frame shows as an
     * icon. In those cases the frame's own size is used, so an icon frame of 100×50 writes 100×50.
     */
    private static void applyFrameProperties(IOleObjectFrame y, PictureShape x, PackageRelationship rel) {
        // The cast requires y to be an OleObjectFrame.
        SizeF2 imgSize = ((OleObjectFrame) y).l0().yx();
        if (imgSize.isEmpty() || y.isObjectIcon())
            imgSize = new SizeF2(y.getWidth(), y.getHeight());
        x.setName(y.getObjectName());
        x.setProgId(y.getObjectProgId());
        x.setShowAsIcon(y.isObjectIcon());
        x.setImgWidth(imgSize.getWidth());
        x.setImgHeight(imgSize.getHeight());
        // Linked objects get a "link" element carrying the auto-update flag; all others get
        // "embed".
        if (y.isObjectLink()) {
            ((LinkElement4) x.addOleObject("link").getContent()).setUpdateAutomatic(y.getUpdateAutomatic());
        } else
            x.addOleObject("embed");
        if (rel != null) {
            x.setRelId(rel.getRelationshipId());
        }
    }

    /**
     * The target is parsed as a URI, and its local path is stored once FileExtension.ensureValid
     * accepts it. Any RuntimeException from parsing or validation stores the raw target string
     * instead, so a link path is always set.
     */
    private static void setLinkPath(PackageRelationship relationship, OleObjectFrame y) {
        try {
            UriParser targetUri = new UriParser(relationship.getTargetUri());
            FileExtension.ensureValid(targetUri.getLocalPath());
            y.setLinkPathLong(targetUri.getLocalPath());
        } catch (RuntimeException ex) {
            y.setLinkPathLong(relationship.getTargetUri());
            PptHelper.ignore(ex);
        }
    }

    /**
     * A missing part returns silently. A null stream reports a level-1 warning and returns. A
     * BufferStateException while reading the stream reports corruption, calls t9().l0(true) and
     * returns before any extraction.
     */
    private static void loadEmbeddedObject(PackageRelationship embedded, final OleObjectFrame input, final SlideComponentRegistry context) {
        RelationshipPart oleFile = embedded.getPart();
        if (oleFile == null) return;
        oleFile.setLoaded(true);

        try {
            if (oleFile.getStream() == null) {
                context.getOptions().reportWarning(StringHelper.format("Embedded OLE-object data not found: {0}", new Object[]{oleFile}), 1);
                return;
            }
        } catch (BufferStateException ex) {
            context.getOptions().reportWarning(StringHelper.format("Embedded OLE-object is corrupted: {0}", new Object[]{oleFile}), 1);
            input.t9().l0(true);
            return;
        }
        MemoryStream2 dataStream = new MemoryStream2(oleFile.getStream());
        try {
            input.ql(embedded.getTargetUri());
            // A false result from extractEmbedded means the bytes were not handled, so
            // useFallbackData fills in the icon and the extension from the file name.
            if (!extractEmbedded(dataStream, input, context.getOptions()))
                useFallbackData(embedded, input);
        } finally {
            // The finally block disposes the wrapper stream even when extraction throws.
            if (dataStream != null) dataStream.dispose();
        }
        input.l0(oleFile.getStream());
        if (input.i8() != null) {
            if (input.b3().getEmbeddedFileData() == null)
                input.b3().l0(input.i8());

            // An empty extension defaults to "bin".
            if (StringHelper.isNullOrEmpty(input.b3().getEmbeddedFileExtension()))
                input.b3().l0("bin");
        } else
            input.l0(new OleEmbeddedDataInfo());
    }

    /**
     * Returns false when the caller should use fallback data and true when the payload was handled
     * here. The tests run in order: a leading 'P' byte, the four-byte PK signature, then a
     * compound-file storage.
     */
    static boolean extractEmbedded(MemoryStream2 stream, OleObjectFrame input, PackageComponent warningCollector) {
        boolean flag = false;
        int initialByte = stream.readByte();
        // readByte returns an int; only a positive value rewinds one byte before the check. A
        // payload starting with 0x50 0x4B 0x03 0x04 already matches 'P' here, so its whole stream
        // is passed on and false is returned.
        if (initialByte > 0) {
            stream.seek(-1, 1);
            if (((byte) initialByte) == 'P') {
                flag = true;
            }
        }
        if (flag) {
            input.b3().l0(stream.toArray());
            return false;
        }
        final byte signatureLength = 4;
        final byte PKSignature0 = 0x50;
        final byte PKSignature1 = 0x4B;
        final byte PKSignature2 = 0x3;
        final byte PKSignature3 = 0x4;
        flag = false;
        // Streams shorter than four bytes skip the signature test. After a check, the position is
        // rewound four bytes so storage parsing starts from the same place.
        if (stream.getLength() >= signatureLength) {
            byte currentByte = (byte) stream.readByte();
            byte currentByte1 = (byte) stream.readByte();
            byte currentByte2 = (byte) stream.readByte();
            byte currentByte3 = (byte) stream.readByte();
            stream.seek(-signatureLength, 1);
            flag = currentByte == PKSignature0 && currentByte1 == PKSignature1 && currentByte2 == PKSignature2 && currentByte3 == PKSignature3;
        }
        if (flag) {
            return false;
        }
        final CompoundFile[] storageHolder = new CompoundFile[]{null};
        // When the storage cannot be opened, everything below is skipped and the payload falls to
        // the final ".bin" handling.
        flag = tryOpenStorage(stream, storageHolder, input.getEmbeddedFileName(), warningCollector);
        CompoundFile storage = storageHolder[0];
        StreamEntry oleData;
        if (flag) {
            ClassType clsId = new ClassType(storage.getRootEntry().getClsId());
            // The root entry's class id name maps to a prog id. That prog id fills the frame's
            // prog id only when it is empty, and it must also be present in the extension map,
            // because get_Item's result is used directly.
            if (OleTypeRegistry.getClsIdMap().containsKey(clsId.getName())) {
                if (StringHelper.isNullOrEmpty(input.getObjectProgId()))
                    input.setObjectProgId((String) OleTypeRegistry.getClsIdMap().get_Item(clsId.getName()));
                OleTypeInfo info;
                info = (OleTypeInfo) OleTypeRegistry.getExtensionMap().get_Item(OleTypeRegistry.getClsIdMap().get_Item(clsId.getName()));
                input.b3().l0(info.getExtension());
                input.l0(info.getIcon());
                switch (progIds.lookup((String) OleTypeRegistry.getClsIdMap().get_Item(clsId.getName()))) {
                    case 0:
                        oleData = (StreamEntry) storage.getRootEntry().getChildEntry("\1Ole10Native");
                        // Case 0 returns whatever OleObjectLoader reports for the Ole10Native
                        // stream data.
                        return OleObjectLoader.loadOleObject(input, oleData.getData(), warningCollector);
                    case 1:
                        if (storage.getRootEntry().hasEntry("CONTENTS"))
                            input.b3().l0(((StreamEntry) storage.getRootEntry().getChildEntry("CONTENTS")).toByteArray());
                        // Case 1 returns true even when there is no CONTENTS entry.
                        return true;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // If reading the Package stream throws, the class id is removed from the
                        // static ClassType.knownClasses. That changes the matchesAny check below
                        // for this call and for every later call.
                        try {
                            input.b3().l0(((StreamEntry) storage.getRootEntry().getChildEntry("Package")).toByteArray());
                            return true;
                        } catch (RuntimeException ex) {
                            ClassType.knownClasses.remove(clsId);
                            break;
                        }
                    case 6:
                        input.b3().l0(((StreamEntry) storage.getRootEntry().getChildEntry("Contents")).toByteArray());
                        return true;
                    case 7:
                        oleData = (StreamEntry) storage.getRootEntry().getChildEntry("\1Ole10Native");
                        byte[] dataArray = oleData.toByteArray();
                        // For example, a 10-byte Ole10Native stream keeps its last 6 bytes.
                        // Streams of 4 bytes or fewer are not stored, but true is still returned.
                        if (dataArray != null && dataArray.length > 4) {
                            byte[] temp = new byte[dataArray.length - 4];
                            System.arraycopy(dataArray, 4, temp, 0, dataArray.length - 4);
                            dataArray = temp;
                            input.b3().l0(dataArray);
                        }
                        return true;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        // Cases 8–13 extract no stream; they drop the class id and go on to the
                        // generic check below.
                        ClassType.knownClasses.remove(clsId);
                        break;
                }
            }
            // Generic path: the class must match knownClasses and the lower-cased prog id must be
            // registered. Only auto-convert "1" strips the \1Ole, \1CompObj and \2OlePres000
            // entries and re-serializes the storage; otherwise the payload falls through to
            // ".bin".
            if (ClassType.matchesAny(clsId, ClassType.knownClasses) && OleTypeRegistry.getExtensionMap().containsKey(StringHelper.toLowerInvariant(input.getObjectProgId()))) {
                OleTypeInfo info;
                info = (OleTypeInfo) OleTypeRegistry.getExtensionMap().get_Item(StringHelper.toLowerInvariant(input.getObjectProgId()));
                input.b3().l0(info.getExtension());
                input.l0(info.getIcon());
                if ("1".equals(info.getAutoConvert())) {
                    storage.getRootEntry().removeEntry("\1Ole");
                    storage.getRootEntry().removeEntry("\1CompObj");
                    storage.getRootEntry().removeEntry("\2OlePres000");
                    try {
                        MemoryStream2 outStream = new MemoryStream2();
                        storage.write(outStream);
                        input.b3().l0(outStream.toArray());
                    } catch (RuntimeException ex) {
                        // If re-serializing fails, the original stream bytes are kept instead of
                        // the stripped storage.
                        input.b3().l0(stream.toArray());
                    }
                    return true;
                }
            }
        }
        // Final fallback for anything unhandled: extension ".bin", the raw bytes, and a true
        // result.
        input.b3().l0(".bin");
        input.b3().l0(stream.toArray());
        return true;
    }

    /**
     * storage[0] is cleared first so a failed open leaves no stale value. Only
     * CorruptChainException is caught; other exceptions propagate. A broken-sector warning is
     * level 0 and still returns true, and it requires context to be a PresentationContext4.
     */
    static boolean tryOpenStorage(MemoryStream2 stream, CompoundFile[] storage, String embedded, PackageComponent context) {
        boolean result = false;
        storage[0] = null;
        try {
            storage[0] = new CompoundFile(stream);
            if (storage[0].getRootEntry() != null && TypeHelper.isInstanceOf(storage[0].getRootEntry().getLeftSibling(), StreamEntry.class) && ((StreamEntry) storage[0].getRootEntry().getLeftSibling()).isIncomplete()) {
                ((PresentationContext4) context).reportWarning(StringHelper.format("Embedded OLE-object has broken sectors: {0}", new Object[]{embedded}), 0);
            }
            result = true;
        } catch (CorruptChainException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Registered prog ids supply an icon, and the extension comes from the embedded file name. An
     * ArgumentException during this work sets "bin" instead and is swallowed.
     */
    private static void useFallbackData(PackageRelationship embedded, OleObjectFrame input) {
        try {
            input.ql(embedded.getTargetUri());
            String extension = StringHelper.toLowerInvariant(input.getObjectProgId());
            if (OleTypeRegistry.getExtensionMap().containsKey(extension)) {
                input.l0(((OleTypeInfo) OleTypeRegistry.getExtensionMap().get_Item(extension)).getIcon());
            }

            input.b3().l0(FileExtension.getExtension(input.getEmbeddedFileName()));
        } catch (ArgumentException ex) {
            input.b3().l0("bin");
            PptHelper.ignore(ex);
        }

    }
}
