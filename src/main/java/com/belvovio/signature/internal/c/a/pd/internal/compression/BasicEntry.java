/*
 * Builds entries on EntryBase that carry a label, flags, a document source and, for ranges, start
 * and end offsets. Each static factory hands a fixed number to the superclass. The full
 * constructor instead picks one of two numbers by r and stores kind in its own field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.compression;

class BasicEntry extends EntryBase {

    private int kind;

    BasicEntry(String label, boolean r, int flags, int kind, com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource source) {
        super(label, ((r) ? 9 : 10));
        this.setFlags(flags);
        this.setSource(source);
        this.kind = kind;
    }

    BasicEntry() {
    }

    BasicEntry(String label, int kind) {
        super(label, kind);
    }

    /**
     * Only the full constructor assigns this field, so entries made through the two-argument
     * constructor or the factories report 0 here.
     */
    public int getKind() {
        return this.kind;
    }

    static BasicEntry createRange(String label, com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource source, long start, long end) {
        BasicEntry entry = new BasicEntry(label, 16);
        entry.setLabel(label);
        entry.setSource(source);
        entry.setStart(start);
        entry.setEnd(end);
        return entry;
    }

    static BasicEntry createSimple(String label) {
        return new BasicEntry(label, 8);
    }

    static BasicEntry createAlternate(String label) {
        return new BasicEntry(label, 11);
    }

}
