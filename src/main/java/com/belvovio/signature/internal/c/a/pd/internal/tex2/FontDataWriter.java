/*
 * Serialises font tables and layout nodes into an in-memory binary buffer, and copies them to the
 * target stream only when dispose runs. The primitive writers forward straight to the
 * BinaryWriter. writeNode and writeMath choose a payload by node kind and recurse through
 * referenced nodes, glue, token lists and box children. nodeCount and byteCount tally the compound
 * records as they are written. dispose must be called for any output to appear, and it closes the
 * output stream even when the write fails.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.io.IOException;
import java.io.OutputStream;

class FontDataWriter implements Disposable {
    private final BinaryWriter buffer;
    private final ContentWriter printer;
    private final OutputStream output;
    /**
     * Counts glue records, int-list pairs and token lists written, not raw bytes.
     */
    private int nodeCount;
    /**
     * A running estimate kept beside nodeCount, not the buffer length: a glue adds 4, an int-list
     * pair adds 2 per entry, and a token list adds half its size plus one.
     */
    private int byteCount;

    FontDataWriter(OutputStream output, ContentWriter printer) {
        this.output = output;
        this.buffer = new BinaryWriter(new MemoryStream2());
        this.printer = printer;
    }

    int getNodeCount() {
        return nodeCount;
    }

    int getByteCount() {
        return byteCount;
    }

    void writeUnsignedShort(int value) {
        buffer.writeUnsignedShort(value);
    }

    void writeInt(int value) {
        buffer.writeInt(value);
    }

    void writeLong(long value) {
        buffer.writeLong(value);
    }

    /**
     * Uses the same unsigned-short path as writeUnsignedShort.
     */
    void writeShort(int value) {
        buffer.writeUnsignedShort(value);
    }

    void writeByte(byte value) {
        buffer.writeByte(value);
    }

    void writeBytes(byte[] bytes) {
        buffer.writeBytes(bytes, 0, bytes.length);
    }

    /**
     * Each element is unboxed into a primitive array first, so a null element throws when it is
     * unboxed.
     */
    void writeBytes(Byte[] bytes) {
        byte[] content = new byte[bytes.length];
        for (int i = 0; i < content.length; i++) {
            content[i] = bytes[i];
        }
        buffer.writeBytes(content, 0, bytes.length);
    }

    void writeString(String value) {
        writeString(value, true);
    }

    /**
     * The text is encoded with the shared EncodingHelper encoding. With writeSize, the encoded
     * byte count, not the character count, goes before it as an int.
     */
    void writeString(String value, boolean writeSize) {
        byte[] bytes = EncodingHelper.getEncoding().getBytes(value);
        if (writeSize) buffer.writeInt(bytes.length);
        buffer.writeBytes(bytes, 0, bytes.length);
    }

    private void writeInt(byte[] bytes) {
        this.writeInt((bytes[0] << 24) + (bytes[1] << 16) + (bytes[2] << 8) + bytes[3]);
    }

    void writeGlue(TexGlue glue) {
        // A null glue is written as the single byte 4 in place of the 14-byte record (two order
        // bytes and three ints), and it adds nothing to the tallies.
        if (glue == null) {
            writeByte((byte) 4);
            return;
        }
        writeByte((byte) glue.stretch.order);
        writeByte((byte) glue.shrink.order);
        writeInt(glue.width);
        writeInt(glue.stretch.width);
        writeInt(glue.shrink.width);
        nodeCount++;
        byteCount += 4;
    }

    private void writeIntListPair(IntListPair content) {
        // A null pair writes a four-byte zero, whereas a real pair starts with a one-byte size, so
        // the two layouts differ in length.
        if (content == null) {
            writeInt(0);
            return;
        }
        writeByte((byte) content.size());
        // For each index, the second list's value is written before the first list's.
        for (int i = 0; i < content.size(); i++) {
            writeInt(content.getSecond().get_Item(i));
            writeInt(content.getFirst().get_Item(i));
        }
        nodeCount++;
        byteCount += 2 * content.size();
    }

    private void writeTokens(GenericList<Token> data) {
        // Only each token's kind is kept, as an unsigned short after an int count; for example, 5
        // tokens add 1 to nodeCount and 5/2+1 = 3 to byteCount.
        writeInt(data.size());
        for (Token token : data) {
            writeUnsignedShort(token.getKind());
        }
        nodeCount++;
        byteCount += (data.size() / 2) + 1;
    }

    void writeNode(Node2 node) {
        // The header is the size (unsigned short), then a subtype byte, then a kind byte; kinds 0
        // to 6 add a payload, and any other kind writes only the header.
        writeUnsignedShort(node.getSize());
        writeByte((byte)node.getSubtype());
        writeByte((byte)node.getKind());
        switch (node.getKind()) {
            case 0:
                writeGlue(((CharNode2)node).getCharRef());
                break;
            case 1:
                writeNode(((ReferenceEntry)node).getOwner());
                break;
            case 2:
                writeTokens(((TokenListNode)node).getItems());
                break;
            case 3:
                // For kind 3 the pointer's handle is unwrapped as a math node, which writeMath
                // then encodes using its own kind table.
                writeMath(((MathNode)((PointerNode)node).getHandle()));
                break;
            case 4:
                writeInt(((PenaltyNode)node).getValue());
                break;
            case 5:
                writeInt(((SpecialNode2)node).getValue());
                break;
            case 6:
                writeTokens(((MarkNode)node).getMarks());
                break;
        }
    }

    private void writeCharNode(CharNode node) {
        writeByte((byte)node.code);
        writeUnsignedShort(node.character);
    }

    private void writeGlueNode(GlueNode2 node) {
        writeInt(node.width);
        writeInt(node.height);
        writeInt(node.depth);
        writeInt(node.shift);
        writeByte((byte)node.glueSign);
        writeByte((byte)node.glueOrder);
        // A zero int fills the slot between the glue order and the child count.
        writeInt(0);
        writeInt(node.getNodes().size());
        // Children are written recursively through writeMath, so nested boxes come out depth
        // first.
        for (MathNode node2 : node.getNodes()) {
            writeMath(node2);
        }
    }

    private void writeRule(RuleNode node) {
        writeInt(node.width);
        writeInt(node.height);
        writeInt(node.depth);
    }

    void writeMath(MathNode node) {
        // A null node writes only the byte -1, while an unknown kind writes its kind byte followed
        // by -1.
        if (node == null) {
            writeByte((byte) -1);
            return;
        }
        writeByte((byte)node.getKind());
        switch (node.getKind()) {
            case 0:
            case 1:
                writeGlueNode((GlueNode2)node);
                break;
            case 2:
                writeRule((RuleNode)node);
                break;
            case 100:
                writeCharNode((CharNode)node);
                break;
            default:
                writeByte((byte) -1);
                break;
        }
    }

    void printPosition() {
        // Prints the buffer's current position to standard output, not to the content printer.
        System.out.println(buffer.getStream().getPosition());
    }

    @Override
    public void dispose() {
        // The buffered content is written in one call; a write failure is printed, and the finally
        // block still closes the output and disposes the buffer.
        byte[] bytes = ((MemoryStream2)buffer.getStream()).toByteArray();
        try {
            output.write(bytes, 0, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            buffer.getStream().dispose();
        }
    }
}
