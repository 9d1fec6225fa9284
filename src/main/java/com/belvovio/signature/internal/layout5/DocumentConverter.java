package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.model.internal.CompoundFileReader;
import com.belvovio.signature.internal.document.layout.model.internal.DocumentStream;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

/**
 *
 * @hidden 
 * Main converter from OLE document format to the DOM document model.
 */
final class DocumentConverter
{
    private DocumentConverter()
    {
    }

    static boolean convert(XmlInput stream, Document document) throws Exception
    {
         DocumentConverter converter = new DocumentConverter();
        return converter.convertDocument(stream, document);
    }
    
    private boolean convertDocument(XmlInput stream, Document document) throws Exception
    {
         CompoundFileReader storage = new CompoundFileReader(stream);
        DocumentStream mainStream = storage.getRoot().getStream("WordDocument");

        BaseReader reader = new BaseReader(mainStream, TextEncoding.getDefault());

        // Quickly read the basic data of the document.
        mData = new DocumentData(reader, null, 0);
        if (mData.isEmpty())
            return false;

        if (mData.failed)
            return false;

        // Now parse the file fully.
        mData.read(reader, 0);

        // Readers for the Unicode and the 8-bit text pieces.
        mMainStream = new BaseReader(mainStream, CodePages.select(true));
        mTableStream = new BaseReader(mainStream, CodePages.select(false));

        // Load the stream that holds the piece table.
        DocumentStream streamText = storage.getRoot().getStream(mData.getMainStreamName());
        BaseReader readerText = new BaseReader(streamText);

        mTable = new PieceTable(mData, readerText, false);

        document.appendChild(new Section(document));
        document.getFirstSection().appendChild(new Body(document));
        Body body = document.getFirstSection().getBody();

        // Now we will combine parts for the document using the information from the FIB.
        body.appendParagraph(readTextRange(mData.mainTextLength, 0));
        body.appendParagraph(readTextRange(mData.footnotesLength, 1));
        body.appendParagraph(readTextRange(mData.headersLength, 2));
        body.appendParagraph(readTextRange(mData.commentsLength, 3));
        body.appendParagraph(readTextRange(mData.endnotesLength, 4));
        body.appendParagraph(readTextRange(mData.textboxesLength, 5));
        body.appendParagraph(readTextRange(mData.headerTextboxesLength, 6));

        // The document is fully converted and we will now read additional document properties.
        SummaryPropertiesCodec codec = new SummaryPropertiesCodec(null);

        codec.readFromStreams(storage.getRoot().getEntryStream("\u0005SummaryInformation"), storage.getRoot().getEntryStream("\u0005DocumentSummaryInformation"),
            document.getBuiltInDocumentProperties(), document.getCustomDocumentProperties());
        return true;
    }
    
    private String readTextRange(int length, int storyType)  throws Exception
    {
        StringBuilder builder = new StringBuilder(length);

        // Retrieve the absolute position in the text stream corresponding to the start
        // of the requested text range.
        int start = mData.getStoryStart(storyType, 0);

        // Run through the pieces that contain this text range. A single piece could potentially
        // store several distinct text ranges for different purposes.
        int pieceNumber = mTable.findPieceIndex(start);
        if (pieceNumber == -1)
            return "";

        int skipChars = start - mTable.getPiece(pieceNumber).getCpRange().getStart();

        for (int charsToRead = length; charsToRead > 0 && pieceNumber < mTable.getCount(); ++pieceNumber)
        {
            PieceDescriptor piece = mTable.getPiece(pieceNumber);

            // Detect the offset in the piece.
            int offset = piece.fileOffset;
            int cb = piece.getCpRange().getLength();

            // Skip the characters preceding the requested text range.
            if (skipChars > 0)
            {
                offset += skipChars * (piece.unicode ? 2 : 1);
                cb -= skipChars;
            }

            mMainStream.getOutput().seek(offset);

            int charactersInPiece = cb > charsToRead ? charsToRead : cb;

            // Append the part of the piece that corresponds to the requested text range.
            BaseReader reader = piece.unicode ? mMainStream : mTableStream;

            builder.append(reader.readChars(charactersInPiece));

            charsToRead -= charactersInPiece;
            skipChars = 0;
        }

        return builder.toString();
    }
    
    private DocumentData mData;

    private PieceTable mTable;

    /**
     * Reader of the WordDocument stream for Unicode pieces.
     */
    private BaseReader mMainStream;

    /**
     * Reader of the WordDocument stream for 8-bit pieces.
     */
    private BaseReader mTableStream;
}
