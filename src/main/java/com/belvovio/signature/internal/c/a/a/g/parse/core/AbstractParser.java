/*
 * Runs a tree of byte-level parsers over one shared byte array. parse walks forward from a start
 * position and calls advance on each position. It offers that position to each enabled child
 * through matchStart; on the first match it hands control to that child's parse and resumes after
 * the end the child reports. The walk stops when findEnd finds an end token or the data runs out.
 * finish then notifies the listener (setChildren makes that the parent), and reset clears per-run
 * state. An optional MatchCounter, whose limit is popped from the parent's StackHolder, delays
 * acceptance of an end token.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.core;

import com.belvovio.signature.internal.c.a.a.g.bytes.ByteMatcher;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public abstract class AbstractParser implements NodeListener {
    /**
     * Passed to TypeUtils.find by notifyStart to locate the StackHolder that supplies a match
     * limit.
     */
    private AbstractParser parent;
    protected byte[] data;
    /**
     * matchStart tries these in order, and the first one found at the position wins.
     */
    protected byte[][] startTokens;
    /**
     * The base findEnd checks these in order; when the array is empty it never ends on a token,
     * even when finished is set.
     */
    protected byte[][] endTokens;
    /**
     * Starts empty, so a parser with no children simply advances byte by byte until its end.
     */
    private AbstractParser[] children;
    private boolean enabled;
    /**
     * When set, the base findEnd ends at the current position, but only if at least one end token
     * exists; reset clears it.
     */
    private boolean finished;
    /**
     * When set, the reported end is the first byte of the end token and the parent does not step
     * past it, so the parent sees that byte itself.
     */
    private boolean endExclusive;
    /**
     * When set, parse checks for an end at the start position before any advance, which allows an
     * empty body.
     */
    private boolean transparent;
    /**
     * finish calls onEvent on this listener; setChildren points each child's listener at its
     * parent.
     */
    private NodeListener listener;
    private ElementListener startListener;

    /**
     * Position where the current parse began, stored after notifyStart has run.
     */
    protected int startPos;

    public AbstractParser(AbstractParser parent, byte[] data) {
        this.data = data;
        this.children = new AbstractParser[0];
        this.enabled = true;
        this.finished = false;
        this.endExclusive = false;
        this.transparent = false;
        this.parent = parent;
    }

    public final AbstractParser getParent() {
        return this.parent;
    }

    public final byte[][] getStartTokens() {
        return this.startTokens;
    }

    public final byte[][] getEndTokens() {
        return this.endTokens;
    }

    public final AbstractParser[] getChildren() {
        return this.children;
    }

    /**
     * Old children lose their listener before the new array is attached, so only current children
     * report to this parser.
     */
    public final void setChildren(AbstractParser[] children) {
        detachChildren();
        this.children = children;
        attachChildren();
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected final boolean isFinished() {
        return this.finished;
    }

    protected final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isTransparent() {
        return this.transparent;
    }

    public final void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    protected final boolean isEndExclusive() {
        return this.endExclusive;
    }

    protected final void setEndExclusive(boolean endExclusive) {
        this.endExclusive = endExclusive;
    }

    public final NodeListener getListener() {
        return this.listener;
    }

    public final void setListener(NodeListener value) {
        this.listener = value;
    }

    public final ElementListener getStartListener() {
        return this.startListener;
    }

    /**
     * On return end[0] holds the inclusive last index this parser consumed, which the caller uses
     * as its next position, or the position reached at the end of the data. Results set in finish
     * are only visible to listeners during the finish event, because reset runs right after it.
     */
    public void parse(int startPos, final int[] end) {
        reset();
        notifyStart();
        this.startPos = startPos;

        byte[] matchedToken = null;
        int childEnd = 0;
        int matchEnd = 0;
        int pos = startPos;
        boolean endFound = false;

        // A transparent parser may end right at its start position
        if (isTransparent()) {
            endFound = findEnd(startPos, end) != null;
        }

        // A transparent parser whose end is at its start skips the loop, leaving end as findEnd
        // set it.
        if (!isTransparent() || !endFound) {
            do {
                // advance runs for the current byte before child matching, so a byte that starts a
                // child is also seen by this parser.
                advance(pos);

                AbstractParser matchedChild = null;
                for (AbstractParser child : getChildren()) {
                    // One-element arrays serve as out-parameters for the matched token and the
                    // position the child starts at.
                    byte[][] tokenRef = {matchedToken};
                    int[] endRef = {matchEnd};

                    boolean matches = child.isEnabled() && child.matchStart(pos, tokenRef, endRef);

                    matchedToken = tokenRef[0];
                    matchEnd = endRef[0];

                    if (matches) {
                        matchedChild = child;
                        int[] childEndRef = {childEnd};
                        // The child starts just after its start token for the base match, or on
                        // the matched byte for overrides that set end to pos.
                        matchedChild.parse(matchEnd, childEndRef);
                        childEnd = childEndRef[0];
                        // Resume at the child's last consumed index; the increment below steps
                        // past it.
                        pos = childEnd;
                        // Only the first enabled matching child runs at a position, so the order
                        // of children sets priority.
                        break;
                    }
                }
                // An end-exclusive child reports the first byte of its end token, so pos stays put
                // and this parser examines that byte next.
                if (matchedChild == null || !matchedChild.isEndExclusive()) {
                    pos++;
                }
            } while (findEnd(pos, end) == null && pos < data.length - 1);
        }

        // Running off the data without an end reports the last position reached; with 10 bytes the
        // loop stops at pos 9 and end becomes 9.
        if (end[0] == -1 && pos >= data.length - 1) {
            end[0] = pos;
        }

        finish();
        // Because state is cleared after finish, results such as text are gone once parse returns,
        // so listeners must read them in onEvent.
        reset();
    }

    public void reset() {
        setFinished(false);
        // Count restarts at zero and the limit drops to Integer.MIN_VALUE, so any count passes the
        // check in findEnd until notifyStart sets a real limit.
        MatchCounter counter = TypeUtils.find(this, MatchCounter.class);
        if (counter != null) {
            counter.setCount(0);
            counter.setLimit(Integer.MIN_VALUE);
        }
    }

    /**
     * On success outEnd is the index just after the token (a one-byte token at 4 gives 5); on
     * failure it is -1 and the token is null.
     */
    protected boolean matchStart(int pos, byte[][] outMatchedToken, int[] outEnd) {
        outMatchedToken[0] = null;
        outEnd[0] = -1;

        for (byte[] token : getStartTokens()) {
            if (ByteMatcher.matchesAt(data, pos, token)) {
                outEnd[0] = pos + token.length;
                outMatchedToken[0] = token;
                return true;
            }
        }
        return false;
    }

    protected byte[] findEnd(int pos, int[] outEnd) {
        for (byte[] token : getEndTokens()) {
            // This is checked inside the loop, so a finished parser with no end tokens does not
            // end here.
            if (isFinished()) {
                outEnd[0] = pos;
                return new byte[0];
            }
            if (ByteMatcher.matchesAt(data, pos, token)) {
                MatchCounter counter = TypeUtils.find(this, MatchCounter.class);
                // With a counter, an end token counts only once count has reached the limit; a
                // limit of 3 needs three advance calls first.
                if (counter == null || counter.getCount() >= counter.getLimit()) {
                    if (!isEndExclusive()) {
                        // Inclusive end at the token's last byte: a two-byte token at 7 gives 8.
                        outEnd[0] = pos + token.length - 1;
                    } else {
                        // Report the token's first byte so the caller does not consume the token.
                        outEnd[0] = pos;
                    }
                    return token;
                }
            }
        }
        // -1 tells parse that no end was found at this position.
        outEnd[0] = -1;
        return null;
    }

    protected void notifyStart() {
        MatchCounter counter = TypeUtils.find(this, MatchCounter.class);
        if (counter != null) {
            // The limit comes from the parent's holder; if the popped top is not a Double it is
            // discarded and the limit stays unchanged.
            StackHolder holder = TypeUtils.find(getParent(), StackHolder.class);
            if (holder != null && holder.getValueStack().size() > 0) {
                Object obj = holder.getValueStack().pop();
                if (TypeUtils.<Object>isInstanceOf(obj, Double.class)) {
                    counter.setLimit(TypeUtils.toInt(TypeUtils.cast(obj, double.class)));
                }
            }
        }
        if (getStartListener() != null) {
            getStartListener().onStart(this);
        }
    }

    protected void finish() {
        if (getListener() != null) {
            getListener().onEvent(this);
        }
    }

    protected void advance(int pos) {
        // Counts one per loop step of this parser; positions consumed by a child are not counted.
        MatchCounter counter = TypeUtils.find(this, MatchCounter.class);
        if (counter != null) {
            counter.setCount(counter.getCount() + 1);
        }
    }

    @Override
    public void onEvent(Object node) {
        // No operation by default
    }

    private void attachChildren() {
        for (AbstractParser child : this.children) {
            child.setListener(this);
        }
    }

    private void detachChildren() {
        if (this.children != null && this.children.length > 0) {
            for (AbstractParser child : this.children) {
                child.setListener((NodeListener) null);
            }
        }
    }
}
