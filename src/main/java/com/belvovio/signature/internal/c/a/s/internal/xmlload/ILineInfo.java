/*
 * Reports the reader's current line, column and source name for a parse event.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

public interface ILineInfo {
    int getLineNumber();

    int getLinePosition();

    String getSourceName();
}
