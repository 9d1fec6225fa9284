/*
 * Scans an in-memory PDF byte buffer for object boundaries. findNextObjectInMemory locates an obj
 * keyword and reads the number and generation key written to its left. findNextEndobjectInMemory
 * then finds the matching endobj: it first parses any stream dictionary, so a Filter with a known
 * Length lets it jump over the stream body, and otherwise it steps past stream data or bracketed
 * strings. Indirect Length values are resolved through the shared objectTable, whose byte ranges
 * are absolute and are shifted by baseOffset before reading. Searches return indexes into data, or
 * -1 when nothing is found.
 */
package com.belvovio.signature.internal.pdf.groupprocessor;

import com.belvovio.signature.internal.c.a.pd.groupprocessor.internal.PdfDocElementsInBytes;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntegerParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

// class used to make 'seek trow document' processes more convenient (stores array, base offset, length and end offset)

class PdfByteScanner
{
    /**
     * Buffer that every search reads; the indexes this class returns point into it.
     */
    protected byte[] data;
    /**
     * Upper bound used by lastIndexOfInMemory, indexOfObjInMemory, indexOfEndobjInMemory and the
     * bracket scan, while other loops are bounded by data.length; the public constructor makes the
     * two equal.
     */
    protected int length;
    /**
     * Absolute offset of data[0]; tryToReadRangeNumber subtracts it from objectTable ranges to
     * turn them into buffer indexes.
     */
    protected long baseOffset;
    /**
     * Limit on the translated indexes in tryToReadRangeNumber: a range starting at or past it, or
     * ending beyond it, is rejected.
     */
    protected long endOffset;
    protected long originalLength;

    // maps object ids to their byte ranges
    protected final com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary<PdfObjectId, ByteRange> objectTable;

    /**
     * Stores only the table, leaving data, length and the offsets at their defaults, so whoever
     * uses this constructor must set them before any scan.
     */
    protected PdfByteScanner(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary<PdfObjectId, ByteRange> objectTable)
    {
        this.objectTable = objectTable;
    }

    /**
     * Wraps the whole array with baseOffset and endOffset left at zero; the array reference is
     * stored, so later changes to the array are seen by the scanner.
     */
    public PdfByteScanner(byte[] data,
                                     com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary<PdfObjectId, ByteRange> objectTable)

    {

        this(objectTable);
        this.data = data;
        this.length = data.length;
        this.originalLength = data.length;
    }

    /**
     * Unchecked read: an index outside data throws ArrayIndexOutOfBoundsException.
     */
    public byte get_Item(int index)
    {
        return this.data[index];
    }

    /**
     * Returns the first start index where the byte pattern from
     * PdfDocElementsInBytes.toByteArray(value) matches, or -1. Candidates run from start up to end
     * minus the pattern length, exclusive; with end 10 and a 3-byte pattern, i runs from start to
     * 6. Only the first byte is tested in the outer check, and the inner loop compares the rest
     * from j = 1.
     */
    public int indexOfInMemory(int start, int end, byte value)
    {
        final byte[] bytes = PdfDocElementsInBytes.toByteArray(value);
        final byte firstValueByte = bytes[0];
        int len = end - bytes.length;

        for (int i = start; i < len; i++)
        {
            if (Operators.castToInt32(Byte.valueOf(data[i]), 6) == Operators.castToInt32(Byte.valueOf(firstValueByte), 6))
            {
                boolean wrong = false;

                for (int j = 1; j < bytes.length && !wrong; j++)
                {
                    if (Operators.castToInt32(Byte.valueOf(data[i + j]), 6) != Operators.castToInt32(Byte.valueOf(bytes[j]), 6))
                    {
                        wrong = true;
                    }
                }

                if (!wrong)
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scans backward from length - 1 - pattern length down to 0, comparing every pattern byte, so
     * the first hit found is the last match in the buffer.
     */
    public int lastIndexOfInMemory(byte value)
    {
        final byte[] bytes = PdfDocElementsInBytes.toByteArray(value);

        for (int i = length - 1 - bytes.length; i > -1; i--)
        {
            boolean wrong = false;

            for (int j = 0; j < bytes.length && !wrong; j++)
            {
                if (Operators.castToInt32(Byte.valueOf(data[i + j]), 6) != Operators.castToInt32(Byte.valueOf(bytes[j]), 6))
                {
                    wrong = true;
                }
            }

            if (!wrong)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the next obj keyword whose neighbouring bytes are delimiters per PdfCharClassifier and
     * returns the index of its first byte. The keyword's last byte is tested at i, so starting at
     * start + 2 lets a keyword beginning exactly at start match.
     */
    public int indexOfObjInMemory(int start)
    {
        for (int i = start + 2; i < length; i++)
        {
            // The i - 3 test comes before both delimiter checks, so a keyword at the very start of
            // data fails instead of reading data[-1].
            if (Operators.castToInt32(Byte.valueOf(data[i]), 6) == 106 && Operators.castToInt32(Byte.valueOf(data[i - 1]), 6) == 98
                    && Operators.castToInt32(Byte.valueOf(data[i - 2]), 6) == 111 && !(i - 3 <= -1)
                    && PdfCharClassifier.isDelimiter(data[i + 1]) && PdfCharClassifier
                    .isDelimiter(data[i - 3]))

            {
                return i - 2;
            }
        }
        return -1;
    }

    /**
     * Uses the same approach for endobj: the last byte is at i and the first at i - 5, and the
     * delimiter checks look at i + 1 and i - 6. Starting at start + 5 lets a keyword beginning at
     * start match, and the returned value is the index of its first byte.
     */
    public int indexOfEndobjInMemory(int start)
    {
        for (int i = start + 5; i < length; i++)
        {
            /*
                  'e','n','d','o','b','j'
             */
            if (Operators.castToInt32(Byte.valueOf(data[i]), 6) == 106 && Operators.castToInt32(Byte.valueOf(data[i - 1]), 6) == 98
                    && Operators.castToInt32(Byte.valueOf(data[i - 3]), 6) == 100 && Operators.castToInt32(Byte.valueOf(data[i - 4]), 6) == 110
                    && Operators.castToInt32(Byte.valueOf(data[i - 2]), 6) == 111 && Operators.castToInt32(Byte.valueOf(data[i - 5]), 6) == 101 && !(i - 3 <= -1)
                    && PdfCharClassifier.isDelimiter(data[i + 1]) && PdfCharClassifier
                    .isDelimiter(data[i - 6]))
            {
                return i - 5;
            }
        }
        return -1;
    }

    public boolean checkIfThisIsCommentsInMemory(int redChar)
    {
      return false;
    }

    // tries to extract object key, if it can't do that, just returns false
    public boolean tryToExtractObjectKeyOnTheLeftSideInMemory(int endPos, PdfObjectId[] objectId)
    {
        // Strict backward parse from endPos: space bytes (32), digits, exactly one space byte,
        // digits. Any mismatch copies PdfObjectId.NONE into objectId[0], so that element must
        // already hold an object.
        int pos = endPos;

        // skip whitespaces
        while (Operators.castToInt32(Byte.valueOf(data[pos]), 6) == 32)
        {
            pos--;
        }

        // parse generation
        if (!PdfCharClassifier.isDigit(data[pos]))
        {
            PdfObjectId.NONE.copyTo(objectId[0]);
            return false;
        }

        // Digits are read right to left, so the place value tmpValue grows tenfold per step; for a
        // generation written as 10 the 0 adds 0 and the 1 adds 10.
        int generation = 0;
        int tmpValue = 1;
        while (PdfCharClassifier.isDigit(data[pos]))
        {
            generation += (Operators.castToInt32(data[pos], 6) - 48) * tmpValue;
            tmpValue *= 10;
            pos--;
        }

        // find space between values
        if (!(Operators.castToInt32(Byte.valueOf(data[pos]), 6) == 32))
        {
            PdfObjectId.NONE.copyTo(objectId[0]);
            return false;
        }

        pos--;

        // parse number
        if (!PdfCharClassifier.isDigit(data[pos]))
        {
            PdfObjectId.NONE.copyTo(objectId[0]);
            return false;
        }

        int number = 0;
        tmpValue = 1;
        // pos > -1 stops the number at the start of the buffer; for digits 12 the 2 adds 2 and the
        // 1 adds 10, giving 12.
        while (pos > -1 && PdfCharClassifier.isDigit(data[pos]))
        {
            number += (Operators.castToInt32(data[pos], 6) - 48) * tmpValue;
            tmpValue *= 10;
            pos--;
        }

        // possible in comments
        PdfObjectId[] result = new PdfObjectId[1];

        if (checkIfThisIsCommentsInMemory(pos))
        {
            result[0] = PdfObjectId.NONE;
        }
        else
        {
            result[0] = new PdfObjectId(number, generation);
        }

        // True is returned even when the comment check picked NONE, so callers must also test the
        // id itself.
        result[0].copyTo(objectId[0]);
        return true;
}

    public void extractObjectKeyOnTheLeftSideInMemory(int endPos, PdfObjectId[] objectId)
    {
        // When the strict form fails, parses again leniently. Any PdfCharClassifier whitespace may
        // separate the tokens, and comment text found by checkIfThisIsCommentsInMemory is skipped
        // through findCommentStart before each token. The strict attempt already wrote NONE, which
        // stays unless both numbers parse here.
        if (!tryToExtractObjectKeyOnTheLeftSideInMemory(endPos, objectId))
        {
            // skip whitespaces
            int pos = endPos;

            while (PdfCharClassifier.isWhitespace(data[pos]))
            {
                pos--;
            }

            // possible in comments
            while (checkIfThisIsCommentsInMemory(pos))
            {
                pos = findCommentStart(pos);
                Debug.assertTrue(Operators.castToInt32(Byte.valueOf(data[pos]), 6) == 37);

                // Stops at the first non-whitespace byte left of the comment start, where the
                // previous token should end.
                while (PdfCharClassifier.isWhitespace(data[--pos]))
                {
                }
            }

            // parse generation
            if (!PdfCharClassifier.isDigit(data[pos]))
            {
                PdfObjectId.NONE.copyTo(objectId[0]);
                return;
            }

            int generation = 0;
            int tmpValue = 1;
            while (PdfCharClassifier.isDigit(data[pos]))
            {
                generation += (Operators.castToInt32(data[pos], 6) - 48) * tmpValue;
                tmpValue *= 10;
                pos--;
            }

            while (PdfCharClassifier.isWhitespace(data[pos]))
            {
                pos--;
            }

            // possible in comments
            while (checkIfThisIsCommentsInMemory(pos))
            {
                pos = findCommentStart(pos);
                Debug.assertTrue(Operators.castToInt32(Byte.valueOf(data[pos]), 6) == 37);

                while (PdfCharClassifier.isWhitespace(data[--pos]))
                {
                }
            }

            // parse number
            if (!PdfCharClassifier.isDigit(data[pos]))
            {
                PdfObjectId.NONE.copyTo(objectId[0]);
                return;
            }

            int number = 0;
            tmpValue = 1;
            while (pos > -1 && PdfCharClassifier.isDigit(data[pos]))
            {
                number += (Operators.castToInt32(data[pos], 6) - 48) * tmpValue;
                tmpValue *= 10;
                pos--;
            }

            // Replaces the array element instead of copying into it as the other paths do, so a
            // reference held to the old element does not see this id.
            objectId[0] = new PdfObjectId(number, generation);
        }
    }

    /**
     * Copies bytes offset through endIndex - 1 and decodes them with the ByteEncoding singleton;
     * endIndex below offset throws NegativeArraySizeException.
     */
    public String subStringInMemory(int offset, int endIndex)
    {
        final byte[] bytes = new byte[endIndex - offset];

        for (int i = 0, j = offset; i < bytes.length; i++, j++)
        {
            bytes[i] = data[j];
        }

        return com.belvovio.signature.internal.c.a.pd.internal.text.ByteEncoding
            .getInstance().getString(bytes);
    }

    /**
     * Skips leading whitespace, then takes bytes up to the next PdfCharClassifier delimiter. The
     * pre-increment never tests the token's first byte, so the token always has at least one byte,
     * and a value such as /Name keeps its leading slash even if the slash counts as a delimiter.
     */
    public String extractParameterInMemory(int readIndex)
    {
        while (PdfCharClassifier.isWhitespace(data[readIndex]))
        {
            readIndex++;
        }

        int offset = readIndex;

        while (!PdfCharClassifier.isDelimiter(data[++readIndex]))
        {
        }

        return subStringInMemory(offset, readIndex);
    }

    // returns pos of nearest object from position (if not found returns -1)
    public int findNextObjectInMemory(int currentOffset, PdfObjectId[] id)
    {
        // Loops until it finds an obj keyword with a readable key to its left, and returns the
        // keyword's index, not the key's. id[0] receives the key, or NONE together with -1.
        int pos = currentOffset;

        while (true)
        {
            if (pos < data.length)
            {
                pos = indexOfObjInMemory(pos);

                if (pos == -1)
                {
                    PdfObjectId.NONE.copyTo(id[0]);
                    return -1;
                }

                if (!PdfCharClassifier.isWhitespace(data[pos - 1]))
                {
                    // not preceded by whitespace, so it cannot follow an object key
                    pos += PdfDocElementsInBytes.ObjLength;
                    continue;
                }
            }

            // pos - 1 is the byte just before the keyword, which is whitespace on this path, so
            // the backward key parse starts there.
            extractObjectKeyOnTheLeftSideInMemory(pos - 1, id);

            // NONE means no key precedes this keyword, so the search resumes ObjLength bytes
            // further on; stepping past the buffer ends with -1.
            if (id[0].objectNumber == PdfObjectId.NONE.objectNumber &&
                    id[0].generation == PdfObjectId.NONE.generation)
            {
                // definitely not an object key OR comment
                if (pos + PdfDocElementsInBytes.ObjLength >= data.length)
                {
                    PdfObjectId.NONE.copyTo(id[0]);
                    return -1;
                }

                pos += PdfDocElementsInBytes.ObjLength;
                continue;
            }

            // The rest of the line is skipped up to its byte 10, and the search restarts
            // recursively from there, so both the returned position and id come from the later
            // match.
            if (checkIfThisIsCommentsInMemory(pos))
            {
                // simply skip this line
                while (Operators.castToInt32(Byte.valueOf(data[++pos]), 6) != 10)
                {
                }

                pos = findNextObjectInMemory(pos, id);

                if (pos == -1)
                {
                    PdfObjectId.NONE.copyTo(id[0]);
                    return -1;
                }
            }

            return pos;
        }
    }

    // returns true if correctly extracted (false if not)
    public boolean tryToExtractObjectKeyOnTheRightSideInMemory(int pos, PdfObjectId[] myId, int[] finalPos)
    {
        // Forward parse of a reference: digits, optional whitespace, digits, optional whitespace,
        // then byte 82. Digits accumulate as value * 10 + digit, so 1 then 2 gives 12. pos must
        // start on a digit or whitespace. Every return writes finalPos, and a failure copies NONE
        // into myId[0] so parseStreamDictionary can read a direct number instead.
        Debug.assertTrue(PdfCharClassifier.isDigit(get_Item(pos)) || PdfCharClassifier.isWhitespace(get_Item(pos)));

        // skip to the first digit
        while (!PdfCharClassifier.isDigit(data[pos]))
        {
            pos++;
        }

        // extract row
        int row = 0;
        while (PdfCharClassifier.isDigit(data[pos]))
        {
            row = row * 10 + (Operators.castToInt32(data[pos], 6) - 48);
            pos++;
        }

        // skip whitespaces if required
        while (PdfCharClassifier.isWhitespace(data[pos]))
        {
            pos++;
        }

        // extract column
        if (!PdfCharClassifier.isDigit(data[pos]))
        {
            // definitely not object id
            PdfObjectId.NONE.copyTo(myId[0]);
            // setting last known position
            finalPos[0] = pos;
            return false;
        }
        else
        {
            int column = 0;
            while (PdfCharClassifier.isDigit(data[pos]))
            {
                column = column * 10 + (Operators.castToInt32(data[pos], 6) - 48);
                pos++;
            }

            // skip whitespaces if required
            while (PdfCharClassifier.isWhitespace(data[pos]))
            {
                pos++;
            }

            if (!(Operators.castToInt32(Byte.valueOf(data[pos]), 6) == 82))
            {
                PdfObjectId.NONE.copyTo(myId[0]);
                // setting last known position
                finalPos[0] = pos;
                return false;
            }

            // row becomes the object number and column the generation.
            myId[0] = new PdfObjectId(row, column);
            // setting last known position
            finalPos[0] = pos;
            return true;
        }
    }

    public int findNextEndobjectInMemory(int endPos)
    {
        // try get endstream before [endobj]
        // possibly need to check endobj keyword to be not in comments
        int firstObjectPos = endPos;

        // special case /filter *
        int[] first = {firstObjectPos};
        String[] fIF = {null};

        int[] fIL = {0};

        // parseStreamDictionary starts one byte after endPos and, when a dictionary follows, moves
        // first[0] past its closing pair, so the later searches begin behind the dictionary.
        boolean fIS = parseStreamDictionary(first, fIF, fIL);

        firstObjectPos = first[0];
        String filterId = fIF[0];
        int filterLength = fIL[0];

        if (fIS)
        {
            // moving to end of stream
            int pos = indexOfInMemory(firstObjectPos, data.length, (byte) 7);

            // Keeps pos + filterLength inside the buffer: a missing match, a negative length or a
            // length longer than the remaining bytes returns -1 instead of searching out of range.
            if (pos < 0 || filterLength < 0 || filterLength > data.length - pos)
            {
                return -1;
            }

            return indexOfEndobjInMemory(pos + filterLength);
        }
        else
        {
            // skip whitespaces until the first non whitespace
            while (PdfCharClassifier.isWhitespace(data[firstObjectPos]))
            {
                // Without a Filter the position is wherever parseStreamDictionary stopped, so
                // whitespace is skipped before the stream keyword test.
                firstObjectPos++;
            }

            // If the stream keyword follows, the scan looks for endstream first and only then for
            // endobj, rather than searching endobj directly.
            if (Operators.castToInt32(Byte.valueOf(data[firstObjectPos]), 6) == 115 && Operators.castToInt32(Byte.valueOf(data[firstObjectPos + 1]), 6) == 116 &&
                    Operators.castToInt32(Byte.valueOf(data[firstObjectPos + 2]), 6) == 114 && Operators.castToInt32(Byte.valueOf(data[firstObjectPos + 3]), 6) == 101 &&
                    Operators.castToInt32(Byte.valueOf(data[firstObjectPos + 4]), 6) == 97 && Operators.castToInt32(Byte.valueOf(data[firstObjectPos + 5]), 6) == 109)
            {
                // search for endstream after the stream keyword
                for (int i = firstObjectPos + PdfDocElementsInBytes.StreamLength; i < data.length; i++)
                {
                    // string literals are skipped, so an endstream inside them is ignored
                    if (Operators.castToInt32(Byte.valueOf(data[i]), 6) == 101 && Operators.castToInt32(Byte.valueOf(data[i + 1]), 6) == 110 &&
                            Operators.castToInt32(Byte.valueOf(data[i + 2]), 6) == 100 && Operators.castToInt32(Byte.valueOf(data[i + 3]), 6) == 115 &&
                            Operators.castToInt32(Byte.valueOf(data[i + 4]), 6) == 116 && Operators.castToInt32(Byte.valueOf(data[i + 5]), 6) == 114 &&
                            Operators.castToInt32(Byte.valueOf(data[i + 6]), 6) == 101 && Operators.castToInt32(Byte.valueOf(data[i + 7]), 6) == 97 &&
                            Operators.castToInt32(Byte.valueOf(data[i + 8]), 6) == 109)
                    {
                        // The endobj search starts after endstream, so endobj bytes inside the
                        // stream body are not taken.
                        return indexOfEndobjInMemory(i + PdfDocElementsInBytes.EndStreamLength);
                    }
                    else if (Operators.castToInt32(Byte.valueOf(data[i]), 6) == 40 && Operators.castToInt32(Byte.valueOf(data[i - 1]), 6) != 92)
                    {
                        // new brackets is open here - like ( ( )...)
                        int brackets = 1;

                        // Counts nested brackets until the depth is back to 0, and a bracket whose
                        // previous byte is 92 is not counted. For (a(b)c) the depth goes 1, 2, 1,
                        // 0, and the outer loop then resumes after the closing bracket.
                        while (++i < length)
                        {
                            if (Operators.castToInt32(Byte.valueOf(data[i]), 6) == 40 && Operators.castToInt32(Byte.valueOf(data[i - 1]), 6) != 92)
                            {
                                // inner bracket opened
                                brackets += 1;
                            }
                            else if (Operators.castToInt32(Byte.valueOf(data[i]), 6) == 41 && Operators.castToInt32(Byte.valueOf(data[i - 1]), 6) != 92)
                            {
                                // inner bracket closed
                                brackets -= 1;

                                if (brackets == 0)
                                {
                                    // closed bracket reached
                                    break;
                                }
                            }
                        }
                    }
                }

                // Reaching the end of data without an endstream gives -1.
                return -1;
            }
            else
            {
                // Without a stream, the first delimited endobj after the current position is
                // taken.
                int pos = indexOfEndobjInMemory(firstObjectPos);

                if (pos == -1)
                {
                    return -1;
                }

                // return only if correct position
                if (checkIfThisIsCommentsInMemory(pos))
                {
                    // simply skip this line
                    while (Operators.castToInt32(Byte.valueOf(data[++pos]), 6) != 10)
                    {
                    }

                    pos = indexOfEndobjInMemory(pos);

                    if (pos == -1)
                    {
                        return -1;
                    }

                    return pos;
                }
                else
                {
                    return pos;
                }
            }
        }
    }

    /**
     * Walks back to the previous byte 10, then forward to the first byte 37 on that line, stopping
     * at offset; the assertion expects that byte to lie strictly before offset.
     */
    private int findCommentStart(int offset)
    {
        int pos = offset;

        while (Operators.castToInt32(Byte.valueOf(data[--pos]), 6) != 10)
        {
        }

        // move inside line
        while (Operators.castToInt32(Byte.valueOf(data[++pos]), 6) != 37)
        {
            if (pos >= offset)
            {
                break;
            }
        }

        Debug.assertTrue(!(pos == offset));
        return pos;
    }

    /**
     * Results go out through one-element arrays. pos[0] ends after the top dictionary's closing
     * pair, or at data.length if it never closes, or on the first non-whitespace byte when no
     * dictionary follows. Both outputs are reset first, so without a Filter key the final
     * isNullOrEmpty test makes the method return false.
     */
    private boolean parseStreamDictionary(int[] pos, String[] filterId, int[] filterLength)
    {
        filterId[0] = StringExtensions.EMPTY;
        filterLength[0] = 0;

        // skip first tag character
        while (PdfCharClassifier.isWhitespace(data[++pos[0]]))
        {
        }

        if (Operators.castToInt32(Byte.valueOf(data[pos[0]]), 6) == 60 && Operators.castToInt32(Byte.valueOf(data[pos[0] + 1]), 6) == 60)
        {
            // depth counts nested dictionaries, and only the pair that brings it back to 0 ends
            // the scan.
            int depth = 1; // dictionary depth
            pos[0] += 2; // skip opening tag

            while(pos[0] < data.length)
            {
                if (Operators.castToInt32(Byte.valueOf(data[pos[0]]), 6) == 60 && Operators.castToInt32(Byte.valueOf(data[pos[0] + 1]), 6) == 60)
                {
                    // inner dictionary
                    ++depth;
                    // This increment plus the loop's own one steps over both bytes of the pair.
                    ++pos[0];
                }
                else if (Operators.castToInt32(Byte.valueOf(data[pos[0]]), 6) == 62 && Operators.castToInt32(Byte.valueOf(data[pos[0] + 1]), 6) == 62)
                {
                    // dictionary is closed
                    --depth;

                    if (depth == 0)
                    {
                        pos[0] += 2; // skipping
                        break;
                    }

                    // This increment plus the loop's own one steps over both closing bytes, the
                    // same as for an inner opening pair.
                    ++pos[0];
                }
                else if (Operators.castToInt32(Byte.valueOf(data[pos[0]]), 6) == 47)
                {
                    // possible we are in new filterId
                    if (Operators.castToInt32(Byte.valueOf(data[pos[0] + 1]), 6) == 70 && Operators.castToInt32(Byte.valueOf(data[pos[0] + 2]), 6) == 105 &&
                            Operators.castToInt32(Byte.valueOf(data[pos[0] + 3]), 6) == 108 && Operators.castToInt32(Byte.valueOf(data[pos[0] + 4]), 6) == 116 &&
                            Operators.castToInt32(Byte.valueOf(data[pos[0] + 5]), 6) == 101 && Operators.castToInt32(Byte.valueOf(data[pos[0] + 6]), 6) == 114)
                    {
                        // definitely
                        pos[0] += 7;

                        // The value starts right after the key and is read by
                        // extractParameterInMemory; a later Filter key overwrites an earlier one.
                        filterId[0] = extractParameterInMemory(pos[0]);
                    }
                    else if (Operators.castToInt32(Byte.valueOf(data[pos[0] + 1]), 6) == 76 && Operators.castToInt32(Byte.valueOf(data[pos[0] + 2]), 6) == 101 &&
                            Operators.castToInt32(Byte.valueOf(data[pos[0] + 3]), 6) == 110 && Operators.castToInt32(Byte.valueOf(data[pos[0] + 4]), 6) == 103 &&
                            Operators.castToInt32(Byte.valueOf(data[pos[0] + 5]), 6) == 116 && Operators.castToInt32(Byte.valueOf(data[pos[0] + 6]), 6) == 104)
                    {
                        // possible direct filter length
                        pos[0] += 7;

                        // could be either simple value, or reference
                        PdfObjectId myId = new PdfObjectId();
                        int[] endPos = {0};
                        final PdfObjectId[] idHolder = {myId};
                        final int[] endPosHolder = endPos;
                        // A value such as 12 0 followed by byte 82 is read as a reference; on
                        // false the same start position is re-read as a direct number.
                        boolean correct = tryToExtractObjectKeyOnTheRightSideInMemory(
                                pos[0],
                                idHolder,
                                endPosHolder);
                        idHolder[0].copyTo(myId);
                        endPos = endPosHolder;
                        int myLength = endPos[0];

                        if (correct)
                        {
                            // An unresolved or unreadable reference aborts with false even if a
                            // Filter was already found, so findNextEndobjectInMemory takes its
                            // non-filter path.
                            if (!objectTable.containsKey(myId))
                            {
                                // the referenced length object is not in the object table
                                return false;
                            }

                            if (!tryToReadRangeNumber(objectTable.get_Item(myId), filterLength))
                            {
                                // the referenced length object could not be read as a number
                                return false;
                            }
                        }
                        else
                        {
                            // length should be set as direct object value
                            filterLength[0] = IntegerParser.parse(extractParameterInMemory(pos[0]));
                        }
                    }
                }

                // Keys are matched at any depth, because the scan advances one byte at a time
                // through nested dictionaries and values alike.
                ++pos[0];
            }
        }

        // true only if a Filter param was found
        return !StringExtensions.isNullOrEmpty(filterId[0]);
    }

    /**
     * Turns an absolute objectTable range into buffer indexes by subtracting baseOffset, then
     * reads the first run of digits after any whitespace. Example: baseOffset 1000, range 1010 to
     * 1014 and endOffset 500 give from 10 and to 14; copied bytes " 42 " give index 1, digits 42,
     * so property[0] is 42.
     */
    protected boolean tryToReadRangeNumber(ByteRange range, int[] property)
    {
        int from = (int)(range.start - baseOffset);
        int to = (int)(range.end - baseOffset);

        // Rejects ranges that start at or past endOffset, end past endOffset or data.length, start
        // before the buffer, or run backwards, setting property[0] to 0.
        if (from >= endOffset || to > endOffset
                || from < 0 || to < from || to > data.length)
        {
            property[0] = 0;
            return false;
        }

        byte[] rangeInBytes = PdfCharClassifier.copyRange(data, from, to);
        int index = 0;

        // finding first number digit
        while (index < rangeInBytes.length && PdfCharClassifier.isWhitespace(rangeInBytes[index]))
        {
            ++index;
        }

        if (index < rangeInBytes.length && PdfCharClassifier.isDigit(rangeInBytes[index]))
        {
            // from is reused as the digit start inside the copied bytes and is no longer a buffer
            // index.
            from = index;

            // while digit looping
            do
            {
                ++index;
            }
            while (index < rangeInBytes.length && PdfCharClassifier.isDigit(rangeInBytes[index]));

            property[0] = IntegerParser.parse(PdfCharClassifier.toAsciiString(rangeInBytes, from, index));
            return true;
        }
        else
        {
            // A range holding only whitespace, or starting with a non-digit, also yields 0 and
            // false.
            property[0] = 0;
            return false;
        }
    }
}
