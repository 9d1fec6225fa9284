/*
 * Parses an EPUB package (OPF) document in one pass in the constructor. Manifest items fill an
 * id-to-href map and a normalized-href-to-media-type map, spine itemrefs give an ordered list of
 * unique ids, and Dublin Core metadata fills the title, author and related fields. After the loop,
 * spine ids are resolved through the id map into the href list that getSpineItems returns, and the
 * media-type map later answers isXhtmlDocument and isHtmlDocument. An element or attribute in an
 * unexpected namespace aborts the read with IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.c.a.w.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;

final class OpfPackageReader {
    private HashMap<String, String> mediaTypes;
    private ArrayList<String> spineItems;
    private String title;
    private String subject;
    private String author;
    private String description;
    private String publisher;
    private String date;

    OpfPackageReader(SimpleXmlReader reader, String packageFileName, String packageBaseUri, IWarningCallback callback) {
        mediaTypes = new HashMap<>();
        // The element the reader is on when construction starts must be in the OPF namespace.
        checkNamespace(reader, packageFileName, "http://www.idpf.org/2007/opf");
        HashMap<String, String> iftemMap = new HashMap<>();
        ArrayList<String> spineIds = new ArrayList<>();
        // Each child of package is dispatched by its position in elementNames; only manifest (0),
        // spine (1) and metadata (2) have cases, so any other child is skipped.
        while (reader.moveToElement("package")) {
            String localName = reader.getLocalName();
            int parsed = elementNames.indexOf(localName);
            switch (parsed) {
                case 0:
                    checkNamespace(reader, packageFileName, "http://www.idpf.org/2007/opf");
                    while (reader.moveToElement("manifest")) {
                        // Only OPF-namespace item elements are read; other children of manifest
                        // are passed over.
                        if (!"item".equals(reader.getLocalName())) {
                            continue;
                        }
                        String namespaceURI = reader.getNamespaceURI();
                        if (!"http://www.idpf.org/2007/opf".equals(namespaceURI)) {
                            continue;
                        }
                        String id = null;
                        String href = null;
                        String mediaType = null;
                        // Walks the item's attributes, which must be unqualified, keeping href
                        // (3), id (4) and media-type (5) and ignoring the rest.
                        while (reader.moveNext()) {
                            checkNamespace(reader, packageFileName, "");
                            String localName2 = reader.getLocalName();
                            int parsed2 = elementNames.indexOf(localName2);
                            switch (parsed2) {
                                case 3:
                                    href = reader.getValue();
                                    break;
                                case 4:
                                    id = reader.getValue();
                                    break;
                                case 5:
                                    mediaType = reader.getValue();
                                    break;
                            }
                        }
                        // id and href are mandatory, and a single item without them fails the
                        // whole read; media-type may be absent.
                        if (!(StringUtil2.isNotEmpty(id) && StringUtil2.isNotEmpty(href))) {
                            throw new IllegalStateException("The content file is invalid.");
                        }
                        // With a duplicate id the first item wins and the callback receives a
                        // warning.
                        if (iftemMap.containsKey(id)) {
                            String errorMessage = StringUtil.format("Content file '{0}' already contains an element with id '{1}'.",
                                    packageFileName, id);
                            reportWarning(1, errorMessage, callback);
                            continue;
                        }
                        if (StringUtil2.isNotEmpty(packageBaseUri)) {
                            href = UriHelper.combineUri(packageBaseUri, href);
                        }
                        // The id map keeps the built href before normalization, while the
                        // media-type map is keyed by the normalized href and keeps the first media
                        // type seen for it.
                        href = HrefBuilder.buildHref(href);
                        ObjectUtil.putValue(iftemMap, id, href);
                        href = StringUtil.normalize(href);
                        if (!mediaTypes.containsKey(href)) {
                            ObjectUtil.putValue(mediaTypes, href, StringUtil.normalize(mediaType));
                        }
                    }
                    continue;
                case 1:
                    checkNamespace(reader, packageFileName, "http://www.idpf.org/2007/opf");
                    // addedIds keeps the spine free of repeats: itemrefs with idref a, b, a give
                    // spine ids a, b.
                    StringSet<String> addedIds = new StringSet<>();
                    while (reader.moveToElement("spine")) {
                        String idref = null;
                        if ("itemref".equals(reader.getLocalName())) {
                            checkNamespace(reader, packageFileName, "http://www.idpf.org/2007/opf");
                            while (reader.moveNext()) {
                                checkNamespace(reader, packageFileName, "");
                                if ("idref".equals(reader.getLocalName())) {
                                    idref = reader.getValue();
                                    break;
                                }
                            }
                        }
                        // Children that are not itemref leave idref null and are skipped, as are
                        // empty ids.
                        if (!StringUtil2.isNotEmpty(idref) || addedIds.contains(idref)) {
                            continue;
                        }
                        ListUtil.add(spineIds, idref);
                        addedIds.add(idref);
                    }
                    continue;
                case 2:
                    checkNamespace(reader, packageFileName, "http://www.idpf.org/2007/opf");
                    while (reader.moveToElement("metadata")) {
                        // Only Dublin Core elements are read; title, description, publisher and
                        // date keep the last value, while creator and contributor accumulate into
                        // author and subject accumulates too.
                        if (!"http://purl.org/dc/elements/1.1/".equals(reader.getNamespaceURI())) {
                            continue;
                        }
                        String text = reader.readText();
                        String localName3 = reader.getLocalName();
                        int parsed3 = elementNames.indexOf(localName3);
                        switch (parsed3) {
                            case 6:
                                title = text;
                                break;
                            case 7:
                            case 8:
                                // Example: creator "A" followed by contributor "B" gives author
                                // "A, B".
                                author = joinAuthors(author, text);
                                break;
                            case 9:
                                subject = joinAuthors(subject, text);
                                break;
                            case 10:
                                description = text;
                                break;
                            case 11:
                                publisher = text;
                                break;
                            case 12:
                                date = text;
                                break;
                        }
                    }
                    continue;
            }
        }
        // Spine ids with no manifest entry are dropped: ids a, x, b with only a and b in the
        // manifest give two hrefs.
        ArrayList<String> spineItems = new ArrayList<>(spineIds.size());
        this.spineItems = spineItems;
        for (String itemId : spineIds) {
            String iftemIdKey = itemId;
            String href;
            Ref<String> ref = new Ref<>(null);
            boolean contains = ObjectUtil.tryGetValue(iftemMap, iftemIdKey, ref);
            href = ref.get();
            if (contains) {
                ListUtil.add(spineItems, href);
            }
        }
    }

    final boolean isXhtmlDocument(String href) {
        return hasMediaType(href, "application/xhtml+xml");
    }

    final boolean isHtmlDocument(String href) {
        return hasMediaType(href, "text/html");
    }

    final ArrayList<String> getSpineItems() {
        return spineItems;
    }

    final String getTitle() {
        return title;
    }

    final String getAuthor() {
        return author;
    }

    final String getSubject() {
        return subject;
    }

    final String getDescription() {
        return description;
    }

    final String getPublisher() {
        return publisher;
    }

    final String getDate() {
        return date;
    }

    /**
     * mediaTypes is keyed by normalized href, so the argument must be normalized the same way to
     * match; an unknown href gives false.
     */
    private boolean hasMediaType(String href, String mediaType) {
        String mediaTypeArg;
        Ref<String> stringRef = new Ref<>(null);
        boolean hasValue = ObjectUtil.tryGetValue(mediaTypes, href, stringRef);
        mediaTypeArg = stringRef.get();
        if (hasValue) {
            return StringUtil.equalsValue(mediaTypeArg, mediaType);
        }
        return false;
    }

    private static void checkNamespace(SimpleXmlReader reader, String fileName, String expectedNamespace) {
        String actualNamespace = reader.getNamespaceURI();
        if (!StringUtil.equalsValue(actualNamespace, expectedNamespace)) {
            throw new IllegalStateException(StringUtil.format("The file {0} contains an element with an invalid namespace.", fileName));
        }
    }

    /**
     * Joins with ", " only when a value is already present; otherwise the next value stands alone.
     */
    private static String joinAuthors(String existingValue, String nextValue) {
        if (StringUtil2.isNotEmpty(existingValue)) {
            return existingValue + ", " + nextValue;
        }
        return nextValue;
    }

    private static void reportWarning(int type, String message, IWarningCallback callback) {
        // Without a callback the warning is dropped.
        if (callback != null)
            callback.warning(new WarningInfo(1, 25, message));
    }

    /**
     * The switch cases use positions in this table, so reordering or inserting names changes which
     * element each case handles.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "manifest",
        "spine",
        "metadata",
        "href",
        "id",
        "media-type",
        "title",
        "creator",
        "contributor",
        "subject",
        "description",
        "publisher",
        "date"
    );
}
