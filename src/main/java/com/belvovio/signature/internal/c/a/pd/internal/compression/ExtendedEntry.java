/*
 * Builds EntryBase entries that also carry a string value. Each static factory passes a fixed
 * number to the superclass, then sets the source and value, or, for ranges, the label, source,
 * start and end. The full constructor chooses between two numbers by r, applies flags and source,
 * and stores kind and value itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.compression;

class ExtendedEntry extends EntryBase {

    /**
     * Set only by the full constructor; entries made by the factories report 0 from getKind.
     */
    private int kind;

    ExtendedEntry(String name, boolean r, int flags, int kind, com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource source, String value) {
        super(name, ((r) ? 17 : 18));
        this.setFlags(flags);
        this.setSource(source);
        this.kind = kind;
        this.value = value;
    }

    ExtendedEntry(String name, int kind) {
        super(name, kind);
    }

    ExtendedEntry() {
        super();
    }

    /**
     * Assigned by the full constructor and by every factory except createRange, which leaves it
     * null.
     */
    private String value;

    public int getKind() {
        return this.kind;
    }

    public String getValue() {
        return this.value;
    }

    static ExtendedEntry createField(String label, com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource source, String value) {
        ExtendedEntry entry = new ExtendedEntry(label, 17);
        entry.setSource(source);
        entry.value = value;
        return entry;
    }

    static ExtendedEntry createProperty(String label, com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource source, String value) {
        ExtendedEntry entry = new ExtendedEntry(label, 19);
        entry.setSource(source);
        entry.value = value;
        return entry;
    }

    static ExtendedEntry createEvent(String label, com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource source, String value) {
        ExtendedEntry entry = new ExtendedEntry(label, 18);
        entry.setSource(source);
        entry.value = value;
        return entry;
    }

    /**
     * This factory and createReference set no source; they give only the label, through the
     * constructor, and the value.
     */
    static ExtendedEntry createNameOnly(String label, String value) {
        ExtendedEntry entry = new ExtendedEntry(label, 21);
        entry.value = value;
        return entry;
    }

    static ExtendedEntry createReference(String label, String value) {
        ExtendedEntry entry = new ExtendedEntry(label, 22);
        entry.value = value;
        return entry;
    }

    /**
     * Unlike the other factories, this one sets no value, so getValue returns null for range
     * entries.
     */
    static ExtendedEntry createRange(String label, com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource source, long start, long end) {
        ExtendedEntry entry = new ExtendedEntry(label, 20);
        entry.setLabel(label);
        entry.setSource(source);
        entry.setStart(start);
        entry.setEnd(end);
        return entry;
    }

}
