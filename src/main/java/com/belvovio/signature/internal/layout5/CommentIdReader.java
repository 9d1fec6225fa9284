/*
 * Reads the optional comments-ids part and, for each recognized child element, records on the
 * reader a pairing of its hex paraId with its hex durableId.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class CommentIdReader
{
	private static final KeywordTable commentIdNames = new KeywordTable("commentId");
	
	static void readCommentIds(WordmlDocumentReader reader) throws Exception
	{
       OoxmlAttributeReader attrReader;
        // When no nested reader is returned, the method exits before requiring version 16 and
        // without popping a reader.
        if ((attrReader = reader.openNestedReader(reader.getParts().getCommentsIdsPart())) == null)
        {
            return;
        }
        reader.getFieldOptions().requireVersion(16);
        while (attrReader.readNextChild("commentsIds"))
        {
            final int nameCode = commentIdNames.indexOf(attrReader.getLocalName());
            switch (nameCode)
            {
                case 0:
                {
                    // A missing attribute falls back to "0" before hex parsing.
                    reader.recordLayout(RtfFormatUtil.parseHexValue(attrReader.getAttribute("paraId", "0")), RtfFormatUtil.parseHexValue(attrReader.getAttribute("durableId", "0")));
                    break;
                }
                default:
                {
                    attrReader.handleUnsupportedElement();
                    break;
                }
            }
        }
        // Pops the nested reader opened above, so it is reached only when opening succeeded.
        reader.popReader();
	}
}
