/*
 * Keeps a package's parts by name, plus the relationships whose source is the package root, and
 * builds relationship collections from parts with the rels extension. Relationship targets are
 * turned into part names by resolveUri and then looked up among the parts, so findRelatedPart and
 * loadRelationships throw when a resolved name is missing. addRelationship creates a part and
 * records a relationship to it in one step. save does nothing here and is left to subclasses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opc;

import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.Iterator;

public abstract class PackageBase {
    private final static String ROOT_PATH = "/";

    private final static String PARENT_PATH = "../";

    /**
     * Case numbers in readRelationships follow this order: Relationship 0, Id 1, Type 2, Target 3,
     * TargetMode 4.
     */
    private final static ElementTagIndex RELATIONSHIP_NAMES =
            new ElementTagIndex("Relationship", "Id", "Type", "Target", "TargetMode");

    private final RelationshipCollection rootRelationships;
    private final PartCollection parts;

    protected PackageBase() {
        // Root relationships use "/" as their source path, the same name that loadRelationships
        // and findRelatedPart use for the root.
        rootRelationships = new RelationshipCollection(ROOT_PATH);
        parts = new PartCollection();
    }

    /**
     * Each Relationship child becomes one add call; attributes may come in any order, and those
     * not present stay null. Only a TargetMode of exactly "External" marks the target external;
     * any other or absent value counts as internal.
     */
    private static void readRelationships(OpcPart part, RelationshipCollection relations) {
        XmlReader reader = new XmlReader(part.getStream());
        while (reader.findElement("Relationships")) {
            switch (RELATIONSHIP_NAMES.indexOf(reader.getValue())) {
                case 0:
                    String id = null;
                    String type = null;
                    String target = null;
                    boolean isExternal = false;
                    while (reader.hasNextAttribute()) {
                        switch (RELATIONSHIP_NAMES.indexOf(reader.getValue())) {
                            case 1:
                                id = reader.readTextValue();
                                break;

                            case 2:
                                type = reader.readTextValue();
                                break;

                            case 3:
                                target = reader.readTextValue();
                                break;

                            case 4:
                                isExternal = ("External".equals(reader.readTextValue()));
                                break;
                        }
                    }
                    relations.add(id, type, target, isExternal);
                    break;

                default:
                    reader.skipToEndOfElement();
                    break;
            }
        }
    }

    /**
     * Builds target relative to the directory of start, adding "../" for each '/' in start after
     * the shared prefix; lastCommon is the last '/' seen up to and including the first mismatch.
     * Example: start "/word/sub/a.xml", target "/word/b.xml" differ at index 6, lastCommon is 5,
     * backSteps 6, and "sub/a.xml" holds one '/', giving "../b.xml". A target not starting with
     * '/' is returned unchanged.
     */
    public static String makeRelativeUri(String start, String target) {
        if (!StringHelper.startsWith(target, ROOT_PATH)) {
            return target;
        }
        int lastCommon = 0;
        int commonLength = MathHelper.min(start.length(), target.length());
        for (int index = 0; index < commonLength; index++) {
            if (start.charAt(index) == '/') {
                lastCommon = index;
            }
            if (start.charAt(index) != target.charAt(index)) {
                break;
            }
        }
        int backSteps = lastCommon + 1;
        TextBuilder2 sb = new TextBuilder2();
        for (int i = backSteps; i < start.length(); i++) {
            if (start.charAt(i) == '/') {
                sb.append(PARENT_PATH);
            }
        }
        sb.append(target, backSteps, target.length() - backSteps);
        return sb.toString();
    }

    /**
     * Absolute targets are returned as they are, and a target equal to "NULL" becomes an empty
     * string. Otherwise each "../" walks one directory up, with any text before it appended first.
     * Example: from "/word/document.xml", to "../customXml/item1.xml": the directory is "/word/",
     * the "../" at 0 turns it into "/", fromStart becomes 3, no further "../" is found, result
     * "/customXml/item1.xml".
     */
    public static String resolveUri(String from, String to) {
        if (StringHelper.startsWith(to, ROOT_PATH)) {
            return to;
        }
        if (CommonUtils.stringEquals(to, "NULL")) {
            return StringHelper.EMPTY;
        }
        String directory = getDirectory(from);
        int fromStart = 0;
        while (true) {
            int parentIndex = StringHelper.indexOf(to, PARENT_PATH, fromStart);
            if (parentIndex < fromStart) {
                return StringHelper.concat(directory, StringHelper.substring(to, fromStart, to.length() - fromStart));
            }
            if (parentIndex > fromStart) {
                directory = StringHelper.concat(directory, StringHelper.substring(to, fromStart, parentIndex - fromStart));
            }
            directory = getDirectory(directory);
            fromStart = parentIndex + PARENT_PATH.length();
        }
    }

    /**
     * Returns the prefix up to and including the last '/' that is not the final character, so
     * "/word/doc.xml" gives "/word/" and "/word/" gives "/". Null, empty and "/" come back
     * unchanged; a name with no such '/' gives an empty string.
     */
    private static String getDirectory(String fullPath) {
        if (!CommonUtils.isNotNullOrEmpty(fullPath)) {
            return fullPath;
        }
        if (ROOT_PATH.equals(fullPath)) {
            return fullPath;
        }
        int totalLength = fullPath.length() - 1;
        for (int i = totalLength; i >= 0; i--) {
            if (fullPath.charAt(i) == '/') {
                if (i < totalLength) {
                    return StringHelper.substring(fullPath, 0, i + 1);
                }
            }
        }
        return StringHelper.EMPTY;
    }

    /**
     * Each source part name comes from removing "/_rels" and ".rels": "/_rels/.rels" becomes "/",
     * the root, and "/word/_rels/document.xml.rels" becomes "/word/document.xml". A non-root
     * source that is not among the parts makes getRequiredPart throw.
     */
    public void loadRelationships() {
        Iterator<OpcPart> iterator = parts.iterator();
        try {
            while (iterator.hasNext()) {
                OpcPart part = iterator.next();
                if ("rels".equals(part.getExtension())) {
                    String sourcePart = StringHelper.replace(StringHelper.replace(part.getPartName(), "/_rels", StringHelper.EMPTY), ".rels", StringHelper.EMPTY);
                    if (ROOT_PATH.equals(sourcePart)) {
                        readRelationships(part, rootRelationships);
                    } else {
                        readRelationships(part, getRequiredPart(sourcePart).getRelationships());
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public PartCollection getParts() {
        return parts;
    }

    public RelationshipCollection getRootRelationships() {
        return rootRelationships;
    }

    public OpcPart findPart(String partName) {
        return parts.getByName(partName);
    }

    /**
     * Same lookup as findPart, but throws InvalidOperationException2 instead of returning null.
     */
    public OpcPart getRequiredPart(String partName) {
        OpcPart part = findPart(partName);
        if (part == null) {
            throw new InvalidOperationException2(StringHelper.format("Cannot find part '{0}'.", new Object[]{partName}));
        }
        return part;
    }

    /**
     * A null anchor means the package root. Returns null when the id is unknown, but throws when
     * the id exists and its resolved target is not a loaded part.
     */
    public OpcPart findRelatedPart(OpcPart anchor, String relationshipId) {
        RelationshipCollection preLoad = null;
        String sourcePartName = "";
        if (anchor == null) {
            preLoad = rootRelationships;
            sourcePartName = ROOT_PATH;
        } else {
            preLoad = anchor.getRelationships();
            sourcePartName = anchor.getPartName();
        }
        Relationship rel = preLoad.getById(relationshipId);
        if (rel != null) {
            return getRequiredPart(resolveUri(sourcePartName, rel.getTarget()));
        }
        return null;
    }

    public OpcPart getRelatedPart(OpcPart anchor, String relationshipId) {
        OpcPart result = findRelatedPart(anchor, relationshipId);
        if (result == null) {
            throw new InvalidOperationException2(StringHelper.format("Cannot find target of relationship '{0}'", new Object[]{relationshipId}));
        }
        return result;
    }

    /**
     * Returns only the created part; the five-argument overload also passes back the new
     * relationship id.
     */
    public OpcPart addRelationship(OpcPart sourcePart, String targetPartName, String contentType, String relationshipType) {
        String[] relationshipId = new String[]{null};
        OpcPart targetPart = addRelationship(sourcePart, targetPartName, contentType, relationshipType, relationshipId);
        String newId = relationshipId[0];
        return targetPart;
    }

    /**
     * relationshipId is a one-element array used as an output slot for the id returned by the
     * relationship collection. With a source part, targetPartName is resolved relative to it; with
     * null, the name is used as given and the relationship goes to the root. The relationship
     * stores the new part's own name, not the relative target passed in.
     */
    public OpcPart addRelationship(OpcPart sourcePart, String targetPartName, String contentType, String relationshipType, String[] relationshipId) {
        if (sourcePart != null) {
            targetPartName = resolveUri(sourcePart.getPartName(), targetPartName);
        }
        OpcPart targetPart = new OpcPart(targetPartName, contentType);
        parts.add(targetPart);
        relationshipId[0] = (sourcePart != null ? sourcePart.getRelationships() : rootRelationships).add(relationshipType, targetPart.getPartName(), false);
        return targetPart;
    }

    /**
     * Does nothing in the base class; OpcPackage overrides it to write its parts.
     */
    public void save(Stream stream) {
    }
}
