/*
 * Holds mutable per-node state: a parent GraphicsStateManager, a long offset, visibility and lock
 * flags, a title, and a counter that hands out sequential ids. Each accessor reads or writes a
 * single field with no checks, so null parents and titles are accepted.
 */
package com.belvovio.signature.internal.layout5;

final class DocumentNode2 {
    private GraphicsStateManager parent;
    private long offset;
    private int counter;
    private boolean visible;
    private boolean locked;
    private String title;

    DocumentNode2() {
        // Offsets start at zero and ids at one, so the first nextId call returns 1, then 2, and so
        // on.
        this.offset = 0L;
        this.counter = 1;
    }

    public final GraphicsStateManager getParent() {
        return this.parent;
    }

    public final void setParent(GraphicsStateManager value) {
        this.parent = value;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final void setOffset(long value) {
        this.offset = value;
    }

    public final int nextId() {
        return this.counter++;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean value) {
        this.visible = value;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLocked(boolean value) {
        this.locked = value;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }
}
