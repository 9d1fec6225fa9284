/*
 * Builds an XPS package inside the given OPC package. The constructor adds the FixedDocument part,
 * opens its root element and attaches an empty print ticket to it. Callers bracket each page with
 * beginPage and endPage. While a page is open they may add links, outline items and print tickets,
 * which write through the current page writer and page part. finish is called once at the end: it
 * closes the fixed document, then writes the sequence, core properties and outline structure, and
 * last the content types and relationships. The page counter, the link target lists and the
 * outline entries are shared state across these calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HtmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.XpsPart;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.ContentTypesWriter;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.CorePropertiesWriter;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.OpcPackage;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.Part;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.RelationshipsWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class XpsDocumentWriter {

    /**
     * One-based number of the page being written. It names the page's Source and its print ticket
     * part, and endPage advances it.
     */
    private int pageNumber = 1;
    private final OpcPackage opcPackage;
    private HtmlWriter fixedDocumentWriter;
    private FixedPageWriter pageWriter;
    private XpsPackageBuilder documentBuilder;
    private final boolean embedFonts;
    /**
     * Unique target names registered on the current page. endPage writes them under that page's
     * PageContent and then clears the list.
     */
    private final List<String> linkTargets = new LinkedList<String>();
    /**
     * Caller-supplied names seen so far across the whole document. This list is never cleared, so
     * a name repeated on a later page gets no second target.
     */
    private final List<String> linkNames = new LinkedList<String>();
    /**
     * Maps a page-size key to the print ticket part already written for that size, so pages of
     * equal size reuse one part.
     */
    private final Map<String, String> printTicketPaths = new HashMap<String, String>();
    /**
     * Size of page 1's print ticket, later used for the job ticket in finish. If no ticket is
     * written on page 1, it stays a copy of SizeF2.EMPTY.
     */
    private SizeF2 defaultTicket = SizeF2.EMPTY.duplicate();

    /**
     * Source of the generated outline_N names. It advances only for outline items that pass the
     * level filter.
     */
    private int outlineCounter = 0;
    private List<OutlineEntry> outlineEntries = new LinkedList<OutlineEntry>();

    /**
     * Level of the most recently added outline entry. It starts at 0, so the first entry is
     * clamped to level 1 at most.
     */
    private int outlineLevel;
    
    public XpsDocumentWriter(OpcPackage opcPackage) {
        this(opcPackage, false);
    }

    /**
     * initialize reads opcPackage, so both fields are assigned before it runs.
     */
    public XpsDocumentWriter(OpcPackage opcPackage, boolean embedFonts) {
        this.opcPackage = opcPackage;
        this.embedFonts = embedFonts;
        this.initialize();
    }

    public void finish() {
        // Restricted fonts collected by the builder while pages were written each get a
        // restricted-font relationship on the FixedDocument part.
        Part fixedDocumentPart = this.opcPackage.getParts().getPart("/Documents/1/FixedDocument.fdoc");
        Iterator iterator = this.documentBuilder.getFonts().iterator();
        while (iterator.hasNext()) {
            KeyValuePair2 font = (KeyValuePair2) iterator.next();
            if (((GlyphMapper) font.getValue()).getFont().isRestricted()) {
                fixedDocumentPart.getRelationships().addRelationship("http://schemas.microsoft.com/xps/2005/06/restricted-font", (String) font.getKey(), false);
            }
        }

        // Closes the FixedDocument root element opened in initialize. No PageContent can be added
        // after this.
        this.fixedDocumentWriter.endDocument();

        this.writeFixedDocumentSequence();
        this.writeCoreProperties();
        this.writeDocumentStructure();
        this.documentBuilder.finish();

        // Content types and relationships are written after every other part has been added, so
        // the parts from the steps above are in the package when these are written.
        ContentTypesWriter.write(this.opcPackage, false);
        RelationshipsWriter.write(this.opcPackage, false);
    }

    public void beginPage(float width, float height) {
        // Opens a PageContent element in the fixed document. It stays open until endPage; for
        // example, page 3 gets Source "Pages/3.fpage".
        this.fixedDocumentWriter.writeText("PageContent");
        this.fixedDocumentWriter.writeAttribute("Source", StringHelper.format("Pages/{0}.fpage", pageNumber));
        // The page is recorded before getPagePart is read on the next line, so the new writer
        // streams into this page's part.
        this.documentBuilder.recordPage(pageNumber);

        this.pageWriter = new FixedPageWriter(documentBuilder, new StreamValueWriter(this.documentBuilder.getPagePart().getStream(), true), true, this.embedFonts);
        this.pageWriter.beginPage(pageNumber, width, height);
    }

    public void endPage() {
        // A LinkTargets child is written only when this page registered at least one target.
        if (linkTargets != null && linkTargets.size() > 0) {
            this.fixedDocumentWriter.writeText("PageContent.LinkTargets");
            for (String linkTarget : this.linkTargets) {
                this.fixedDocumentWriter.writeText("LinkTarget");
                this.fixedDocumentWriter.writeAttribute("Name", linkTarget);
                this.fixedDocumentWriter.endElement();
            }

            this.linkTargets.clear();
            this.fixedDocumentWriter.endElement();
        }

        // Closes the PageContent element opened in beginPage.
        this.fixedDocumentWriter.endElement();
        this.pageWriter.endPage();
        pageNumber++;
    }

    public void addLink(Bookmark bookmark) {
        // A page must have been begun, because registering writes a move-to on the current page
        // writer. A name seen before yields an empty target.
        String name = this.registerLinkTarget(bookmark.getName(), bookmark.getPosition().copy());
        // The minor version is used directly as the outline level for visible bookmarks. A
        // repeated bookmark still adds an entry, with an empty target.
        if ((this.getDocumentProperties().getMinorVersion() > 0) && !bookmark.isHidden()) {
            this.addOutlineEntry(this.getDocumentProperties().getMinorVersion(), bookmark.getName(), name);
        }
    }

    public void addOutlineItem(OutlineItem item) {
        // Only items whose level is below the major version become outline entries. Each such item
        // gets a generated target name outline_0, outline_1, and so on.
        if (item.getLevel() < this.getDocumentProperties().getMajorVersion()) {
            String name = this.registerLinkTarget(StringHelper.format("outline_{0}", outlineCounter++), item.getDestination().copy());
            // Item levels are shifted by one, so an item at level 0 becomes outline level 1.
            this.addOutlineEntry(item.getLevel() + 1, item.getTitle(), name);
        }
    }

    public void addOutlineEntry(int level, String description, String target) {
        // an entry may go at most one level deeper than the previous one
        if (level > outlineLevel) {
            // Example: with outlineLevel 1, a request for level 4 becomes 2. A following request
            // for level 4 becomes 3. Lower levels pass unchanged.
            level = outlineLevel + 1;
        }

        OutlineEntry entry = new OutlineEntry(level, description, target);
        outlineEntries.add(entry);

        // The clamped level, not the requested one, becomes the reference for the next entry.
        outlineLevel = level;
    }

    private String registerLinkTarget(String name, FloatPoint point) {
        if (!linkNames.contains(name)) {
            // The builder turns the caller's name into a unique target. That target, not the
            // original name, is written on the page and in the link list.
            String target = this.documentBuilder.uniqueName(name);
            this.pageWriter.writeMoveTo(target, point.copy());
            linkTargets.add(target);
            linkNames.add(name);
            return target;
        } else {
            return "";
        }
    }

    public void writePrintTicket(SizeF2 pageSize) {
        // Only page 1's size is kept as the default ticket for the job-level print ticket.
        if (this.pageNumber == 1) {
            pageSize.copyTo(this.defaultTicket);
        }

        // pages of the same size share one print ticket part
        String sizeKey = StringHelper.format("{0}{1}", pageSize.getWidth(), pageSize.getHeight());
        String partName = this.printTicketPaths.get(sizeKey);
        if (partName == null) {
            // The part is named after the first page with this size. If pages 1 and 3 share a
            // size, both point to Page1_PT.xml.
            partName = StringHelper.format("/Documents/1/Metadata/Page{0}_PT.xml", pageNumber);
            this.printTicketPaths.put(sizeKey, partName);
            Part printTicketPart = new Part(partName, "application/vnd.ms-printing.printticket+xml");
            this.opcPackage.getParts().addPart(printTicketPart);
            HtmlWriter ticketWriter = new HtmlWriter(printTicketPart.getStream(), true);
            PrintTicketWriter.write(ticketWriter, pageSize.duplicate(), true);
        }

        // Every call links the current page part to the ticket, whether it was just written or
        // reused.
        this.documentBuilder.getPagePart().getRelationships().addRelationship("http://schemas.microsoft.com/xps/2005/06/printticket", partName, false);
    }

    /**
     * Writes a ticket with no page size and attaches it to the given part. initialize passes the
     * FixedDocument part.
     */
    private void writeEmptyPrintTicket(Part part) {
        Part printTicketPart = new Part("/Metadata/MXDC_Empty_PT.xml", "application/vnd.ms-printing.printticket+xml");
        this.opcPackage.getParts().addPart(printTicketPart);
        HtmlWriter ticketWriter = new HtmlWriter(printTicketPart.getStream(), true);
        PrintTicketWriter.write(ticketWriter);
        part.getRelationships().addRelationship("http://schemas.microsoft.com/xps/2005/06/printticket", printTicketPart.getPartName(), false);
    }

    private void writeJobPrintTicket(Part part) {
        Part printTicketPart = new Part("/Metadata/Job_PT.xml", "application/vnd.ms-printing.printticket+xml");
        this.opcPackage.getParts().addPart(printTicketPart);
        HtmlWriter ticketWriter = new HtmlWriter(printTicketPart.getStream(), true);
        // Uses the size kept from page 1, attached to the FixedDocumentSequence part passed by
        // writeFixedDocumentSequence.
        PrintTicketWriter.write(ticketWriter, this.defaultTicket.duplicate(), false);
        part.getRelationships().addRelationship("http://schemas.microsoft.com/xps/2005/06/printticket", printTicketPart.getPartName(), false);
    }

    private void initialize() {
        this.documentBuilder = new XpsPackageBuilder(this.opcPackage);
        Part fixedDocumentPart = new Part("/Documents/1/FixedDocument.fdoc", "application/vnd.ms-package.xps-fixeddocument+xml");
        this.opcPackage.getParts().addPart(fixedDocumentPart);
        // The FixedDocument root stays open through all pages; beginPage and endPage write
        // PageContent children into it.
        this.fixedDocumentWriter = new HtmlWriter(fixedDocumentPart.getStream(), false);
        this.fixedDocumentWriter.beginElement("FixedDocument");
        this.fixedDocumentWriter.writeAttribute("xmlns", "http://schemas.microsoft.com/xps/2005/06");
        this.writeEmptyPrintTicket(fixedDocumentPart);
    }

    private void writeFixedDocumentSequence() {
        Part fixedSequencePart = new Part("/FixedDocumentSequence.fdseq", "application/vnd.ms-package.xps-fixeddocumentsequence+xml");
        this.opcPackage.getParts().addPart(fixedSequencePart);
        HtmlWriter sequenceWriter = new HtmlWriter(fixedSequencePart.getStream(), false);
        sequenceWriter.beginElement("FixedDocumentSequence");
        sequenceWriter.writeAttribute("xmlns", "http://schemas.microsoft.com/xps/2005/06");
        sequenceWriter.writeText("DocumentReference");
        sequenceWriter.writeAttribute("Source", "Documents/1/FixedDocument.fdoc");
        sequenceWriter.endElement();
        sequenceWriter.endDocument();
        // Registers the sequence as the package's fixed representation at the root level, which
        // makes it the entry point to the fixed document.
        this.opcPackage.getRootRelationships().addRelationship("http://schemas.microsoft.com/xps/2005/06/fixedrepresentation", "/FixedDocumentSequence.fdseq", false);
        this.writeJobPrintTicket(fixedSequencePart);
    }

    private void writeCoreProperties() {
        // Adds a warning to the builder on every call. finish calls this once.
        this.documentBuilder.addWarning(1, "Only built-in document properties will be output to XPS. All custom document properties will be lost");
        Part corePropertiesPart = new Part("/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml");
        this.opcPackage.getParts().addPart(corePropertiesPart);
        HtmlWriter propertiesWriter = new HtmlWriter(corePropertiesPart.getStream(), false);
        // Every value comes from the builder's markup tree, and the three style values are
        // converted to text before writing.
        CorePropertiesWriter.write(propertiesWriter,
                this.documentBuilder.getMarkupTree().getFooter(),
                this.documentBuilder.getMarkupTree().getSubtitle(),
                this.documentBuilder.getMarkupTree().getBody(),
                this.documentBuilder.getMarkupTree().getNote(),
                this.documentBuilder.getMarkupTree().getLegend(),
                this.documentBuilder.getMarkupTree().getSummary(),
                this.documentBuilder.getMarkupTree().getRemarks(),
                this.documentBuilder.getMarkupTree().getPrimaryStyle().toText(),
                this.documentBuilder.getMarkupTree().getSecondaryStyle().toText(),
                this.documentBuilder.getMarkupTree().getTertiaryStyle().toText(),
                this.documentBuilder.getMarkupTree().getTitle());

        this.opcPackage.getRootRelationships().addRelationship("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", "/docProps/core.xml", false);
    }

    private void writeDocumentStructure() {
        // With no outline entries, no structure part or relationship is written at all.
        if (this.outlineEntries.size() <= 0) {
            return;
        }

        Part structurePart = new Part("/Documents/1/Structure/DocStructure.struct", "application/vnd.ms-package.xps-documentstructure+xml");
        this.opcPackage.getParts().addPart(structurePart);
        HtmlWriter structureWriter = new HtmlWriter(structurePart.getStream(), false);
        structureWriter.beginElement("DocumentStructure");
        structureWriter.writeAttribute("xmlns", "http://schemas.microsoft.com/xps/2005/06/documentstructure");
        structureWriter.writeText("DocumentStructure.Outline");
        structureWriter.writeText("DocumentOutline");
        structureWriter.writeAttribute("xml:lang", "en-US");

        for (OutlineEntry outlineEntry : this.outlineEntries) {
            structureWriter.writeText("OutlineEntry");
            structureWriter.writeAttribute("OutlineLevel", IntParser.toText(outlineEntry.getLevel()));
            structureWriter.writeAttribute("Description", outlineEntry.getDescription());
            // Targets resolve against the sequence part, three levels up from the Structure
            // folder; for example, "../../../FixedDocumentSequence.fdseq#outline_0".
            structureWriter.writeAttribute("OutlineTarget", StringHelper.format("../../../FixedDocumentSequence.fdseq#{0}", outlineEntry.getTarget()));
            structureWriter.endElement();
        }

        // These two calls close DocumentOutline and DocumentStructure.Outline; endDocument then
        // closes the DocumentStructure root.
        structureWriter.endElement();
        structureWriter.endElement();
        structureWriter.endDocument();

        Part fixedDocumentPart = this.opcPackage.getParts().getPart("/Documents/1/FixedDocument.fdoc");
        fixedDocumentPart.getRelationships().addRelationship("http://schemas.microsoft.com/xps/2005/06/documentstructure", "/Documents/1/Structure/DocStructure.struct", false);
    }

    /**
     * Returns the writer for the latest page begun. It is null until beginPage is first called,
     * and it is not reset by endPage.
     */
    public FixedPageWriter getPageWriter() {
        return this.pageWriter;
    }

    /**
     * Delegates to the builder. writeCoreProperties reads its values from this same tree during
     * finish.
     */
    public TextFormatSettings getMarkupTree() {
        return this.documentBuilder.getMarkupTree();
    }

    public void setMarkupTree(TextFormatSettings tree) {
        this.documentBuilder.setMarkupTree(tree);
    }

    /**
     * The major and minor versions read from these settings control which outline items and
     * bookmarks become outline entries.
     */
    public PackageSettings getDocumentProperties() {
        return this.documentBuilder.getDocumentProperties();
    }

    public void setDocumentProperties(PackageSettings value) {
        this.documentBuilder.setDocumentProperties(value);
    }

    public List<XpsPart> getResources() {
        return this.documentBuilder.getResources();
    }

}
