/*
 * Writes a hyperlink as a field built from three marker records in the page table (begin,
 * separator, end). These are interleaved with formatting records, the field-code text and a
 * link-data record attached to the document structure. The visible link text is written between
 * the separator and the end through the inherited text-run writer. Each marker is added to the
 * page table's entries together with the current content-stream offset, which keeps the two lists
 * the same length and in stream order. Links that are neither a jump link with target flags 7 nor
 * a URI link with a non-empty URL are written as a plain run with no field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content;

import com.belvovio.signature.internal.c.a.pd.internal.binary.ByteRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.HeaderRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemListRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ObjectClass;
import com.belvovio.signature.internal.c.a.pd.internal.binary.Operand;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PlcTwoByte;
import com.belvovio.signature.internal.foundation.rendering.LinkType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text2.HyperlinkRun;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Writes hyperlinks as fields into the exported document
 */
public class LinkRenderer extends TextRunWriter {
    /**
     * The pdf flag is passed unchanged to writeTextRun, both for the link text and for the plain
     * run.
     */
    public void renderHyperlink(HyperlinkRun hyperlink, RenderContext2 context,
                                        boolean pdf) {
        // paged is true when the config flags equal 1, and it is forwarded to every record written
        // through the text writer.
        boolean paged = context.getPage().getConfig().getFlags() == 1;
        if ((hyperlink.getTarget().getType() == LinkType.JumpLink
                &&
                hyperlink.getTarget().getFlags() == 7)
                ||
                hyperlink.getTarget().getType() == LinkType.UriLink &&
                        !StringHelper.isNullOrEmpty(hyperlink.getTarget().getUrl())) {

            ByteRecord hyperlinkStart;

            // The page table is created on first use; the separator and end markers below rely on
            // it existing.
            if (context.getPage().getPageTable() == null)
                context.getPage().setPageTable(new PlcTwoByte(0L));

            hyperlinkStart = new ByteRecord();
            hyperlinkStart.getHeader().setValue((byte)19); // field begin
            hyperlinkStart.setValue((byte)88);

            // Entry and offset are added as a pair, so the marker at index n sits at the offset at
            // index n.
            context.getPage().getPageTable().getEntries().add(hyperlinkStart);
            context.getPage().getPageTable().getOffsets().add(context.getPage()
                                                                              .getContentStream()
                                                                              .getPosition());

            context.getPage().getContentStream().append(new String(new char[] {
            }));

            // Each formatting record must have updateByteLength called after its last entry and
            // before writeRecord, so that its stored length covers all entries.
            ItemListRecord chunk1 = new ItemListRecord();
            chunk1.getEntries().add(Operand.createSprm((int) 0x6816,
                    new byte[] { }));
            chunk1.getEntries().add(Operand.createSprm((int) 0x6A03,
                    0));
            chunk1.getEntries().add(Operand.createSprm((int) 0x0855,
                    new byte[] { }));
            chunk1.updateByteLength();
            context.getPage().getTextWriter().writeRecord(chunk1,
                    context.getPage().getContentStream().getPosition(), paged);

            // field code
            String hyperlinkText;
            // A jump link gets a field code with the \l switch and the quoted hyperlinkText; a URI
            // link puts the quoted URL after HYPERLINK.
            if (hyperlink.getTarget().getType() == LinkType.JumpLink) {
                hyperlinkText = StringHelper.format("", new Object[] { TypeConverter
                                                                           .box(hyperlink
                                                                                       .getTarget()
                                                                                       .getBookmarkId()) });
                context.getPage().getContentStream().append(StringHelper.format(
                        "HYPERLINK  \\l \"{0}\"",
                        new Object[] { hyperlinkText }));
            } else {
                hyperlinkText = hyperlink.getTarget().getUrl();
                context.getPage().getContentStream().append(StringHelper.format(
                        " HYPERLINK \"{0}\" ",
                        new Object[] { hyperlinkText }));
            }

            ItemListRecord chunk2 = new ItemListRecord();
            chunk2.getEntries().add(Operand.createSprm((int) 0x6816,
                    new byte[] { }));
            chunk2.updateByteLength();
            context.getPage().getTextWriter().writeRecord(chunk2,
                    context.getPage().getContentStream().getPosition(), paged);

            context.getPage().getContentStream().append(new String(new char[] {
            }));

            ItemListRecord chunk3 = new ItemListRecord();
            chunk3.getEntries().add(Operand.createSprm((int) 0x0802,
                    new byte[] { }));

            // Reads the position of the structure's base stream at this point, before current4 is
            // attached below.
            chunk3.getEntries().add(Operand.createSprm((int) 0x6A03,
                    (int)context.getContentStream().getStructure().getBaseStream().getPosition()));

            chunk3.getEntries().add(Operand.createSprm((int) 0x0806,
                    new byte[] { }));

            chunk3.getEntries().add(Operand.createSprm((int) 0x6816,
                    new byte[] { }));

            chunk3.getEntries().add(Operand.createSprm((int) 0x0855,
                    new byte[] { }));

            chunk3.updateByteLength();
            context.getPage().getTextWriter().writeRecord(chunk3,
                    context.getPage().getContentStream().getPosition(), paged);

            // link target data
            HeaderRecord current4 = new HeaderRecord();
            // The link-data record gets a control length of 2. For a jump link it marks the field
            // code enabled and the control expanded, and stores hyperlinkText as the target. For a
            // URI link it stores an object created from the URL with a fixed class value and sets
            // the escaped and nested flags.
            current4.getHeader().getControl().setLength(2L);

            if (hyperlink.getTarget().getType() == LinkType.JumpLink) {
                current4.getHeader().getFieldCode().setEnabled(true);
                current4.getHeader().getControl().setExpanded(true);

                current4.getHeader().getControl().setTarget(hyperlinkText);
            } else {
                current4.getHeader().getControl().setValue(ObjectClass
                                                                        .create(hyperlinkText,
                                0xABA5L));
                current4.getHeader().getControl().setEscaped(true);
                current4.getHeader().getControl().setNested(true);
            }

            current4.getHeader().setData(new byte[] { });

            // Attaching adds the record to the document structure rather than to the page's
            // content stream.
            current4.attach(context.getContentStream().getStructure());

            ByteRecord record6 = new ByteRecord();
            record6.getHeader().setValue((byte)0x14); // field separator
            // The separator's value depends on the link kind: 0x01 for jump links and 0xFF for URI
            // links.
            if (hyperlink.getTarget().getType() == LinkType.JumpLink)
                record6.setValue((byte)0x01);
            else
                record6.setValue((byte)0xFF);

            context.getPage().getPageTable().getEntries().add(record6);
            context.getPage().getPageTable().getOffsets().add(context.getPage()
                                                                          .getContentStream()
                                                                          .getPosition());

            context.getPage().getContentStream().append(new String(new char[] {
            }));

            ItemListRecord chunk7 = new ItemListRecord();

            chunk7.getEntries().add(Operand.createSprm((int) 0x6A03, 0));
            chunk7.getEntries().add(Operand.createSprm((int) 0x6816,
                    new byte[] { }));

            chunk7.getEntries().add(Operand.createSprm((int) 0x0855,
                    new byte[] { }));
            chunk7.updateByteLength();
            context.getPage().getTextWriter().writeRecord(chunk7,
                    context.getPage().getContentStream().getPosition(), paged);

            // hyperlink text
            super.writeTextRun(hyperlink, context, pdf);

            // The end marker is created after the link text has been written, so its offset
            // follows the text and closes the field around it. The hyperlinkStart variable is
            // reused for it.
            hyperlinkStart = new ByteRecord();
            hyperlinkStart.getHeader().setValue((byte)21); // field end
            hyperlinkStart.setValue((byte)0x8C);

            context.getPage().getPageTable().getEntries().add(hyperlinkStart);
            context.getPage().getPageTable().getOffsets().add(context.getPage().getContentStream().getPosition());
            context.getPage().getContentStream().append(new String(new char[] {
            }));

            ItemListRecord chunk8 = new ItemListRecord();
            chunk8.getEntries().add(Operand.createSprm((int) 0x6A03, 0));
            chunk8.getEntries().add(Operand.createSprm((int) 0x6816,
                    new byte[] { }));
            chunk8.getEntries().add(Operand.createSprm((int) 0x0855,
                    new byte[] { }));
            chunk8.updateByteLength();
            context.getPage().getTextWriter().writeRecord(chunk8,
                    context.getPage().getContentStream().getPosition(), paged);
        } else {
            // not a usable link - write the plain run
            super.writeTextRun(hyperlink, context, pdf);
        }
    }
}
