/*
 * Pairs a name string with a value string and carries a language source, a Unicode flag and an
 * encoding that callers set after construction.
 */
package com.belvovio.signature.internal.font2;

public class NameRecord {
    private String name;
    private String value;
    private FontTableSource language;
    private boolean unicode;
    private HeadTable2 encoding;
    
    public final String getName() {
        return name;
    }
    
    public final String getValue() {
        return value;
    }
    
    public final FontTableSource getLanguage() {
        return language;
    }
    
    public final void setLanguage(FontTableSource value) {
        language = value;
    }
    
    public final boolean isUnicode() {
        return unicode;
    }
    
    public final void setUnicode(boolean value) {
        unicode = value;
    }
    
    public final HeadTable2 getEncoding() {
        return encoding;
    }
    
    public final void setEncoding(HeadTable2 value) {
        encoding = value;
    }
    
    /**
     * Takes only the name and the value; language, unicode and encoding keep their Java default
     * values until the setters run.
     */
    public NameRecord(String name, String value) {
        this.name = name;
        this.value = value;
        encoding = encoding;
    }
}
