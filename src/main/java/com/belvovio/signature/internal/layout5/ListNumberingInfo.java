/*
 * Describes list numbering as a kind code plus an optional image object, an optional text and a
 * start value that defaults to 1. Kind 0 reads as undefined, 1 as an object reference and 2 as a
 * string reference; any other value counts as numeric. setObject and setText switch the kind only
 * when given usable input.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ListNumberingInfo implements Cloneable {
    private int kind;
    private ImageData3 object;
    private String text;
    private int startAt;

    ListNumberingInfo() {
        this.kind = 0;
        this.startAt = 1;
    }

    /**
     * Clones every field shallowly, then replaces the object with its own deepCopy so the two
     * instances do not share it; the text string stays shared.
     */
    final ListNumberingInfo copy() {
        ListNumberingInfo copy = (ListNumberingInfo) this.memberwiseClone();
        if (this.object != null) {
            copy.object = this.object.deepCopy();
        }

        return copy;
    }

    public final boolean isDefined() {
        return this.kind != 0;
    }

    public final boolean isObjectRef() {
        return this.kind == 1;
    }

    public final boolean isStringRef() {
        return this.kind == 2;
    }

    public final boolean isNumeric() {
        return this.isDefined() && !this.isObjectRef() && !this.isStringRef();
    }

    public final int getKind() {
        return this.kind;
    }

    /**
     * Setting the kind does not clear object or text, so kind 2 can still carry an earlier object.
     */
    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final ImageData3 getObject() {
        return this.object;
    }

    /**
     * A null object is ignored, which leaves both object and kind unchanged.
     */
    public final void setObject(ImageData3 object) {
        if (object != null) {
            this.object = object;
            this.kind = 1;
        }

    }

    public final String getText() {
        return this.text;
    }

    /**
     * Text rejected by StringUtil2.isValid is ignored and does not change the kind.
     */
    public final void setText(String text) {
        if (StringUtil2.isValid(text)) {
            this.text = text;
            this.kind = 2;
        }

    }

    public final int getStartAt() {
        return this.startAt;
    }

    public final void setStartAt(int startAt) {
        this.startAt = startAt;
    }

    /**
     * The class implements Cloneable, so Object.clone succeeds; the catch exists only to satisfy
     * the checked exception.
     */
    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
