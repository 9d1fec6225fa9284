/*
 * A mutable ILineInfo that XmlLoader refreshes from the reader before each node; its source name
 * is always the empty string.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class LineInfo implements ILineInfo {
    private int lineNumber;
    private int linePosition;

    public LineInfo() {
        this.lineNumber = 0;
        this.linePosition = 0;
    }

    /**
     * Takes a snapshot of another ILineInfo. XmlLoader reuses one instance for every node, so a
     * sink must copy it this way to keep a position.
     */
    public LineInfo(ILineInfo info) {
        this.lineNumber = info.getLineNumber();
        this.linePosition = info.getLinePosition();
    }

    public final void setLineNumber(int value) {
        this.lineNumber = value;
    }

    public final void setLinePosition(int value) {
        this.linePosition = value;
    }

    @Override
    public final int getLineNumber() {
        return this.lineNumber;
    }

    @Override
    public final int getLinePosition() {
        return this.linePosition;
    }

    @Override
    public final String getSourceName() {
        return StringHelper.Empty;
    }
}
