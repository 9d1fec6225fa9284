/*
 * Walks a node tree taken from an OutputContext without recursion and calls overridable hooks by
 * node kind, so that subclasses can produce output. begin or reset sets the start node, and each
 * run call then advances one OutputStackEntry per node through states 0 to 3, keeping the
 * ancestors in a growable array. The allow hooks are consulted before a node's children
 * (pre-order) and decide whether the node is visited at all; the on hooks fire after all of its
 * children (post-order). Each node pushed below the start node has bit 1 of its flags in
 * context.nodes set until it is popped. canContinue lets a subclass pause run, which resumes from
 * the saved stack on the next call.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.text.ElementNode;
import com.belvovio.signature.internal.c.a.e.internal.types.ObjectFactory;
import com.belvovio.signature.internal.c.a.e.internal.types.TypeCast;
import com.belvovio.signature.internal.c.a.e.internal.util.ObjectEquality;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.Struct;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;

abstract class FormatOutput {
    static {
        // Registers a factory so that TypeCast can create OutputStackEntry instances. pushStack
        // copies into existing array slots, so every slot it writes must already hold an entry.
        TypeCast.register(OutputStackEntry.class, new ObjectFactory() {
            @Override
            public Object create() {
                return createEntry();
            }

            public OutputStackEntry createEntry() {
                return new OutputStackEntry();
            }
        });
    }

    // Fields
    private String text;
    /**
     * Set by begin. It supplies the root for reset and the nodes array whose flags pushStack and
     * popStack update, so it must be set before run or processBuffer is called.
     */
    private OutputContext context;
    private int level;

    /**
     * The entry being worked on is kept here, outside the array. The stack array holds only its
     * ancestors, with the nearest ancestor at index depth - 1.
     */
    private OutputStackEntry stackTop = new OutputStackEntry();
    private OutputStackEntry[] stack;
    /**
     * The number of ancestor entries saved in the stack array. When it is 0, stackTop is the start
     * node and popStack does nothing.
     */
    private int depth;
    /**
     * Holds the start node from the last reset, so that processBuffer can restart the traversal
     * from it.
     */
    private OutputCursor buffer = new OutputCursor();

    /**
     * Throws InvalidOperationException for any node, so a subclass that calls this stops
     * processing on that input.
     */
    void rejectInput(ElementNode node) {
        throw new InvalidOperationException();
    }

    /**
     * Gets the output text.
     */

    protected final String getText() {
        return this.text;
    }

    /**
     * Gets the output context.
     */

    protected final OutputContext getContext() {
        return this.context;
    }

    /**
     * Gets the output level.
     */

    protected final int getLevel() {
        return this.level;
    }

    protected final OutputStackEntry getStackTop() {
        return this.stackTop;
    }

    // Methods
    boolean canContinue() {
        // Overriding this to return false makes run return before the traversal finishes. A later
        // run call continues from stackTop and the stack, because neither is cleared.
        return true;
    }

    boolean isInsideBlock() {
        return false;
    }

    /**
     * Traverses the node tree; returns true once the traversal is complete.
     */
    public boolean run() {
        // Each pass handles the top entry only. Hooks may run many times per call, and the loop
        // also ends once the start node reaches state 3.
        while (canContinue() && (this.getStackTop().state != 3)) {
            switch (this.getStackTop().state) {
                case 0: // enter the first child of an allowed node, otherwise move on to the next sibling.
                    if (this.allowCurrent()) {
                        this.advanceSibling();
                    } else {
                        this.descend();
                    }
                    break;
                // This state stays on top only for a container that has no first child (see
                // advanceSibling). While allowStart returns false, the entry stays in state 1 and
                // is retried on every pass.
                case 1:
                    if (this.canAdvance()) {
                        this.stackTop.state = 2;
                    }
                    break;
                default: // dispatch the current node, then continue with its next sibling.
                    this.dispatchCurrent();
                    this.stackTop.state = 3;
                    // At depth 0 there is no parent to return to, so state 3 stays on top and ends
                    // the loop. At deeper levels, descend replaces the top with the next sibling
                    // or with the parent.
                    if (this.depth != 0) {
                        this.descend();
                    }
                    break;
            }
        }

        // True only after the start node itself has been dispatched. False means canContinue
        // stopped the loop early.
        return (this.getStackTop().state == 3);
    }

    /**
     * Begins generating output.
     */
    void begin(OutputContext context, int level, String text) {
        this.level = level;
        this.text = text;
        // This must be assigned before the reset call below, which reads the root from the
        // context.
        this.context = context;

        // Always start from the top-level node
        this.reset(this.context.getRoot().copy());
    }

    /**
     * Resets output, using the specified node as the starting node.
     */
    final void reset(OutputCursor node) {
        // The previous stack contents are dropped by setting depth to 0. The start node begins in
        // state 0, and its flags are not marked because it is never pushed.
        this.depth = 0;
        node.copyTo(this.stackTop.token);
        this.stackTop.state = 0;
        node.copyTo(this.buffer);
    }

    // Called for the current node before its children are visited.
    protected boolean allowStart(OutputCursor node, int id) {
        // This is reached only through canAdvance, that is, for an empty container in state 1.
        // Returning true sends that container straight to dispatch.
        return true;
    }

    // Dispatch hooks, called when a node of the matching kind is processed.

    protected void onLabel(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onText(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onBreak(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onEntry(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onMark(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onStyle(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onFooter(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onImage(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onTable(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onRow(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onCell(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onHeader(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onFont(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onLink(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onFrame(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onGroup(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onField(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onCharSpan(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onPage(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onNote(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    /**
     * Restarts traversal from the node saved by the last reset.
     */
    protected void processBuffer() {
        // A copy is passed because reset copies the node into the same buffer field again.
        this.reset(this.buffer.copy());
    }

    // Hooks deciding whether the children of a node of the matching kind are visited.

    protected boolean allowLabel(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowText(OutputCursor node, int id) {
        return true;
    }

    protected boolean skipStyle(OutputCursor node, int id) {
        // Returning false means nodes of kind 4 are neither entered nor passed to onBreak, unless
        // a subclass overrides this to return true.
        return false;
    }

    // Hooks for node kinds whose children are never visited.

    protected void onOpenGroup(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onCloseGroup(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onOpenField(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onEndRun(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected void onSkipRun(OutputCursor node, int id) {
        // Default implementation does nothing.
    }

    protected boolean allowBreak(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowEntry(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowMark(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowStyle(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowImage(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowTable(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowRow(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowCell(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowHeader(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowFont(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowLink(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowFrame(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowGroup(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowField(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowCharSpan(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowPage(OutputCursor node, int id) {
        return true;
    }

    protected boolean allowNote(OutputCursor node, int id) {
        return true;
    }

    /**
     * The index passed is the node's position among its siblings. For example, the third child of
     * a parent gets 2.
     */
    private boolean canAdvance() {
        return this.allowStart(this.getStackTop().token.copy(), this.getStackTop().index);
    }

    private void dispatchCurrent() {
        // Kinds not listed here (for example 5, 10 or 20) are visited but trigger no on hook. The
        // kind-to-hook pairing differs from allowCurrent for some kinds: for example, kind 2 calls
        // onMark here but allowEntry there.
        switch (this.getStackTop().token.getKind()) {
            case 1:
                this.onHeader(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 2:
                this.onMark(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 3:
                this.onText(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 4:
                this.onBreak(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 6:
                this.onLabel(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 7:
                this.onLink(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 8:
                this.onFrame(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 9:
                this.onField(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 13:
                this.onCharSpan(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 14:
                this.onGroup(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 15:
                this.onImage(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 16:
                this.onTable(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 18:
                this.onFooter(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 19:
                this.onStyle(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 24:
                this.onRow(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 26:
                this.onEntry(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 27:
                this.onFont(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 28:
                this.onCell(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 30:
                this.onPage(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
            case 32:
                this.onNote(this.getStackTop().token.copy(), this.getStackTop().index);
                break;
        }
    }

    private void popStack() {
        // The check keeps the start entry in place. Without it, depth would go negative when
        // descend runs at the top level.
        if (this.depth != 0) {
            // clear the "on stack" flag of the node
            this.context.nodes[this.getStackTop().token.getIndex()].flags &= 0xfd;
            // Bits other than bit 1 are kept by the mask. The parent entry is then restored into
            // stackTop, including its state and repeat count.
            this.stack[--this.depth].copyTo(this.stackTop);
        }
    }

    private void descend() {
        // The sibling must be read before popping, because after popStack the top entry is the
        // parent and its sibling would be read instead.
        OutputCursor next = this.getStackTop().token.getNextSibling().copy();
        this.popStack();
        // This counts the finished or skipped children of the parent. pushStack copies the count
        // into the next child's index, so with two children done, the next sibling gets index 2.
        this.stackTop.repeat++;

        if (!next.isNull()) {
            this.pushStack(next.copy());
        } else {
            // no further sibling, the parent is dispatched next.
            this.stackTop.state = 2;
        }
    }

    /**
     * The array starts at 32 slots and doubles when full. For example, pushing the 33rd ancestor
     * grows it to 64 and copies the 32 existing entries across.
     */
    private void pushStack(OutputCursor current) {
        if (this.stack == null) {
            this.stack = (OutputStackEntry[])Array.toJava(Array.createInstance(TypeCast.getType(OutputStackEntry.class), 32));
        } else if (this.depth == this.stack.length) {
            OutputStackEntry[] array = (OutputStackEntry[])Array
                    .toJava(Array.createInstance(TypeCast.getType(OutputStackEntry.class), 2 * this.stack.length));
            Array.copy(Array.fromJava(this.stack), 0, Array.fromJava(array), 0, this.depth);
            this.stack = array;
        }
        // The current entry, including its state, is saved as the new child's ancestor. An entry
        // saved in state 1 is later popped by descend, which then pushes the next sibling or sets
        // state 2.
        this.getStackTop().copyTo(this.stack[this.depth++]);

        current.copyTo(this.stackTop.token);
        this.stackTop.state = 0;
        // This line must run before repeat is reset on the next line. At this point stackTop still
        // holds the parent's repeat count, because only token and state have been overwritten.
        this.stackTop.index = this.getStackTop().repeat;
        this.stackTop.repeat = 0;

        // mark the node as being on the stack
        this.context.nodes[current.getIndex()].flags |= (byte)(1 << 1);
    }

    private void advanceSibling() {
        // This is used when the current node is allowed. The parent is set to state 1 before the
        // push, and the child becomes the new top in state 0.
        OutputCursor next = this.getStackTop().token.getFirstChild().copy();
        if (!next.isNull()) {
            this.stackTop.state = 1;
            this.pushStack(next.copy());
        } else if (this.getStackTop().token.isContainer()) {
            this.stackTop.state = 1;
        } else {
            this.stackTop.state = 2;
        }
    }

    private boolean allowCurrent() {
        // Returning false makes run call descend, which pops the node without dispatching it and
        // skips all of its children. Kinds 10, 20, 22, 23 and 25 call their hook here and always
        // return false, so those nodes are never entered or dispatched.
        switch (this.getStackTop().token.getKind()) {
            case 1:
                return this.allowHeader(this.getStackTop().token.copy(), this.getStackTop().index);
            case 2:
                return this.allowEntry(this.getStackTop().token.copy(), this.getStackTop().index);
            case 3:
                return this.allowText(this.getStackTop().token.copy(), this.getStackTop().index);
            case 4:
                return this.skipStyle(this.getStackTop().token.copy(), this.getStackTop().index);
            case 6:
                return this.allowLabel(this.getStackTop().token.copy(), this.getStackTop().index);
            case 7:
                return this.allowLink(this.getStackTop().token.copy(), this.getStackTop().index);
            case 8:
                return this.allowFrame(this.getStackTop().token.copy(), this.getStackTop().index);
            case 9:
                return this.allowField(this.getStackTop().token.copy(), this.getStackTop().index);
            case 10:
                this.onSkipRun(this.getStackTop().token.copy(), this.getStackTop().index);
                return false;
            case 13:
                return this.allowCharSpan(this.getStackTop().token.copy(), this.getStackTop().index);
            case 14:
                return this.allowGroup(this.getStackTop().token.copy(), this.getStackTop().index);
            case 15:
                return this.allowImage(this.getStackTop().token.copy(), this.getStackTop().index);
            case 16:
                return this.allowTable(this.getStackTop().token.copy(), this.getStackTop().index);
            case 18:
                return this.allowStyle(this.getStackTop().token.copy(), this.getStackTop().index);
            case 19:
                return this.allowMark(this.getStackTop().token.copy(), this.getStackTop().index);
            case 20:
                this.onEndRun(this.getStackTop().token.copy(), this.getStackTop().index);
                return false;
            case 22:
                this.onOpenField(this.getStackTop().token.copy(), this.getStackTop().index);
                return false;
            case 23:
                this.onOpenGroup(this.getStackTop().token.copy(), this.getStackTop().index);
                return false;
            case 24:
                return this.allowRow(this.getStackTop().token.copy(), this.getStackTop().index);
            case 25:
                this.onCloseGroup(this.getStackTop().token.copy(), this.getStackTop().index);
                return false;
            case 26:
                return this.allowBreak(this.getStackTop().token.copy(), this.getStackTop().index);
            case 27:
                return this.allowFont(this.getStackTop().token.copy(), this.getStackTop().index);
            case 28:
                return this.allowCell(this.getStackTop().token.copy(), this.getStackTop().index);
            case 30:
                return this.allowPage(this.getStackTop().token.copy(), this.getStackTop().index);
            case 32:
                return this.allowNote(this.getStackTop().token.copy(), this.getStackTop().index);
        }

        // Kinds without a case are entered, and their children are visited.
        return true;
    }

    // Nested Types
    protected static class OutputStackEntry extends Struct {
        /**
         * 0 means the allow check is still pending, 1 means it is waiting for allowStart, 2 means
         * it is ready for dispatch, and 3 means it is done.
         */
        byte state;
        /**
         * index is the node's position among its siblings, taken from the parent's repeat at push
         * time. repeat counts how many of this node's children have been popped.
         */
        int index, repeat;
        OutputCursor token = new OutputCursor();

        public OutputStackEntry() {
        }

        public void copyTo(OutputStackEntry entry) {
            entry.state = this.state;
            // The token is copied into the target's own cursor rather than shared, so a copied
            // entry can change without affecting this one.
            this.token.copyTo(entry.token);
            entry.index = this.index;
            entry.repeat = this.repeat;
        }

        /**
         * Gives a separate entry with its own cursor. Clone and clone both return the result of
         * this method.
         */
        public OutputStackEntry duplicate() {
            OutputStackEntry result = new OutputStackEntry();
            this.copyTo(result);
            return result;
        }

        @Override
        public Object Clone() {
            return this.duplicate();
        }

        @Override
        public Object clone() {
            return this.duplicate();
        }

        private boolean isEqualTo(OutputStackEntry rhs) {
            return rhs.state == this.state && ObjectEquality.areEqual(rhs.token, this.token) && rhs.index == this.index
                    && rhs.repeat == this.repeat;
        }

        /**
         * This uses the same four fields as isEqualTo, so entries that compare equal also have
         * equal hash codes.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + repeat;
            result = 31 * result + index;
            result = 31 * result + ((token == null) ? 0 : token.hashCode());
            result = 31 * result + state;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // When assertions are enabled, a null argument raises AssertionError here before the
            // null check below can return false.
            assert (obj != null);
            if (ObjectEquality.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectEquality.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof OutputStackEntry)) {
                return false;
            }
            return this.isEqualTo((OutputStackEntry)obj);
        }
    }
}
