/*
 * Decodes a byte array of property modifiers (sprms) by copying it into an internal memory stream
 * and walking it entry by entry: each entry's identifier is read, its operand length worked out,
 * and the NodeFilter3 handler then reads the operand from that same stream. Certain identifiers
 * instead carry a 4-byte offset into the document, and the data found there is parsed by a lazily
 * created nested SprmReader that shares the handler, document and version. When
 * DocumentData.isWord60Format holds for the version, identifiers are single bytes mapped through
 * ByteClassTable; otherwise they are two-byte values whose bits give the operand type and size.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class SprmReader {

    private NodeFilter3 handler;

    private BaseReader document;

    private boolean parsingEnabled = true;

    /**
     * Created on the first nested entry and reused afterwards. It has its own buffer, so nested
     * parsing does not move this reader's stream position.
     */
    private SprmReader nestedReader;

    private BaseReader stream;

    private int wordVersion;

    /**
     * Operand sizes indexed by the top three bits of a two-byte identifier; a zero entry means the
     * length is stored in the data itself.
     */
    private static byte[] operandSizes = new byte[]{(byte)1, (byte)1, (byte)2, (byte)4, (byte)2, (byte)2, (byte)0, (byte)3};

    private static boolean initialized = false;

    SprmReader(NodeFilter3 handler, BaseReader document, int wordVersion) throws Exception {
        MemoryStream2 stream;
        (stream = new MemoryStream2()).ensureCapacity(1024L);
        this.stream = new BaseReader(stream);
        this.handler = handler;
        this.document = document;
        this.wordVersion = wordVersion;
    }

    private boolean isNestedDocumentSprm(int sprm, int childKey) {
        // 26182 counts as nested only as the first entry (childKey 0), while 25707 counts at any
        // position but only while parsing is enabled. Both have top bits 3 (e.g. 25707 >> 13 = 3),
        // so the table gives them the 4-byte operand that is read as an offset.
        return sprm == 26182 && childKey == 0 || sprm == 25707 && this.parsingEnabled;
    }

    /**
     * Returns true for null or empty data and false when the data ends inside an identifier.
     * Otherwise it returns false if any handler call at this level returned false; a nested result
     * only decides whether the rest of this data is skipped.
     */
    final boolean readSprms(byte[] data) throws Exception {
        if(data != null && data.length != 0) {
            XmlInput dataStream;
            (dataStream = this.stream.openStream()).seek(0L);
            dataStream.write(data, 0, data.length);
            // The loop stops at data.length, so bytes left in the reused buffer from a longer
            // earlier call are never read.
            dataStream.seek(0L);
            boolean handlerResult = true;
            int childKey = 0;
            while(dataStream.position() < (long)data.length) {
                int sprmSize = DocumentData.isWord60Format(this.wordVersion)?1:2;
                if(!ObjectUtil.hasBytes(this.stream, sprmSize)) {
                    return false;
                }

                dataStream.position();
                int sprm;
                int operandType;
                if(DocumentData.isWord60Format(this.wordVersion)) {
                    int rawId = this.stream.readByte() & 255;
                    operandType = ByteClassTable.classifyRange(rawId);
                    sprm = ByteClassTable.getValue(rawId);
                } else {
                    sprm = this.stream.readUnsignedShort() & '\uffff';
                    // Bits 10 to 12 give the operand type; e.g. 25707 & 7168 = 1024, shifted right
                    // by 10 gives 1.
                    operandType = (sprm & 7168) >> 10;
                }

                // For variable-length operands this also consumes the length prefix, so the
                // handler starts at the first operand byte.
                int sprmOperandLength = this.readOperandLength(this.stream, sprm);
                if(this.isNestedDocumentSprm(sprm, childKey)) {
                    // The operand points to further sprm data in the document, which is read recursively
                    int start;
                    // A negative offset skips the entry without parsing anything.
                    if((start = this.stream.readInt()) >= 0) {
                        ByteKey key = DocumentLookup.lookup(this.document, start);
                        if(this.nestedReader == null) {
                            this.nestedReader = new SprmReader(this.handler, this.document, this.wordVersion);
                        }

                        this.nestedReader.parsingEnabled = this.parsingEnabled;
                        if(key.getData().length != 0) {
                            boolean nestedResult;
                            if(nestedResult = this.nestedReader.readSprms(key.getData())) {
                                // Seeking to the end stops the loop, so entries after a
                                // successfully parsed nested block are not processed.
                                dataStream.seek((long)data.length);
                            }
                        }
                    }
                } else {
                    int operandStart = (int)dataStream.position();
                    int nextItemPosition = operandStart + sprmOperandLength;
                    boolean proceed = this.handler.accept(sprm, operandType, sprmOperandLength, this.stream);
                    if(!proceed) {
                        handlerResult = false;
                    }

                    // The handler may read exactly the operand, or nothing, in which case the
                    // operand is skipped here. A different count throws, except for the four
                    // listed identifiers, where the position stays wherever the handler stopped.
                    if(dataStream.position() != nextItemPosition) {
                        if(dataStream.position() != (long)operandStart) {
                            if(!((long) sprm == 54802L || (long) sprm ==  54896L || (long) sprm ==  50701L || (long) sprm ==  51825L)) {
                                throw new IllegalStateException(StringUtil.format("Incorrectly read SPRM:{0:X}. Expected {1}, but read {2} bytes.", new Object[]{Integer.valueOf(sprm), Integer.valueOf(sprmOperandLength), Long.valueOf(dataStream.position() - (long)operandStart)}));
                            }
                        } else {
                            dataStream.seek((long)nextItemPosition);
                        }
                    }
                }

                // Counts entries at this level, so only the very first entry can qualify as a
                // 26182 nested entry.
                ++childKey;
            }

            return handlerResult;
        } else {
            return true;
        }
    }

    private static int getOperandSizeFromTable(int id) {
        // Example: 50709 >> 13 = 6, whose table entry is 0, so its length is read from the data.
        return operandSizes[(id & '\uffff') >> 13] & 255;
    }

    /**
     * Fixed lengths for identifiers below ByteClassTable's limit in Word60 data; an unlisted
     * identifier throws.
     */
    private static int getWord60OperandSize(int sprm) {
        switch(sprm) {
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 93:
            case 110:
                return 2;
            case 64:
            case 68:
            case 74:
            case 79:
            case 113:
            case 116:
            case 133:
            case 179:
            case 191:
                return 0;
            case 73:
                return 3;
            case 111:
                return 1;
            case 193:
                return 5;
            case 197:
                return 12;
            default:
                throw new IllegalStateException(StringUtil.format("Unexpected Word60 sprm {0}.", new Object[]{Integer.valueOf(sprm)}));
        }
    }

    private int readOperandLength(BaseReader reader, int sprm) throws Exception {
        if(sprm == 0) {
            // Identifier 0 has an empty operand in Word60 data and a one-byte operand otherwise.
            return DocumentData.isWord60Format(this.wordVersion)?0:1;
        } else {
            int length = DocumentData.isWord60Format(this.wordVersion) && ByteClassTable.isBelowLimit(sprm)?getWord60OperandSize(sprm):getOperandSizeFromTable(sprm);
            if(length == 0) {
                // Variable-length operand: the length is stored in the data itself
                switch(sprm) {
                    case 50709:
                        int v;
                        // A prefix byte of 255 is rejected; any other value is the length.
                        if((v = reader.readByte() & 255) == 255) {
                            throw new IllegalStateException("Complex custom tab stops with tolerance encountered.");
                        }

                        length = v;
                        break;
                    case 54790:
                    case 54792:
                        // A two-byte count minus one, e.g. a stored 11 gives a 10-byte operand.
                        length = (reader.readUnsignedShort() & '\uffff') - 1;
                        break;
                    default:
                        // A one-byte prefix, e.g. 5 gives a five-byte operand.
                        length = reader.readByte() & 255;
                }
            }

            return length;
        }
    }

    /**
     * Copied into the nested reader before each nested parse, so it governs 25707 nesting at every
     * depth.
     */
    final void setParsingEnabled(boolean parsingEnabled) {
        this.parsingEnabled = parsingEnabled;
    }
}
