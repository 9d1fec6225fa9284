/*
 * Exception for a file that could not be loaded, optionally tagged with the file name. The name is
 * not merged into getMessage. It appears only in the hand-built toString text, which also shows
 * the cause's message and one line per stack frame, each after SystemInfo.LineSeparator.
 */
package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

@Serializable2
public class FileLoadException extends IOException {

    // Fields
    private String fileName;

    // Constructors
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

    public FileLoadException(String message, Throwable inner) {
        super(message, inner);
    }

    public FileLoadException(String message, String fileName, Throwable inner) {
        super(message, inner);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        TextBuilder2 result = new TextBuilder2("com.belvovio.signature.internal.c.a.s.exceptions.FileLoadException");
        result.appendFormat(": {0}", new Object[] { this.getMessage() });
        // Only null is skipped here, so an empty file name still adds the " : " separator.
        if (fileName != null) {
            result.appendFormat(" : {0}", new Object[] { fileName });
        }
        if (getCause() != null) {
            // Only the cause's message is shown here, not its type or its stack trace.
            result.appendFormat(" ----> {0}", new Object[] { getCause().getMessage() });
        }
        if (getStackTrace() != null) {
            // Every frame goes on its own line, preceded by the separator rather than followed by
            // it, so the text does not end with a line break.
            for (StackTraceElement element : this.getStackTrace()) {
                result.append(SystemInfo.LineSeparator);
                result.append(element.toString());
            }
        }
        return result.toString();
    }
}
