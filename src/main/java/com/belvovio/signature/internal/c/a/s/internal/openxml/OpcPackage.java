/*
 * Holds a zip-based package as a case-insensitive sorted map of parts keyed by part name, where
 * each source part may have a relationships part holding its links. initialize sets up an empty
 * package with only a root relationships part. loadContent instead builds parts from archive
 * entries, assigns content types and parses every relationships part. It then attaches
 * relationships to parts whose type is a PresentationNamespaces and calls onPartsLoaded.
 * createPart and addPart add parts later, and save writes content types, regenerated relationships
 * and part streams to the output archive, keeping those streams until dispose releases them.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.io4.StreamAdapter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlUtil;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.compression2.ZipEntry2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Base class for packages whose parts and relationships are read from and written to a zip archive.
 */
public abstract class OpcPackage extends OpcDocumentLoader implements IDisposable {
    /**
     * Package parts keyed by part name.
     */
    protected SortedList<String, RelationshipPart> parts;

    /**
     * Relationships of the package root "/"; initialize sets a fresh collection and loadContent
     * replaces it with the collection read from "/_rels/.rels".
     */
    private RelationshipCollection rootRelationships;

    /**
     * Parts whose content is a RelationshipsPart, filled only by loadContent in the order of the
     * part map.
     */
    private List<RelationshipPart> relationshipParts;

    /**
     * Names that createPart avoids when filling a numbered name template; created by initialize
     * and filled through reserveName.
     */
    private List<String> reservedNames;

    /**
     * Proposed streams for disposing
     */
    private IGenericList<Stream2> openStreams;

    /**
     * Stores entries from the loading zip archive. It is released when the loading is complete.
     * Keyed with entry names
     */
    private Dictionary<String, ZipEntry2> zipEntries;

    /**
     * Gets the package-level relationships.
     */
    public final RelationshipCollection getRootRelationships() {
        return rootRelationships;
    }

    /**
     * Gets the array of parts.
     */
    public final RelationshipPart[] getParts() {
        // Copies the map values into a new array, so the order follows part names under the
        // case-insensitive comparer and changing the array leaves the package unchanged.
        RelationshipPart[] result = new com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart[this.parts.getValues().size()];
        this.parts.getValues().copyToTArray(result, 0);
        return result;
    }

    public final RelationshipPart[] getRelationshipParts() {
        // Returns a new array; the root relationships part made by initialize is not in this list,
        // only those registered by loadContent.
        return this.relationshipParts.toArray(new RelationshipPart[0]);
    }

    /**
     * Initializes instance.
     */
    protected final void initialize() {
        // Collections that already exist are kept rather than replaced.
        createDocument();
        // Create the new parts list, and the dictionary.
        if (parts == null) {
            parts = new SortedList<String, RelationshipPart>(StringComparer.getOrdinalIgnoreCase());
        }
        if (this.relationshipParts == null) {
            this.relationshipParts = new List<RelationshipPart>();
        }
        if (openStreams == null) {
            openStreams = new List<Stream2>();
        }

        // For "/" this yields "/_rels/.rels": the last slash is at index 0, so the directory is
        // "/" and the file name is empty.
        String relationshipsPartName = getRelationshipsPartName("/");
        // The root relationships part has no data bytes; its collection becomes rootRelationships,
        // so links added through getRootRelationships are the ones this part holds.
        RelationshipPart part = new RelationshipPart(this, relationshipsPartName, new RelationshipsPart(), null);
        part.setRelationships(new RelationshipCollection(this));
        parts.addItem(part.getPartName(), part);
        rootRelationships = part.getRelationships();
        // Replaced on each call, so names reserved earlier are dropped.
        reservedNames = new List<String>();
    }

    protected final void loadPart(Stream2 stream, Callback callback) {
        // Passes true as keepOpen to load.
        load(stream, true, callback);
    }

    protected final void loadPart(Stream2 stream, boolean keepOpen, Callback callback) {
        load(stream, keepOpen, callback);
    }

    /**
     * Reads the parts and their relationships from the loaded zip archive.
     */
    @Override
    protected void loadContent() {
        // Creates the collections if initialize has not already done so.
        if (parts == null) {
            parts = new SortedList<String, RelationshipPart>(StringComparer.getOrdinalIgnoreCase());
        }
        if (this.relationshipParts == null) {
            this.relationshipParts = new List<RelationshipPart>();
        }
        if (openStreams == null) {
            openStreams = new List<Stream2>();
        }

        // Entry lookup used by getPartStream while relationships parts are parsed below; it is
        // cleared once they are read.
        zipEntries = new Dictionary<String, ZipEntry2>();

        Iterator iterator = getDocument().iterator();
        try {
            while (iterator.hasNext()) {
                ZipEntry2 entry = (ZipEntry2) iterator.next();
                // Directory entries get no part but are still recorded by name; backslashes are
                // replaced first, so an entry "ppt\slides\slide1.xml" is keyed as
                // "ppt/slides/slide1.xml".
                if (!entry.isDirectory()) {
                    entry.setName(StringHelper.replace(entry.getName(), '\\', '/'));
                    addPartFromEntry(entry);
                }
                zipEntries.set_Item(entry.getName(), entry);
            }
        } finally {
            // Disposal runs in the finally block even when building a part throws.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Content types are read before the loop below, which tests each part's ensureData result.
        ContentTypes.readContentTypes(parts);

        Iterator iterator1 = parts.getValues().iterator();
        try {
            while (iterator1.hasNext()) {
                RelationshipPart part = (RelationshipPart) iterator1.next();
                // finishLoad is called once per part, before that part's data is checked.
                finishLoad();
                if (TypeHelper.isInstanceOf(part.ensureData(), RelationshipsPart.class)) {
                    // loadRelationships reads entry bytes through zipEntries, so this pass must
                    // finish before zipEntries is cleared; a missing entry gives a null
                    // collection.
                    part.setRelationships(loadRelationships(part.getPartName()));
                    part.setLoaded(true);
                    relationshipParts.addItem(part);
                }
            }
        } finally {
            if (TypeHelper.canCast(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }

        // Parts from the archive entries are read now. Set this field to null so the entries can be garbage collected.
        zipEntries = null;

        // Second pass: parts whose data is a PresentationNamespaces type get the collection of
        // their relationships part, or a new empty collection when there is no such part.
        Iterator iterator2 = parts.getValues().iterator();
        try {
            while (iterator2.hasNext()) {
                RelationshipPart part = (RelationshipPart) iterator2.next();
                if (TypeHelper.isInstanceOf(part.ensureData(), PresentationNamespaces.class)
                ) {
                    part.setRelationships(getPartRelationships(part.getPartName()));
                }
            }
        } finally {
            if (TypeHelper.canCast(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }

        // getPartRelationships returns an empty collection when "/_rels/.rels" is absent, so null
        // arises only when that part exists but holds no collection.
        rootRelationships = getPartRelationships("/");
        if (rootRelationships == null) {
            throw new PartParseException(StringHelper.format("Error reading pptx presentation: can't find \"{0}\" entry.", new Object[]{getRelationshipsPartName("/")}));
        }

        // Subclasses get the full list only after every relationship collection is attached.
        onPartsLoaded(parts.getValues());

        // Parts linked from the root with the JPEG image relationship type are flagged to keep
        // their data.
        PackageRelationship[] jpegs = rootRelationships.getRelationshipsByType(JpegImagePart.TYPE);
        for (PackageRelationship jpeg : jpegs) {
            jpeg.resolveTargetPart().setKeepData(true);
        }
    }

    /**
     * Called after all parts and their relationships have been loaded.
     *
     * @param parts A flat list of package parts
     */
    public abstract void onPartsLoaded(IGenericList<RelationshipPart> parts);

    /**
     * Called by addPart after the part is in the map; parts created from archive entries and the
     * root relationships part from initialize do not trigger it.
     */
    public abstract void onPartAdded(RelationshipPart part);

    protected final RelationshipCollection getPartRelationships(String partName) {
        // Maps a source name to its relationships part, e.g. "/ppt/presentation.xml" to
        // "/ppt/_rels/presentation.xml.rels".
        RelationshipPart part = getPart(getRelationshipsPartName(partName));
        if (part == null) {
            return new RelationshipCollection(this);
        }

        return part.getRelationships();
    }

    protected final RelationshipCollection loadRelationships(String relationshipsPartName) {
        Stream2 entryInput = getPartStream(relationshipsPartName);
        // For "/ppt/_rels/presentation.xml.rels" the last slash is at index 10, so sourceDir is
        // the first 4 characters, "/ppt"; for "/_rels/.rels" it is empty. This relies on the file
        // sitting directly in a "_rels/" folder.
        int index = StringHelper.lastIndexOf(relationshipsPartName, '/');
        String sourceDir = "";
        if (index >= 0) {
            // strip the trailing "_rels/" folder
            sourceDir = StringHelper.substring(relationshipsPartName, 0, index - 6);
        }
        // A missing entry returns null, which getPartRelationships then hands on as the part's
        // collection.
        if (entryInput == null) {
            return null;
        }

        try {
            // The relationships type registered for this MIME string supplies the schema,
            // namespaces and flags used to validate the XML.
            RelationshipsPart relsType = (RelationshipsPart) ContentTypeRegistry.getContentType("application/vnd.openxmlformats-package.relationships+xml");

            XmlReader reader = XmlUtil.loadDocumentValidated(new StreamAdapter(entryInput, true), relsType.getSchema(), relsType.getNamespaces(), relsType.getContentType(), relsType.isSerializable(), false);

            RelationshipCollection result = new RelationshipCollection(this);
            result.readRelationships(reader, sourceDir);
            return result;
        } catch (RuntimeException e) {
            throw new PartParseException(StringHelper.concat(new String[]{"Error reading \"", relationshipsPartName, "\" relationships part"}), e);
        }
    }

    /**
     * Returns an in-memory copy of the archive entry of the part, or null when there is no such entry.
     */
    protected final Stream2 getPartStream(String partName) {
        // Archive entries are keyed without the leading slash, so "/ppt/x.xml" is looked up as
        // "ppt/x.xml"; this works only while zipEntries is set during loadContent.
        if (partName.charAt(0) == '/') {
            partName = StringHelper.substring(partName, 1);
        }
        ZipEntry2[] zipEntry = {null};
        // tryGetValue fills the one-element array; a key mapped to null counts as missing.
        boolean result = zipEntries.tryGetValue(partName, zipEntry) && zipEntry[0] != null;
        if (result) {
            // The entry is copied whole into memory and rewound to the start before it is
            // returned.
            MemoryStream2 stm = new MemoryStream2();
            zipEntry[0].readContent(stm);
            stm.seek(0L, 0);
            return stm;
        }
        return null;
    }

    /**
     * A name with no slash, such as "a.xml", gives "_rels/a.xml.rels".
     */
    public static String getRelationshipsPartName(String sourcePartName) {
        int separator = StringHelper.lastIndexOf(sourcePartName, '/');
        String sourceDir = "";
        String sourceName = sourcePartName;
        if (separator >= 0) {
            sourceDir = StringHelper.substring(sourcePartName, 0, separator + 1);
            sourceName = StringHelper.substring(sourcePartName, separator + 1);
        }
        return StringHelper.concat(new String[]{sourceDir, "_rels/", sourceName, ".rels"});
    }

    // <summary>
    // Gets the part with specified URL.
    //
    // Returns:
    // Package part.
    // </summary>
    public final RelationshipPart getPart(String partUri) {
        // Lookup ignores case; an unknown name leaves the array slot null, so null is returned.
        RelationshipPart[] part = {null};
        parts.tryGetValue(partUri, part);
        return part[0];
    }

    /**
     * Creates a part with the given name and adds it to the package.
     */
    public final RelationshipPart createPart(String partName, OpcDocumentLoader.FormatInfo format, MimePart type) {
        return createPart(partName, format, type, null);
    }

    public final RelationshipPart createPart(String partName, OpcDocumentLoader.FormatInfo format, MimePart type, byte[] data) {
        String name;
        // Without a format the name is used as given; with one, partName is a template whose {0}
        // is filled with format.getNumber().
        if (format == null) {
            name = partName;
        } else {
            // the name template is formatted with new numbers until the name is not reserved
            name = StringHelper.format(partName, new Object[]{Integer.valueOf(format.getNumber())});
            // Only reservedNames is checked here; names of parts already in the map are not.
            while (reservedNames.containsItem(name)) {
                name = StringHelper.format(partName, new Object[]{Integer.valueOf(format.getNumber())});
            }
        }
        RelationshipPart part = new RelationshipPart(this, name, type, data);
        // The check runs after the part object is built but before it is added, so a rejected type
        // leaves the package unchanged.
        if (TypeHelper.isInstanceOf(type, RelationshipsPart.class)) {
            throw new ArgumentException(StringHelper.concat(new String[]{"You can't directly add part of RelationshipsPartType content type. ", "RelationshipsPartType-part is added automatically."}));
        }
        // Types derived from PresentationNamespaces get their own relationships part before the
        // part is added.
        if (TypeHelper.isInstanceOf(type, PresentationNamespaces.class)
        ) {
            part.addRelationshipsPart();
        }
        addPart(part);
        return part;
    }

    public final void addPart(RelationshipPart part) {
        // The owner is set before the part is keyed into the map, and onPartAdded runs last so
        // subclasses see the part already registered.
        part.setPackage(this);
        parts.addItem(part.getPartName(), part);
        onPartAdded(part);
    }

    public final void reserveName(String name) {
        // Duplicates are added again; the list is only read through containsItem in createPart.
        reservedNames.addItem(name);
    }

    protected final void addPartFromEntry(ZipEntry2 entry) {
        // Parts read from entries bypass addPart, so onPartAdded is not called for them.
        RelationshipPart part = new RelationshipPart(this, entry);
        parts.addItem(part.getPartName(), part);
    }

    /**
     * Writes the content types and all parts to the archive; relationships parts without relationships are skipped.
     */
    public final void save(WorkbookOutput archive) {
        // Content types are rebuilt before the parts are iterated, so the new
        // "/[Content_Types].xml" part is written with the rest.
        writeContentTypes();

        Iterator iterator = parts.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                RelationshipPart part = (RelationshipPart) iterator.next();
                if (TypeHelper.isInstanceOf(part.ensureData(), RelationshipsPart.class)) {
                    // Relationships parts with no relationships are skipped entirely; the others
                    // have their bytes regenerated from the collection before being written.
                    if (part.getRelationships().getCount() == 0) {
                        continue;
                    }
                    writeRelationships(part);
                }
                archive.setCompressed(!part.ensureData().isXml());
                Stream2 contentStream = part.getContentStream();
                // Each content stream is recorded so dispose can release it; save itself does not
                // close them.
                openStreams.addItem(contentStream);
                archive.writeEntry(part.getFileName(), null, contentStream);
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public final void writeRelationships(RelationshipPart relationshipsEntry) {
        if (relationshipsEntry == null) {
            throw new ArgumentNullException("relationshipsEntry");
        }
        if (!TypeHelper.isInstanceOf(relationshipsEntry.ensureData(), RelationshipsPart.class)) {
            throw new InvalidDataException("The part content has not relationships content type.");
        }
        MemoryStream2 stream = new MemoryStream2();

        try {
            // Serializes the collection against the part's own name and replaces the part bytes
            // with the result; the memory stream is disposed even when writing fails.
            relationshipsEntry.getRelationships().writeRelationships(stream, relationshipsEntry.getPartName());
            relationshipsEntry.setBytes(stream.toArray());
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    public final void writeContentTypes() {
        // Removing the old part first lets ContentTypes write a fresh one.
        if (getPart("/[Content_Types].xml") != null) {
            parts.removeItemByKey("/[Content_Types].xml");
        }
        ContentTypes.writeContentTypes(this);
    }

    /**
     * Releases all resources used by the OpcPackage object.
     */
    @Override
    public final void dispose() {
        // The list is copied and cleared before disposing, so a second dispose call finds nothing
        // to release again.
        Stream2[] copy = new Stream2[openStreams.size()];
        openStreams.copyToTArray(copy, 0);
        openStreams.clear();
        for (final Stream2 s : copy) {
            s.dispose();
        }
    }
}
