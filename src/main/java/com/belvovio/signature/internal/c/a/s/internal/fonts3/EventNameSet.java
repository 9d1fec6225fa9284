package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Holds the name helpers. Each one is created on first request and then reused.
 */
public class EventNameSet {
    private NameList nameList;
    private NameBuffer nameBuffer;
    private NameCache nameCache;
    private NameIndex nameIndex;
    private Grouper grouper;

    /**
     * Gets the name list, creating it on first use.
     *
     * @return The name list.
     */
    public final NameList getNameList() {
        if (this.nameList == null) {
            this.nameList = new NameList();
        }
        return this.nameList;
    }

    /**
     * Gets the name buffer, creating it on first use.
     *
     * @return The name buffer.
     */
    public final NameBuffer getNameBuffer() {
        if (this.nameBuffer == null) {
            this.nameBuffer = new NameBuffer();
        }
        return this.nameBuffer;
    }

    /**
     * Gets the name cache, creating it on first use.
     *
     * @return The name cache.
     */
    public final NameCache getNameCache() {
        if (this.nameCache == null) {
            this.nameCache = new NameCache();
        }
        return this.nameCache;
    }

    /**
     * Gets the name index, creating it on first use.
     *
     * @return The name index.
     */
    public final NameIndex getNameIndex() {
        if (this.nameIndex == null) {
            this.nameIndex = new NameIndex();
        }
        return this.nameIndex;
    }

    /**
     * Gets the grouper, creating it on first use.
     *
     * @return The grouper.
     */
    public final Grouper getGrouper() {
        if (this.grouper == null) {
            this.grouper = new Grouper();
        }
        return this.grouper;
    }

    /**
     * Shared instance. Its helpers are created only when first requested.
     */
    public static final EventNameSet INSTANCE = new EventNameSet();
}
