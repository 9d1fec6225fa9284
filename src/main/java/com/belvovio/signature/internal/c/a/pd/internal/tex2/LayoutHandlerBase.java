package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Gives every layout hook a default. Getters return 0 or null, setters discard their value,
 * measure and measureNode return 1, process returns false, and the other hooks do nothing.
 * Subclasses override only the hooks they use, so a handler that overrides nothing lays out no
 * children and reports no state.
 */
abstract class LayoutHandlerBase
{
    protected int getLineCount() {
        return 0;
    }
    
    /**
     * The value is dropped here; getLineCount keeps returning 0 unless a subclass overrides both.
     */
    protected void setLineCount(final int value) {
    }
    
    protected GlueNode getGlue() {
        return null;
    }
    
    protected void setGlue(final GlueNode value) {
    }
    
    protected void reset() {
    }
    
    protected void begin(final LayoutOp.Kind kind) {
    }
    
    protected int layoutChildren(final GenericList<MathNode> children, final int flags, final GenericList<Integer> drawWidths) {
        return 0;
    }
    
    protected void appendNode(final MathNode2 cursor, final GenericList<Integer> drawWidths) {
    }
    
    protected void trimNodes(final GenericList<MathNode> children, final int[] currentStack) {
    }
    
    protected int measureChildren(final GenericList<MathNode> children, final int positionFlags, final GenericList<Integer> drawWidths) {
        return 0;
    }
    
    void finish() {
    }
    
    /**
     * The default gives size 1 for any node, null included, since the argument is never read.
     */
    protected int measure(final MathNode e) {
        return 1;
    }
    
    protected int measureNode(final MathNode e) {
        return 1;
    }
    
    protected void end(final LayoutOp.Kind kind) {
    }
    
    protected void begin(final LayoutOp.Kind kind, final int flags) {
    }
    
    protected void setFlag(final LayoutOp.Kind kind, final boolean value) {
    }
    
    /**
     * The default leaves all four arrays untouched and returns false, so callers see their values
     * unchanged.
     */
    protected boolean process(final boolean value, final LayoutOp.Kind kind, final int[] level, final int[] entryAddee, final int[] entryReplacee, final int[] position) {
        return false;
    }
    
    protected void adjust(final boolean absolute, final int[] level, final int[] number) {
    }
    
    protected void update(final int type, final int level, final int number) {
    }
    
    void startGroup() {
    }
    
    void endGroup() {
    }
    
    protected void pushState() {
    }
    
    protected void popState() {
    }
    
    protected void flush() {
    }
    
    protected void write(final FontDataWriter file) {
    }
    
    protected void read(final TfmReader file) {
    }
}
