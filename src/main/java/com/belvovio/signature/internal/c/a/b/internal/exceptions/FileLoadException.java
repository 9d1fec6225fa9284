/*
 * Reports a file that could not be loaded and can keep the file's name. toString is overridden to
 * build a one-line summary followed by the stack trace. The file name is stored only by the
 * constructors that take it, and it never enters getMessage.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;

/**
 * FileLoadException.
 */
@FormatInfoMarker
public class FileLoadException extends IoException {
    private String fileName;

    public FileLoadException() {
        super("Could not load the specified file.");
    }

    public FileLoadException(String message) {
        super(message);
    }

    public FileLoadException(String message, String fileName) {
        super(message);
        this.fileName = fileName;
    }

    public FileLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileLoadException(String message, String fileName, Throwable cause) {
        super(message, cause);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString()
    {
        // The prefix is a fixed string, so subclasses print this same name rather than their own
        // class name.
        StringBuilderHelper sb = new StringBuilderHelper("com.belvovio.signature.internal.c.a.b.internal.Exceptions.FileLoadException");
        // For example, message "Bad header", file "a.bin" and a cause whose message is "EOF" give
        // "...FileLoadException: Bad header : a.bin ----> EOF", then one line per stack frame.
        sb.appendFormat(": {0}", new Object[]{getMessage()});
        if (fileName != null)
            sb.appendFormat(" : {0}", new Object[]{fileName});
        if (getCause() != null)
            sb.appendFormat(" ----> {0}", new Object[]{getCause().getMessage()});
        if (getStackTrace() != null) {
            for (StackTraceElement ste : getStackTrace()) {
                sb.append(Environment2.lineSeparator);
                sb.append(ste.toString());
            }
        }
        return sb.toString();
    }
}
