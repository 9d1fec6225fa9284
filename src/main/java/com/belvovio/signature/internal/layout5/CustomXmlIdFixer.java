/*
 * Prepares a document's custom XML parts for saving and keeps structured-tag bindings in step with
 * any ids it rewrites. fixCustomXmlIds first removes parts with invalid content when the options
 * are OoxmlSaveOptions. Then, only when the context reports the PDF format, it either replaces
 * each non-GUID part id with a new braced uppercase GUID or just warns, depending on the
 * compliance level. Each old-to-new pair goes into idMap, which syncMapping reads to repoint tag
 * mappings, so fixCustomXmlIds must run before syncMapping for the same save.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class CustomXmlIdFixer {
    private SaveContext context;
    private com.belvovio.signature.internal.document.layout.internal.ExtensionList<String> idMap
            = new com.belvovio.signature.internal.document.layout.internal.ExtensionList<String>();
    private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher guidPattern
            = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher("^[{|(]?[0-9A-F]{8}[-]?([0-9A-F]{4}[-]?){3}[0-9A-F]{12}[)|}]?$", 66);

    CustomXmlIdFixer(SaveContext context) {
        this.context = context;
    }

    final void fixCustomXmlIds(Document document) throws Exception {
        if (context.saveOptions instanceof OoxmlSaveOptions) {
            removeInvalidParts(document);
        }
        if (!context.isPdfFormat()) {
            return;
        }
        // Cleared on each call so that replacements from an earlier save cannot redirect this
        // document's tag mappings.
        idMap.clear();
        for (CustomXmlPart part : collectNonGuidParts(document)) {
            // A nonzero compliance rewrites the id; zero only reports it and leaves both the id
            // and idMap unchanged.
            if (getCompliance() != 0) {
                String id = part.getId();
                part.setId(com.belvovio.signature.internal.document.layout.internal.ClassId.newGuid().format("B").toUpperCase());
                // Keyed by the old id, so syncMapping can find tags that still point at it.
                idMap.put(id, part.getId());
                reportWarning(65536, 17, com.belvovio.signature.internal.document.layout.internal.StringUtil.format("The Id property of a custom XML part has been changed from '{0}' to '{1}' to comply with OOXML specification requirements.", id, part.getId()));
            } else {
                reportWarning(268435456, 17, com.belvovio.signature.internal.document.layout.internal.StringUtil.format("The Id property of a custom XML part has a non-GUID value: '{0}'. The latest versions of Microsoft Word may fail on opening this document.", part.getId()));
            }
        }
    }

    final void syncMapping(StructuredDocumentTag tag, XmlPartCache partCache) throws Exception {
        if (!context.isPdfFormat()) {
            return;
        }
        XmlMapping xmlMapping = tag.getXmlMapping();
        if (xmlMapping.isEmpty()) {
            return;
        }
        // A mapping with no resolved part whose store item id was replaced is redirected to the
        // new GUID. A bound date tag instead gets its text rewritten from its display format, and
        // its part is dropped from partCache.
        if (xmlMapping.getCustomXmlPart() == null) {
            if (idMap.containsKey(xmlMapping.getStoreItemId())) {
                xmlMapping.setStoreItemId(idMap.get(xmlMapping.getStoreItemId()));
            }
        } else if (tag.isDateTag()) {
            xmlMapping.setValue(tag.getDateFormatter().format(tag.getDateDisplayFormat()));
            partCache.remove(xmlMapping.getStoreItemId());
        }
    }

    private void removeInvalidParts(Document document) throws Exception {
        // Walks backwards so that removeAt does not shift the indexes still to be visited.
        for (int i = document.getCustomXmlParts().getCount() - 1; i >= 0; --i) {
            CustomXmlPart part = document.getCustomXmlParts().get(i);
            if (!part.isValid()) {
                document.getCustomXmlParts().removeAt(i);
                reportWarning(255, 17, com.belvovio.signature.internal.document.layout.internal.StringUtil.format("Custom XML part with id={0} has invalid content and was removed.", part.getId()));
            }
        }
    }

    private static ArrayList<CustomXmlPart> collectNonGuidParts(Document document) {
        ArrayList<CustomXmlPart> result = new ArrayList<CustomXmlPart>();
        for (CustomXmlPart part : document.getCustomXmlParts()) {
            if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(part.getId())) {
                continue;
            }
            String partId = part.getId();
            // Parts with empty ids were skipped above, so only present ids that fail this match
            // are collected. The pattern wants 32 hex digits grouped 8-4-4-4-12, with optional
            // hyphens and an optional opening and closing bracket character.
            if (guidPattern.matches(partId)) {
                continue;
            }
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(result, part);
        }
        return result;
    }

    private void reportWarning(int code, int task, String message) {
        // With no warning callback on the document, the warning is dropped.
        if (context.document.getWarningCallback() != null) {
            context.document.getWarningCallback().warning(new WarningInfo(code, 17, message));
        }
    }

    private int getCompliance() {
        return ComplianceSettings.resolveCompliance(context.document.getComplianceState(),
                com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(context.saveOptions, OoxmlSaveOptions.class));
    }


}
