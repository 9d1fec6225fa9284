/*
 * Describes a record whose keyword is SKEL followed by its kind, and writes the record's fixed
 * header. The name, encoding, kind and symbol list come from the constructor. size stays 0 until
 * setSize is called, so it must be set before apply for a nonzero size to be written.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import java.util.ArrayList;

final class SkeletonRecord extends RtfOperandHandler
{
    private String name;
    private int size;
    private TextEncoding encoding;
    private int kind;
    private ArrayList<SymbolRecord> symbols;
    
    SkeletonRecord(final String name, final TextEncoding encoding, final int kind, final ArrayList<SymbolRecord> symbols) {
        this.name = name;
        this.encoding = encoding;
        this.kind = kind;
        this.symbols = symbols;
    }
    
    @Override
    final void apply(final BinaryOutputStream stream) throws Exception {
        // Header layout: a length byte holding the keyword's character count, the encoded keyword,
        // the byte 10, the symbol count twice, then size and argument count as a pair written
        // twice.
        stream.writeByte((byte)this.getKeyword().length());
        stream.writeBytes(this.encoding.getBytes(this.getKeyword()));
        stream.writeByte((byte)10);
        stream.writeBytes(MergeUtil.intToBytes(this.symbols.size()));
        stream.writeBytes(MergeUtil.intToBytes(this.symbols.size()));
        stream.writeBytes(MergeUtil.intToBytes(this.size));
        stream.writeBytes(MergeUtil.intToBytes(this.getArgCount()));
        stream.writeBytes(MergeUtil.intToBytes(this.size));
        stream.writeBytes(MergeUtil.intToBytes(this.getArgCount()));
    }
    
    @Override
    final String getKeyword() {
        return new StringBuilder().append("SKEL").append(NumberParser.formatInt(this.kind)).toString();
    }
    
    @Override
    final int getArgCount() {
        // The argument count is the byte length of name in the record's encoding, not its
        // character count.
        return this.encoding.getByteCount(this.name);
    }
    
    final String getName() {
        return this.name;
    }
    
    final ArrayList<SymbolRecord> getSymbols() {
        return this.symbols;
    }
    
    final void setSize(final int size) {
        this.size = size;
    }
}
