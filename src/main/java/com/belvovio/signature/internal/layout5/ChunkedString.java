package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

/**
 * String split into chunks of 1000 characters.
 */
final class ChunkedString
{
    /**
     * All chunks but the last hold exactly 1000 characters until insert grows one of them.
     */
    private ArrayList<String> chunks;
    private int length;
    /**
     * This is the cursor for charAt. It stores the chunk last read and the number of characters
     * before it.
     */
    private int chunkIndex;
    private int chunkOffset;

    /**
     * Creates new string being split into chunks of 1000 characters.
     */
    ChunkedString(String s)
    {
        this.chunks = new ArrayList<String>();

        //Split the string to chunks
        int chunkSize = 1000;
        // Example: 2500 characters give two full chunks plus a 500-character tail. An empty string
        // gives no chunks.
        int chunkCount = s.length() / chunkSize;
        int chunkedLength = chunkCount * chunkSize;

        for (int i = 0; i < chunkCount; ++i)
            ListUtil.add(this.chunks, s.substring(i*chunkSize, i*chunkSize+chunkSize));

        if (s.length() - chunkedLength > 0)
            ListUtil.add(this.chunks, s.substring(chunkedLength, chunkedLength + (s.length() - chunkedLength)));

        this.length = s.length();

        resetCursor();
    }

    /**
     * Copies a range of characters from the string to a duplicate.
     *
     * @param startIndex The starting position of the substring in the current instance.
     *
     * @param length The number of characters in the substring.
     *
     * @return A string characters that are equivalent to the substring of length <paramref name="length" /> that begins at <paramref name="startIndex" /> in the current instance.
     *
     * @exception IndexOutOfBoundsException <paramref name="startIndex" /> or <paramref name="length" /> is less than zero.-or- The sum of <paramref name="startIndex" /> and <paramref name="length" /> is greater than the length of the current instance.
     */
    final String substring2(int startIndex, int length)
    {
        // A zero length returns an empty string without checking startIndex.
        if (length == 0)
            return "";

        int i = startIndex;
        int c = 0;
        while (c < this.chunks.size())
        {
            // An index equal to a chunk's length yields an empty piece, and copying continues from
            // the next chunk.
            if (i <= this.chunks.get(c).length())
            {
                int l = length;
                StringBuilder sb = new StringBuilder(length);
                while (l > 0)
                {
                    String s = this.chunks.get(c).substring(i, i + Math.min(l, this.chunks.get(c).length() - i));
                    ObjectUtil.append(sb, s);
                    l -= s.length();
                    i = 0;
                    // Later pieces start at index 0 of the following chunk. If the length runs
                    // past the last chunk, chunks.get throws.
                    c++;
                }
                return sb.toString();
            }
            else
            {
                i -= this.chunks.get(c).length();
                c++;
            }
        }

        throw new IndexOutOfBoundsException();
    }

    /**
     * Inserts s string into insertionPoint position in the chunk of this ChunkedString that contains it.
     *
     * @param insertionPoint The destination position of the insertion.
     *
     * @param s The string to insert.
     */
    final void insert(int insertionPoint, String s)
    {
        int i = insertionPoint;
        int c = 0;
        while (c < this.chunks.size())
        {
            // A point equal to a chunk's length appends to that chunk. With no chunks at all,
            // every insert throws.
            if (i <= this.chunks.get(c).length())
            {
                // Chunks are not re-split, so this chunk may grow beyond 1000 characters.
                this.chunks.set(c, StringUtil.insertAt(this.chunks.get(c), i, s));
                length += s.length();
                // The cached offsets after the insertion point are now stale.
                resetCursor();
                return;
            }
            else
            {
                i -= this.chunks.get(c).length();
                c++;
            }
        }

        throw new IndexOutOfBoundsException();
    }

    /**
     * Retrieves the character at specified position in this ChunkedString.
     * Should be accessed sequentially with increasing <paramref name="i"/> value always>= the previous value
     *
     * @param i The index of the desired character
     *
     * @return The character at position <paramref name="i" />
     */
    final char charAt(int i)
    {
        int c = 0;
        int accumulatedLength = 0;

        // The cursor is reused only when i is not before the cached chunk. Otherwise the scan
        // restarts at chunk 0, which gives the same result more slowly.
        if (this.chunkOffset <= i)
        {
            c = this.chunkIndex;
            accumulatedLength = this.chunkOffset;
            i -= this.chunkOffset;
        }

        while (c < this.chunks.size())
        {
            String s = this.chunks.get(c);
            if (i < s.length())
            {
                this.chunkIndex = c;
                this.chunkOffset = accumulatedLength;
                return s.charAt(i);
            }
            i -= s.length();
            accumulatedLength += s.length();
            c++;
        }

        // Reached when i is at or past the total length.
        throw new IndexOutOfBoundsException();
    }

    /**
     * Position cursor at the beginning of this ChunkedString
     */
    private void resetCursor()
    {
        this.chunkIndex = 0;
        this.chunkOffset = 0;
    }

    /**
     * Gets the number of characters in this ChunkedString.
     */
    final int getLength()
    {
        return this.length;
    }

    /**
     * Joins the chunks into a single string.
     *
     * @return A string whose value is the same as this instance.
     */
    final String joinChunks()
    {
        StringBuilder sb = new StringBuilder(this.length);
        for (String str : this.chunks)
        {
            ObjectUtil.append(sb, str);
        }
        return sb.toString();
    }

}
