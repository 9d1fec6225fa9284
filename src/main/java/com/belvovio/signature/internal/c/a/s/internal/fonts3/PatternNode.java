package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Represents a basic abstract pattern node
/// </summary>
abstract class PatternNode implements ItemVisitor {
    /// <summary>
    /// Gets or sets the parent node.
    /// </summary>
    private PatternNode parent;

    /// <summary>
    /// Gets or sets the content bytes.
    /// </summary>
    protected byte[] data;

    /// <summary>
    /// Gets the list of start patterns.
    /// </summary>
    protected byte[][] startPatterns;

    /// <summary>
    /// Gets the list of end patterns.
    /// </summary>
    protected byte[][] endPatterns;

    /// <summary>
    /// Gets or sets a collection of child nodes.
    /// </summary>
    private PatternNode[] children;

    private boolean enabled;

    /// <summary>
    /// Gets or sets a value indicating whether the node is finished.
    /// </summary>
    private boolean finished;

    /// <summary>
    /// Gets or sets value indicating whether we need to return to parent on matched end pattern.
    /// </summary>
    private boolean terminal;

    /// <summary>
    /// Gets or sets value indicating whether node has matched before.
    /// </summary>
    private boolean matched;

    /// <summary>
    /// Gets or sets listener
    /// </summary>
    private ItemVisitor listener;

    /// <summary>
    /// Gets or sets the scanner.
    /// </summary>
    private ObjectHandler scanner;

    /// <summary>
    /// Gets internal position.
    /// </summary>
    protected int position;

    /// <summary>
    /// Gets the parent node.
    /// </summary>
    public final PatternNode getParent() {
        return parent;
    }

    /// <summary>
    /// Gets the list of start patterns.
    /// </summary>
    public final byte[][] getStartPatterns() {
        return startPatterns;
    }

    /// <summary>
    /// Gets the list of end patterns.
    /// </summary>
    public final byte[][] getEndPatterns() {
        return endPatterns;
    }

    /// <summary>
    /// Gets or sets a collection of child nodes.
    /// </summary>
    public final PatternNode[] getChildren() {
        return children;
    }

    public final void setChildren(PatternNode[] value) {
        detachChildren();
        children = value;
        attachChildren();
    }

    /// <summary>
    /// Gets or sets a value indicating whether node is enabled.
    /// </summary>
    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    protected final boolean isFinished() {
        return finished;
    }

    protected final void setFinished(boolean value) {
        finished = value;
    }

    public final boolean isMatched() {
        return matched;
    }

    public final void setMatched(boolean value) {
        matched = value;
    }

    /// <summary>
    /// Gets or sets value indicating whether we need to return to parent on matched end pattern.
    /// </summary>
    protected final boolean isTerminal() {
        return terminal;
    }

    protected final void setTerminal(boolean value) {
        terminal = value;
    }

    /// <summary>
    /// Gets or sets the listener.
    /// </summary>
    public final ItemVisitor getListener() {
        return listener;
    }

    public final void setListener(ItemVisitor value) {
        listener = value;
    }

    /// <summary>
    /// Gets the scanner.
    /// </summary>
    public final ObjectHandler getScanner() {
        return scanner;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="PatternNode"/> class.
    /// </summary>
    /// <param name="parent">
    /// The parent node.
    /// </param>
    /// <param name="data">
    /// The content bytes.
    /// </param>
    public PatternNode(PatternNode parent, byte[] data) {
        this.data = data;
        this.children = new PatternNode[0];
        this.enabled = true;
        this.finished = false;
        this.terminal = false;
        this.matched = false;
        this.parent = parent;
    }

    /// <summary>
    /// Matches data patterns
    /// </summary>
    /// <param name="index">
    /// The current byte index.
    /// </param>
    /// <param name="end">
    /// The end position.
    /// </param>
    public void matchFrom(int index, int[] end) {
        // Resets state
        reset();

        // Flush any operand
        flushNumericOperand();

        // Indicate current index
        this.position = index;

        int i = index, j = 0, k = 0;
        PatternNode node = null;
        byte[] endPattern = null;

        // Check if start pattern matches and end pattern isn't the same.
        if (!isMatched() || matchEndPattern(index, end) == null) {

            do {

                // Call external functionality
                advance(i);

                // Init variables
                node = null;

                // Check start patterns of child nodes
                for (PatternNode child : getChildren()) {
                    byte[][] startPattern = new byte[][] { endPattern };
                    int[] endIndex = new int[] { j };
                    boolean matched = child.isEnabled() && child.matchStartPattern(i, startPattern, endIndex);
                    endPattern = startPattern[0];
                    j = endIndex[0];

                    if (!matched) {
                        continue;
                    }

                    node = child;
                    int[] nodeEnd = new int[] { k };
                    node.matchFrom(j, nodeEnd);
                    k = nodeEnd[0];
                    i = k;
                    break;
                }

                // Increase the next index
                if (node == null || !node.isTerminal()) {
                    i++;
                }
            } while ((matchEndPattern(i, end) == null) && (i < (data.length - 1)));
        }

        // If the node isn't correctly closed
        if ((end[0] == -1) && (i >= (data.length - 1))) {
            end[0] = i;
        }

        // Notify listener
        notifyListener();

        // Reset state
        reset();
    }

    /// Resets matching state.
    public void reset() {
        // Make the node running
        setFinished(false);

        // Reinitialize internal postion state
        IPositionState stack = TypeHelper.tryCast(this, IPositionState.class);
        if (stack != null) {
            stack.setLimit(0);
            stack.setPosition(Integer.MIN_VALUE);
        }
    }

    /// <summary>
    /// Checks if underlying data matches start pattern
    /// </summary>
    /// <param name="index">Index to match from.</param>
    /// <param name="matchedPattern">Matched pattern.</param>
    /// <param name="end">The end index of the match.</param>
    /// <returns>Returns true if matched.</returns>
    protected boolean matchStartPattern(int index, byte[][] matchedPattern, int[] end) {
        matchedPattern[0] = null;
        end[0] = -1;

        // Search for matching start pattern
        for (byte[] pattern : getStartPatterns()) {
            if (SizeF2.matchesAt(data, index, pattern)) {
                end[0] = (index + pattern.length);
                matchedPattern[0] = pattern;
                return true;
            }
        }

        // Return results
        return false;
    }

    /// <summary>
    /// Checks if underlying data matches end pattern
    /// </summary>
    /// <param name="index">Index to match from.</param>
    /// <param name="end">The end index of the match.</param>
    /// <returns>Returns true if current position is equivalent to end of the node based on the matched end pattern.</returns>
    protected byte[] matchEndPattern(int index, int[] end) {
        // Search for matching end pattern
        for (byte[] pattern : getEndPatterns()) {
            if (isFinished()) {
                end[0] = index;
                return new byte[] {};
            }

            if (SizeF2.matchesAt(data, index, pattern)) {
                // Check position in terms of available data
                IPositionState stack = TypeHelper.tryCast(this, IPositionState.class);
                if ((stack == null) || (stack.getLimit() >= stack.getPosition())) {
                    if (!isTerminal()) {
                        end[0] = index + pattern.length - 1;
                    } else {
                        end[0] = index;
                    }
                    return pattern;
                }
            }
        }

        // No correct termination can be done
        end[0] = -1;
        return null;
    }

    /// <summary>
    /// Flushes the last numeric operand.
    /// </summary>
    protected void flushNumericOperand() {
        // Check position in terms of available data
        IPositionState stack = TypeHelper.tryCast(this, IPositionState.class);
        Object operand;

        // If container with the data operand
        if (stack != null) {
            DoubleStackProvider parentNode2 = TypeHelper.tryCast(getParent(), DoubleStackProvider.class);

            // If the stack contains the operand
            if (parentNode2 != null) {
                if (parentNode2.getStack().size() > 0) {
                    operand = parentNode2.getStack().pop();

                    // Retrieve operand value
                    if (TypeHelper.isInstance(operand, Double.class)) {
                        stack.setPosition(TypeHelper.castToInt32(TypeHelper.unbox(operand, double.class), 14));
                    }
                }
            }
        }

        // Notify scanner if present
        if (getScanner() != null) {
            getScanner().accept(this);
        }
    }

    /// <summary>
    /// Notifies the listener.
    /// </summary>
    protected void notifyListener() {
        // Notify listener
        if (getListener() != null) {
            getListener().visit(this);
        }
    }

    /// <summary>
    /// We can call external functionality to define whether the next index can be
    /// searched.
    /// </summary>
    /// <param name="position">Current position.</param>
    protected void advance(int position) {
        // Return if there is no position state
        IPositionState stack = TypeHelper.tryCast(this, IPositionState.class);
        if (stack != null) {
            // Make progress with next position limit (simple increment for the
            // base class)
            stack.setLimit(stack.getLimit() + 1);
        }
    }

    /// <summary>
    /// Attaches to all children
    /// </summary>
    private void attachChildren() {
        // Attach self to children
        for (PatternNode child : getChildren()) {
            child.setListener(this);
        }
    }

    /// <summary>
    /// Detaches from all children
    /// </summary>
    private void detachChildren() {
        // Detach from children
        if ((getChildren() != null) && (getChildren().length > 0)) {
            for (PatternNode child : getChildren()) {
                child.setListener((ItemVisitor) null);
            }
        }
    }

    /// <summary>
    /// Receives notification from any children
    /// </summary>
    /// <param name="sender">
    /// The sender.
    /// </param>
    @Override
    public void visit(Object sender) {
    }
}
