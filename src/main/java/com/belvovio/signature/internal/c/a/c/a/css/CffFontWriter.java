/*
 * Produces a standalone CFF font for one entry of a source font by queuing FontOperation objects
 * in the order their bytes will appear, then measuring, finishing and writing them into one array.
 * The constructor parses the header. writeFont copies that header, emits a one-entry name index
 * and rewrites the chosen Top DICT so that each offset-bearing operator becomes a placeholder. It
 * then appends the strings, global subroutines, charset, encoding, FDSelect, filtered CharStrings,
 * font dicts and private dicts those placeholders point to. The private helpers append to the
 * shared operations list and move the shared reader, so they only make sense while writeFont runs.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import java.util.ArrayList;
import com.belvovio.signature.internal.engine.document.imaging.system.runtime.collections.ListUtil;
import com.belvovio.signature.internal.engine.document.imaging.system.runtime.io.ByteStream;

public class CffFontWriter extends FontWriterBase
{
    /**
     * Replaced on every writeFont call; list order is output byte order.
     */
    private ArrayList operations;
    /**
     * Placed first in every output and used as the base of the top-level Links, so those offsets
     * count from byte 0 of the result.
     */
    private Label marker;
    /**
     * Decides, per glyph index, whether buildIndex keeps a glyph's charstring or substitutes a
     * one-byte stub.
     */
    private GlyphMap glyphFilter;

    public CffFontWriter(GlyphReader source, int start, int end, GlyphMap glyphFilter) throws Exception
    {
        super(source, start, end);

        this.glyphFilter = glyphFilter;
        parseHeader();

        // For each entry, reads the 32-bit value stored at its CharStrings offset and records it
        // as the entry's end; this moves the reader, so later code seeks before every read.
        for (int i = 0; i < entries.length; i++)
        {
            seek(entries[i].getCharStringsOffset());
            entries[i].setEnd(reader.readUInt32());
        }
    }

    public byte[] toBytes() throws Exception
    {
        return writeFont(0);
    }

    public byte[] writeFont(int index) throws Exception
    {
        TableEntry entry = entries[index];

        operations = new ArrayList();
        marker = new Label();
        // The start label must come before everything else, or Link offsets would not be absolute
        // positions in the output.
        ListUtil.add(operations, marker);

        ListUtil.add(operations, new RawBlock(reader, 0, headerLength));

        // seekTo(1, 1) queues OffsetMark(1), OperatorCode(1) and a one-sized OffsetSize, followed
        // by a one-entry index whose data is the selected name copied from offsets[index] up to
        // offsets[index + 1].
        seekTo(1, 1);
        OffsetSize stringsStart = new OffsetSize(1);
        ListUtil.add(operations, stringsStart);
        Label labelBase = new Label();
        ListUtil.add(operations, labelBase);
        ListUtil.add(operations, new RawBlock(reader, offsets[index], offsets[index + 1] - offsets[index]));
        OffsetDiff diff1 = new OffsetDiff(stringsStart, labelBase);
        ListUtil.add(operations, diff1);

        // Opens the Top DICT index in the same way; its closing OffsetDiff is queued only after
        // every operator of the dict has been rewritten.
        seekTo(1, 2);
        OffsetSize globalStart = new OffsetSize(2);
        ListUtil.add(operations, globalStart);
        Label labelGlobal = new Label();
        ListUtil.add(operations, labelGlobal);

        IndexMarker charsetIndex = null;
        IndexMarker encodingIndex = null;
        IndexMarker charStringsIndex = null;
        IndexMarker privateIndex = null;
        IndexMarker fdArrayIndex = null;
        IndexMarker fdSelectIndex = null;

        // start and end bracket each operator together with its operands, so any operator left
        // untouched can be copied byte for byte.
        seek(dictOffsets[index]);
        while (position() < dictOffsets[index + 1])
        {
            int start = position();
            Operator op = readOperator();
            int end = position();

            if ("charset".equals(op.name))
            {
                // Charset operands 0 to 2 are the predefined charsets and carry no data, so only
                // larger values, which are real offsets, get a placeholder.
                if (((Integer) op.args.get(0)).intValue() > 2)
                {
                    charsetIndex = new IndexMarker();
                    ListUtil.add(operations, charsetIndex);
                    ListUtil.add(operations, new OperatorCode(15));
                }
                else
                {
                    ListUtil.add(operations, new RawBlock(reader, start, end - start));
                }
            }
            else if ("Encoding".equals(op.name))
            {
                // Encoding operands 0 and 1 are predefined encodings; only larger values point at
                // data that must be copied and re-pointed.
                if (((Integer) op.args.get(0)).intValue() > 1)
                {
                    encodingIndex = new IndexMarker();
                    ListUtil.add(operations, encodingIndex);
                    ListUtil.add(operations, new OperatorCode(16));
                }
                else
                {
                    ListUtil.add(operations, new RawBlock(reader, start, end - start));
                }
            }
            else if ("CharStrings".equals(op.name))
            {
                // CharStrings always gets a placeholder, because buildIndex rebuilds the glyph
                // data and changes its position and length.
                charStringsIndex = new IndexMarker();
                ListUtil.add(operations, charStringsIndex);
                ListUtil.add(operations, new OperatorCode(17));
            }
            else if ("Private".equals(op.name))
            {
                // The private size is recomputed because writeSubrs widens the Subrs operand.
                // computePrivateLength moves the reader, so seek(end) returns it to just past this
                // operator before the loop continues.
                int privateLength = computePrivateLength(entry.getPrivateOffset(), entry.getPrivateLength());

                ListUtil.add(operations, new PrivateLength(privateLength));
                seek(end);

                privateIndex = new IndexMarker();
                ListUtil.add(operations, privateIndex);
                ListUtil.add(operations, new OperatorCode(18));
            }
            else if ("FDArray".equals(op.name))
            {
                fdArrayIndex = new IndexMarker();
                ListUtil.add(operations, fdArrayIndex);
                ListUtil.add(operations, new OperatorCode(12));
                ListUtil.add(operations, new OperatorCode(36));
            }
            else if ("FDSelect".equals(op.name))
            {
                fdSelectIndex = new IndexMarker();
                ListUtil.add(operations, fdSelectIndex);
                ListUtil.add(operations, new OperatorCode(12));
                ListUtil.add(operations, new OperatorCode(37));
            }
            else
            {
                ListUtil.add(operations, new RawBlock(reader, start, end - start));
            }
        }

        ListUtil.add(operations, new OffsetDiff(globalStart, labelGlobal));

        ListUtil.add(operations, new RawBlock(reader, stringsOffset, computeLength(stringsOffset)));
        ListUtil.add(operations, new RawBlock(reader, globalSubrsOffset, computeLength(globalSubrsOffset)));

        // Each block is queued only when its operator was seen, preceded by a Link from its
        // placeholder to the start label, so the offset written into the Top DICT is the block's
        // absolute position.
        if (encodingIndex != null)
        {
            ListUtil.add(operations, new Link(encodingIndex, marker));
            ListUtil.add(operations, new RawBlock(reader, entry.getEncodingOffset(), lengthOf(entry.getEncodingOffset())));
        }

        if (charsetIndex != null)
        {
            ListUtil.add(operations, new Link(charsetIndex, marker));
            ListUtil.add(operations, new RawBlock(reader, entry.getCharsetOffset(), charsetLength(entry.getCharsetOffset(), entry.getCharsetLength())));
        }

        if (fdSelectIndex != null)
        {
            ListUtil.add(operations, new Link(fdSelectIndex, marker));
            ListUtil.add(operations, new RawBlock(reader, entry.getFdSelectOffset(), fdSelectLength(entry.getFdSelectOffset(), entry.getCharsetLength())));
        }

        if (charStringsIndex != null)
        {
            ListUtil.add(operations, new Link(charStringsIndex, marker));
            // Unlike the other blocks, CharStrings is rebuilt in memory so that rejected glyphs
            // shrink to one byte.
            byte[] charStrings = buildIndex(readOffsets(entry.getCharStringsOffset()));
            ListUtil.add(operations, new ByteBlock(charStrings));
        }

        if (fdArrayIndex != null)
        {
            ListUtil.add(operations, new Link(fdArrayIndex, marker));
            writePrivateDicts(readOffsets(entry.getFdArrayOffset()));
        }

        if (privateIndex != null)
        {
            ListUtil.add(operations, new Link(privateIndex, marker));
            writeSubrs(entry.getPrivateOffset(), entry.getPrivateLength());
        }

        // A one-element array lets every measure call add to a shared running total, which becomes
        // the output length.
        int[] sizes = new int[] {0};

        for (int idx = 0; idx < operations.size(); idx++)
            ((FontOperation)operations.get(idx)).measure(sizes);

        // finish runs only after every operation has been measured, and write runs only after
        // every finish.
        for (int idx = 0; idx < operations.size(); idx++)
            ((FontOperation)operations.get(idx)).finish();

        byte[] result = new byte[sizes[0]];

        for (int idx = 0; idx < operations.size(); idx++)
            ((FontOperation)operations.get(idx)).write(result);

        return result;
    }

    /**
     * The operator code is queued only for a non-zero operand; emitOperand(0, 4), for example,
     * queues just the OffsetMark.
     */
    private void emitOperand(int operand, int operator)
    {
        ListUtil.add(operations, new OffsetMark(operand));

        if (operand == 0)
            return;

        ListUtil.add(operations, new OperatorCode(operator));
    }

    private void emitOffsetSize(int size)
    {
        OffsetEntry w = new OffsetSize(size);
        w.setSize(1);
        ListUtil.add(operations, w);
    }

    /**
     * position becomes the OffsetMark operand and size the operator code, and the one-sized
     * OffsetSize follows only for a positive position; seekTo(3, 4) queues OffsetMark(3),
     * OperatorCode(4) and a size-1 OffsetSize.
     */
    private void seekTo(int position, int size)
    {
        emitOperand(position, size);

        if (position > 0)
            emitOffsetSize(size);
    }

    /**
     * Returns the dict length after each Subrs operand is widened to five bytes. Every Subrs
     * operator adds 5 minus its current operand bytes, end - start - 1, with one byte counted for
     * the operator; a 3-byte Subrs therefore adds 3. The reader is left at the dict's end, so
     * callers must seek back.
     */
    private int computePrivateLength(int offset, int length) throws Exception
    {
        int result = length;
        seek(offset);

        while (position() < offset + length)
        {
            int start = position();
            Operator op = readOperator();
            int end = position();

            if ("Subrs".equals(op.name))
            {
                result += 5 - (end - start - 1);
            }
        }

        return result;
    }

    /**
     * starts holds count dict starts plus a final end offset. Each Private operator is turned into
     * a placeholder, and each private dict is appended with its subroutines once the whole index
     * is queued.
     */
    private void writePrivateDicts(int[] starts) throws Exception
    {
        int count = starts.length - 1;
        seekTo(count, 4);

        OffsetSize[] sizes = new OffsetSize[count];
        // One OffsetSize(4) per dict, each tied to endLabel by the OffsetDiff queued after that
        // dict's operators.
        for (int idx = 0; idx < count; idx++)
        {
            sizes[idx] = new OffsetSize(4);
            ListUtil.add(operations, sizes[idx]);
        }

        Label endLabel = new Label();
        ListUtil.add(operations, endLabel);
        IndexMarker[] markers = new IndexMarker[count];
        int[] privateLengths = new int[count];
        int[] privateOffsets = new int[count];

        for (int idx = 0; idx < count; idx++)
        {
            seek(starts[idx]);

            while (position() < starts[idx + 1])
            {
                int start = position();
                Operator op = readOperator();
                int end = position();

                if ("Private".equals(op.name))
                {
                    // The Private operator's operands are the size first, then the offset.
                    privateLengths[idx] = ((Integer) op.args.get(0)).intValue();
                    privateOffsets[idx] = ((Integer) op.args.get(1)).intValue();

                    ListUtil.add(operations, new PrivateLength(computePrivateLength(privateOffsets[idx], privateLengths[idx])));
                    // computePrivateLength moved the reader into the private dict, so this returns
                    // it to the next font-dict operator.
                    seek(end);

                    markers[idx] = new IndexMarker();
                    ListUtil.add(operations, markers[idx]);
                    ListUtil.add(operations, new OperatorCode(18));
                }
                else
                {
                    ListUtil.add(operations, new RawBlock(reader, start, end - start));
                }
            }

            ListUtil.add(operations, new OffsetDiff(sizes[idx], endLabel));
        }

        // A dict with no Private operator leaves its marker null and gets no private block.
        for (int idx = 0; idx < count; idx++)
        {
            if (markers[idx] != null)
            {
                ListUtil.add(operations, new Link(markers[idx], marker));
                writeSubrs(privateOffsets[idx], privateLengths[idx]);
            }
        }
    }

    /**
     * The label at the private dict's start is the base for the Subrs link, because a Subrs
     * operand counts from the private dict; that is also why subrsOffset adds offset. If several
     * Subrs operators appear, only the last is linked.
     */
    private void writeSubrs(int offset, int length) throws Exception
    {
        Label label = new Label();
        ListUtil.add(operations, label);

        int subrsOffset = -1;
        IndexMarker subrsMarker = null;

        seek(offset);

        while (position() < offset + length)
        {
            int start = position();
            Operator op = readOperator();
            int end = position();

            if ("Subrs".equals(op.name))
            {
                subrsMarker = new IndexMarker();
                ListUtil.add(operations, subrsMarker);
                ListUtil.add(operations, new OperatorCode(19));

                subrsOffset = offset + ((Integer) op.args.get(0)).intValue();
            }
            else
            {
                ListUtil.add(operations, new RawBlock(reader, start, end - start));
            }
        }

        if (subrsMarker != null)
        {
            ListUtil.add(operations, new Link(subrsMarker, label));
            ListUtil.add(operations, new RawBlock(reader, subrsOffset, computeLength(subrsOffset)));
        }
    }

    /**
     * offsets holds one entry more than there are glyphs, and positions start at 1. For three
     * glyphs of 10, 20 and 5 bytes with glyph 1 rejected, positions are 1, 11, 12 and 17, the
     * count bytes are 0x00 0x03 and offSize is 1.
     */
    private byte[] buildIndex(int[] offsets) throws Exception
    {
        int[] positions = new int[offsets.length];
        ArrayList list = new ArrayList();
        int total = 1;

        for (int idx = 0; idx < positions.length - 1; idx++)
        {
            positions[idx] = total;

            if (glyphFilter.accepts(idx))
            {
                total += offsets[idx + 1] - offsets[idx];
                seek(offsets[idx]);
                ListUtil.add(list, reader.readBytes(offsets[idx + 1] - offsets[idx]));
            }
            else
            {
                // glyphs rejected by the filter are replaced with a single one-byte charstring
                total++;
                ListUtil.add(list, new byte[] {14});
            }
        }

        positions[positions.length - 1] = total;

        ByteStream stream = new ByteStream();

        int count = positions.length - 1;
        stream.writeByte((byte) (count >> 8 & 0xFF));
        stream.writeByte((byte) (count & 0xFF));

        int size;
        // Picks the fewest bytes that can hold the largest offset, which is total; a total of 300,
        // for example, picks 2.
        if (total <= 255)
            size = 1;
        else if (total <= 65535)
            size = 2;
        else if (total <= 16777215)
            size = 3;
        else
            size = 4;

        int offSize = size;
        stream.writeByte((byte) offSize);

        // Each offset is written big-endian in offSize bytes, so with offSize 2 the position 300
        // becomes 0x01 0x2C.
        for (int pos = 0; pos < positions.length; pos++)
        {
            for (int byteIdx = 0; byteIdx < (offSize & 0xFF); byteIdx++)
            {
                stream.writeByte((byte) (positions[pos] >> ((offSize & 0xFF) - 1 - byteIdx) * 8 & 0xFF));
            }
        }

        for (int pos = 0; pos < list.size(); pos++)
        {
            byte[] bs = (byte[]) list.get(pos);
            stream.write(bs, 0, bs.length);
        }

        return stream.toByteArray();
    }
}
