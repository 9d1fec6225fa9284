package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventArgs;

/**
 * Defines event arguments used to describe item events
 * and provides read-only access to the information needed
 * to process this event.
 */
@SuppressWarnings("serial")
public class ItemEventArgs extends EventArgs {
    private int startIndex;
    private int endIndex;
    private int depth;
    private PropertyAccessor source;

    /**
     * Creates new ItemEventArgs instance with depth <code>-1</code>.
     */
    public ItemEventArgs(int start, int end) {
        // A depth of -1 means no depth was given.
        this(start, end, -1);
    }

    /**
     * Creates new ItemEventArgs instance.
     */
    public ItemEventArgs(int start, int end, PropertyAccessor source) {
        this(start, end);
        this.source = source;
        // This overrides the -1 from the two-index constructor, so getDepth equals getEndIndex for
        // this form.
        this.depth = end;
    }

    /**
     * Creates new ItemEventArgs instance.
     */
    public ItemEventArgs(int index, PropertyAccessor source) {
        // endIndex and depth keep their default of 0 here, and source may be null.
        this.startIndex = index;
        this.source = source;
    }

    /**
     * Creates new ItemEventArgs instance.
     */
    public ItemEventArgs(int start, int end, int depth) {
        this.startIndex = start;
        this.endIndex = end;
        this.depth = depth;
    }

    /**
     * Gets the start index specified at instance creation time.
     */
    public int getStartIndex() {
        return this.startIndex;
    }

    /**
     * Gets the end index specified at instance creation time.
     */
    public int getEndIndex() {
        return this.endIndex;
    }

    /**
     * Gets the depth specified at instance creation time.
     */
    public int getDepth() {
        return this.depth;
    }

    /**
     * Gets property as source of current event
     */
    public PropertyAccessor getSource() {
        return this.source;
    }
}
