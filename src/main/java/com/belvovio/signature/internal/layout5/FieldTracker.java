/*
 * Reads tracked-change markup from the context's XML reader. A tracked-changes element sets the
 * document's revision-tracking flag and passes each changed-region to a parser, which stores a
 * named record in the context's style map under the region id. An insertion gives a record holding
 * author and date. A deletion gives a node list of converted paragraphs, lists and tables, plus
 * its own change info. Every switch picks its branch by an element's position in one shared
 * keyword table, so that table's order must stay aligned with the case numbers.
 * applyInsertionRunProps later takes the last entry of the context's style cache and stamps its
 * author and date on a run.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FieldTracker {
    /**
     * Positions drive the switches: 0 deletion, 1 insertion, 2 format-change, 3 change-info, 4 and
     * 5 p/h, 6 list, 7 table, 8 to 38 elements that only raise a warning inside a deletion, 39
     * creator, 40 date. Inserting or reordering an entry shifts every later case.
     */
    private static final KeywordTable TRACKED_TOKENS = new KeywordTable(
            "deletion",
            "insertion",
            "format-change",
            "change-info",
            "p",
            "h",
            "list",
            "table",
            "numbered-paragraph",
            "soft-page-break",
            "regular-polygon",
            "page-thumbnail",
            "measure",
            "scene",
            "change",
            "change-end",
            "change-start",
            "section",
            "a",
            "caption",
            "circle",
            "connector",
            "control",
            "custom-shape",
            "ellipse",
            "frame",
            "g",
            "line",
            "path",
            "polygon",
            "polyline",
            "rect",
            "alphabetical-index",
            "table-of-content",
            "illustration-index",
            "table-index",
            "object-index",
            "user-index",
            "bibliography",
            "creator",
            "date");

    static void readTrackedChanges(ReaderContext h) throws Exception {
        XmlElementReader xml = h.getReader();
        // A missing attribute defaults to "true", so tracking stays on unless the value is
        // something other than exactly "true"; both "false" and "TRUE" turn it off.
        h.getDocument().getSettings().trackRevisions =
                "true".equals(xml.getAttributeOrDefault("track-changes", "true"));

        // Children other than changed-region are skipped explicitly, so the reader keeps moving
        // forward inside tracked-changes.
        while (xml.isAtElement("tracked-changes")) {
            if ("changed-region".equals(xml.getLocalName())) {
                readChangedRegion(h);
            } else {
                xml.skipElement();
            }
        }
    }

    private static void readChangedRegion(ReaderContext h) throws Exception {
        XmlElementReader xml = h.getReader();
        NamedValue pair = new NamedValue();

        // Both text:id and xml:id set the name, so when both are present the one read later wins.
        // Attributes with any other name or prefix are ignored.
        while (xml.hasNextAttribute()) {
            if ("id".equals(xml.getLocalName())) {
                if ("text".equals(xml.getPrefix())) {
                    pair.setName(xml.getValue());
                }

                if ("xml".equals(xml.getPrefix())) {
                    pair.setName(xml.getValue());
                }
            }
        }

        // When a region holds both a deletion and an insertion, only the value read last is kept.
        // A format-change only reports a warning and sets no value.
        while (xml.isAtElement("changed-region")) {
            switch (TRACKED_TOKENS.tokenIndex(xml.getLocalName())) {
                case 0:
                    pair.setValue(readDeletion(h));
                    break;

                case 1:
                    pair.setValue(readInsertion(xml));
                    break;

                case 2:
                    h.warnImportTag(1, true, "changed-region");
                    break;

                default:
                    xml.skipElement();
                    break;
            }
        }

        // The record is stored under the id read above, which is how later code can look a region
        // up by its id.
        ObjectUtil.put(h.getStyleMap(), pair.getName(), pair);
    }

    /**
     * Only change-info children contribute to the record; every other child is skipped.
     */
    private static RecordBase readInsertion(XmlElementReader xml) {
        RecordBase tb = new RecordBase();
        while (xml.isAtElement("insertion")) {
            if ("change-info".equals(xml.getLocalName())) {
                readChangeInfo(xml, tb);
            } else {
                xml.skipElement();
            }
        }
        return tb;
    }

    private static CompositeNodeList readDeletion(ReaderContext h) throws Exception {
        XmlElementReader xml = h.getReader();
        CompositeNodeList cb = new CompositeNodeList();

        while (xml.isAtElement("deletion")) {
            // The tag is captured before the switch so the paragraph handler receives the actual
            // element name, p or h.
            String tag = xml.getLocalName();

            switch (TRACKED_TOKENS.tokenIndex(xml.getLocalName())) {
                case 3:
                    readChangeInfo(xml, cb);
                    continue;

                case 4:
                case 5:
                    appendDeletedParagraph(h, tag, cb);
                    continue;

                case 6:
                    appendDeletedBlock(h, cb);
                    continue;

                case 7:
                    appendDeletedBody(h, cb);
                    continue;

                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                    // There is no break, so after the warning control falls into default and the
                    // unsupported element is skipped as well.
                    h.warnImportTag(1, true, "text:deletion");

                default:
                    xml.skipElement();
                    continue;
            }
        }

        return cb;
    }

    private static void appendDeletedBody(ReaderContext h, CompositeNodeList cb) throws Exception {
        // The converted table is wrapped in its own Body node before it joins the deleted nodes.
        Body tableElem = new Body(h.getDocument());
        TableConverter.convertTable(h, tableElem);
        ListUtil.add(cb.getCompositeNodes(), tableElem);
    }

    private static void appendDeletedBlock(ReaderContext h, CompositeNodeList cb) throws Exception {
        // The list is parsed into a separate Body node with no list context, so each deleted list
        // becomes one node in the result.
        Body listElem = new Body(h.getDocument());
        ListParser.parseList(h, listElem, null);
        ListUtil.add(cb.getCompositeNodes(), listElem);
    }

    private static void appendDeletedParagraph(ReaderContext h, String tag, CompositeNodeList cb) throws Exception {
        Paragraph para = new Paragraph(h.getDocument());
        HyperlinkWriter.beginParagraph(h, para);
        // Looks up the paragraph style for the current style name; if none is found, a null path
        // is passed to writeLinkRun and null to finishLink.
        RenderState3 ps = (RenderState3) h.getPageStack().lookup(h.getStyleName(), "paragraph", h.isInTable(), true);
        HyperlinkWriter.writeLinkRun(
                h,
                para,
                tag,
                ps == null ? null : ps.getPath(),
                null);
        HyperlinkWriter.finishLink(h, ps, para);
        HyperlinkWriter.endParagraph(para);
        ListUtil.add(cb.getCompositeNodes(), para);
    }

    /**
     * Replaces any earlier target with a fresh one, so when change-info repeats only the last
     * one's author and date remain.
     */
    private static void readChangeInfo(XmlElementReader xml, TargetHolder m) {
        m.setTarget(new ChangeAttributes());
        while (xml.isAtElement("change-info")) {
            switch (TRACKED_TOKENS.tokenIndex(xml.getLocalName())) {
                // The creator text becomes the author, and the date text is parsed by
                // NumberParser.parseDate before it is stored.
                case 39:
                    m.getTarget().setAuthor(xml.readText());
                    break;

                case 40:
                    m.getTarget().setDate(NumberParser.parseDate(xml.readText()));
                    break;

                default:
                    xml.skipElement();
                    break;
            }
        }
    }

    // Applies the author and date of the last read change region to the run properties.
    static void applyInsertionRunProps(ReaderContext h, InlineRunHolder runHolder) {
        DashPatternMap cache = h.getStyleCache();
        // An empty cache means no region has been recorded yet, so the run's properties are left
        // unchanged.
        if (cache.getCount() <= 0) {
            return;
        }

        NamedValue entry = (NamedValue) cache.get(cache.getCount() - 1);
        if (entry == null) {
            return;
        }

        RecordBase record = (RecordBase) entry.getValue();
        ChangeAttributes info = record.getTarget();
        // The run properties are cast to AttrSet below, so the holder must return an AttrSet for
        // this to work.
        WordAttrCollection props = runHolder.getRunPr_IInline();
        TypedComplexAttr2 attr = new TypedComplexAttr2(0, info.getAuthor(), info.getDate());
        ((AttrSet) props).setAttribute(14, attr);
    }
}
