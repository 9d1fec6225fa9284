/*
 * Turns a stream of RTF tokens into plain characters in a growable char buffer, which a reader
 * pulls through read, moveBuffer and skip. Each read first resumes any node that was cut short
 * because the buffer filled. It then pulls tokens until the source has nothing more, the input
 * ends, or fewer than six free slots remain. Group tokens move a depth counter in RtfState, and
 * the first control word of each group either marks the group so its whole content is dropped or
 * picks a style. Only styles 0 and 33 let text and the few character-producing control words
 * through, and a '\0' always follows the last buffered character.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.components.mail.core.internal.helpers.ArrayCopier;
import com.belvovio.signature.internal.components.mail.core.internal.helpers.CodeConversionHelper;
import com.belvovio.signature.internal.components.mail.core.internal.helpers.StringHelper;
import com.belvovio.signature.internal.components.mail.core.internal.types.ObjectFactory;
import com.belvovio.signature.internal.components.mail.core.internal.types.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.Struct;

import java.util.Arrays;

class HtmlInRtfExtractingInput extends RtfCharSource {
    private final RtfTokenSource tokenSource;
    /**
     * Unread characters lie from consumedPos up to bufferEnd, with a '\0' at bufferEnd; the length
     * never exceeds maxLength + 6.
     */
    private char[] buffer;
    private int bufferEnd;
    /**
     * Index of the first character not yet skipped by the reader; only skip advances it and
     * compaction resets it to 0.
     */
    private int consumedPos;
    /**
     * True from entering a group until its leading control word has been seen, so scanNode treats
     * that word as the one that decides marking or style.
     */
    private boolean skipText;
    /**
     * Set when a group's leading word has code 1; the next word then marks the group unless it is
     * one of the style codes.
     */
    private boolean pendingFlag;
    /**
     * Taken from the parameter of control word 152; while true, style 0 text and generated
     * characters are dropped, but style 33 text nodes still pass in writeNode.
     */
    private boolean suppressText;
    private RtfState rtfState = new RtfState();
    /**
     * Node whose output was cut short by a full buffer; read resumes it before pulling new tokens.
     */
    private RtfNode pendingNode;

    /**
     * limit becomes maxLength; the first buffer holds limit characters plus the terminator, capped
     * at 4096, so a limit of 100 gives 101 slots and a limit of 10000 gives 4096.
     */
    public HtmlInRtfExtractingInput(RtfTokenSource tokenSource, int limit) {
        this.tokenSource = tokenSource;
        rtfState = new RtfState(16);
        this.maxLength = limit;
        buffer = new char[(int) CodeConversionHelper.min(limit + 1L, 4096L)];
    }

    // Compacts the buffer or grows it so that at least six free characters remain.
    private boolean ensureBuffer() {
        // Compaction is enough when dropping consumed characters leaves at least six free slots
        // and either something was consumed or the buffer already has at least maxLength + 1
        // slots.
        if (buffer.length - (bufferEnd - consumedPos) >= 6 && (consumedPos >= 1 || buffer.length >= maxLength + 1L)) {
            // Moves the unread characters and the trailing terminator (hence + 1) to the start of
            // the array.
            ArrayCopier.blockCopy(Array.boxing(buffer), consumedPos * 2, Array.boxing(buffer), 0, (bufferEnd - consumedPos + 1) * 2);
            bufferEnd -= consumedPos;
            consumedPos = 0;
        } else {
            // At the cap of maxLength + 6 slots no growth is possible, so read gets false and
            // returns without producing data.
            if (buffer.length >= maxLength + 5L + 1L) {
                return false;
            }

            // Doubling is capped at maxLength + 6 and Integer.MAX_VALUE: with maxLength 10000 the
            // sizes go 4096, 8192, then 10006 instead of 16384.
            long nextLen = buffer.length * 2;

            if (nextLen > maxLength + 5L + 1L) {
                nextLen = maxLength + 5L + 1L;
            }

            if (nextLen > Integer.MAX_VALUE) {
                nextLen = Integer.MAX_VALUE;
            }

            char[] newBuf = new char[(int) nextLen];
            // Consumed characters are dropped in the same copy, so the new array starts at the
            // first unread character.
            ArrayCopier.blockCopy(Array.boxing(buffer), consumedPos * 2, Array.boxing(newBuf), 0, (bufferEnd - consumedPos + 1) * 2);
            buffer = newBuf;
            bufferEnd -= consumedPos;
            consumedPos = 0;
        }

        return true;
    }

    /**
     * Does no bounds check; callers rely on the six-slot margin that read and scanNode keep.
     */
    private void appendText(String value) {
        StringHelper.copyTo(value, 0, buffer, bufferEnd, value.length());
        bufferEnd += value.length();
        buffer[bufferEnd] = '\0';
    }

    /**
     * Token 1 ends the input, 2 and 3 open and close groups, and 4, 5 and 7 pass the token
     * source's current node to skipNode, scanNode and writeNode.
     */
    private void handleToken(int tokenType) {
        switch (tokenType) {
            // token types 0 and 6 need no handling
            case 0:
            case 6:
                break;
            case 1: {
                finish();
                break;
            }
            case 2: {
                enterGroup();
                break;
            }
            case 3: {
                exitGroup();
                break;
            }
            case 4: {
                skipNode(tokenSource.getNode());
                break;
            }
            case 5: {
                scanNode(tokenSource.getNode());
                break;
            }
            case 7: {
                writeNode(tokenSource.getNode());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Inside a marked group only the depth moves; otherwise the group's leading word is still to
     * come, so skipText is armed and any earlier code-1 flag is cleared.
     */
    private void enterGroup() {
        rtfState.incrementDepth();

        if (!rtfState.isMarked()) {
            skipText = true;
            pendingFlag = false;
        }
    }

    /**
     * Nodes of token type 4 add nothing to the output.
     */
    private void skipNode(RtfNode node) {
    }

    private void exitGroup() {
        // Example: a mark set at depth 2 raises the depth to 3, a nested group goes to 4 and back
        // to 3, and the marked group's close drops it to 2, clearing the mark; the second
        // decrement below then reaches 1, undoing both the group's and the mark's increments.
        if (rtfState.isMarked()) {
            rtfState.decrementDepth();
            if (rtfState.isMarked()) {
                return;
            }
        }

        // Closing a group ends any wait for its leading word.
        skipText = false;
        if (rtfState.hasGroups()) {
            rtfState.decrementDepth();
        }
    }

    /**
     * Closes every open group so RtfState unwinds pushed styles and marks, then sets the inherited
     * finished flag that stops read's token loop.
     */
    private void finish() {
        while (rtfState.hasGroups()) {
            exitGroup();
        }

        finished = true;
    }

    private void scanNode(RtfNode node) {
        // Nothing inside a marked group is scanned or emitted.
        if (rtfState.isMarked()) {
            return;
        }

        RtfNode.RtfNodeIterator childIt = node.getGroup().getChildren().iterator();

        while (childIt.moveNext()) {
            RtfControlWord word = childIt.getCurrent().getControlWord();

            if (skipText) {
                // A code-1 word does not count as the leading word; it only makes an unrecognized
                // word that follows mark the group.
                if (word.getCode() == 1) {
                    pendingFlag = true;
                    continue;
                }

                skipText = false;
                switch (word.getCode()) {
                    // These codes mark the group, so everything up to its matching close is
                    // dropped, including the rest of this node.
                    case 15:
                    case 24:
                    case 49:
                    case 245:
                    case 314: {
                        rtfState.mark();
                        return;
                    }
                    // setStyle gives this group its own State copy, so the previous style returns
                    // when the group closes; 174 and 251 act only on style 0, 209 and 267 turn
                    // style 1 into 2 or 3, and 176 and 318 always override, all skipping the
                    // handling below.
                    case 174: {
                        if (rtfState.getStyle() == 0) {
                            rtfState.setStyle((byte) 1);
                        }
                        continue;
                    }
                    case 176: {
                        rtfState.setStyle((byte) 33);
                        continue;
                    }
                    case 209: {
                        if (rtfState.getStyle() == 1) {
                            rtfState.setStyle((byte) 2);
                        }
                        continue;
                    }
                    case 251: {
                        if (rtfState.getStyle() == 0) {
                            rtfState.setStyle((byte) 4);
                        }
                        continue;
                    }
                    case 267: {
                        if (rtfState.getStyle() == 1) {
                            rtfState.setStyle((byte) 3);
                        }
                        continue;
                    }
                    case 318: {
                        rtfState.setStyle((byte) 12);
                        continue;
                    }
                    default: {
                        // Any other leading word marks the group only if a code-1 word came before
                        // it; otherwise it falls through to the general handling below.
                        if (pendingFlag) {
                            rtfState.mark();
                            return;
                        }

                        break;
                    }
                }
            }

            short code = word.getCode();
            switch (code) {
                // A fixed string is appended for 40, 47 and 67 and a tab for 118 and 125, but only
                // in style 0 or 33 and while suppressText is off.
                case 40:
                case 47:
                case 67: {
                    if (!suppressText &&
                            (rtfState.getStyle() == 0 ||
                                    rtfState.getStyle() == 33)) {
                        appendText(StringDecoder.decode(new byte[]{}));
                    }

                    break;
                }
                case 118: {
                    if (code != 82 && !suppressText &&
                            (rtfState.getStyle() == 0 ||
                                    rtfState.getStyle() == 33)) {
                        appendText("\t");
                    }

                    break;
                }
                case 125: {
                    if (!suppressText &&
                            (rtfState.getStyle() == 0 ||
                                    rtfState.getStyle() == 33)) {
                        appendText("\t");
                    }

                    break;
                }
                case 152: {
                    // A nonzero parameter turns suppression on and zero turns it off; the flag is
                    // kept on this object, not in RtfState, so closing the group that set it does
                    // not restore it.
                    suppressText = word.getParameter() != 0;
                    break;
                }
                default:
                    break;
            }

            // out of room: resume this node on the next read
            if (buffer.length - bufferEnd < 6) {
                pendingNode = node;
                return;
            }
        }

        // The whole node was processed, so nothing is left to resume.
        pendingNode = null;
    }

    /**
     * Text is copied only when the group is unmarked and the style allows it: style 0 unless
     * suppressed, or style 33 always.
     */
    private void writeNode(RtfNode node) {
        if (rtfState.isMarked()) {
            return;
        }

        switch (rtfState.getStyle()) {
            case 0: {
                if (suppressText) {
                    return;
                }

                break;
            }
            case 33: {
                break;
            }
            default: {
                // Text in any other style is dropped, and clearing skipText keeps a later word in
                // this group from being taken as its leading word.
                skipText = false;
                return;
            }
        }

        node.setConsumed(true);

        // Reads at most the free space minus one slot, keeping room for the terminator; with
        // length 4096 and bufferEnd 4000 up to 95 characters are read.
        int count = node.getTextReader().read(buffer, bufferEnd, buffer.length - bufferEnd - 1);
        bufferEnd += count;
        buffer[bufferEnd] = '\0';

        // A read that fills the last usable slot may have left text in the reader, so the node is
        // kept; a shorter read counts as finishing the node.
        if (bufferEnd == buffer.length - 1) {
            pendingNode = node;
        } else {
            pendingNode = null;
        }
    }

    /**
     * Results go out through one-element arrays: the buffer, its end, and the caller's min and pos
     * rebased if the consumed start moved. Returns true when characters were added or when
     * ensureBuffer could not make room, and otherwise the finished flag, so false means nothing
     * was added while input has not ended.
     */
    @Override
    public boolean read(char[][] newBufferArr, int[] newMinPosArr, int[] newPosArr, int[] newEndArr) {
        // Six free slots are needed before any work; if they are missing, compaction or growth is
        // tried first.
        if (buffer.length - bufferEnd >= 6 || ensureBuffer()) {
            int oldEnd = bufferEnd;

            // The cut-short node is finished first so its output stays ahead of later tokens; type
            // 5 nodes go back to scanNode.
            if (pendingNode != null) {
                if (pendingNode.getType() == 5) {
                    scanNode(pendingNode);
                } else {
                    writeNode(pendingNode);
                }
            }

            while (!finished && buffer.length - bufferEnd >= 6) {
                int token = tokenSource.nextToken();
                // Token 0 stops the loop without setting finished, so a later read can continue.
                if (token == 0) {
                    break;
                }

                handleToken(token);
            }

            newBufferArr[0] = buffer;
            // The caller's position keeps its distance from the consumed start: min 100 and pos
            // 130 become min 0 and pos 30 after compaction to 0.
            if (newMinPosArr[0] != consumedPos) {
                newPosArr[0] = consumedPos + (newPosArr[0] - newMinPosArr[0]);
                newMinPosArr[0] = consumedPos;
            }
            newEndArr[0] = bufferEnd;

            if (newEndArr[0] == oldEnd) {
                return finished;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public int moveBuffer(int newStart, int newPos) {
        if (newPos == bufferEnd) {
            bufferEnd = newStart;
            buffer[newStart] = '\0';
            return newStart;
        } else {
            ArrayCopier.blockCopy(Array.boxing(buffer), newPos, Array.boxing(buffer), newStart, bufferEnd - newPos);
            bufferEnd = newStart + (bufferEnd - newPos);
            buffer[bufferEnd] = '\0';
            return bufferEnd;
        }
    }

    @Override
    public void skip(int count) {
        // The skipped characters stay in the array until ensureBuffer compacts them out.
        consumedPos += count;
    }

    /**
     * Tracks group depth, the depth of a marked group and a copy-on-write stack of State values;
     * current.count is how many nested groups share the current State.
     */
    private static class RtfState extends Struct {
        private State current = new State();
        private State[] stack;
        private int stackSize;
        /**
         * Counts open levels plus one extra while a mark is set; decrementDepth does nothing at 1
         * or below.
         */
        private int groupDepth;
        /**
         * Depth recorded by mark; zero means no mark, and it clears when groupDepth falls back to
         * it.
         */
        private int depthMark;

        public RtfState() {
        }

        /**
         * Starts with count 1 for the base level, style 0 and a stack of size slots.
         */
        public RtfState(int size) {
            groupDepth = 0;
            depthMark = 0;
            current = new State();
            stack = (State[]) (State[]) Array.unboxing(Array.createInstance(TypeCast.getType(State.class), size));
            stackSize = 0;
            current.count = 1;
            current.style = 0;
        }

        public final byte getStyle() {
            return current.style;
        }

        public final void setStyle(byte value) {
            ensureOwnState();
            current.style = value;
        }

        public final boolean isMarked() {
            return depthMark != 0;
        }

        public final boolean hasGroups() {
            // Depth 1 is the base level, so only deeper levels count as open groups.
            return groupDepth > 1;
        }

        /**
         * The new group shares the current State, so only the share count rises; at 32767 the
         * state is pushed and the count reset to 1 so the short cannot overflow.
         */
        public final void incrementDepth() {
            groupDepth++;
            current.count = (short) (current.count + 1);
            if (current.count == 32767) {
                growStack();
            }

        }

        /**
         * Records the depth and adds one level, so the matching decrement in exitGroup lands on
         * the mark and clears it.
         */
        public final void mark() {
            depthMark = groupDepth;
            incrementDepth();
        }

        /**
         * When the last group sharing the current State closes and the count reaches 0, the
         * previous State is popped; with an empty stack, current stays at count 0.
         */
        public final void decrementDepth() {
            if (groupDepth > 1) {
                short count = (short) (current.count - 1);

                current.count = count;

                if (count == 0) {
                    if (stackSize != 0) {
                        stack[--stackSize].copyTo(current);
                    }
                }

                if (--groupDepth == depthMark) {
                    depthMark = 0;
                }
            }
        }

        // the current state is shared by several groups; push a private copy before changing it
        public final void ensureOwnState() {
            if (current.count > 1) {
                growStack();
            }

        }

        /**
         * Pushes a copy of current with count one less, because the changing group stops sharing
         * it, and current then belongs to that group alone; a count of 3 pushes a copy with 2 and
         * leaves current at 1. The stack doubles when full.
         */
        private void growStack() {
            if (stackSize == stack.length) {
                State[] newStack = (State[]) (State[]) Array.unboxing(Array.createInstance(TypeCast.getType(State.class),
                        stackSize * 2));
                Array.copy(Array.boxing(stack), 0, Array.boxing(newStack), 0, stackSize);
                stack = newStack;
            }

            current.copyTo(stack[stackSize]);
            stack[stackSize].count = (short) (stack[stackSize].count - 1);
            stackSize++;
            current.count = 1;
        }

        /**
         * The target gets this object's stack array itself, not a copy, while current is copied
         * field by field.
         */
        public void copyTo(RtfState target) {
            target.groupDepth = groupDepth;
            target.depthMark = depthMark;
            current.copyTo(target.current);
            target.stack = stack;
            target.stackSize = stackSize;
        }

        public RtfState copy() {
            RtfState copy = new RtfState();
            copyTo(copy);
            return copy;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean isEqualTo(RtfState other) {
            return other.groupDepth == groupDepth &&
                    other.depthMark == depthMark &&
                    com.belvovio.signature.internal.components.mail.core.internal.helpers.ObjectEquality.areEqual(other.current, current) &&
                    com.belvovio.signature.internal.components.mail.core.internal.helpers.ObjectEquality.areEqual(other.stack, stack) &&
                    other.stackSize == stackSize;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;

            result = prime * result + ((current == null) ? 0 : current.hashCode());
            result = prime * result + (groupDepth);
            result = prime * result + (depthMark);
            result = prime * result + Arrays.hashCode(stack);
            result = prime * result + (stackSize);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;

            if (com.belvovio.signature.internal.components.mail.core.internal.helpers.ObjectEquality.referenceEquals((Object) null, obj)) {
                return false;
            }

            if (com.belvovio.signature.internal.components.mail.core.internal.helpers.ObjectEquality.referenceEquals(this, obj)) {
                return true;
            }

            if (!(obj instanceof RtfState)) {
                return false;
            }

            return isEqualTo((RtfState) obj);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        /**
         * One style value plus the number of nested groups sharing it.
         */
        public static class State extends Struct {
            public byte style;
            public short count;

            static {
                TypeCast.registerFactory(State.class, new ObjectFactory() {
                    public State create() {
                        return new State();
                    }

                    @Override
                    public Object newInstance() {
                        return this.create();
                    }
                });
            }

            public void copyTo(State target) {
                target.style = style;
                target.count = count;
            }

            public State copy() {
                State copy = new State();
                copyTo(copy);
                return copy;
            }

            @Override
            public Object clone() {
                return copy();
            }

            private boolean isEqualTo(State other) {
                return other.style == style &&
                        other.count == count;
            }

            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;

                result = prime * result + (style);
                result = prime * result + (count);
                return result;
            }

            @Override
            public boolean equals(Object obj) {
                assert obj != null;

                if (com.belvovio.signature.internal.components.mail.core.internal.helpers.ObjectEquality.referenceEquals((Object) null, obj)) {
                    return false;
                }

                if (com.belvovio.signature.internal.components.mail.core.internal.helpers.ObjectEquality.referenceEquals(this, obj)) {
                    return true;
                }

                if (!(obj instanceof State)) {
                    return false;
                }

                return isEqualTo((State) obj);
            }

            @Override
            public Object Clone() {
                return this.copy();
            }
        }
    }
}
