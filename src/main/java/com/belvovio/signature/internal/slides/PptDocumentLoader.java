package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.common.api.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.common.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.common.api.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.BadImageFormatException;
import com.belvovio.signature.internal.common.api.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.exceptions.OperationCanceledException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;
import com.belvovio.signature.internal.common.api.slides.internal.compound.CompoundFileException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.common.api.slides.internal.delegates.InterruptionCallback;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.ByteArrayFontData;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.Font2;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontDescriptor;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.MtxFormatException;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HeaderFooter2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlSignature;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageException2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackagePartCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.common.api.slides.internal.properties.BlobProperty;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcPackage;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PropertyCollection;
import com.belvovio.signature.internal.common.api.slides.internal.properties.PropertyEntry;
import com.belvovio.signature.internal.common.api.slides.internal.properties.StringProperty;
import com.belvovio.signature.internal.common.api.slides.internal.records.BlipEntry;
import com.belvovio.signature.internal.ppt.records.BlipRecord;
import com.belvovio.signature.internal.common.api.slides.internal.records.BlipStoreContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.CStringAtom;
import com.belvovio.signature.internal.common.api.slides.internal.records.ChildSequence;
import com.belvovio.signature.internal.common.api.slides.internal.records.CommentAuthorRecord;
import com.belvovio.signature.internal.common.api.slides.internal.records.DocInfoList;
import com.belvovio.signature.internal.common.api.slides.internal.records.DocumentAtom;
import com.belvovio.signature.internal.ppt.records.DocumentContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.DrawingContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.DrawingGroupAtom;
import com.belvovio.signature.internal.common.api.slides.internal.records.DrawingGroupRecord;
import com.belvovio.signature.internal.common.api.slides.internal.records.DrawingRecordContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.EmbeddedStoreRecord;
import com.belvovio.signature.internal.common.api.slides.internal.records.ExHyperlinkContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.ExObjListContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.FontCollectionRecord;
import com.belvovio.signature.internal.common.api.slides.internal.records.FontEmbedData;
import com.belvovio.signature.internal.ppt.records.FontEntityAtom;
import com.belvovio.signature.internal.common.api.slides.internal.records.HandoutContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.HeadersFootersAtom;
import com.belvovio.signature.internal.common.api.slides.internal.records.HeadersFootersContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.IdCluster;
import com.belvovio.signature.internal.common.api.slides.internal.records.LanguageInfo;
import com.belvovio.signature.internal.common.api.slides.internal.records.LanguageInfoRecord;
import com.belvovio.signature.internal.common.api.slides.internal.records.LayoutRecord;
import com.belvovio.signature.internal.common.api.slides.internal.records.ListInfoRecord;
import com.belvovio.signature.internal.common.api.slides.internal.records.MetafileBlip;
import com.belvovio.signature.internal.common.api.slides.internal.records.NotesContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.PersistDirectory;
import com.belvovio.signature.internal.common.api.slides.internal.records.PptBinaryFile;
import com.belvovio.signature.internal.common.api.slides.internal.records.ProgTagsContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.ShapeGroupContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.SlideAtom;
import com.belvovio.signature.internal.common.api.slides.internal.records.SlideCommentsAtom;
import com.belvovio.signature.internal.ppt.records.SlideContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.SlidePersistAtom;
import com.belvovio.signature.internal.common.api.slides.internal.records.SlideRecordContainer;
import com.belvovio.signature.internal.common.api.slides.internal.records.TextMasterStyle;
import com.belvovio.signature.internal.common.api.slides.internal.records.VbaStorageRecord;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.serialization.VbaProject2;
import com.belvovio.signature.internal.common.api.slides.ms.System.DateTime;
import com.belvovio.signature.internal.common.api.slides.ms.System.Guid;
import com.belvovio.signature.internal.common.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.common.api.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.common.api.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.common.api.slides.ms.System.Nullable;
import com.belvovio.signature.internal.common.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.common.api.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.common.api.slides.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.common.api.slides.ms.System.Xml.XmlNodeReader;

import java.util.Iterator;

class PptDocumentLoader {
    private final Presentation presentation;
    private ErrorLog context;

    public PptDocumentLoader(Presentation presentation1) {
        presentation = presentation1;
        if (presentation == null) {
            throw new ArgumentNullException();
        }
    }

    public final void load(CompoundFile fileSystem, InterruptionToken token) {
        if (fileSystem.getRootEntry().hasEntry("EncryptedPackage") && fileSystem.getRootEntry().hasEntry("EncryptionInfo")) {
            ((ProtectionManager) presentation.getProtectionManager()).checkEncryptionPassword(fileSystem);
        } else if (fileSystem.getRootEntry().hasEntry("Current User")) {
            PptBinaryFile pptFile = new PptBinaryFile(fileSystem, presentation.getLoadOptions());
            context = new ErrorLog(pptFile, presentation, token);

            presentation.presentationFlag = 0;

            loadDocumentProperties();
            if (pptFile.isEncrypted()) {
                return;
            }

            loadCoreParts();
            loadVbaProjectStorage();
            loadNotesMasters();
            applyMasterSlides();
            loadNotesSlides();
            loadMasterSlides();
            loadNotesSlidesFromMaster();
            loadSlideComments();
            loadHeaderFooters();

            if (pptFile.getXmlSignatures() != null) {
                {
                    Iterator<byte[]> iterator = pptFile.getXmlSignatures().iterator();
                    try {
                        while (iterator.hasNext()) {
                            byte[] bytes = iterator.next();
                            XmlDocument document = new XmlDocument();
                            MemoryStream2 memoryStream = new MemoryStream2(bytes);
                            try {
                                document.load(memoryStream);
                            } finally {
                                if (memoryStream != null) {
                                    memoryStream.dispose();
                                }
                            }
                            XmlElement documentElement = document.getDocumentElement();
                            XmlNodeReader reader = new XmlNodeReader(documentElement);
                            try {
                                List<XmlSignature> list = SignatureSection.readSignatures(reader);
                                if (list != null) {
                                    Iterator<XmlSignature> iterator1 = list.iterator();
                                    try {
                                        while (iterator1.hasNext()) {
                                            XmlSignature xmlSignature = iterator1.next();

                                            DigitalSignature signature = new DigitalSignature();

                                            if (XmlSignatureWriter.readPackageSignature(signature, xmlSignature, null)) {
                                                XmlSignatureWriter.loadSignatureNode(signature, documentElement);
                                            }

                                            presentation.getDigitalSignatures().add(signature);
                                        }
                                    } finally {
                                        if (TypeHelper.hasType(iterator1, IDisposable.class)) {
                                            ((IDisposable) iterator1).dispose();
                                        }
                                    }
                                }
                            } finally {
                                if (reader != null) {
                                    reader.dispose();
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.hasType(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }

            }

            finishLoading();

            loadMediaFrames();

            loadExtendedProperties();
        } else if (fileSystem.getRootEntry().hasEntry("\u0005SummaryInformation") && fileSystem.getRootEntry().hasEntry("VBA")
                && fileSystem.getRootEntry().hasEntry("PROJECT")) {
            presentation.presentationFlag = 0;

            context = new ErrorLog(new PptBinaryFile(), presentation, token);

            PresentationDefaults.applyDefaults(presentation);

            presentation.getSlides().removeAt(0);

            StreamEntry summaryInformationEntry = (StreamEntry) fileSystem.getRootEntry().getChild("\u0005SummaryInformation");

            if (summaryInformationEntry != null) {
                context.getSummaryStreams().setSummaryInformation(summaryInformationEntry.getData());
            }

            StreamEntry documentSummaryInformationEntry = (StreamEntry) fileSystem
                    .getRootEntry().getChild("\u0005DocumentSummaryInformation");

            if (documentSummaryInformationEntry != null) {
                context.getSummaryStreams().setDocumentSummaryInformation(documentSummaryInformationEntry.getData());
            }

            loadDocumentProperties();

            presentation.setVbaProjectStream(new VbaProject2(fileSystem));
            presentation.setVbaProject(new VbaProject(presentation.getVbaProjectStream()));
        } else {
            throw new PptUnsupportedFormatException("Unknown file format.");
        }
    }
	/**
	 Gets the encrypted package.
	 * @param fileSystem MS CFB/CDF
	 * @return true if file contain the encrypted package.*/

    public static boolean hasEncryptedPackage(CompoundFile fileSystem) {
        if (fileSystem == null) {
            throw new ArgumentNullException("fileSystem");
        }
        try {
            return fileSystem.getRootEntry().hasEntry("EncryptedPackage");
        } catch (RuntimeException e) {
            throw new PptReadException(e.getMessage(), e);
        }
    }
	/**
	 Gets the encryption info.
	 * @param fileSystem MS CFB/CDF
	 * @return true if file contain the encryption info.*/

    public static boolean hasEncryptionInfo(CompoundFile fileSystem) {
        if (fileSystem == null) {
            throw new ArgumentNullException("fileSystem");
        }
        try {
            return fileSystem.getRootEntry().hasEntry("EncryptionInfo");
        } catch (RuntimeException e) {
            throw new PptReadException(e.getMessage(), e);
        }
    }
	/**
	 Determines whether the specified stream is PowerPoint 97/2003.
	 The stream is rewound to its beginning before reading.
	 * @param stream The input stream.
	 * @return true if the specified stream is PowerPoint 97/2003; otherwise, false.*/

    public static boolean isPptStream(Stream2 stream) {
        try {
            stream.seek(0, 0);
            return openFileSystem(stream).getRootEntry().hasEntry("Current User");
        } catch (RuntimeException e) {
            throw new PptxReadException(e.getMessage(), e);
        }
    }
	/**
	 Reads the encryption flags of a PowerPoint 97/2003 stream.
	 The stream is rewound to its beginning before reading.
	 * @param stream The input stream.
	 * @param isEncrypted Receives whether the file is encrypted.
	 * @param isEncryptedPackage Encrypted file package
	 * @param isEncryptionInfo Encrypted file info*/

    public static void readFlags(Stream2 stream, boolean[] isEncrypted, boolean[] isEncryptedPackage, boolean[] isEncryptionInfo) {
        try {
            stream.seek(0, 0);
            PptBinaryFile.detectFormat(openFileSystem(stream), isEncrypted, isEncryptedPackage, isEncryptionInfo);
        } catch (RuntimeException e) {
            throw new PptReadException(e.getMessage(), e);
        }
    }
	/**
	 Opens MS CFB/CDF stream.
	 * @param stream The input stream.
	 * @return MS CFB/CDF system.*/

    public static CompoundFile openFileSystem(Stream2 stream) {
        try {
            return new CompoundFile(stream);
        } catch (CompoundFileException ex) {
            throw new PptUnsupportedFormatException(ex.getMessage(), ex);
        } catch (RuntimeException e) {
            throw new PptReadException("Can't read MSCDFileSystem.", e);
        }
    }

    private byte[] extractBinaryData(OpcPackage sis) {
        if ((sis != null) && (sis.getCurrentUser() != null) && (sis.getCurrentUser().getItems() != null)
                && (sis.getCurrentUser().getItems().size() != 0)) {
            if (sis.getCurrentUser().getItems().containsKey(24L)) {
                return ((BlobProperty) sis.getCurrentUser().getItems().get_Item(24L)).getKeyBytes();
            } else
                return null;
        } else
            return null;
    }

    private void loadDocumentProperties() {
        OpcPackage summaryInformation = null;

        if (context.getSummaryStream() != null) {
            Stream2 stream = new MemoryStream2(context.getSummaryStream());

            summaryInformation = new OpcPackage(stream);

            stream.close();
        }

        OpcPackage documentSummaryInformation = null;

        if (context.getDocumentSummaryStream() != null) {
            Stream2 stream = new MemoryStream2(context.getDocumentSummaryStream());

            documentSummaryInformation = new OpcPackage(stream);

            presentation.getDocumentData().setAttachStore(extractBinaryData(documentSummaryInformation));
            stream.close();
        }
        PresentationProperties properties = new PresentationProperties(documentSummaryInformation, summaryInformation);

        context.setSummaryInformation(properties);

        copyDocumentProperties((DocumentProperties) presentation.getDocumentProperties(), properties);
    }

    static void copyDocumentProperties(DocumentProperties documentProperties, PresentationProperties props) {
        documentProperties.setAuthor(props.getAuthor());
        documentProperties.setCategory(props.getCategory());
        documentProperties.setPresentationFormat(props.getPresentationFormat());
        documentProperties.setComments(PptHelper.toDocumentComments(props.getComments()));
        documentProperties.setCompany(PptHelper.toDocumentComments(props.getCompany()));
        documentProperties.setCreatedTimeInternal(props.getCreateDate().toDate());
        documentProperties.setKeywords(props.getKeywords());
        documentProperties.setLastSavedTimeInternal(props.getLastSaveDate().toDate());
        documentProperties.setLastSavedBy(props.getLastAuthor());
        documentProperties.setLastPrintedInternal(props.getLastPrinted().toDate());
        documentProperties.setManager(props.getManager());
        documentProperties.setNameOfApplication(props.getAppName());
        documentProperties.setRevisionNumber(props.getRevisionNumber());
        documentProperties.setSubject(props.getSubject());
        documentProperties.setApplicationTemplate(props.getTemplate());
        documentProperties.setTitle(props.getTitle());
        documentProperties.setTotalEditingTimeInternal(props.getEditTime().getTotalMinutes());
        documentProperties.setHyperlinkBase(props.getLinkBase());

        for (int i = 0; i < props.getPropertyCount(); i++) {
            String name = props.getPropertyNameAt(i);

            int i1 = 0;
            int i2 = 0;
            DateTime date = new DateTime();

            String s1 = null;
            float f = 0;
            double d = 0;
            boolean l0Bool[] = new boolean[] { false };
            boolean bool = props.tryGetBoolean(name, l0Bool);
            boolean b = l0Bool[0];

            if (bool) {
                documentProperties.setCustomPropertyValue(name, b);
            } else {
                int l1Int[] = new int[] { 0 };
                boolean bool2 = props.tryGetInt(name, l1Int);
                int n = l1Int[0];

                if (bool2)
                    documentProperties.setCustomPropertyValue(name, n);
                else {
                    DateTime l2og[] = new DateTime[] { date };
                    boolean bool4 = props.tryGetObject(name, l2og);
                    l2og[0].copyTo(date);
                    if (bool4)
                        documentProperties.setCustomPropertyDate(name, date.toDate());
                    else {
                        String l3s1[] = new String[] { s1 };
                        boolean bool5 = props.tryGetString(name, l3s1);
                        String s2 = l3s1[0];
                        if (bool5)
                            documentProperties.setCustomPropertyValue(name, s2);
                        else {
                            float l4f[] = new float[] { 0.0F };
                            boolean bool6 = props.tryGetFloat(name, l4f);
                            float l = l4f[0];
                            if (bool6)
                                documentProperties.setCustomPropertyValue(name, l);
                            else {
                                double l5d[] = new double[] { 0.0 };
                                boolean bool7 = props.tryGetDouble(name, l5d);
                                double d1 = l5d[0];
                                if (bool7)
                                    documentProperties.setCustomPropertyValue(name, d1);
                            }
                        }
                    }
                }
            }
        }
    }

    private void loadCoreParts() {
        if (presentation == null) {
            throw new ArgumentNullException();
        }
        if (context.getCurrentUser() == null && presentation.getProtectionManager().isOnlyDocumentPropertiesLoaded()) {
            throw new Exception(StringHelper.concat(new String[] {"Presentation.IsOnlyDocumentPropertiesLoaded is true ",
                    "that mean only document properties of this presentation are loaded. ",
                    "Check Presentation.LoadOptions.OnlyLoadDocumentProperties property value."}));
        }
        loadPresentationSize();
        loadViewProperties();
        loadPictures();
        loadShapeContainers();
        loadFonts();
        loadTextStyles();
        loadEmbeddedData();

        if (context.getCurrentUser().getPrimary() != null && context.getCurrentUser().getPrimary().getBlobs() != null) {
            ProgTagsContainer blobs = context.getCurrentUser().getPrimary().getBlobs();
            CustomDataLoader.load(presentation.getCustomData(), blobs);
            context.hasComments = blobs.getRawItem() != null;
            loadCommentAuthors(blobs);
        }
    }

    private void loadViewProperties() {
        IViewProperties viewProperties = presentation.getViewProperties();
        DocInfoList docInfo = context.getCurrentUser().getPrimary();

        viewProperties.setLastView(PlaceholderTypes.normalViewIndex(context.getSlideMap().getSecondary().getOffset()));

        if (docInfo != null) {

            if (docInfo.getNormalViewInfo() != null) {
                TagWriter.writeNormalView(docInfo.getNormalViewInfo().getAtom(),
                        ((ViewProperties) viewProperties).getNormalViewProperties());
            }

            if (docInfo.getSlideViewInfo() != null) {
                SlideViewMapper.loadSlideView(docInfo.getSlideViewInfo().getAtom(),
                        viewProperties.getSlideViewProperties());
            }

            if (docInfo.getNotesViewInfo() != null) {
                SlideViewMapper.loadSlideView(docInfo.getNotesViewInfo().getAtom(),
                        viewProperties.getNotesViewProperties());
            } else {
                viewProperties.getNotesViewProperties().setVariableScale(true);
            }

        } else {
            ((ViewProperties) viewProperties)
                    .getNormalViewProperties().setHorizontalBarState(1);
            ((ViewProperties) viewProperties)
                    .getNormalViewProperties().setVerticalBarState(1);

            ((ViewProperties) viewProperties)
                    .getNormalViewProperties().getRestoredLeft().setDimensionSize(15.6f);
            ((ViewProperties) viewProperties)
                    .getNormalViewProperties().getRestoredTop().setDimensionSize(94.6f);
        }
    }

    private void loadPresentationSize() {
        DocumentAtom currentUserAtom = context.getCurrentUser().getDocumentAtom();

        PlaceholderTypes.readSlideSize(currentUserAtom, (SlideSize) presentation.getSlideSize());
        PlaceholderTypes.readNotesSize(currentUserAtom, loadNotesSize(currentUserAtom));

    }

    private NotesSize loadNotesSize(DocumentAtom currentUserAtom) {
        NotesSize notesSize = (NotesSize) presentation.getNotesSize();

        presentation.getSettings().setLevelFormat(currentUserAtom.getPoint1());
        presentation.setFirstSlideNumber(currentUserAtom.getShortValue() & 0xFFFF);
        presentation.getSettings().setDefaultFormat(!currentUserAtom.isFlag2());
        presentation.getDocumentData().setStateValue(currentUserAtom.getLongValue1());

        String builtInDocumentPropertByName[] = new String[] { null };

        ((StringProperty) PropertyDefaults.instance.getItems().get_Item(18L)).getString(builtInDocumentPropertByName, 1251);
        String temp = builtInDocumentPropertByName[0];

        context.setBuffer(Encoding2.getEncoding().getBytes(temp));

        if (DateTime.getNow().getTicks() % 2L == 0L) {
            context.setBuffer(
                    new byte[] { 0, 10, -6, 1, 7, 18, -1, 0, -38, 1, 3, -1, -1, 23, 0, 35, 0, 0, -1, 67, 120, 0, 83, -102, 116, 23 });
        }
        return notesSize;
    }

    private void loadPictures() {
        try {
            if (context.getCacheState().isEnabled()) {
                List l0List = new List();

                DrawingGroupRecord omRecord = context.getCurrentUser().getDocumentRecord().getOmRecord();

                if ((omRecord != null) && (omRecord.getSummary() != null)) {
                    BlipStoreContainer fileIdAtom = omRecord.getSummary();
                    short i = fileIdAtom.getBlipCount();

                    if (fileIdAtom.getChildren().size() != i) {
                    }
                    boolean hasImageCollection = false;

                    for (int idx = 0; idx < fileIdAtom.getChildren().size(); idx++) {
                        context.getInterruptionToken().throwIfInterruptionRequested();

                        BlipEntry fileIdEntry = TypeHelper.cast(fileIdAtom.getChildren().get_Item(idx), BlipEntry.class);
                        try {
                            if (fileIdEntry != null) {
                                long blipOffset = fileIdEntry.getBlipCrc();

                                fileIdEntry.getSize();

                                BlipRecord blip = TypeHelper.cast(context.getCacheState()
                                        .getStream(blipOffset & 0xFFFFFFFFL), BlipRecord.class);

                                if ((blip != null) && (blip.getData().length != 0)) {
                                    blip.position = fileIdEntry.getBlipCrc();

                                    l0List.addItem(new Guid(fileIdEntry.getUid()));
                                    fileIdEntry.setBlipOffset(blip.getRecordType() + 8 & 0xFFFFFFFFL);

                                    new ImageShape(blip, 0, idx + 1, context).applyBlipInfo(fileIdEntry);

                                    if (!TypeHelper.isInstance(blip, MetafileBlip.class)) {
                                        PptHelper.assertTrue(Guid.areEqual(
                                                (Guid) l0List.get_Item(l0List.size() - 1), blip.getUid()),
                                                StringHelper.concat(new String[] {"Guid: ",
                                                        ((Guid) l0List.get_Item(l0List.size() - 1)).toString(),
                                                        " != Guid: ",
                                                        blip.getUid().toString()}));
                                    } else
                                        hasImageCollection = true;
                                }
                            }
                        } catch (RuntimeException ex) {
                            if ((TypeHelper.isInstance(ex, BadImageFormatException.class))
                                    || (TypeHelper.isInstance(ex, ArgumentException.class))
                                    || (TypeHelper.isInstance(ex, OutOfMemoryException.class))) {
                                if (hasImageCollection)
                                    ((ImageCollection) context.getPresentation().getImages())
                                            .addImage(StringHelper.concat(new String[] {"image",
                                                    Int32Helper.format(idx + 1), ".pict"}));
                                else
                                    ((ImageCollection) context.getPresentation().getImages())
                                            .removeImage(
                                                    StringHelper.concat(new String[] {"image", Int32Helper.format(idx + 1)}));
                            } else
                                PptHelper.ignore(ex);
                        }
                    }
                    context.setPictures((Guid[]) l0List.toArray(new Guid[0]));
                }
            }
        } catch (OperationCanceledException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            PptHelper.ignore(ex);
        }
    }

    private void loadShapeContainers() {
        if (context.getCurrentUser().getPrimary() != null) {
            ProgTagsContainer bstore = context.getCurrentUser().getPrimary().getBlobs();
            if (bstore != null) {
                DrawingContainer drawing = bstore.getMainStream();

                if (drawing != null) {
                    ShapeGroupContainer spgrContainer = drawing.getSlideProperties();

                    if (spgrContainer != null) {
                        for (ChildSequence childSequence : spgrContainer.getChildSequences()) {
                            new ImageShape((BlipRecord) childSequence.getObject(), 1, -1, context);
                        }
                    }
                }
            }
        }
    }

    private void loadFonts() {
        FontCollectionRecord children = context.getCurrentUser().getEnvironment().getFontCollection();

        FontCache fontCacheEntry = context.getPresentation().getFontsManager().getFontCache();
        context.getPresentation().getLoadOptions();
        boolean isFirstFont = false;
        FontEntityAtom currentFont = null;

        int i9 = 0;

        for (int i = 0; i < children.getChildren().size(); i++) {
            if (TypeHelper.isInstance(children.getChildren().get_Item(i), FontEntityAtom.class)) {
                currentFont = (FontEntityAtom) children.getChildren().get_Item(i);
                String fontName = StringHelper.fromName(currentFont.getFontName());
                FontData fontData = new FontData(fontName, currentFont);
                fontCacheEntry.addFont(FontCache.getKey(fontData.getFontName()), fontData, true,
                        new Nullable<Integer>(Integer.valueOf(i9++)));
            } else if (TypeHelper.isInstance(children.getChildren().get_Item(i), FontEmbedData.class)) {
                FontEmbedData embedData = (FontEmbedData) children.getChildren().get_Item(i);
                isFirstFont = tryAddFont(context.getPresentation().getEmbeddedFonts().getCollection(), embedData, currentFont) || isFirstFont;
            }
        }
    }

    private boolean tryAddFont(EmbeddedFontCollection typeFonts, FontEmbedData fontData, FontEntityAtom font) {
        TrueTypeFont fontDat = TypeHelper.cast(loadFontData(fontData.getData()), TrueTypeFont.class);

        if (fontDat != null) {
            String typeFace = (StringHelper.isNullOrEmpty(font.getFontName()))
                    ? fontDat.getFamilyName()
                    : font.getFontName();

            typeFonts.addFont(typeFace, font.getCharSet(),
                    fontDat.getOs2Table().getPanose().getFamilyType(), font
                            .getPitchAndFamily()
                            & 0xFF,
                    halve(fontDat.getCmapTable()), fontData.getData(),
                    ((font.getClipPrecision() & 0xFF) != 0),
                    context.getPresentation().getLoadOptions());
            return true;
        }
        return false;
    }

    private Font2 loadFontData(byte[] data) {
        LoadOptions options = context.getPresentation().getLoadOptions();
        FontDescriptor descriptor = new FontDescriptor(0, "fntdata", new ByteArrayFontData(data));
        try {
            return Font2.load(descriptor);
        } catch (MtxFormatException ex) {
            if (options != null)
                options.reportWarning(StringHelper.format("Font could not be loaded: {0}",
                        new Object[]{ex.getMessage()}), 1);
            return null;
        }
    }

    private int halve(int x) {
        return x >> 1;
    }

    private void loadTextStyles() {
        SeriesNode vql1 = null;

        List currentList = context.getCurrentUser().getEnvironment().getTextMasterStyles();

        for (int i = 0; i < 9; i++) {
            if (i != 3) {
                TextMasterStyle main = null;
                {
                    Iterator<TextMasterStyle> iterator = currentList.iterator();
                    try {
                        while (iterator.hasNext()) {
                            TextMasterStyle textMaster = iterator.next();
                            if (textMaster.getHeader().getInstance() == i) {
                                main = textMaster;
                                break;
                            }

                        }
                    } finally {
                        if (TypeHelper.hasType(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
                if (main == null) {
                    main = new TextMasterStyle(i);
                }

                SeriesNode textStyle = new SeriesNode(main, context);

                if (i == 4) {
                    vql1 = textStyle;
                    vql1.setTextStyle((TextStyle) presentation.getDefaultTextStyle());
                }
            }
        }
        ListInfoRecord listInfoRecord = context.getCurrentUser().getEnvironment().getShapeAtomContainer();
        if (listInfoRecord == null) {
            listInfoRecord = new ListInfoRecord();
            listInfoRecord.initDefaults();
        }
        LayoutRecord layout = context.getCurrentUser().getEnvironment().getPropertyRecord();
        if (layout == null) {
            layout = new LayoutRecord();
            layout.initDefaults();
        }
        if (vql1 == null) {
            throw new NullReferenceException("TextStyle couldn't be empty.");
        }
        vql1.resolveAdjacency();

        TextStyleApplier.applyLevelStyle(0, layout.getStyle(), null, listInfoRecord.getShapeInfo(), vql1);
        vql1.applyTextStyle();

        LanguageInfoRecord string = context.getCurrentUser().getEnvironment().getVbaProjectAtom();

        if (string != null) {
            LanguageInfo linkedStrings = string.getInfo();

            IPortionFormat portionStyle = presentation.getDefaultTextStyle().getDefaultParagraphFormat()
                    .getDefaultPortionFormat();

            if (linkedStrings.getCount().hasValue())
                portionStyle.setLanguageId(FormatConversion
                        .lcidToLanguageTag(((Integer) linkedStrings.getCount().getValue()).intValue()));
            if (linkedStrings.getLevel().hasValue()
                    && ((((Integer) linkedStrings.getLevel().getValue()).intValue() & 0xFFFF) != 0))
                portionStyle.setAlternativeLanguageId(FormatConversion
                        .lcidToLanguageTag(((Integer) linkedStrings.getLevel().getValue()).intValue()));
        }
    }

    private void loadEmbeddedData() {
        presentation.getSettings().setTableStyles(new TableStyleCollection(presentation));

        EmbeddedStoreRecord embeddedBStore = context.getCurrentUser().getClientData();
        if (embeddedBStore == null) {
            return;
        }
        PackagePartCollection partCol;

        try {
            partCol = new PackagePartCollection(
                    new MemoryStream2(embeddedBStore.getData()),
                    new InterruptionCallback() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(PptDocumentLoader.this.context.getInterruptionToken())
                                    + "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
                        }

                        @Override
                        public void invoke() {
                            PptDocumentLoader.this.context.getInterruptionToken()
                                    .throwIfInterruptionRequested();
                        }
                    });
        } catch (PackageException2 ex) {
            partCol = null;
        }

        if (partCol != null) {
            if (partCol.getDefaultPart() != null) {

                RelationshipPart restoreRoot = partCol.getDefaultPart();

                context.getSlideStore()
                        .addPart(restoreRoot.getPartsByType());

                new TableStyleListSerializer(restoreRoot, context.getSlideStore())
                        .read(presentation.getSettings().getTableStyles());
            }
        }
    }

    private void loadNotesMasters() {
        ExObjListContainer oldStyle = context.getCurrentUser().getRecordIndex();
        PropertyCollection references = context.getProperties().getHyperlinkTargets();

        if ((oldStyle != null) && (references != null) && (references.getItems().size() > 0)) {
            int idx = 0;

            for (int i = 0; i < oldStyle.getChildren().size(); i++) {
                ExHyperlinkContainer textStyle = TypeHelper.cast(oldStyle.getChildren().get_Item(i), ExHyperlinkContainer.class);

                if (textStyle != null) {
                    if (references.getItems().size() > idx) {
                        if (((PropertyEntry) references.getItems().get_Item(idx)).getType() == 1) {
                            int bullet = StringHelper.indexOf(((PropertyEntry) references.getItems().get_Item(idx)).getName(), '#');
                            if ((bullet >= 0)
                                    && (StringHelper.lastIndexOf(((PropertyEntry) references.getItems().get_Item(idx)).getName(), ',') < bullet)) {
                                if (textStyle.getFirst() != null) {
                                    textStyle.getChildren().removeItem(textStyle.getFirst());
                                }
                                textStyle.getChildren().addItem(new CStringAtom(
                                        StringHelper.substring(((PropertyEntry) references.getItems().get_Item(idx)).getName(),
                                                bullet + 1),
                                        (short) 3));

                                if (textStyle.getSecond() != null) {
                                    textStyle.getChildren().removeItem(textStyle.getSecond());
                                }
                                textStyle.getChildren().addItem(new CStringAtom(
                                        StringHelper.substring(((PropertyEntry) references.getItems().get_Item(idx)).getName(), 0, bullet),
                                        (short) 1));
                            } else {
                                if (textStyle.getFirst() != null) {
                                    textStyle.getChildren().removeItem(textStyle.getFirst());
                                }
                                textStyle.getChildren().addItem(new CStringAtom(
                                        ((PropertyEntry) references.getItems().get_Item(idx)).getName(), (short) 3));
                            }
                        } else if ((((PropertyEntry) references.getItems().get_Item(idx)).getType() == 2) &&
                                (textStyle.getSecond() == null)) {
                            textStyle.getChildren().addItem(new CStringAtom(
                                    ((PropertyEntry) references.getItems().get_Item(idx)).getName(), (short) 1));
                        }
                    }
                    idx++;
                }
            }
        }
    }

    private void loadNotesSlides() {
        long slidePersistIdRef = context.getCurrentUser().getDocumentAtom()
                .getNotesPersist();
        NotesContainer plcPers = (NotesContainer) context.getSlideMap().getValue(slidePersistIdRef);

        if (plcPers == null) {
            return;
        }

        SlidePersistAtom noteID = new SlidePersistAtom(null);

        noteID.setValue(slidePersistIdRef);
        noteID.setFlag(1L);
        noteID.setOwner(context.getPendingIds());

        NotesMasterLoader.loadNotesMaster(new TimingContext(noteID, context));
    }

    private void loadMasterSlides() {
        long slidePersistIdRef = context.getCurrentUser().getDocumentAtom().getSlidePersist();
        HandoutContainer plcPers = (HandoutContainer) context.getSlideMap().getValue(slidePersistIdRef);

        if (plcPers == null) {
            return;
        }

        SlidePersistAtom guiID = new SlidePersistAtom(null);

        guiID.setValue(slidePersistIdRef);
        guiID.setFlag(2L);
        guiID.setOwner(context.getPendingIds());

        MasterHandoutSlideLoader.loadMasterHandoutSlide(new TimingContext(guiID, context));
    }

    private void resolveSlideLists(List<TimingContext> list) {
        Iterator iterator = context.getLayers().iterator();
        try {
            while (iterator.hasNext()) {
                ErrorLog.Layer contextNew = (ErrorLog.Layer) ((KeyValuePair) iterator.next()).getValue();
                TimingContext cdb;
                if (contextNew.getLayerShapes().containsKey(-1)) {
                    cdb = (TimingContext) contextNew.getLayerShapes().get_Item(-1);

                    Iterator iterator1 = contextNew.getLayerShapes().iterator();

                    try {
                        while (iterator1.hasNext()) {
                            KeyValuePair entry = (KeyValuePair) iterator1.next();

                            if (((Integer) entry.getKey()).intValue() < 0) {
                                continue;
                            }

                            SlideAtom sdcd = TypeHelper.cast(((TimingContext) entry.getValue()).getSlideAtom(), SlideAtom.class);
                        }
                    } finally {
                        if (TypeHelper.hasType(iterator1, IDisposable.class)) {
                            ((IDisposable) iterator1).dispose();
                        }
                    }
                } else {
                    cdb = new TimingContext(
                            ((TimingContext) contextNew.getLayerShapes().getValues().get_Item(0))
                                    .getSlideContainer(), context);
                    cdb.setInheritMaster(true);
                    contextNew.getLayerShapes().addItem(Integer.valueOf(-1), cdb);

                    list.addItem(cdb);
                }
                cdb.setSlideRecords(contextNew.getLayerShapes());
            }
        } finally {
            if (TypeHelper.hasType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private void applyMasterSlides() {
        List entries = context.getCurrentUser().getMasterList().getSlideIds()
                .getSlideEntries();
        List list = new List();
        {
            Iterator<SlidePersistAtom> iterator = entries.iterator();

            try {
                while (iterator.hasNext()) {
                    SlidePersistAtom guiID = iterator.next();
                    list.addItem(new TimingContext(guiID, context));
                }
            } finally {
                if (TypeHelper.hasType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        resolveSlideLists(list);

        List listCb = new List();
        List titleSlides = new List();
        {
            Iterator<TimingContext> iterator1 = list.iterator();
            try {
                while (iterator1.hasNext()) {
                    TimingContext cdb = iterator1.next();
                    cdb.resolveLinks();
                    switch (cdb.getSlideType()) {
                        case 0:
                        case 1:
                            listCb.addItem(cdb);
                            break;

                        case 3:
                            titleSlides.addItem(cdb);
                            break;
                    }
                }
            } finally {
                if (TypeHelper.hasType(iterator1, IDisposable.class)) {
                    ((IDisposable) iterator1).dispose();
                }
            }
        }
        context.setCurrentShape((TimingContext) listCb.get_Item(0));

        {
            Iterator<TimingContext> masterIterator = listCb.iterator();
            try {
                while (masterIterator.hasNext()) {
                    TimingContext slide = masterIterator.next();
                    NotesSlideWriter.applyMasterSlide(slide);
                }
            } finally {
                if (TypeHelper.hasType(masterIterator, IDisposable.class)) {
                    ((IDisposable) masterIterator).dispose();
                }
            }
        }

        Iterator<TimingContext> iterator2 = titleSlides.iterator();
        try {
            while (iterator2.hasNext()) {
                TimingContext slide = iterator2.next();
                SlideLayoutUtils.applyTitleLayout(slide);
            }
        } finally {
            if (TypeHelper.hasType(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
        SlideLayoutUtils.syncPresentationLayouts(context);

        if (presentation.getMasters().size() > 0) {
            presentation.setOverrideTheme(((MasterThemeManager) ((TimingContext) listCb
                    .get_Item(0)).getTheme().getValue())
                    .getOverrideTheme());
        }
    }

    private void loadNotesSlidesFromMaster() {
        if (context.getCurrentUser().getNotesMasterPersist() == null) {
            return;
        }
        List entries = context.getCurrentUser().getNotesMasterPersist()
                .getSlideIds().getSlideEntries();
        boolean isFirst = true;

        Iterator<SlidePersistAtom> iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                SlidePersistAtom guiID = iterator.next();

                TimingContext slideRecord = new TimingContext(guiID, context);
                if (isFirst) {
                    isFirst = false;

                    slideRecord.setUseRootGroup(true);
                }

                SlideLoader.copySlideToTarget(slideRecord);
            }
        } finally {
            if (TypeHelper.hasType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        presentation.getSettings().updateNotes();
    }

    private void loadSlideComments() {
        if (context.getCurrentUser().getSlideComments() == null) {
            return;
        }
        List entries = context.getCurrentUser()
                .getSlideComments().getSlideIds().getSlideEntries();

        if (entries == null) {
            return;
        }

        Iterator<SlidePersistAtom> iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                SlidePersistAtom guiID = iterator.next();

                try {
                    TimingContext slide = new TimingContext(guiID, context);

                    if ((((SlideCommentsAtom) slide.getSlideAtom()).getValue() & 0xFFFFFFFFL) >= 1L) {
                        NotesSlideSync.syncSlide(slide);
                    }
                } catch (RuntimeException ex) {
                    if (!TypeHelper.isInstance(ex, ArgumentOutOfRangeException.class)) {
                        throw ex;
                    }
                }
            }
        } finally {
            if (TypeHelper.hasType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private void copyDocumentHeaderFooter(ErrorLog context, HeadersFootersContainer headerFooter) {
        TimingContext shape = context.getCurrentShape();
        if (shape != null) {
            HeadersFootersAtom flags = headerFooter.getFlags();
            HeaderFooterSettings textStyle = ((MasterSlide) shape.getSlide()).getHeaderFooterData().getSettings();

            textStyle.setFooterVisible(flags.isFlag1Set());
            textStyle
                    .setDateTimeVisible((flags.isFlag3Set()) && ((!flags.isFlag6Set()) ||
                            (!StringHelper.isNullOrEmpty(headerFooter.getTitle()))));
            textStyle.setSlideNumberVisible(flags.isFlag4Set());
            textStyle.setHeaderVisible(flags.isFlag5Set());
        }
    }

    private void loadHeaderFooters() {
        PresentationHeaderFooterManager headerFooterManager = (PresentationHeaderFooterManager) presentation
                .getHeaderFooterManager();

        HeadersFootersContainer headerFooter = context.getCurrentUser()
                .getDocumentProperties();

        if (headerFooter != null) {
            HeadersFootersAtom flags = headerFooter.getFlags();

            copyDocumentHeaderFooter(context, headerFooter);

            if ((flags.isFlag3Set()) && (flags.isFlag6Set())) {
                headerFooterManager.setTextOnSlides((byte) 4,
                        headerFooter.getTitle(), true);
            }
            boolean isFooterEmpty = StringHelper
                    .isNullOrEmpty(headerFooter.getKeywords());
            if ((flags.isFlag1Set()) || (!isFooterEmpty))
                headerFooterManager.setTextOnSlides((byte) 6,
                        headerFooter.getKeywords(), isFooterEmpty);
        }

        Iterator<TimingContext> iterator = context.getSlides().getValues().iterator();
        try {
            while (iterator.hasNext()) {
                TimingContext shapeContainer = iterator.next();
                if (shapeContainer.getSlideType() != 4) {
                    continue;
                }

                Slide slide = (Slide) shapeContainer.getSlide();

                HeadersFootersContainer slideHeaderFooter = ((SlideContainer) shapeContainer.getContainer())
                        .getDocumentProperties();
                if (!((((SlideAtom) shapeContainer.getSlideAtom()).getPaletteTag() == 0)
                        &
                        (context.getCurrentUser().getDocumentAtom().isFlag2()))) {
                    if (slideHeaderFooter != null) {
                        HeadersFootersAtom flags = slideHeaderFooter.getFlags();

                        SlideHeaderFooterManager hfManager = slide.getSlideHeaderFooterManager();

                        boolean visible = flags.isFlag3Set();
                        hfManager.setDateTimeVisibility(visible);

                        if (visible) {
                            if (flags.isFlag6Set()) {
                                hfManager.setDateTimeText(slideHeaderFooter.getTitle());
                            } else {
                                AutoShape l0AutoShape = TypeHelper.cast(slide.getShapeById((byte) 4), AutoShape.class);

                                if (l0AutoShape != null) {
                                    Portion textportion = (Portion) l0AutoShape
                                            .addTextFrame(DateTime.getNow().toShortDateString()).getParagraphs()
                                            .get_Item(0).getPortions().get_Item(0);

                                    textportion.addField(PlaceholderTypes.lookupFieldName(flags.getShortValue(),
                                            FormatConversion
                                                    .getCulture(textportion.getPortionFormat().getLanguageId())
                                                    .getName()));
                                }
                            }
                        }

                        hfManager.setSlideNumberVisibility(flags.isFlag4Set());

                        if (flags.isFlag4Set()) {
                            hfManager.setSlideNumberText(Int32Helper.toString(shapeContainer.getSlideIndex() + 1,
                                    CultureInfo2.getCurrent()));
                        }

                        hfManager.setFooterVisibility(flags.isFlag1Set());

                        if (flags.isFlag1Set()) {
                            hfManager.setFooterText(slideHeaderFooter.getKeywords());
                        }
                    } else if (headerFooter != null) {
                        HeadersFootersAtom flags = headerFooter.getFlags();
                        if (flags.isFlag3Set()) {
                            AutoShape l0AutoShape = (AutoShape) slide.getPlaceholderShapes().find((byte) 4);
                            if ((l0AutoShape == null) || (!StringHelper.isNullOrEmpty(l0AutoShape.getTextBody().getText()))) {
                                slide.getHeaderFooterManager().setDateTimeVisibility(true);
                            }
                        }
                        if (flags.isFlag4Set()) {
                            slide.getHeaderFooterManager().setSlideNumberVisibility(true);
                        }

                        if (flags.isFlag1Set()) {
                            AutoShape l0AutoShape = (AutoShape) slide.getPlaceholderShapes().find((byte) 6);
                            if ((l0AutoShape == null) || (!StringHelper.isNullOrEmpty(l0AutoShape.getTextBody().getText()))) {
                                slide.getHeaderFooterManager().setFooterVisibility(true);
                            }
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.hasType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        HeadersFootersContainer notesHeaderFooter = context.getCurrentUser().getNotesHeaderFooter();
        if (notesHeaderFooter != null) {
            HeadersFootersAtom flags = notesHeaderFooter.getFlags();

            MasterNotesSlide masterNotesSlide = (MasterNotesSlide) presentation
                    .getMasterNotesSlideManager().getMasterNotesSlide();

            if (masterNotesSlide != null) {
                HeaderFooter2 hf = new HeaderFooter2();
                if (flags.isFlag5Set()) {
                    headerFooterManager.setMasterVisibility((byte) 7, true,
                            true);
                    headerFooterManager.setMasterText((byte) 7,
                            notesHeaderFooter.getSubject(), false);
                } else {
                    hf.setShowHeader(false);
                }

                if (flags.isFlag3Set()) {
                    headerFooterManager.setMasterVisibility((byte) 4, true,
                            true);
                    if (flags.isFlag6Set())
                        headerFooterManager.setMasterText((byte) 4,
                                notesHeaderFooter.getTitle(), true);
                } else {
                    hf.setShowDate(false);
                }

                if (flags.isFlag1Set()) {
                    headerFooterManager.setMasterVisibility((byte) 6, true,
                            true);
                    headerFooterManager.setMasterText((byte) 6,
                            notesHeaderFooter.getKeywords(), false);
                } else {
                    hf.setShowFooter(false);
                }

                if (!flags.isFlag4Set()) {
                    boolean hasNotes = false;
                    for (int i = 0; i < presentation.getSlides().size(); i++) {
                        if ((presentation.getSlides().get_Item(i)).getNotesSlideManager()
                                .getNotesSlide() != null) {
                            hasNotes = true;
                            break;
                        }
                    }
                    if (!hasNotes) {
                        headerFooterManager.setMasterVisibility((byte) 5, true,
                                true);
                    }
                } else {
                    headerFooterManager.setMasterVisibility((byte) 5, true, true);
                }

                if ((flags.isFlag5Set()) || (flags.isFlag3Set()) || (flags.isFlag1Set())
                        || (flags.isFlag4Set())) {
                    masterNotesSlide.getStyles().writeHeaderFooter(hf);
                }
            }
        }
    }

    private void loadVbaProjectStorage() {
        if ((context.getCurrentUser().getPrimary() != null)
                && (context.getCurrentUser().getPrimary().getSummaryStream() != null)) {
            Presentation localPresentation = context.getPresentation();

            VbaStorageRecord blip = TypeHelper.cast(
                    context.getSlideMap()
                            .getValue(context.getCurrentUser().getPrimary().getSummaryStream().getAtom().getPersistId()),
                    VbaStorageRecord.class);

            if (blip != null) {
                MemoryStream2 stream = new MemoryStream2(blip.getData());
                try {

                    CompoundFile storage = openFileSystem(stream);

                    localPresentation.setVbaProjectStream(new VbaProject2(storage));
                    localPresentation.setVbaProject(new VbaProject(localPresentation.getVbaProjectStream()));

                    localPresentation.getSettings().setVbaData(blip.getData());
                    localPresentation.getSettings().setVbaProjectData(((VbaProject) localPresentation.getVbaProject()).getProjectData());
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
        }
    }

    private void loadCommentAuthors(ProgTagsContainer cloc) {
        if (cloc.getAuthorList() != null) {
            for (CommentAuthorRecord commentAuthor : cloc.getAuthorList().getChildren()) {
                if (presentation.getCommentAuthors().findByName(commentAuthor.getName()).length == 0) {
                    CommentAuthor newAuthor = (CommentAuthor) presentation.getCommentAuthors()
                            .addAuthor(commentAuthor.getName(),
                                    StringHelper.empty);
                    if (commentAuthor.getDirectory() != null) {
                        newAuthor.getComponent().setValue(commentAuthor.getDirectory().getProjectData());
                    }
                }
            }
        }
    }

    private void loadExtendedProperties() {
        PresentationDocumentData prop = presentation.getDocumentData();
        DocumentContainer cont = context.getSlideMap().getDocumentContainer();

        prop.setAttachStore(cont.getDocumentAtom().getDimensions().getValue());
        prop.setAttachStore(cont.getDocumentAtom().getFlags());
        prop.setFlagValue(cont.getDocumentAtom().getPoint1());
        prop.setStateValue(cont.getDocumentAtom().getLongValue1());

        prop.setAttachStore(cont.getEnvironment().getKinsokuRecord());
        prop.setAttachStore(cont.getEnvironment().getTextDefaultsRecord());
        if (cont.getExtensionList() != null) {
            prop.setAttachStore(cont.getExtensionList().getItems());
        }

        prop.setAttachStore(cont.getDocumentRecord().getOmRecord().getSplitMenuColors());
        prop.setAttachStore(cont.getDocumentRecord().getOmRecord().getOptions());
        prop.setAttachStore(cont.getDocumentRecord().getOmRecord().getTertiaryOptions());
        prop.setAttachStore(cont.getDocumentRecord().getOmRecord().getColorMru());
        if (cont.getPrimary() != null) {
            prop.setAttachStore(cont.getPrimary().getNormalViewInfo());
            prop.setAttachStore(cont.getPrimary().getOutlineViewInfo());
            prop.setAttachStore(cont.getPrimary().getSorterViewInfo());
            prop.setAttachStore(cont.getPrimary().getSlideViewInfo());
            prop.setFlagValue(cont.getPrimary().getNotesViewInfo());
            prop.setAttachStore(cont.getPrimary().getSlideShowDocInfo());
        }
        if (cont.getPrimary() != null && cont.getPrimary().getBlobs() != null) {
            if (cont.getPrimary().getBlobs().getMainStream() != null) {
                prop.setAttachStore(cont.getPrimary().getBlobs().getMainStream().getShapes());
                prop.setAttachStore(cont.getPrimary().getBlobs().getMainStream().getRegroupItems());
                prop.setAttachStore(cont.getPrimary().getBlobs().getMainStream().getSolverRules());
                prop.setAttachStore(cont.getPrimary().getBlobs().getMainStream().getBackground());
                prop.setAttachStore(cont.getPrimary().getBlobs().getMainStream().getColorMapping());
                prop.setAttachStore(cont.getPrimary().getBlobs().getMainStream().getProperties());
                prop.setAttachStore(cont.getPrimary().getBlobs().getMainStream().getTertiaryProperties());
                prop.setAttachStore(cont.getPrimary().getBlobs().getMainStream().getAnchor());
            }
            if (cont.getPrimary().getBlobs().getAuthorList() != null) {
                prop.getExtensionStore().setSource(cont.getPrimary().getBlobs().getAuthorList());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getAuthorAtom());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getCommentIndex());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getDocInfo());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getTags());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getFontStyles());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getRulers());
                prop.setFlagValue(cont.getPrimary().getBlobs().getAuthorList().getExtendedStyles());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getListStyles());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getBuildList());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getGuides());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getHistory());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getGridSpacing());
                prop.setAttachStore(cont.getPrimary().getBlobs().getAuthorList().getPhotoAlbum());
            }
            if (cont.getPrimary().getBlobs().getHtmlInfo() != null) {
                prop.setAttachStore(cont.getPrimary().getBlobs().getHtmlInfo().getHtmlDocInfo());
                prop.setAttachStore(cont.getPrimary().getBlobs().getHtmlInfo().getHtmlPublishInfo());
            }
            if (cont.getPrimary().getBlobs().getAdvisor() != null) {
                prop.setAttachStore(cont.getPrimary().getBlobs().getAdvisor().getAdvisorFlags());
            }
        }

        prop.setAttachStore(cont.getNotesHeaderFooter());
        prop.setAttachStore(cont.getSlideShowInfo());
        prop.setAttachStore(cont.getNamedShows());
        prop.setAttachStore(cont.getEndDocument());
    }

    private void finishLoading() {
        pruneUnusedSlideIds();
        resolveHyperlinks();
    }

    private void pruneUnusedSlideIds() {
        try {
            SortedList slideIds = new SortedList();

            PersistDirectory slideMap = context.getSlideMap();
            for (int i = 0; i < slideMap.getChildren().size(); i++) {
                SlideRecordContainer container = TypeHelper.cast(slideMap.getChildren().get_Item(i), SlideRecordContainer.class);

                if (container != null) {
                    // 1036 is the record type of the drawing container
                    DrawingRecordContainer dgContainer = TypeHelper.cast(
                            container.findChild(1036), DrawingRecordContainer.class);
                    if (dgContainer != null)
                        slideIds
                                .set_Item((long) (dgContainer.getDrawing().getDrawingAtom().getDrawingId() & 0xFFFF),
                                        null);
                }
            }
            DrawingGroupAtom dat = context.getCurrentUser().getDocumentRecord().getOmRecord().getDrawingAtom();

            dat.setShapeCount(slideIds.size() & 0xFFFFFFFFL);

            for (int i = 0; i < dat.getClusters().size(); i++) {
                IdCluster secInfo = TypeHelper.cast(dat.getClusters().get_Item(i), IdCluster.class);
                if ((secInfo != null) && ((secInfo.getValue() & 0xFFFFFFFFL) != 0L)) {
                    if (!slideIds.containsKey(secInfo.getValue())) {
                        secInfo.setValue(0L);
                    }
                }
            }
        } catch (RuntimeException ex) {
            PptHelper.ignore(ex);
        }
    }

    private void resolveHyperlinks() {
        for (int i = 0; i < context.getHyperlinks().size(); i++) {
            Hyperlink hyperlink = (Hyperlink) context.getHyperlinks().get_Item(i);

            if ((hyperlink.getAddress() == null) || (hyperlink.getAddress().length() <= 0)) {
                continue;
            }

            String locationAddress = (hyperlink.getAddress().charAt(0) == '#')
                    ? StringHelper.substring(hyperlink.getAddress(), 1,
                    hyperlink.getAddress().length() - 1)
                    : hyperlink.getAddress();

            int j = 0;
            while ((j < locationAddress.length()) && (locationAddress.charAt(j) >= '0')
                    && (locationAddress.charAt(j) <= '9')) {
                j++;
            }

            IBaseSlide slide;
            if (j < locationAddress.length()) {
                String prefix = StringHelper.substring(locationAddress, 0, j);
                if (locationAddress.charAt(j) == '.') {
                    if (Int32Helper.parse(prefix) > presentation.getSlides().size()) {
                        slide = null;
                    } else {
                        slide = (BaseSlide) presentation
                                .getSlides().get_Item(Int32Helper.parse(prefix) - 1);
                    }
                } else {
                    long slideRevId = 0L;
                    long l0Long[] = new long[] { 0L };
                    boolean tryFail = !LongConverter.tryParse(prefix, l0Long);
                    long l = l0Long[0];

                    if (!tryFail) {
                        slide = context.getSlide(LongConverter.parse(prefix));
                        if (slide == null) {
                            int i2;
                            for (i2 = j + 1; (i2 < locationAddress.length()) && (locationAddress.charAt(i2) >= '0')
                                    && (locationAddress.charAt(i2) <= '9'); i2++) {
                            }
                            if ((i2 < locationAddress.length()) && (i2 - (j + 1) > 0)) {
                                int id = Int32Helper.parse(StringHelper.substring(locationAddress, j + 1, i2 - (j + 1)));
                                if ((id > 0) && (id <= presentation.getSlides().size()))
                                    slide = (BaseSlide) presentation
                                            .getSlides().get_Item(id - 1);
                            }
                        }
                    } else {
                        slide = null;
                    }
                }
            } else {
                slide = context.getSlide(LongConverter.parse(locationAddress));
            }
            if (slide != null) {
                hyperlink.setAddress((String) null);
            } else if (StringHelper.startsWith(hyperlink.getAddress(), "#")) {
                hyperlink.setTarget((String) null);
                hyperlink.setHidden(true);
            }

            hyperlink.getSlideTarget().setSlide((ISlide) slide);
        }
    }

    private void loadMediaFrames() {
        Iterator<ShapeContext3> iterator = context.getShapeMap().getValues().iterator();
        try {
            while (iterator.hasNext()) {
                ShapeContext3 shapeFrame2 = iterator.next();

                if ((shapeFrame2.getShapeType() >= 10) && (shapeFrame2.getShapeType() <= 13)) {
                    IAudioFrame audio = TypeHelper.cast(shapeFrame2.getHandler().getShape(), IAudioFrame.class);
                    if (audio != null) {
                        PresentationLoader.loadAudioFrame(audio);
                    } else {
                        IVideoFrame video = TypeHelper.cast(shapeFrame2.getHandler().getShape(), IVideoFrame.class);
                        if (video != null) {
                            PresentationLoader.loadVideoFrame(video);
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.hasType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        context.getSlideStore().finish();
    }
}
