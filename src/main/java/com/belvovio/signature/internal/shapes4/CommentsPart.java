/*
 * Serializes a worksheet's cell comments into a comments XML part. The constructor walks the
 * worksheet's comments once to build a deduplicated author list and a name-to-index map.
 * renderPath writes that list, then one comment element per worksheet comment, and writeComment
 * looks each author's index up in the same map, so both must come from the same comment
 * collection. Each comment's rich text becomes a sequence of runs, one per font setting, written
 * by writeRun.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.net.system.StringHelper;
import com.belvovio.signature.internal.shapes4.net.system.collections.ListHelper;

import java.util.ArrayList;
import java.util.HashMap;

class CommentsPart extends AbstractPathRenderer
{
    /**
     * Maps an author name to its boxed position in authors, so each comment can refer to its
     * author by index.
     */
    private HashMap authorIds;
    private ArrayList authors;

    private WorkbookHolder owner;

    CommentsPart(WorkbookHolder owner)
    {
        this.owner = owner;
        authorIds = new HashMap();
        authors = new ArrayList();
        // Authors are added in first-seen order, so comments by A, B, A give the list A, B with
        // ids 0 and 1.
        for (int i = 0; i < this.owner.worksheet.getComments().getCount(); i++)
        {
            Comment comment = this.owner.worksheet.getComments().get(i);
            if (authorIds.get(comment.authorName) == null)
            {
                authorIds.put(comment.authorName, Convert2.boxIndex(authors.size()));
                ListHelper.add(authors, comment.authorName);
            }
        }
    }

    @Override
    void renderPath(XmlWriter writer) throws Exception
    {
        // Returning here writes nothing and leaves the writer open; on the normal path the writer
        // is closed at the end, so callers must not write to it afterwards.
        if (this.owner.settings.options.isEmpty())
            return;
        writer.startDocument(true);
        writer.startElement("comments");
        writer.attribute("xmlns", this.owner.book.namespaces.getMain());
        writer.attribute("xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
        writer.attribute("mc:Ignorable", "xr");
        writer.attribute("xmlns:xr", "http://schemas.microsoft.com/office/spreadsheetml/2014/revision");
        writer.startElement("authors");
        for (int i = 0; i < authors.size(); i++)
        {
            writer.startElement("author");
            writer.text((String) authors.get(i));
            writer.endElement();
        }
        writer.endElement();
        writer.startElement("commentList");
        for (int i = 0; i < this.owner.worksheet.getComments().getCount(); i++)
            writeComment(writer, this.owner.worksheet.getComments().get(i));
        writer.endElement();
        writer.endElement();
        writer.endDocument();
        writer.close();
    }

    private void writeComment(XmlWriter writer, Comment comment) throws Exception
    {
        writer.startElement("comment");
        writer.attribute("ref", CellsHelper.cellIndexToName(comment.getRow(), comment.getColumn()));
        writer.attribute("authorId", (String) authorIds.get(comment.authorName));
        // The shape id and revision uid are written only when the comment carries a non-empty uid.
        if (!StringHelper.isNullOrEmpty(comment.shapeUid))
        {
            writer.attribute("shapeId", "0");
            writer.attribute("xr:uid", comment.shapeUid);
        }
        writer.startElement("text");
        ArrayList l = comment.richText().getFontSettings(false, false);
        FontSetting s;
        Font f;
        // Each font setting covers the text from its start index for its length, so a setting
        // starting at 3 with length 4 yields characters 3 to 6 as one run.
        for (int i = 0, size = l.size(); i < size; i++)
        {
            s = (FontSetting) l.get(i);
            // A setting without its own font uses its owner's font.
            if ((f = s.getExplicitFont()) == null)
                f = s.getOwner().font;
            writeRun(writer, f, comment.richText().getText().substring(s.getStartIndex(), s.getStartIndex() + s.getLength()));
        }
        writer.endElement();
        writer.endElement();
    }

    private void writeRun(XmlWriter writer, Font font, String text) throws Exception
    {
        writer.startElement("r");
        if (font != null)
        {
            writer.startElement("rPr");
            FontXmlWriter.writeFont(font, writer, "rFont");
            writer.endElement();
        }
        writer.startElement("t");
        // Text that needs its spaces kept is marked xml:space="preserve" so readers do not
        // collapse its whitespace.
        if ((text != null && Convert2.needsSpacePreserve((text))))
        {
            writer.attributeNs("xml:space", null, "preserve");
        }
        writer.text(text);
        writer.endElement();
        writer.endElement();
    }

    
}
