package com.belvovio.signature.internal.c.a.pd.internal.html2;

/**
 * Description of current element for painter.
 */
public class ElementState {
    private boolean empty;
    /**
     * The boolean field named depth backs isPreformatted and setPreformatted. The int field named
     * preformatted backs getDepth and setDepth. Keep each accessor paired with its field.
     */
    private boolean depth;
    private boolean wrapping;
    private int preformatted;
    private boolean inline;

    /**
     * A new state has wrapping on, is not empty and has depth 0. The preformatted flag and inline
     * start false by field default.
     */
    public ElementState() {
        wrapping = true;
        empty = false;
        preformatted = 0;
    }

    /**
     * Get current state of writing pipeline.
     *
     * @return whether the current element is empty.
     */
    public boolean isEmpty() {
        return this.empty;
    }

    /**
     * Set current state of writing pipeline.
     *
     * @param empty whether the current element is empty.
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * Get the depth of preserved whitespaces blocks.
     *
     * @return the nesting depth.
     */
    public int getDepth() {
        // Reads the int field preformatted, not the field named depth.
        return this.preformatted;
    }

    /**
     * Set the depth of preserved whitespaces blocks.
     *
     * @param nest the nesting depth.
     */
    public void setDepth(int nest) {
        this.preformatted = nest;
    }

    /**
     * Get current state of wrapping.
     *
     * @return the wrapping flag.
     */
    public boolean isWrapping() {
        return this.wrapping;
    }

    /**
     * Set current state of wrapping.
     *
     * @param wrap the wrapping flag.
     */
    public void setWrapping(boolean wrap) {
        this.wrapping = wrap;
    }

    /**
     * Get current state of preformatted state.
     *
     * @return whether the text has to be written in preformatted mode.
     */
    public boolean isPreformatted() {
        // Reads the boolean field named depth.
        return this.depth;
    }

    /**
     * Set current state of preformatted state.
     *
     * @param preformatted whether the text has to be written in preformatted mode.
     */
    public void setPreformatted(boolean preformatted) {
        this.depth = preformatted;
    }

    /**
     * Get whether the text has to be written inline (without DIV wrappings).
     *
     * @return whether the text has to be written inline.
     */
    public boolean isInline() {
        return this.inline;
    }

    /**
     * Set whether the text has to be written inline (without DIV wrappings).
     *
     * @param simple whether the text has to be written inline.
     */
    public void setInline(boolean simple) {
        this.inline = simple;
    }
}
