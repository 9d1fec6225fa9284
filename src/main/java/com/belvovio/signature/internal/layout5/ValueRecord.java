/*
 * Holds a text value together with its index, kind, calendar type and span. It tracks whether the
 * index, text or kind has changed. Only those three setters raise the dirty flag, and only when
 * the new value differs from the current one. The flag stays set until setDirty clears it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ValueRecord extends CloneableNode
{
    private String text = "";
    private RevisionDate kind = RevisionDate.DEFAULT;
    private int calendarType = 0;
    /**
     * An index of -1 means none has been assigned; span starts at 1.
     */
    private int index = -1;
    private int span = 1;
    private boolean dirty;

    @Override
    final int getType()
    {
        return 6;
    }

    final int getIndex()
    {
        return index;
    }

    final void setIndex(int index)
    {
        // Assigning the same index again leaves dirty untouched, but any different value,
        // including -1, sets it.
        if (this.index != index) {
            dirty = true;
        }
        this.index = index;
    }

    final String getText()
    {
        return text;
    }

    final void setText(String text)
    {
        // Text is compared with StringUtil.areEqual, so only an actual change in value marks the
        // record dirty.
        if (!StringUtil.areEqual(this.text, text))
        {
            dirty = true;
        }
        this.text = text;
    }

    final int getCalendarType()
    {
        return calendarType;
    }

    /**
     * Calendar type changes never mark the record dirty.
     */
    final void setCalendarType(int calendarType)
    {
        this.calendarType = calendarType;
    }

    final RevisionDate getKind()
    {
        return kind;
    }

    final void setKind(RevisionDate kind)
    {
        if (!RevisionDate.areEqual(this.kind, kind))
        {
            dirty = true;
        }
        this.kind = kind;
    }

    final int getSpan()
    {
        return span;
    }

    /**
     * Span changes never mark the record dirty either.
     */
    final void setSpan(int span)
    {
        this.span = span;
    }

    final boolean isDirty()
    {
        return dirty;
    }

    final void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }
}
