/*
 * Turns package relationships into CustomPart entries in a collection, skipping a fixed set of
 * relationship types. loadParts walks the top-level relationships, and loadPart resolves each
 * target against the package source. loadPart then recurses into the part's own relationships,
 * using the part's name as the new base path. Internal targets that the source cannot find produce
 * no entry.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.words.internal.PackageSource;
import com.belvovio.signature.internal.document.layout.internal.Relationship;
import com.belvovio.signature.internal.document.layout.internal.RelationshipCollection;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class PackagePartLoader
{
    /**
     * Shared and built once at class load; each top-level relationship type string is tested
     * against it.
     */
    private static StringSet<String> ignoredRelationshipTypes = new StringSet<>();
    
    static {
        // Registers type codes 0, 1, 2, 3, 4 and 56 in both the false and true variants of
        // getTypeUri, plus one literal type string.
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(0, false));
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(1, false));
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(3, false));
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(2, false));
        PackagePartLoader.ignoredRelationshipTypes.add("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(4, false));
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(56, false));
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(0, true));
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(1, true));
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(3, true));
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(2, true));
        PackagePartLoader.ignoredRelationshipTypes.add("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(4, true));
        PackagePartLoader.ignoredRelationshipTypes.add(RelationshipsPart.getTypeUri(56, true));
    }
    
    static void loadParts(final RelationshipCollection relationships, final PackageSource source, final CustomPartCollection parts) {
        for (final Relationship relationship : relationships) {
            // Only these top-level relationships are filtered; relationships reached while
            // recursing in loadPart are loaded whatever their type.
            if (!PackagePartLoader.ignoredRelationshipTypes.contains(relationship.getType())) {
                final CustomPart part = loadPart(relationship, relationships.getBasePath(), source, parts);
                // A null part means the target was missing from the source, so nothing is added.
                if (part == null) {
                    continue;
                }
                parts.add(part);
            }
        }
    }
    
    private static CustomPart loadPart(final Relationship relationship, final String basePath, final PackageSource source, final CustomPartCollection parts) {
        final CustomPart part = new CustomPart();
        part.setId(relationship.getId());
        part.setRelationshipType(relationship.getType());
        // External targets are kept by name only; no content is looked up or loaded for them.
        part.isExternal(relationship.isExternal());
        if (relationship.isExternal()) {
            part.setName(relationship.getTarget());
        }
        else {
            // The target is relative to basePath; combining the two gives the name the source
            // looks up.
            final ContentPart contentPart = source.getPart(PackageSource.combinePath(basePath, relationship.getTarget()));
            if (contentPart == null) {
                return null;
            }
            part.setName(contentPart.getName());
            part.setContentType(contentPart.getContentType());
            part.setData(ObjectUtil.wrap(contentPart.getDataBytes()));
            // Nested parts are added to the collection before this part is returned, so children
            // appear ahead of their parent, which the caller adds afterwards.
            if (contentPart.getRelationships() != null) {
                for (final Relationship r : contentPart.getRelationships()) {
                    // The nested base path is this part's name as reported by the source.
                    final CustomPart newPart = loadPart(r, part.getName(), source, parts);
                    if (newPart != null) {
                        parts.add(newPart);
                    }
                }
            }
        }
        // Set for both external and internal parts, recording the base path the relationship came
        // from.
        part.setBasePath(basePath);
        return part;
    }
}
