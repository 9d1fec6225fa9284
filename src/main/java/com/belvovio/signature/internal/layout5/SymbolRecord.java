/*
 * Holds one operand record and writes it to a BinaryOutputStream. Its keyword is the code
 * formatted by NumberParser. apply writes the keyword's bytes in the store encoding with a
 * one-byte length prefix, then the marker byte 15, then five TableUtil-encoded ints: index, kind,
 * flags, size and the byte length of name. mergeFrom joins another record into this one, and
 * getXPathBytes builds an XPath-style string from documentPath and applicationId. Callers set
 * flags, size, index and code through setters before apply runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

import java.util.ArrayList;

final class SymbolRecord extends RtfOperandHandler
{
    /**
     * Exposed through getNames; nothing in this class adds to it, and mergeFrom leaves it
     * unchanged.
     */
    private ArrayList<String> names;
    private ArrayList<String> aliases;
    private String name;
    private int kind;
    private int flags;
    private int size;
    private int code;
    private int index;
    private TextEncoding store;
    private String documentPath;
    private String applicationId;
    
    SymbolRecord(final String name, final TextEncoding store, final String documentPath, final String applicationId, final int kind, final int code) {
        this.name = name;
        this.store = store;
        this.documentPath = documentPath;
        this.applicationId = applicationId;
        this.kind = kind;
        this.code = code;
        this.names = new ArrayList<String>();
        this.aliases = new ArrayList<String>();
    }
    
    @Override
    final void apply(final BinaryOutputStream vmlStreamWriter) throws Exception {
        final byte[] keywordBytes = this.store.getBytes(NumberParser.format(this.code));
        // The length is cast to a byte, so only its low 8 bits are written.
        vmlStreamWriter.writeByte((byte)keywordBytes.length);
        vmlStreamWriter.write(keywordBytes);
        vmlStreamWriter.writeByte((byte)15);
        vmlStreamWriter.write(TableUtil.toBytes(this.index));
        vmlStreamWriter.write(TableUtil.toBytes(this.kind));
        vmlStreamWriter.write(TableUtil.toBytes(this.flags));
        vmlStreamWriter.write(TableUtil.toBytes(this.size));
        // The last int is getArgCount, which is the encoded byte length of name and not its
        // character count.
        vmlStreamWriter.write(TableUtil.toBytes(this.getArgCount()));
    }
    
    @Override
    final String getKeyword() {
        return NumberParser.format(this.code);
    }
    
    @Override
    final int getArgCount() {
        return this.store.getByteCount(this.name);
    }
    
    final void mergeFrom(final SymbolRecord rtfReportFile) {
        // The other record's name is appended to this one. This record then takes the other's
        // aliases list object itself, so afterwards both records share one list.
        this.name = this.name + rtfReportFile.name;
        this.aliases = rtfReportFile.aliases;
    }
    
    final ArrayList<String> getNames() {
        return this.names;
    }
    
    final ArrayList<String> getAliases() {
        return this.aliases;
    }
    
    private String buildXPath() {
        return StringUtil.format("{0}-//*[@aid='{1}']", this.documentPath, this.applicationId);
    }
    
    final byte[] getXPathBytes() {
        return this.store.getBytes(this.buildXPath());
    }
    
    final String getName() {
        return this.name;
    }
    
    final void setName(final String name) {
        this.name = name;
    }
    
    final int getFlags() {
        return this.flags;
    }
    
    final void setFlags(final int flags) {
        this.flags = flags;
    }
    
    final void setSize(final int size) {
        this.size = size;
    }
    
    final int getCode() {
        return this.code;
    }
    
    final void setCode(final int code) {
        this.code = code;
    }
    
    final void setIndex(final int index) {
        this.index = index;
    }
}
