/*
 * Holds the relationships of one owner in a map keyed by relationship id and converts them between
 * XML and memory. readRelationships parses Relationship elements and turns relative internal
 * targets into absolute part names when such a part exists. writeRelationships does the reverse
 * and writes absolute targets back as paths relative to the owning part.
 * findOrAddRelationshipWithMode reuses an equal relationship or creates one with a fresh rId. Most
 * methods synchronize on a private lock. lastRelationship caches the latest match or addition to
 * shorten repeated lookups.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceWriterBase;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

import java.util.Iterator;

public class RelationshipCollection implements IGenericEnumerable<PackageRelationship> {
    /**
     * Ids are unique keys: addRelationship rejects an existing id, and generated ids skip any id
     * already taken.
     */
    private SortedList<String, PackageRelationship> relationshipMap;
    /**
     * Most recently found or added relationship. findOrAddRelationshipWithMode checks it first,
     * and removeByType clears it so it cannot point at an entry removed there.
     */
    private PackageRelationship lastRelationship;
    /**
     * Next number tried for a generated rId. It starts at 1 and is reset to 1 after enough
     * removals.
     */
    private int nextIdCounter;
    /**
     * Counts removals since the last id reset. findOrAddRelationshipWithMode compares it with one
     * fifth of the map size.
     */
    private int removedCount;
    private static final char[] PATH_SEPARATOR = new char[]{'/'};
    private OpcPackage owner;
    /**
     * Monitor for the map, the cache and the counters. getByPart, getCount and iterator read the
     * map without taking it.
     */
    private Object lock;
    /**
     * Attribute names whose positions 0 to 3 select the switch cases in readRelationships, so
     * their order must match those cases.
     */
    private static final KeywordTable RELATIONSHIP_ATTRIBUTES;

    /**
     * Looks the id up through a one-element out array passed to tryGetValue, and returns null when
     * no relationship has that id.
     */
    public final PackageRelationship getById(String s) {
        synchronized (this.lock) {
            PackageRelationship[] result = {null};
            this.relationshipMap.tryGetValue(s, result);
            return result[0];
        }
    }

    public final int getCount() {
        return this.relationshipMap.size();
    }

    public RelationshipCollection(OpcPackage owner) {
        this.relationshipMap = new SortedList();
        this.nextIdCounter = 1;
        this.lock = new Object();
        this.owner = owner;
    }

    /**
     * Returns an array snapshot of the matches from filterRelationships, so later changes to the
     * map do not affect an array the caller is walking.
     */
    public final PackageRelationship[] getRelationshipsByType(RelationshipTypeUri relationshipTypeUri) {
        synchronized (this.lock) {
            return (PackageRelationship[]) this.filterRelationships(relationshipTypeUri).toArray((PackageRelationship[]) (new PackageRelationship[0]));
        }
    }

    /**
     * Returns the first relationship whose resolved target part is the same object as root,
     * compared by reference, or null when none is. Unlike most methods here, it runs without the
     * lock.
     */
    public final PackageRelationship getByPart(RelationshipPart root) {
        Iterator iterator = this.relationshipMap.getValues().iterator();

        try {
            PackageRelationship relationship;

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                relationship = (PackageRelationship) iterator.next();
            } while (relationship.resolveTargetPart() != root);

            return relationship;
        } finally {
            // Every loop in this class disposes its iterator in a finally block when the iterator
            // implements IDisposable, including on an early return.
            if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }
    }

    /**
     * Collects into a new array the relationships whose isUsed flag is false.
     */
    public final PackageRelationship[] getInternalRelationships() {
        synchronized (this.lock) {
            List list = new List();
            Iterator iterator = this.relationshipMap.getValues()
                    .iterator();

            PackageRelationship relationship;

            try {
                while (iterator.hasNext()) {
                    relationship = (PackageRelationship) iterator.next();
                    if (!relationship.isUsed()) {
                        list.addItem(relationship);
                    }
                }
            } finally {
                if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }

            }

            return (PackageRelationship[]) list.toArray((PackageRelationship[]) (new PackageRelationship[0]));
        }
    }

    /**
     * Removes every relationship matching the type in the sense of filterRelationships. The number
     * removed feeds the id reset rule in findOrAddRelationshipWithMode.
     */
    public final void removeByType(RelationshipTypeUri relationshipTypeUri) {
        synchronized (this.lock) {
            List list = this.filterRelationships(relationshipTypeUri);
            Iterator iterator = list.iterator();

            try {
                while (iterator.hasNext()) {
                    PackageRelationship relationship = (PackageRelationship) iterator.next();
                    this.relationshipMap.removeItemByKey(relationship.getRelationshipId());
                }
            } finally {
                if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }

            }

            this.removedCount += list.size();
        }

        // Clearing the cache keeps a later findOrAddRelationshipWithMode from returning a
        // relationship that was just removed.
        this.lastRelationship = null;
    }

    public final OpcPackage getPackage() {
        return this.owner;
    }

    /**
     * Walks the reader until its read state is 3 and handles each Relationship element in the
     * package relationships namespace. Attributes are taken by name through
     * RELATIONSHIP_ATTRIBUTES, in any order.
     */
    final void readRelationships(XmlReader xmlReader, String ownerPartName) {
        synchronized (this.lock) {
            xmlReader.moveToContent();

            while (xmlReader.getReadState() != 3) {
                if (xmlReader.getNodeType() == 1
                        && "http://schemas.openxmlformats.org/package/2006/relationships".equals(xmlReader.getNamespaceURI())
                        && "Relationship".equals(xmlReader.getLocalName())) {
                    String id = null;
                    String relationType = null;
                    // -1 marks an absent or unrecognized TargetMode, 0 Internal and 1 External.
                    // writeRelationships maps these same codes back to attribute text.
                    byte targetMode = -1;
                    String targetUri = null;


                    if (xmlReader.moveToFirstAttribute()) {
                        do {
                            switch (RELATIONSHIP_ATTRIBUTES.indexOf(xmlReader.getLocalName())) {
                                case 0:
                                    if ("External".equals(xmlReader.getValue())) {
                                        targetMode = 1;
                                    } else if ("Internal".equals(xmlReader.getValue())) {
                                        targetMode = 0;
                                    }
                                    break;
                                case 1:
                                    targetUri = xmlReader.getValue();
                                    break;
                                case 2:
                                    relationType = xmlReader.getValue();
                                    break;
                                case 3:
                                    id = xmlReader.getValue();
                            }
                        } while (xmlReader.moveToNextAttribute());

                        // Only entries carrying Id, Type and Target become relationships. Others
                        // are dropped without error.
                        if (id != null && relationType != null && targetUri != null) {
                            // Treated as a relative path only when the target is not external, is
                            // non-empty, is not NULL, does not start with '/' and contains no
                            // scheme separator.
                            if (targetMode != 1 && targetUri.length() > 0 && !StringHelper.areEqual(targetUri, "NULL", (short) 4) && targetUri.charAt(0) != 47
                                    && StringHelper.indexOf(targetUri, "://", (short) 4) < 0) {
                                // resolve the relative target against the owner's folder
                                String fullPath = StringHelper.concat(new String[]{ownerPartName, "/", targetUri});
                                String[] part = StringHelper.split(fullPath, PATH_SEPARATOR);

                                // Each ".." is nulled together with the nearest earlier segment
                                // still present, stepping back past segments already nulled. With
                                // owner /ppt/slides and target ../media/image1.png, both ".." and
                                // "slides" are nulled.
                                for (int i = 0; i < part.length; ++i) {
                                    if ("..".equals(part[i])) {
                                        part[i] = null;
                                        int previous;

                                        for (previous = i - 1; previous > 0 && part[previous] == null; --previous) {
                                        }

                                        // ".." also removes the segment it steps back over
                                        part[previous] = null;
                                    }
                                }

                                TextBuilder2 pathBuilder = new TextBuilder2();
                                String[] segments = part;
                                int segmentCount = part.length;

                                // Joins the surviving non-empty segments, each with a leading
                                // slash, which also drops the empty pieces from leading or doubled
                                // separators. The example gives /ppt/media/image1.png.
                                for (int j = 0; j < segmentCount; ++j) {
                                    String segment = segments[j];
                                    if (!StringHelper.isNullOrEmpty(segment)) {
                                        pathBuilder.append('/');
                                        pathBuilder.append(segment);
                                    }
                                }

                                // only use the resolved path if such a part exists
                                if (this.getPackage().findPart(pathBuilder.toString()) != null) {
                                    targetUri = pathBuilder.toString();
                                }
                            }

                            // The type string goes through resolveRelationshipType on the package
                            // before it is stored. targetUri keeps its written form when no part
                            // matched the resolved path.
                            this.relationshipMap.addItem(id,
                                    new PackageRelationship(this.owner, id, this.getPackage().resolveRelationshipType(relationType), targetUri, targetMode));
                        }

                        // Returns the reader from the attributes to the element before read
                        // advances it.
                        xmlReader.moveToElement();
                    }
                }

                xmlReader.read();
            }
        }
    }

    /**
     * Writes a UTF-8 Relationships document with one Relationship element per stored entry. The
     * output is indented only when the owning package reports isIndented.
     */
    final void writeRelationships(Stream2 stream, String partName) {
        String baseDirectory = StringHelper.substring(partName, 0, StringHelper.lastIndexOf(partName, "/") + 1);
        XmlNamespaceWriterBase writer = new XmlNamespaceWriterBase(stream, Encoding2.getUtf8());
        writer.setNamespaces(true);
        writer.setIndentation(4);
        writer.setFormatting(this.owner.isIndented() ? 1 : 0);
        writer.writeStartDocument(true);
        writer.writeStartElement("Relationships");
        writer.writeAttributeString("xmlns", "http://schemas.openxmlformats.org/package/2006/relationships");
        // Iterates a copy of the values rather than the map itself.
        Iterator iterator = (new List(this.relationshipMap.getValues())).iterator();

        try {
            while (iterator.hasNext()) {
                PackageRelationship relationship = (PackageRelationship) iterator.next();
                String target = relationship.getTargetUri();
                // External targets, NULL targets and targets with a scheme separator are written
                // as stored. All other targets are rewritten relative to baseDirectory.
                if (relationship.getTargetMode() != 1 && !StringHelper.areEqual(relationship.getTargetUri(), "NULL", (short) 4)
                        && StringHelper.indexOf(relationship.getTargetUri(), "://", (short) 4) < 0) {
                    // A null target in this branch is skipped, so no element is written for that
                    // relationship.
                    if (target == null) {
                        continue;
                    }

                    // write the target relative to the folder of the owning part
                    int commonLength = MathUtil.min(baseDirectory.length(), target.length());
                    int lastSharedSlash = 0;

                    // Finds the last slash in the prefix that baseDirectory and target share. For
                    // /ppt/slides/ and /ppt/media/image1.png the prefixes agree through index 4,
                    // so lastSharedSlash is 4.
                    for (int i = 0; i < commonLength && baseDirectory.charAt(i) == target.charAt(i); ++i) {
                        if (baseDirectory.charAt(i) == 47) {
                            lastSharedSlash = i;
                        }
                    }

                    int position = baseDirectory.length() - 1;
                    TextBuilder2 builder = new TextBuilder2();

                    // Adds one ../ for each slash in baseDirectory after the shared one. In the
                    // example only the trailing slash at index 11 counts, giving a single ../.
                    while (position > lastSharedSlash) {
                        if (baseDirectory.charAt(position--) == 47) {
                            builder.append("../");
                        }
                    }

                    // Appends the rest of the target after the shared slash, giving
                    // ../media/image1.png. A target in the same folder, such as
                    // /ppt/slides/slide2.xml, becomes slide2.xml.
                    builder.append(target, lastSharedSlash + 1, target.length() - lastSharedSlash - 1);
                    target = builder.toString();
                }

                writer.writeStartElement("Relationship");
                writer.writeAttributeString("Id", relationship.getRelationshipId());
                // getPartName holds the type string, the same value that
                // findOrAddRelationshipWithMode compares with the type URI.
                writer.writeAttributeString("Type", relationship.getPartName());
                writer.writeAttributeString("Target", target);
                // TargetMode is omitted for -1, so entries read without the attribute are written
                // back without it.
                if (relationship.getTargetMode() != -1) {
                    writer.writeAttributeString("TargetMode", relationship.getTargetMode() == 1 ? "External" : "Internal");
                }

                writer.writeEndElement();
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        writer.writeEndElement();
        writer.writeEndDocument();
        writer.flush();
        writer.close();
    }

    /**
     * Marks root as referenced, then finds or adds a relationship to the name of root. The type
     * URI comes from the data of root, and the mode is the unspecified -1.
     */
    public final PackageRelationship addPartRelationship(RelationshipPart root) {
        root.setReferenced(true);
        return this.findOrAddRelationshipWithMode(root.ensureData()
                .getRelationType()
                .getUri(), root.getName(), (byte) -1);
    }

    public final PackageRelationship findOrAddRelationship(String relationshipTypeUri, String partName) {
        return this.findOrAddRelationshipWithMode(relationshipTypeUri, partName, (byte) -1);
    }

    /**
     * Matches on target, type and mode together, so the same target under another mode gets a
     * separate relationship.
     */
    public final PackageRelationship findOrAddRelationshipWithMode(String relationshipTypeUri, String partName, byte targetMode) {
        synchronized (this.lock) {
            // The cached last relationship is tried first, which avoids a full scan when the same
            // target is requested repeatedly.
            if (this.lastRelationship != null && StringHelper.equals(this.lastRelationship.getTargetUri(), partName)
                    && StringHelper.equals(this.lastRelationship.getPartName(), relationshipTypeUri)
                    && this.lastRelationship.getTargetMode() == targetMode) {
                return this.lastRelationship;
            } else {
                Iterator iterator = this.relationshipMap.iterator();

                try {
                    while (iterator.hasNext()) {
                        PackageRelationship relationship = (PackageRelationship) ((KeyValuePair) iterator.next())
                                .getValue();
                        if (StringHelper.equals(relationship.getTargetUri(), partName)
                                && StringHelper.equals(relationship.getPartName(), relationshipTypeUri)
                                && relationship.getTargetMode() == targetMode) {
                            this.lastRelationship = relationship;
                            return this.lastRelationship;
                        }
                    }
                } finally {
                    if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }

                }

                // restart id numbering once many relationships have been removed
                if (this.removedCount > this.relationshipMap.size() / 5) {
                    // With 20 entries, a removedCount of 5 exceeds 20 / 5 = 4 and triggers the
                    // reset. nextRelationshipId then skips ids still in use, so restarting at 1
                    // cannot produce a duplicate.
                    this.removedCount = 0;
                    this.nextIdCounter = 1;
                }

                String rid = this.nextRelationshipId();
                // Type conversion happens only when a new relationship is created, after the
                // search, so the search above compares the unconverted type.
                if (this.owner.shouldConvertRelationshipTypes()) {
                    String[] convertedType = new String[]{null};
                    if (!StringHelper.isNullOrEmpty(relationshipTypeUri) && XmlWriter.tryConvertRelationshipType(relationshipTypeUri, convertedType)) {
                        relationshipTypeUri = convertedType[0];
                    }
                }

                // Stores the new entry under the fresh id and, in the same expression, makes it
                // the cached last relationship.
                this.relationshipMap.set_Item(rid, this.lastRelationship = new PackageRelationship(this.owner, rid, relationshipTypeUri, partName, targetMode));
                return this.lastRelationship;
            }
        }
    }

    /**
     * Stores a relationship under an id the caller chooses. It throws if that id is already
     * present rather than replacing it, and the new entry becomes the cached last relationship.
     */
    public final PackageRelationship addRelationship(String id, String relationshipType, String targetUri, byte targetMode) {
        synchronized (this.lock) {
            if (this.relationshipMap.containsKey(id)) {
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
            } else {
                this.relationshipMap.set_Item(id, this.lastRelationship = new PackageRelationship(this.owner, id, relationshipType, targetUri, targetMode));
                return this.lastRelationship;
            }
        }
    }

    /**
     * A type with no '/' is compared with the file name of each relationship. A type containing
     * '/' is compared with the full type string from getPartName.
     */
    private List<PackageRelationship> filterRelationships(RelationshipTypeUri relationshipTypeUri) {
        synchronized (this.lock) {
            List list = new List();
            if (StringHelper.lastIndexOf(relationshipTypeUri.getUri(), '/') < 0) {
                Iterator iterator = this.relationshipMap.getValues()
                        .iterator();

                try {
                    while (iterator.hasNext()) {
                        PackageRelationship relationship = (PackageRelationship) iterator.next();
                        if (StringHelper.equals(relationship.getFileName(), relationshipTypeUri.getUri())) {
                            list.addItem(relationship);
                        }
                    }
                } finally {
                    if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }

                }
            } else {
                Iterator iterator = this.relationshipMap.getValues()
                        .iterator();

                try {
                    while (iterator.hasNext()) {
                        PackageRelationship relationship = (PackageRelationship) iterator.next();
                        if (StringHelper.equals(relationship.getPartName(), relationshipTypeUri.getUri())) {
                            list.addItem(relationship);
                        }
                    }
                } finally {
                    if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }

                }
            }

            return list;
        }
    }

    /**
     * Builds rId plus the counter and advances past ids already in the map. With rId1 to rId3
     * taken and the counter at 1, it returns rId4 and leaves the counter at 5.
     */
    private String nextRelationshipId() {
        String id;
        do {
            id = StringHelper.concat(new String[]{"rId", Int32Helper.format(this.nextIdCounter++)});
        } while (this.relationshipMap.containsKey(id));

        return id;
    }

    /**
     * Hands out an iterator over the map values directly, outside the lock.
     */
    @Override
    public final IGenericEnumerator<PackageRelationship> iterator() {
        return this.relationshipMap.getValues()
                .iterator();
    }

    static {
        RELATIONSHIP_ATTRIBUTES = (new KeywordTable("TargetMode", "Target", "Type", "Id"));
    }
}
