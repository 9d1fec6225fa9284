package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.slides.ILoadOptions;
import com.belvovio.signature.internal.slides.IWarningCallback;
import com.belvovio.signature.internal.slides.IWarningInfo;
import com.belvovio.signature.internal.slides.InvalidPasswordException;
import com.belvovio.signature.internal.slides.PptCorruptFileException;
import com.belvovio.signature.internal.slides.PptException;
import com.belvovio.signature.internal.slides.PptReadException;
import com.belvovio.signature.internal.slides.PptUnsupportedFormatException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.DirectoryEntry;
import com.belvovio.signature.internal.slides.internal.compoundfile.StorageEntry;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.slides.internal.io.MemoryStream;
import com.belvovio.signature.internal.slides.internal.io.Stream;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.internal.text.CharEncoder;
import com.belvovio.signature.internal.slides.internal.util.ExceptionHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.internal.util.WarningInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.WarningInfoException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * The ppt document.
 */
public final class PptDocument {
    /**
     * Gets the summary information.
     *
     * @return The summary information.
     */
    public final byte[] getSummaryInformation() {
        return this.summaryInformation;
    }

    /**
     * Sets the summary information.
     *
     * @param value The value.
     */
    public final void setSummaryInformation(byte[] value) {
        this.summaryInformation = value;
    }

    /**
     * Gets the document summary information.
     *
     * @return The document summary information.
     */
    public final byte[] getDocumentSummaryInformation() {
        return this.documentSummaryInformation;
    }

    /**
     * Sets the document summary information.
     *
     * @param value The value.
     */
    public final void setDocumentSummaryInformation(byte[] value) {
        this.documentSummaryInformation = value;
    }

    /**
     * Gets the pictures.
     *
     * @return The pictures.
     */
    public final PicturesContainer getPictures() {
        return this.pictures;
    }

    /**
     * Gets the document state.
     *
     * @return The document state.
     */
    public final SlideListWithTextRecord getDocumentState() {
        return this.documentState;
    }

    /**
     * Gets the records.
     *
     * @return The records.
     */
    public final DocumentContainer getRecords() {
        return this.records;
    }

    /**
     * Gets the xml signatures.
     *
     * @return The xml signatures.
     */
    public final List<byte[]> getXmlSignatures() {
        return this.xmlSignatures;
    }

    /**
     * Sets the xml signatures.
     *
     * @param value The value.
     */
    public final void setXmlSignatures(List<byte[]> value) {
        this.xmlSignatures = value;
    }

    /**
     * Checks whether the current persist directory references an encryption record.
     *
     * @param fileSystem The file system.
     * @return True if encrypted.
     */
    public static boolean isEncryptedFile(CompoundFile fileSystem) {
        CurrentUserAtom currentUserAtom = CurrentUserAtom.read(fileSystem);
        byte[] streamData = ((StreamEntry) fileSystem.getRootEntry().getEntry("PowerPoint Document")).getData();
        MemoryStream stream = new MemoryStream(streamData);
        DocumentContainer container = new DocumentContainer();
        UserEditAtom currentEdit = (UserEditAtom) readRecord(stream, currentUserAtom.getCurrentEditOffset() & 0xffffffffL, container);
        ChunkTable chunkTable = (ChunkTable) readRecord(stream, currentEdit.getLastUserRef(), container);
        Iterator iterator = chunkTable.getChunks().iterator();
        try {
            while (iterator.hasNext()) {
                ReferenceRecord chunk = (ReferenceRecord) iterator.next();
                if ((PptHelper.readUInt16(streamData, (int) ((chunk.getEnd() & 0xffffffffL) + 2L)) & 0xffff) == 12052) {
                    return true;
                }
            }
            return false;
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Saves current document to specified file system.
     *
     * @param fileSystem The file system.
     */
    public final void save(CompoundFile fileSystem) {
        StorageEntry rootEntry = fileSystem.getRootEntry();
        updateUserEdit();
        writePictures(fileSystem);
        writeDocumentStream(fileSystem);
        writeSummaryInformation(fileSystem);
        writeCurrentUser(fileSystem);
        if (getXmlSignatures() != null && getXmlSignatures().size() > 0) {
            StorageEntry signaturesEntry = new StorageEntry("_xmlsignatures");
            rootEntry.addChild(signaturesEntry);
            Iterator iterator = getXmlSignatures().iterator();
            try {
                while (iterator.hasNext()) {
                    byte[] xmlSignature = (byte[]) iterator.next();
                    StreamEntry stream = new StreamEntry();
                    stream.appendBytes(xmlSignature);
                    signaturesEntry.addChild(stream);
                }
            } finally {
                if (TypeHelper.canCast(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Updates the user edit.
     */
    private void updateUserEdit() {
        long offset = getRecords().getPersistPosition();
        getRecords().getEndDocument().setDocumentRef(0L);
        getRecords().getEndDocument().setLastEditOffset(getRecords().getPersistDirectoryOffset());
        getRecords().getEndDocument().setDocPersistRef((offset & 0xffffffffL) + 2L & 0xffffffffL);
        getDocumentState().getFirstSlideId().setCurrentEditOffset(getRecords().getDocumentOffset() & 0xffffffffL);
    }

    /**
     * Writes the pictures.
     *
     * @param fileSystem The file system.
     */
    private void writePictures(CompoundFile fileSystem) {
        if (pictures.getItems().size() > 0) {
            byte[] picturesData = new byte[pictures.getDataSize()];
            MemoryStream stream = new MemoryStream(picturesData);
            BinaryWriter writer = new BinaryWriter(stream);
            for (int i = 0; i < pictures.getItems().size(); i++) {
                pictures.getPictureAt(i).write(writer);
            }
            StreamEntry picturesEntry = new StreamEntry("Pictures");
            picturesEntry.appendBytes(picturesData);
            fileSystem.getRootEntry().addChild(picturesEntry);
        }
    }

    /**
     * Writes the document stream.
     *
     * @param fileSystem The file system.
     */
    private void writeDocumentStream(CompoundFile fileSystem) {
        int size = records.getRecordSize();
        byte[] streamData = new byte[size];
        MemoryStream stream = new MemoryStream(streamData);
        BinaryWriter writer = new BinaryWriter(stream);
        records.writeFields(writer);
        long pos = writer.getBaseStream().getPosition();
        for (int i = (int) pos; i < size; i++) {
            streamData[i] = (byte) 0;
        }
        StreamEntry streamEntry = new StreamEntry("PowerPoint Document");
        streamEntry.appendBytes(streamData);
        fileSystem.getRootEntry().addChild(streamEntry);
    }

    /**
     * Writes the summary information.
     *
     * @param fileSystem The file system.
     */
    private void writeSummaryInformation(CompoundFile fileSystem) {
        if (summaryInformation != null) {
            StreamEntry streamEntry = new StreamEntry("\u0005SummaryInformation");
            streamEntry.appendBytes(summaryInformation);
            fileSystem.getRootEntry().addChild(streamEntry);
        }
        if (documentSummaryInformation != null) {
            StreamEntry streamEntry = new StreamEntry("\u0005DocumentSummaryInformation");
            streamEntry.appendBytes(documentSummaryInformation);
            fileSystem.getRootEntry().addChild(streamEntry);
        }
    }

    /**
     * Writes the current user.
     *
     * @param fileSystem The file system.
     */
    private void writeCurrentUser(CompoundFile fileSystem) {
        byte[] userStream = new byte[8 + getDocumentState().getFirstSlideId().getSize() + 2 * getDocumentState().getFirstSlideId().getUserName().length()];
        MemoryStream stream = new MemoryStream(userStream);
        BinaryWriter writer = new BinaryWriter(stream);
        getDocumentState().getFirstSlideId().writeRecord(writer);
        writer.write(new CharEncoder().encode(StringHelper.nullTerminate(getDocumentState().getFirstSlideId().getUserName())));
        StreamEntry streamEntry = new StreamEntry("Current User");
        streamEntry.appendBytes(userStream);
        fileSystem.getRootEntry().addChild(streamEntry);
    }

    /**
     * Summary information data.
     */
    private byte[] summaryInformation;

    /**
     * Document summary information.
     */
    private byte[] documentSummaryInformation;

    /**
     * List of images embedded into document.
     */
    private PicturesContainer pictures;

    /**
     * Document state built from the current user atom.
     */
    private SlideListWithTextRecord documentState;

    /**
     * Container for all records of document.
     */
    private DocumentContainer records;

    /**
     * List of xml signatures.
     */
    private List<byte[]> xmlSignatures;

    /**
     * Indicates if document encrypted or not.
     */
    private boolean encrypted;

    /**
     * Initializes a new instance of the <see cref="PptDocument" /> class.
     */
    public PptDocument() {
        this.records = new DocumentContainer();
        this.records.setModified(true);
        this.pictures = new PicturesContainer();
        this.documentState = new SlideListWithTextRecord();
        this.encrypted = false;
    }

    /**
     * Initializes a new instance of the <see cref="PptDocument" /> class.
     *
     * @param fileSystem  The file system.
     * @param loadOptions The load options.
     */
    public PptDocument(CompoundFile fileSystem, ILoadOptions loadOptions) {
        StorageEntry root = fileSystem.getRootEntry();
        {
            boolean[] tempBoolean0;
            tempBoolean0 = new boolean[1];
            tempBoolean0[0] = this.encrypted;
            validateFormat(fileSystem, loadOptions, tempBoolean0);
            this.encrypted = tempBoolean0[0];
            if (this.encrypted && loadOptions == null) {
                throw new InvalidPasswordException("The password could not be null or empty");
            }
        }

        //
        // Read summary information
        //
        StreamEntry summaryInformation = (StreamEntry) root.getEntry("\u0005SummaryInformation");
        if (summaryInformation != null) {
            this.summaryInformation = summaryInformation.getData();
        }
        StreamEntry documentSummaryInformation = (StreamEntry) root.getEntry("\u0005DocumentSummaryInformation");
        if (documentSummaryInformation != null) {
            this.documentSummaryInformation = documentSummaryInformation.getData();
        }

        if (isEncrypted()) {
            return;
        }

        //
        // Read pictures
        //
        this.pictures = new PicturesContainer(fileSystem);

        //
        // Load xmlSignatures stream
        //
        StorageEntry xmlSignatures = TypeHelper.cast(root.getEntry("_xmlsignatures"), StorageEntry.class);
        if (xmlSignatures != null) {
            List<byte[]> signatures = null;
            Iterator iterator = xmlSignatures.getChildren().iterator();
            try {
                while (iterator.hasNext()) {
                    DirectoryEntry entry = (DirectoryEntry) iterator.next();
                    if (TypeHelper.isInstance(entry, StreamEntry.class)) {
                        byte[] bytes = TypeHelper.cast(entry, StreamEntry.class).getData();
                        if (signatures == null) {
                            signatures = new List<byte[]>();
                        }
                        signatures.addItem(bytes);
                    }
                }
            } finally {
                if (TypeHelper.canCast(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            setXmlSignatures(signatures);
        }

        //
        // Drop signature storages from the file system
        //
        if (xmlSignatures != null || root.getEntry("_signatures") != null) {
            //
            // Raise warning
            //
            if (loadOptions != null && loadOptions.getWarningCallback() != null) {
                raiseWarning(loadOptions.getWarningCallback(), new WarningInfo());
            }

            //
            // Remove signature entries
            //
            if (xmlSignatures != null) {
                root.removeEntry(xmlSignatures);
            }
            DirectoryEntry veryHiddenSignatures = root.getEntry("_signatures");
            if (veryHiddenSignatures != null) {
                root.removeEntry(veryHiddenSignatures);
            }
        }

        //
        // Read document stream
        //
        readDocument(fileSystem);
        resolveDrawingReferences();
    }

    /**
     * Initializes a new instance of the <see cref="PptDocument" /> class.
     *
     * @param fileSystem The file system.
     */
    public PptDocument(CompoundFile fileSystem) {
        this(fileSystem, (ILoadOptions) null);
    }

    /**
     * Analyzes file format. Throws <see cref="PptUnsupportedFormatException" /> if specified format is unsupported.
     * Throws <see cref="InvalidPasswordException" /> if document is encrypted and the load options do not restrict loading to document properties.
     *
     * @param compoundFile The compound file.
     * @param loadOptions  Loading options.
     * @param encrypted    Receives whether the document has an encrypted summary.
     */
    private static void validateFormat(CompoundFile compoundFile, ILoadOptions loadOptions, boolean[] encrypted) {
        final boolean[] persistRecordStorages = new boolean[1];
        final boolean[] dualStreams = new boolean[1];
        detectFormat(compoundFile, persistRecordStorages, dualStreams, encrypted);
        boolean persistRecordStoragesTemp = persistRecordStorages[0];
        boolean dualStreamsTemp = dualStreams[0];

        if (persistRecordStoragesTemp) {
            if (dualStreamsTemp) {
                throw new PptUnsupportedFormatException("Dual Microsoft PowerPoint 97-2002 and 95 presentation format is not supported.");
            }
            throw new PptUnsupportedFormatException("Microsoft PowerPoint 95 presentation format is not supported.");
        } else if (encrypted[0]) {
            if (loadOptions != null && !loadOptions.getOnlyLoadDocumentProperties()) {
                throw new InvalidPasswordException("The password could not be null or empty");
            }
        }
    }

    public static boolean hasEncryptedSummary(CompoundFile compoundFile) {
        if (compoundFile == null) {
            throw new ArgumentNullException("fileSystem");
        }
        Iterator iterator = compoundFile.getRootEntry().getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                DirectoryEntry entry = (DirectoryEntry) iterator.next();
                if ("EncryptedSummary".equals(entry.getName())) {
                    return true;
                }
            }
            return false;
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Checks if file is encrypted.
     *
     * @param compoundFile The compound file.
     * @param entry        The entry.
     * @return The encrypt flag.
     */
    public static boolean hasEncryptionFlag(CompoundFile compoundFile, StreamEntry entry) {
        if (entry == null)
            return false;
        boolean[] encrypted = new boolean[1];
        {
            validateFormat(compoundFile, null, encrypted);
        }
        boolean isEncrypted = encrypted[0];
        MemoryStream stream = new MemoryStream(entry.getData());
        UserEditAtom currentEdit = null;
        try {
            CurrentUserAtom currentUserAtom = CurrentUserAtom.read(compoundFile);
            currentEdit = (UserEditAtom) readRecord(stream, currentUserAtom.getCurrentEditOffset() & 0xffffffffL, null);
            return (currentEdit.getMaxPersistWritten() & 0xffffffffL) != 0L;
        } finally {
            if (stream != null)
                stream.dispose();
        }
    }

    /**
     * Detects the storage layout flags of the document.
     *
     * @param compoundFile        The compound file.
     * @param persistentStorage   The persistent storage.
     * @param dualStorage         The dual storage.
     * @param hasEncryptedSummary The has encrypted summary.
     */
    public static void detectFormat(CompoundFile compoundFile, boolean[] persistentStorage, boolean[] dualStorage, boolean[] hasEncryptedSummary) {
        persistentStorage[0] = false;
        dualStorage[0] = false;
        hasEncryptedSummary[0] = hasEncryptedSummary(compoundFile);

        Iterator iterator = compoundFile.getRootEntry().getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                DirectoryEntry dirEntry = (DirectoryEntry) iterator.next();
                if (TypeHelper.isInstance(dirEntry, StreamEntry.class) && "PersistentStorage Directory".equals(dirEntry.getName())) {
                    persistentStorage[0] = true;
                }
                if (TypeHelper.isInstance(dirEntry, StorageEntry.class) && "PP97_DUALSTORAGE".equals(dirEntry.getName())) {
                    dualStorage[0] = true;
                }
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Reads the record.
     *
     * @param stream The stream.
     * @param offset The offset.
     * @param doc    The document.
     * @return The record.
     */
    public static Record readRecord(MemoryStream stream, long offset, Record doc) {
        BinaryReader reader = new BinaryReader(stream);
        reader.getBaseStream().setPosition(offset);
        return RecordFactory.readRecord(reader, doc);
    }

    /**
     * Reads the record if needed.
     *
     * @param stream The stream.
     * @param offset The offset.
     * @param read   The read.
     * @param doc    The document.
     * @return The record.
     */
    private Record readRecordIfNeeded(Stream stream, long offset, boolean read, Record doc) {
        stream.setPosition(offset);
        // skips the version and instance field of the record header
        PptHelper.readInt16(stream);
        short type = PptHelper.readInt16(stream);
        stream.setPosition(stream.getPosition() - 4L);
        boolean isPersist = type == 1000 || type == 1006 || type == 1016;
        if (!isPersist || read) {
            return RecordFactory.readRecord(new BinaryReader(stream), null, doc);
        }
        return null;
    }

    /**
     * Reads the document.
     *
     * @param fileSystem The file system.
     */
    private void readDocument(CompoundFile fileSystem) {
        CurrentUserAtom atom = CurrentUserAtom.read(fileSystem);
        this.documentState = new SlideListWithTextRecord(atom);
        this.records = new DocumentContainer();
        List documentRecords = this.records.getRecords();
        try {
            MemoryStream stream = new MemoryStream(((StreamEntry) fileSystem.getRootEntry().getEntry("PowerPoint Document")).getData());
            UserEditAtom editAtom = (UserEditAtom) readRecord(stream, atom.getCurrentEditOffset() & 0xffffffffL, this.records);
            ChunkTable currentLargestChunkTable = (ChunkTable) readRecord(stream, editAtom.getLastUserRef(), this.records);
            SortedList referencedRecords = new SortedList<>();
            List chunks = currentLargestChunkTable.getChunks();

            Iterator chunkIterator = chunks.iterator();
            try {
                while (chunkIterator.hasNext()) {
                    ReferenceRecord reference = (ReferenceRecord) chunkIterator.next();
                    if (reference.getEnd() == 4294967295L) {
                        continue;
                    }
                    Record item = readRecord(stream, reference.getEnd() & 0xffffffffL, this.records);
                    if (TypeHelper.isInstance(item, LongValueHolder.class)) {
                        ((LongValueHolder) item).setValue(reference.getStart());
                        reference.setReferencedRecord((LongValueHolder) item);
                    }

                    if (referencedRecords.containsKey(reference.getStart())) {
                        referencedRecords.removeItemByKey(reference.getStart());
                    }

                    referencedRecords.addItem(Long.valueOf(reference.getStart()), item);
                }
            } finally {
                if (TypeHelper.canCast(chunkIterator, IDisposable.class)) {
                    ((IDisposable) chunkIterator).dispose();
                }
            }

            MainDocumentContainer currentDocument = (MainDocumentContainer) referencedRecords.get_Item(editAtom.getPersistDirRef());
            Dictionary reachableRecords = new Dictionary<>();
            reachableRecords.set_Item(editAtom.getPersistDirRef(), 0L);
            Iterator recordIterator = currentDocument.getRecords().iterator();
            try {
                while (recordIterator.hasNext()) {
                    Record record = (Record) recordIterator.next();
                    if (TypeHelper.isInstance(record, EnvironmentContainer.class)) {
                        List flags = TypeHelper.cast(record, EnvironmentContainer.class).getRecordList().getFlagRecords();
                        if (flags != null) {
                            Iterator flagIterator = flags.iterator();
                            try {
                                while (flagIterator.hasNext()) {
                                    reachableRecords.set_Item(((FlagRecord) flagIterator.next()).getId(), 0L);
                                }
                            } finally {
                                if (TypeHelper.canCast(flagIterator, IDisposable.class)) {
                                    ((IDisposable) flagIterator).dispose();
                                }
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.canCast(recordIterator, IDisposable.class)) {
                    ((IDisposable) recordIterator).dispose();
                }
            }

            for (UserEditAtom currentUserEdit = editAtom; (currentUserEdit.getLastSlideRef() & 0xffffffffL) > 0L; ) {
                UserEditAtom tempUserEdit = (UserEditAtom) readRecord(stream, currentUserEdit.getLastSlideRef() & 0xffffffffL, this.records);
                ChunkTable chunkTable = (ChunkTable) readRecord(stream, tempUserEdit.getLastUserRef(), this.records);
                Iterator previousChunkIterator = chunkTable.getChunks().iterator();
                try {
                    while (previousChunkIterator.hasNext()) {
                        ReferenceRecord chunk = (ReferenceRecord) previousChunkIterator.next();
                        if (currentLargestChunkTable.findChunk(chunk.getStart()) == null) {
                            Record item = readRecordIfNeeded(stream, chunk.getEnd() & 0xffffffffL, reachableRecords.containsKey(Long.valueOf(chunk.getStart())), this.records);
                            if (item != null && !TypeHelper.isInstance(item, ByteArrayRecord.class)) {
                                ReferenceRecord reference = new ReferenceRecord(chunk.getStart(), chunk.getEnd());
                                chunks.addItem(reference);
                                reference.setReferencedRecord((LongValueHolder) item);
                                ((LongValueHolder) item).setValue(chunk.getStart());
                                referencedRecords.addItem(Long.valueOf(chunk.getStart()), item);
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.canCast(previousChunkIterator, IDisposable.class)) {
                        ((IDisposable) previousChunkIterator).dispose();
                    }
                }

                if (currentUserEdit.getLastSlideRef() == tempUserEdit.getLastSlideRef()) {
                    throw new PptCorruptFileException();
                }

                currentUserEdit = tempUserEdit;
            }

            Iterator pairIterator = referencedRecords.iterator();
            try {
                while (pairIterator.hasNext()) {
                    KeyValuePair keyValuePair = (KeyValuePair) pairIterator.next();
                    if (!TypeHelper.isInstance(keyValuePair.getValue(), MainDocumentContainer.class)
                            && !TypeHelper.isInstance(keyValuePair.getValue(), SlideStyleRefs.class)
                            && !TypeHelper.isInstance(keyValuePair.getValue(), RecordGroup.class)) {
                        reachableRecords.set_Item(keyValuePair.getKey(), 0L);
                    }
                }
            } finally {
                if (TypeHelper.canCast(pairIterator, IDisposable.class)) {
                    ((IDisposable) pairIterator).dispose();
                }
            }
            Iterator reachableIterator = referencedRecords.iterator();
            try {
                while (reachableIterator.hasNext()) {
                    KeyValuePair keyValuePair = (KeyValuePair) reachableIterator.next();
                    if (reachableRecords.containsKey(keyValuePair.getKey())) {
                        documentRecords.addItem(keyValuePair.getValue());
                    }
                }
            } finally {
                if (TypeHelper.canCast(reachableIterator, IDisposable.class)) {
                    ((IDisposable) reachableIterator).dispose();
                }
            }

            documentRecords.addItem(currentLargestChunkTable);
            documentRecords.addItem(editAtom);
        } catch (PptException x) {
            throw x;
        } catch (RuntimeException x) {
            throw new PptReadException("Couldn't read \"PowerPoint Document\" record.", x);
        }
    }

    private void resolveDrawingReferences() {
        MainDocumentContainer documentContainer = this.records.getDocument();
        if (documentContainer != null) {
            Iterator iterator = this.records.getRecords().iterator();
            try {
                while (iterator.hasNext()) {
                    DrawingContainer container = TypeHelper.cast((Record) iterator.next(), DrawingContainer.class);
                    if (container != null) {
                        container.setShapeId(((ShapeRecord) documentContainer.getShapesByPersistId(container.getShapeId()).get_Item(0)).getPageSetup().getValue());
                    }
                }
            } finally {
                if (TypeHelper.canCast(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Indicates if document encrypted or not.
     */
    public final boolean isEncrypted() {
        return encrypted;
    }

    private static void raiseWarning(IWarningCallback warningCallback, IWarningInfo warningInfo) {
        boolean cancel = false;
        if (warningCallback != null) {
            try {
                // a callback result of 1 aborts loading
                cancel = warningCallback.warning(warningInfo) == 1;
            } catch (RuntimeException e) {
                ExceptionHelper.ignore(e);
            }
        }
        if (cancel) {
            throw new WarningInfoException(warningInfo);
        }
    }
}
