package com.belvovio.signature.internal.shaded.engine.imaging.internal.zip;

public class ArchiveEntry extends CffInputStream {
    private int kind;
    private String text;

    ArchiveEntry(String name, boolean primary,
                 int index, int kind, PackageEntry
                         parent, String text) {
        // primary true gives type 17, as createPrimary does. False gives 18, as createTertiary
        // does.
        super(name, primary ? 17 : 18);
        setIndex(index);
        setParent(parent);
        this.kind = kind;
        this.text = text;
    }

    ArchiveEntry(String name, int type) {
        super(name, type);
    }

    /**
     * Leaves kind at 0 and text null. The factories below also leave kind at 0; only the
     * six-argument constructor sets it.
     */
    ArchiveEntry() {
    }

    /** Creates an entry of type 17 with the given parent and text. */
    static ArchiveEntry createPrimary(String name, PackageEntry parent, String text) {
        ArchiveEntry entry = new ArchiveEntry(name, 17);
        entry.setParent(parent);
        entry.text = text;
        return entry;
    }

    /** Creates an entry of type 19 with the given parent and text. */
    static ArchiveEntry createSecondary(String name, PackageEntry parent, String text) {
        ArchiveEntry entry = new ArchiveEntry(name, 19);
        entry.setParent(parent);
        entry.text = text;
        return entry;
    }

    /** Creates an entry of type 18 with the given parent and text. */
    static ArchiveEntry createTertiary(String name, PackageEntry parent, String text) {
        ArchiveEntry entry = new ArchiveEntry(name, 18);
        entry.setParent(parent);
        entry.text = text;
        return entry;
    }

    /** Creates an entry of type 21 with the given text. */
    static ArchiveEntry createLeaf(String name, String text) {
        ArchiveEntry leaf = new ArchiveEntry(name, 21);
        leaf.text = text;
        return leaf;
    }

    /** Creates an entry of type 22 with the given text. */
    static ArchiveEntry createAlias(String name, String text) {
        ArchiveEntry alias = new ArchiveEntry(name, 22);
        alias.text = text;
        return alias;
    }

    /** Creates an entry of type 20 covering the range from startIndex to endIndex. */
    static ArchiveEntry createRange(String name, PackageEntry parent, long startIndex, long endIndex) {
        // Also sets the display name. Unlike the other factories, it leaves text null.
        ArchiveEntry range = new ArchiveEntry(name, 20);
        range.setDisplayName(name);
        range.setParent(parent);
        range.setStartIndex(startIndex);
        range.setEndIndex(endIndex);
        return range;
    }

    public int getKind() {
        return kind;
    }

    public String getText() {
        return text;
    }
}
