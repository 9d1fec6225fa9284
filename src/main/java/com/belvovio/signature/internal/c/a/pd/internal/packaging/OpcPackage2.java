/*
 * Models a package in memory as a name-keyed collection of parts plus a package-level relationship
 * collection rooted at '/'. Parts are added through getParts() or addRelationshipWithId, and
 * loadRelationships must then run so that each '.rels' part is mapped back to its source and its
 * Relationship elements are parsed into that source's collection. Lookups follow a relationship by
 * type from a part, or from the package when the part is null, and resolve its target against the
 * source's name with resolveUri. getRelativeUri performs the reverse conversion. dispose releases
 * the root relationships and every part.
 */
package com.belvovio.signature.internal.c.a.pd.internal.packaging;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.SimpleXmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public abstract class OpcPackage2 implements Disposable {
    private final RelationshipCollection rootRelationships;
    private final PartCollection parts;

    private static final String SEPARATOR = "/";
    private static final String PARENT_PREFIX = "../";
    /**
     * Element and attribute names share one index: parseRelationships matches element name 0, and
     * attribute names 1 to 4, against it.
     */
    private static final ElementTagIndex RELATIONSHIP_TAGS = new ElementTagIndex(
            "Relationship", // 0
            "Id",           // 1
            "Type",         // 2
            "Target",       // 3
            "TargetMode"    // 4
    );

    public OpcPackage2() {
        rootRelationships = new RelationshipCollection(SEPARATOR);
        parts = new PartCollection();
    }

    /**
     * Derives the source name by removing '/_rels' and '.rels', so '/_rels/.rels' becomes '/' and
     * fills the root collection, while '/word/_rels/document.xml.rels' becomes
     * '/word/document.xml'. If no part exists under the derived name, getRequiredPart throws.
     */
    public void loadRelationships() {
        for (Part part : parts) {
            if ("rels".equals(part.getExtension())) {
                String relationships = StringHelper.replace(part.getPartName(), "/_rels", "");
                relationships = StringHelper.replace(relationships, ".rels", "");

                if (SEPARATOR.equals(relationships)) {
                    parseRelationships(part, rootRelationships);
                } else {
                    parseRelationships(part, getRequiredPart(relationships).getRelationships());
                }
            }
        }
    }

    /**
     * For each Relationship child of Relationships, collects the Id, Type, Target and TargetMode
     * attributes. Attributes that are absent stay null, and only a TargetMode of exactly
     * 'External' marks the target as external. The values are then stored with putRelationship.
     * Any other child element is skipped.
     */
    private static void parseRelationships(Part part, RelationshipCollection relationships) {
        SimpleXmlReader reader = new SimpleXmlReader(part.getStream());

        while (reader.readChildElement("Relationships")) {
            switch (RELATIONSHIP_TAGS.indexOf(reader.getLocalName())) {
                case 0: {
                    String id = null;
                    String type = null;
                    String target = null;
                    boolean isExternal = false;

                    while (reader.moveToNextAttribute()) {
                        switch (RELATIONSHIP_TAGS.indexOf(reader.getLocalName())) {
                            case 1:
                                id = reader.getValue();
                                break;

                            case 2:
                                type = reader.getValue();
                                break;

                            case 3:
                                target = reader.getValue();
                                break;

                            case 4:
                                isExternal = "External".equals(reader.getValue());
                                break;
                        }
                    }

                    relationships.putRelationship(id, type, target, isExternal);

                    break;
                }

                default:
                    reader.skip();
                    break;
            }
        }
    }

    public PartCollection getParts() {
        return parts;
    }

    public RelationshipCollection getRootRelationships() {
        return rootRelationships;
    }

    public Part getPart(String partName) {
        return parts.getPart(partName);
    }

    /**
     * Turns a null lookup into an InvalidOperationException2 that names the missing part.
     */
    public Part getRequiredPart(String partName) {
        Part part = getPart(partName);

        if (part == null) {
            throw new InvalidOperationException2(StringHelper.format("Cannot find part '{0}'.", new Object[] { partName }));
        }

        return part;
    }

    /**
     * A null part stands for the package itself, so the root relationships are searched and the
     * target is resolved against '/'. Only the first relationship of the type that getByType finds
     * is followed. If no relationship has the type, the result is null; if one does but its target
     * part is absent, the call throws.
     */
    public Part getRelatedPart(Part part, String type) {
        RelationshipCollection relationships = null;
        String sourcePath = null;

        if (part == null) {
            relationships = rootRelationships;
            sourcePath = SEPARATOR;
        } else {
            relationships = part.getRelationships();
            sourcePath = part.getPartName();
        }

        Relationship relationship = relationships.getByType(type);

        if (relationship != null) {
            return getRequiredPart(resolveUri(sourcePath, relationship.getTarget()));
        }

        return null;
    }

    public Part getRequiredRelatedPart(Part part, String type) {
        Part relatedPart = getRelatedPart(part, type);

        if (relatedPart == null) {
            throw new InvalidOperationException2(StringHelper.format("Cannot find target of relationship '{0}'", new Object[] { type }));
        }

        return relatedPart;
    }

    public Part addRelationship(Part source, String target, String partContentType, String type) {
        String idOut[] = { null };
        return addRelationshipWithId(source, target, partContentType, type, idOut);
    }

    /**
     * With a source, the target is resolved against the source's name, so 'media/a.png' from
     * '/word/document.xml' becomes '/word/media/a.png'; with a null source the target is used as
     * given. A new part is added each time, and idOut[0] receives the id from getOrAddId.
     */
    public Part addRelationshipWithId(Part source, String target, String partContentType, String type, String idOut[]) {
        if (source != null) {
            target = resolveUri(source.getPartName(), target);
        }

        Part part = new Part(target, partContentType);

        parts.addPart(part);

        RelationshipCollection relationships = (source != null ? source.getRelationships() : rootRelationships);
        // getOrAddId converts the absolute part name relative to the collection's base URI before
        // storing it.
        idOut[0] = relationships.getOrAddId(type, part.getPartName(), false);
        return part;
    }

    // No-op.
    public void save(Stream output) {
    }

    /**
     * Targets that do not start with '/' come back unchanged. Example: source '/word/sub/x.xml'
     * and target '/word/media/a.png' share '/word/', and the one '/' left in 'sub/x.xml' adds one
     * '../', giving '../media/a.png'.
     */
    public static String getRelativeUri(String sourcePath, String targetUri) {
        if (!StringHelper.startsWith(targetUri, SEPARATOR)) {
            return targetUri;
        }

        int lastSeparator = 0;
        int checkLength = MathHelper.min(sourcePath.length(), targetUri.length());

        for (int idx = 0; idx < checkLength; ++idx) {
            if (sourcePath.charAt(idx) == '/') {
                lastSeparator = idx;
            }

            if (sourcePath.charAt(idx) != targetUri.charAt(idx)) {
                break;
            }
        }

        // Steps past the last shared '/', so the common directory prefix, including that slash, is
        // dropped from the target.
        lastSeparator += 1;

        TextBuilder2 builder = new TextBuilder2();

        // Each '/' remaining in the source after the shared prefix is one more directory to climb
        // out of.
        for (int idx = lastSeparator; idx < sourcePath.length(); ++idx) {
            if (sourcePath.charAt(idx) == '/') {
                builder.append(PARENT_PREFIX);
            }
        }

        builder.appendRange(targetUri, lastSeparator, targetUri.length() - lastSeparator);
        return builder.toString();
    }

    /**
     * A target starting with '/' is returned unchanged, and a target equal to 'NULL' gives an
     * empty string. Otherwise the target is applied from the source's directory. Example: source
     * '/word/sub/x.xml' starts at '/word/sub/'; target '../media/a.png' climbs to '/word/' at the
     * '../', and the remaining 'media/a.png' gives '/word/media/a.png'.
     */
    public static String resolveUri(String sourcePath, String targetUri) {
        if (StringHelper.startsWith(targetUri, SEPARATOR)) {
            return targetUri;
        }

        if (BitTest.stringEquals(targetUri, "NULL")) {
            return "";
        }

        String result = getParentDirectory(sourcePath);
        int startIndex = 0;

        while (true) {
            int endIndex = StringHelper.indexOf(targetUri, PARENT_PREFIX, startIndex);

            if (endIndex < startIndex) {
                // endIndex == -1.

                break;
            }

            // Only append non-empty segments.

            if (endIndex > startIndex) {
                // Text before a '../' is appended and then climbed out of, so from '/x/y.xml' the
                // target 'a/../b' passes through '/x/a/' and ends at '/x/b'.
                result = StringHelper.concat(result, StringHelper.substring(targetUri, startIndex, endIndex - startIndex));
            }

            // Each '../' moves one directory up.
            result = getParentDirectory(result);

            // Get ready for the next segment.
            startIndex = endIndex + PARENT_PREFIX.length();
        }

        // Append whatever remains after the last '../'.
        return StringHelper.concat(result, StringHelper.substring(targetUri, startIndex, targetUri.length() - startIndex));
    }

    /**
     * Keeps the name up to and including the last '/' that is not its final character, so
     * '/a/b.xml' and '/a/b/' both give '/a/'. Null, empty and '/' are returned unchanged, and a
     * name with no such '/' gives an empty string.
     */
    private static String getParentDirectory(String name) {
        if (!BitTest.isNotNullOrEmpty(name)) {
            return name;
        }

        if (SEPARATOR.equals(name)) {
            return name;
        }

        int lastIndex = name.length() - 1;

        for (int idx = lastIndex; idx >= 0; --idx) {
            // Should always skip one character (last).

            if (name.charAt(idx) == '/') {
                if (idx < lastIndex) {
                    return StringHelper.substring(name, 0, idx + 1);
                }
            }
        }

        return "";
    }

    /**
     * Clearing the root relationships and disposing the parts also releases every part's stream
     * and any unconsumed pieces.
     */
    public void dispose() {
        rootRelationships.dispose();
        parts.dispose();
    }
}
