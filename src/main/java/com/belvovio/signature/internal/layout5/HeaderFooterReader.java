/*
 * Reads one header or footer element of a page style into a HeaderFooter node and appends that
 * node to the section. It first resolves the page style's context and returns early if there is
 * none. Names ending in -left or -first switch on even/odd headers in the document settings or a
 * distinct first page in the section's page setup. Child elements go to the TOC field parser when
 * they are index keywords; otherwise their position in a keyword table routes them to the
 * paragraph, list, table, section, tracked-change, merge or user-field readers. The context's
 * style map is cleared before content is read, so changed-region records stored earlier are not in
 * it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class HeaderFooterReader {
    private static final KeywordTable HEADER_TOKENS = new KeywordTable(
            "p",
            "h",
            "list",
            "table",
            "section",
            "tracked-changes",
            "change",
            "change-start",
            "change-end",
            "user-field-decls",
            "region-center",
            "region-left",
            "region-right",
            "alphabetical-index-auto-mark-file",
            "dde-connection-decls",
            "index-title",
            "sequence-decls",
            "variable-decls");

    static void readHeaderFooter(ReaderContext h, SectionInfo yt, String headerFooterName) throws Exception {
        ContextState styleContext = ObjectUtil.cast(
                h.getPageStack().lookup(yt.getTitle(), null, h.isInTable(), true), ContextState.class);
        if (styleContext == null) {
            return;
        }

        // A left variant with no href is dropped here; for example, header-left with an empty href
        // returns before the even/odd flag is set.
        if (StringUtil2.isNullOrEmpty(yt.getHref()) &&
                StringUtil.endsWith(headerFooterName, "-left", StringComparison.ORDINAL)) {
            return;
        }

        HeaderFooter headerFooter = new HeaderFooter(h.getDocument(), headerFooterKind(yt, headerFooterName));
        PropertyCollection frame = null;
        ParagraphContext target = null;

        // Names starting with header use the context's getFont() target and all others use
        // getHover(); only that target's frame is then copied from the section frame.
        if (StringUtil.startsWith(headerFooterName, "header", StringComparison.ORDINAL)) {
            target = styleContext.getFont();
        } else {
            target = styleContext.getHover();
        }

        if (target != null) {
            frame = target.getFrame();
        }

        if (StringUtil.endsWith(headerFooterName, "-left", StringComparison.ORDINAL)) {
            h.getDocument().getSettings().evenAndOddHeaders = true;
        }

        if (frame != null) {
            frame.setFrom(yt.getSection().getFrame());
        }

        if (StringUtil.endsWith(headerFooterName, "-first", StringComparison.ORDINAL)) {
            yt.getSection().getPageSetup().setDifferentFirstPageHeaderFooter(true);
        }

        // Attributes are read before the content loop moves the reader into child elements.
        readDisplayFlag(h, headerFooterName);
        readHeaderFooterContent(h, yt, headerFooterName, headerFooter);
        // Marked as not linked to the previous section, so this section's own content is used.
        headerFooter.isLinkedToPrevious(false);
        yt.getSection().getHeadersFooters().add(headerFooter);
    }

    private static void readHeaderFooterContent(
            ReaderContext h,
            SectionInfo yt,
            String headerFooterName,
            HeaderFooter headerFooter) throws Exception {
        h.getStyleMap().clear();

        XmlElementReader img = h.getReader();
        while (img.isAtElement(headerFooterName)) {
            String localName = img.getLocalName();

            // Index keywords are handled before the switch. If the TOC parser declines the
            // element, it is skipped, and continue keeps it out of the switch.
            if (TextEscaper.isIndexKeyword(localName)) {
                if (!TocFieldParser.handleTocField(h, headerFooter, yt, headerFooterName)) {
                    h.getReader().skipElement();
                }

                continue;
            }

            switch (HEADER_TOKENS.tokenIndex(localName)) {
                case 0:
                case 1:
                    HyperlinkWriter.writeLink(h, localName, headerFooter);
                    break;

                case 2:
                    ListParser.parseList(h, headerFooter, null);
                    break;

                case 3:
                    TableConverter.convertTable(h, headerFooter);
                    break;

                case 4:
                    ElementWriter.writeElement(h, "section", headerFooter);
                    break;

                case 5:
                    FieldTracker.readTrackedChanges(h);
                    break;

                case 6:
                    // An empty paragraph is appended first, so mergeParagraph works on a node that
                    // is already in the header or footer.
                    Paragraph para = new Paragraph(h.getDocument());
                    headerFooter.appendChild(para);
                    MergeUtil.mergeParagraph(h, para);
                    break;

                case 7:
                    MergeUtil.mergeRuns(h);
                    break;

                case 8:
                    MergeUtil.mergeFields(h);
                    break;

                case 9:
                    UserFieldReader.parseUserFieldDecls(h);
                    break;

                // Regions, index titles and declaration blocks are not converted; they only report
                // a warning naming the header or footer.
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    h.warnImportTag(1, true, headerFooterName);
                    break;

                default:
                    img.skipElement();
                    break;
            }
        }
    }

    private static void readDisplayFlag(ReaderContext h, String headerFooterName) {
        XmlElementReader img = h.getReader();
        while (img.hasNextAttribute()) {
            // Any display attribute triggers the warning, whatever its value.
            if ("display".equals(img.getLocalName())) {
                h.warnImportTag(256, false, headerFooterName);
            }
        }
    }

    // Maps the element name to the header/footer kind: even pages, primary or first page.
    private static int headerFooterKind(SectionInfo yt, String headerFooterName) {
        boolean isHeader = StringUtil.startsWith(headerFooterName, "header", StringComparison.ORDINAL);
        // The -left test comes first: header-left gives 0 and footer-left gives 2. Then
        // header-first, or any header with an empty href, gives 4 (footer 5), and a plain header
        // with an href gives 1 (footer 3).
        if (StringUtil.endsWith(headerFooterName, "-left", StringComparison.ORDINAL)) {
            if (isHeader) {
                return 0;
            } else {
                return 2;
            }
        } else if (StringUtil2.isNullOrEmpty(yt.getHref()) ||
                StringUtil.endsWith(headerFooterName, "-first", StringComparison.ORDINAL)) {
            if (isHeader) {
                return 4;
            } else {
                return 5;
            }
        } else {
            if (isHeader) {
                return 1;
            } else {
                return 3;
            }
        }
    }
}
