/*
 * Reads a binary stream of layout data through a BinaryReader, from primitive values up to glue,
 * token lists and nested box trees. readItem and readNode call each other to rebuild boxes
 * together with their children. readCharCommand reads three header bytes and hands the node it
 * builds to a TexBaseProcessor under the given opcode. Out-of-range integers throw
 * TfmFormatException, some after logging to the ContentWriter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.io.InputStream;

class TfmReader implements Disposable {

    private final BinaryReader reader;
    private final ContentWriter log;

    TfmReader(InputStream input, ContentWriter log) {
        this.reader = new BinaryReader(Stream.fromJava(input));
        this.log = log;
    }

    byte[] readBytes(int count) {
        return this.reader.readBytes(count);
    }

    private void reportError(String text) {
        // Logs the text and then always throws, so no caller continues past this call.
        this.log.writeError(StringHelper.concat(new String[]{"---!Must increase the `", text}));
        throw new TfmFormatException();
    }

    int readUShort() {
        // Keeps only the low 16 bits of what readInt32 returns, so the result lies between 0 and
        // 65535.
        return this.reader.readInt32() & 0xFFFF;
    }

    byte readByte() {
        return this.reader.readByte();
    }

    int readInt() {
        return this.reader.readInt();
    }

    long readLong() {
        return this.reader.readLong() & 0xFFFFFFFFFFFFFFFFl;
    }

    int readUShortValue() {
        return this.reader.readInt32() & 0xFFFF;
    }

    int readIntInRange(int min, int max) {
        int value = this.readInt();
        if (value < min || value > max) {
            throw new TfmFormatException();
        }

        return value;
    }

    /**
     * A value below min throws at once without logging. A value above max logs the name through
     * reportError, which also throws, so only in-range values are returned.
     */
    int readIntInRangeChecked(int min, int max, String name) {
        int value = this.readInt();
        if (value < min) {
            throw new TfmFormatException();
        } else {
            if (value > max) {
                this.reportError(name);
            }

            return value;
        }
    }

    String readString(int length) {
        return EncodingHelper.getEncoding().getString(this.reader.readBytes(length));
    }

    String readPrefixedString() {
        return EncodingHelper.getEncoding().getString(this.reader.readBytes(this.reader.readInt()));
    }

    // An order byte of 4 marks a missing glue.
    TexGlue readGlue() {
        // When the first order byte is 4, only that byte is consumed. Otherwise a second order
        // byte and three ints follow in that order, and an all-zero result reuses the shared
        // TexGlue.zero instance.
        byte stretchOrder = this.readByte();
        if (stretchOrder == 0x4) {
            return null;
        }

        byte shrinkOrder = this.readByte();
        int width = this.readInt();
        int stretchWidth = this.readInt();
        int shrinkWidth = this.readInt();
        if (width == 0 && stretchWidth == 0 && stretchOrder == 0 && shrinkWidth == 0 && shrinkOrder == 0) {
            return TexGlue.zero;
        }

        return new TexGlue(width, stretchWidth, stretchOrder, shrinkWidth, shrinkOrder);
    }

    private IntListPair readPairTable() {
        int count = this.readInt();
        // A count of zero yields null, not an empty pair.
        if (count == 0) {
            return null;
        }

        IntListPair pairs = new IntListPair(count);
        for (int index = 0; index < count; ++index) {
            // Each pair's first int goes into the second list and its second int into the first
            // list.
            pairs.getSecond().addItem(this.readInt());
            pairs.getFirst().addItem(this.readInt());
        }

        return pairs;
    }

    // Values below 4095 encode a character and its category; higher ones a string index.
    private GenericList<Token> readCharList() {
        GenericList<Token> tokens = new GenericList<>();
        int length = this.readInt();
        for (int index = 0; index < length; ++index) {
            // For example, 2881 is 11 * 256 + 65 and gives a CharToken for 'A' with category 11,
            // while 5000 gives a StringToken for index 905.
            int current = this.readUShort();
            if (current < 4095) {
                tokens.addItem(new CharToken((char) (current % 256), current / 256));
            } else {
                tokens.addItem(new StringToken(current - 4095));
            }
        }

        return tokens;
    }

    void readCharCommand(int opcode, TexBaseProcessor processor) {
        // All three header bytes are read before any body; only the third one chooses the node
        // type and how much more is read.
        byte glueKind = this.readByte();
        byte stretchOrder = this.readByte();
        byte shrinkOrder = this.readByte();
        switch (shrinkOrder) {
            case 0x0:
                processor.addNode(opcode, new CharNode2(stretchOrder, this.readGlue(), glueKind));
                break;
            case 0x1:
                processor.addNode(opcode, new ReferenceEntry(stretchOrder, glueKind, this.readPairTable()));
                break;
            case 0x2:
                processor.addNode(opcode, new TokenListNode(stretchOrder, glueKind, this.readCharList()));
                break;
            case 0x3:
                // The body is one nested item from readItem, which is cast to GlueNode2 and so
                // must be a box.
                processor.addNode(opcode, new PointerNode(0x77, (GlueNode2) this.readItem(), glueKind));
                break;
            case 0x4:
                processor.addNode(opcode, new PenaltyNode(stretchOrder, this.readInt(), glueKind));
                break;
            case 0x5: {
                int value = this.readInt();
                // The combination of -1 with a zero kind byte maps to the shared
                // SpecialNode2.DEFAULT instead of a new node.
                if (value == -1 && glueKind == 0) {
                    processor.addNode(opcode, (Node2) SpecialNode2.DEFAULT);
                    break;
                }

                SpecialNode2 special = new SpecialNode2(stretchOrder, glueKind, value);
                // A new special node is passed through both addNode overloads, once as a Node2 and
                // once as a SpecialNode2.
                processor.addNode(opcode, (Node2) special);
                processor.addNode(opcode, special);
                break;
            }
            case 0x6: {
                MarkNode node = new MarkNode(stretchOrder);
                node.setFlags(glueKind);
                node.setMarks(this.readCharList());
                processor.addNode(opcode, (Node2) node);
                break;
            }
            default:
                // An unknown third byte still adds a null entry for the opcode, after reading only
                // the header.
                processor.addNode(opcode, (Node2) null);
                break;
        }
    }

    private CharNode readCharRef() {
        return new CharNode(this.readByte(), (char) this.readUShort());
    }

    private GlueNode2 readNode(int kind) {
        // Type 0 builds an HBox and type 1, the only other value readItem passes here, builds a
        // VerticalBox. The seven header fields must be read in exactly this order before the child
        // count.
        GlueNode2 node = kind == 0 ? new HBox() : new VerticalBox();
        node.width = this.readInt();
        node.height = this.readInt();
        node.depth = this.readInt();
        node.shift = this.readInt();
        node.glueSign = this.readByte();
        node.glueOrder = this.readByte();
        node.glueSet = this.readInt();
        int size = this.readInt();
        for (int index = 0; index < size; ++index) {
            // Children are read recursively, so boxes can nest to any depth, and an unknown child
            // type byte adds a null child.
            node.getChildren().addItem(this.readItem());
        }

        return node;
    }

    private RuleNode readRule() {
        RuleNode node = new RuleNode();
        node.width = this.readInt();
        node.height = this.readInt();
        node.depth = this.readInt();
        return node;
    }

    // Type byte: 0 and 1 are boxes, 2 a rule, 100 a character.
    MathNode readItem() {
        byte type = this.readByte();
        switch (type) {
            case 0x0:
            case 0x1:
                return this.readNode(type);
            case 0x2:
                return this.readRule();
            case 0x64:
                return this.readCharRef();
            default:
                return null;
        }
    }

    @Override
    public void dispose() {
        reader.getStream().dispose();
    }
}
