/*
 * IOException that can also record the missing file's name, which it uses in two places.
 * getMessage builds a default load-failure text from the name when no message was given. toString
 * appends the name on its own line, then lists the cause's message and each stack frame, one per
 * line.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.core.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.core.SystemInfo;
import com.belvovio.signature.internal.c.a.e.internal.globalization.Culture;
import com.belvovio.signature.internal.c.a.e.internal.text.TextBuilder;

/**
 * The exception that is thrown when an attempt to access a file that does not exist on disk fails.
 */
public class FileNotFoundException extends IOException {

    /**
     * Null unless set by one of the constructors that take a file name.
     */
    private String fileName;

    public FileNotFoundException() {
        super("Unable to find the specified file.");
    }

    public FileNotFoundException(String message) {
        super(message);
    }

    public FileNotFoundException(String message, String fileName) {
        super(message);
        this.fileName = fileName;
    }

    public FileNotFoundException(String message, String fileName, Throwable cause) {
        super(message, cause);
        this.fileName = fileName;
    }

    public String getMessage() {
        // Only a null message triggers the built-in text, formatted in the current culture; an
        // empty message is returned as it is. For example, (null, "lib.jar") gives "Could not load
        // file or assembly 'lib.jar' or one of its dependencies. The system cannot find the file
        // specified."
        if (super.getMessage() == null && fileName != null) {
            return StringHelper.formatInCulture(
                    Culture.getCurrentCulture(),
                    StringHelper.concat(new String[]{"Could not load file or assembly '{0}' or one of",
                            " its dependencies. The system cannot find the",
                            " file specified."}),
                    fileName);
        } else {
            return super.getMessage();
        }
    }

    public String toString() {
        // The class name is written out literally, so subclasses show this same name.
        TextBuilder sb = new TextBuilder("com.belvovio.signature.internal.c.a.e.system.exceptions.FileNotFoundException");
        sb.appendFormat(": {0}", new Object[]{getMessage()});
        if (fileName != null && fileName.length() > 0) {
            sb.append(SystemInfo.newLine);
            sb.appendFormat("File name: '{0}'", new Object[]{fileName});
        }
        if (getCause() != null) {
            // Shows only the cause's message, not its type or its stack trace.
            sb.appendFormat(" ---> {0}", new Object[]{getCause().getMessage()});
        }
        if (getStackTrace() != null) {
            for (StackTraceElement elem : getStackTrace()) {
                sb.append(SystemInfo.newLine);
                sb.append(elem.toString());
            }
        }
        return sb.toString();
    }
}
