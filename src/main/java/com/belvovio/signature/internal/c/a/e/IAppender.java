/*
 * Receives log entries one at a time through append.
 */
package com.belvovio.signature.internal.c.a.e;

public interface IAppender {
    void append(LogEntry logEntry);
}
