/*
 * Base of a byte-level tokenizer: a token scans the shared data array from a start offset, hands
 * nested constructs to enabled child tokens whose start markers match, and stops when its own end
 * marker is found. Subclasses hook in through reset, prepare, advance, findEnd and finish, which
 * parse calls in that order for each run. A finished token passes itself to its output sink, which
 * setChildren wires to the parent token. An optional ParseCounter holds back the end marker until
 * enough bytes have been advanced.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

abstract class ContentToken implements ParseSink {
    public ContentToken(ContentToken namedParent, byte[] src) {
        this.data = src;
        this.children = new ContentToken[0];
        this.enabled = true;
        this.isInner = false;
        this.isTerminal = false;
        this.isMatched = false;
        this.namedParent = namedParent;
    }

    public ContentToken getParent() {
        return this.namedParent;
    }

    protected byte[][] startMarkers;

    public byte[][] getStartMarkers() {
        return this.startMarkers;
    }

    protected byte[][] endMarkers;

    public byte[][] getEndMarkers() {
        return this.endMarkers;
    }

    protected byte[] data;
    private ContentToken[] children;

    public ContentToken[] getChildren() {
        return this.children;
    }

    public void setChildren(ContentToken[] value) {
        // Old children are unhooked before the new ones get this token as their output, so only
        // current children report into accept.
        this.detachChildren();
        this.children = value;
        this.attachChildren();
    }

    private boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    private boolean isInner;

    protected boolean isInner() {
        return this.isInner;
    }

    protected void setInner(boolean value) {
        this.isInner = value;
    }

    private boolean isMatched;

    public boolean isMatched() {
        return this.isMatched;
    }

    public void setMatched(boolean value) {
        this.isMatched = value;
    }

    private boolean isTerminal;

    protected boolean isTerminal() {
        return this.isTerminal;
    }

    protected void setTerminal(boolean value) {
        this.isTerminal = value;
    }

    private ContentToken namedParent;
    private ParseSink output;

    public ParseSink getOutput() {
        return this.output;
    }

    public void setOutput(ParseSink value) {
        this.output = value;
    }

    private ParseListener listener;

    public ParseListener getListener() {
        return this.listener;
    }

    public void setListener(ParseListener value) {
        this.listener = value;
    }

    /**
     * Start offset of the latest parse run.
     */
    protected int position;

    /**
     * end is a one-element out parameter; on return it holds the offset where this token ended, or
     * the last index reached when the data ran out first.
     */
    public void parse(int start, int[] end) {
        this.reset();
        this.prepare();
        this.position = start;
        int idx = start;
        int matchEnd = 0;
        int childEnd = 0;
        byte[] matchMark = null;
        // A matched token whose end marker already sits at start, such as an empty array, skips
        // the walk entirely.
        if (!this.isMatched() || this.findEnd(start, end) == null) {
            // Walk the data, handing control to the first enabled child whose start marker matches.
            do {
                this.advance(idx);
                ContentToken matchToken = null;
                for (ContentToken child : this.getChildren()) {
                    // Single-element arrays carry the out values of matchEnd and of the child's
                    // parse.
                    byte[][] matchMarkRef = {matchMark};
                    int[] matchEndRef = {matchEnd};
                    boolean isChildEnded = child.isEnabled() && child.matchEnd(idx, matchMarkRef, matchEndRef);
                    matchMark = matchMarkRef[0];
                    matchEnd = matchEndRef[0];
                    if (!isChildEnded) {
                        continue;
                    }
                    matchToken = child;
                    int[] childEndRef = {childEnd};
                    // The child begins just after its start marker and reports its end offset,
                    // from which this token resumes.
                    matchToken.parse(matchEnd, childEndRef);
                    childEnd = childEndRef[0];
                    idx = childEnd;
                    break;
                }
                // After a terminal child the byte at its end is examined again, since a terminal
                // end points at the marker's first byte; otherwise scanning moves one byte past
                // it.
                if (matchToken == null || !matchToken.isTerminal()) {
                    idx++;
                }
            } while (this.findEnd(idx, end) == null && idx < this.data.length - 1);
        }
        // Running off the data without an end marker still yields an end: the last index reached.
        if (end[0] == -1 && idx >= this.data.length - 1) {
            end[0] = idx;
        }
        this.finish();
        // finish runs before this second reset, so outputs see the collected state before it is
        // cleared.
        this.reset();
    }

    @Override
    public void accept(Object obj) {
    }

    public void reset() {
        this.setInner(false);
        // A counting token starts each run with count 0 and lastValue Integer.MIN_VALUE.
        ParseCounter counter = TypeConverter.findAs(this, ParseCounter.class);
        if (counter != null) {
            counter.setCount(0);
            counter.setLastValue(Integer.MIN_VALUE);
        }
    }

    // Checks the start markers at idx; on a match, end receives the position just after the marker.
    protected boolean matchEnd(int idx, byte[][] endMark, int[] end) {
        endMark[0] = null;
        end[0] = -1;
        // The first marker that matches, in array order, wins.
        for (byte[] mark : this.getStartMarkers()) {
            if (ByteArrayUtil.matchesAt(this.data, idx, mark)) {
                end[0] = idx + mark.length;
                endMark[0] = mark;
                return true;
            }
        }
        return false;
    }

    // Returns the end marker found at idx, or null while the token continues.
    protected byte[] findEnd(int idx, int[] end) {
        for (byte[] mark : this.getEndMarkers()) {
            // An inner token ends at once with an empty marker, as long as it has at least one end
            // marker to loop over.
            if (this.isInner()) {
                end[0] = idx;
                return new byte[0];
            }
            if (ByteArrayUtil.matchesAt(this.data, idx, mark)) {
                ParseCounter counter = TypeConverter.findAs(this, ParseCounter.class);
                // With a counter, a matching marker is ignored until count, raised once per
                // advanced byte, reaches the limit.
                if (counter == null || counter.getCount() >= counter.getLimit()) {
                    // For a 3-byte marker at offset 10 a non-terminal token ends at 12, the
                    // marker's last byte, and a terminal one at 10.
                    if (!this.isTerminal()) {
                        end[0] = idx + mark.length - 1;
                    } else {
                        end[0] = idx;
                    }
                    return mark;
                }
            }
        }
        end[0] = -1;
        return null;
    }

    protected void prepare() {
        ParseCounter counter = TypeConverter.findAs(this, ParseCounter.class);
        if (counter != null) {
            // The top of the parent's operand stack, if it is a Double, becomes lastValue
            // truncated; 4.7 gives 4.
            OperandStack op = TypeConverter.findAs(this.getParent(), OperandStack.class);
            if (op != null && op.getValues().size() > 0) {
                Object value = op.getValues().peek();
                if (value instanceof Double) {
                    counter.setLastValue((int) ((Double) value).doubleValue());
                }
            }
        }
        if (this.getListener() != null) {
            this.getListener().accept(this);
        }
    }

    protected void finish() {
        if (this.getOutput() != null) {
            this.getOutput().accept(this);
        }
    }

    protected void advance(int idx) {
        ParseCounter counter = TypeConverter.findAs(this, ParseCounter.class);
        if (counter != null) {
            counter.setCount(counter.getCount() + 1);
        }
    }

    private void attachChildren() {
        for (ContentToken child : this.children) {
            child.setOutput(this);
        }
    }

    private void detachChildren() {
        if (this.children != null && this.children.length > 0) {
            for (ContentToken child : this.children) {
                child.setOutput((ParseSink) null);
            }
        }
    }
}
