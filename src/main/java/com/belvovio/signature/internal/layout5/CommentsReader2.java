/*
 * Reads the comments part opened by id and, for each commentExtensible element, parses its hex
 * durableId, looks up the matching comment record and sets its date and intelligentPlaceholder
 * flag. readComments owns the nested reader, opening it first and popping it after the loop, while
 * readComment only reads attributes and skips any children.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class CommentsReader2
{
    private static final KeywordTable NAMES = new KeywordTable(

            "commentExtensible");

    static void readComments(WordmlDocumentReader reader) throws Exception
    {
        OoxmlAttributeReader xmlReader = reader.openNestedReader(reader.getNodeCache().getCommentsId());
        // A null reader means there is nothing to read, so the method returns before changing the
        // field options level or pushing anything that would need popping.
        if (xmlReader == null)
        {
            return;
        }

        reader.getFieldOptions().setLevel(17);
        while (xmlReader.isAtElement("commentsExtensible"))
        {
            switch (NAMES.indexOf(xmlReader.getLocalName()))
            {
                case 0:
                    readComment(reader);
                    break;
                default:
                    xmlReader.handleUnsupportedElement();
                    break;
            }
        }

        reader.popReader();
    }

    private static void readComment(WordmlDocumentReader reader)
    {
        OoxmlAttributeReader xmlReader = reader.getOptions();

        // durableId is read as hex, so "1A" gives 26; a missing attribute parses as 0.
        int id = RtfFormatUtil.parseHexValue(xmlReader.getAttributeOrDefault("durableId", "0"));
        CommentRecord record = reader.getLayoutEntry(id);

        if (record != null)
        {
            String date = xmlReader.getAttributeOrDefault("dateUtc", "");
            RevisionDate dp = NumberParser.parseDate(date);
            record.setDate(dp);
            boolean bool = xmlReader.readBooleanAttribute("intelligentPlaceholder", false);
            record.setIntelligentPlaceholder(bool);
        }

        // Child elements are skipped even when no record matched the id.
        while (xmlReader.isAtElement("commentExtensible"))
        {
            xmlReader.handleUnsupportedElement();
        }
    }
}
