/*
 * IOException subtype for a missing file that can also record the file name. getMessage falls back
 * to a load-failure text built from that name. toString uses a MessageBuilder to join the
 * qualified type name, the message, the file name, the cause's message and one line per stack
 * frame.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.IO;

import com.belvovio.signature.internal.c.a.t.private_.bg.ResourceStrings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Environment;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.MessageBuilder;

public class FileNotFoundException extends IOException {
    /**
     * Set only by the two constructors that take a file name; otherwise it stays null.
     */
    private String fileName;

    public FileNotFoundException() {
        super("Unable to find the specified file.");
    }

    public FileNotFoundException(String s) {
        super(s);
    }

    public FileNotFoundException(String message, Throwable e) {
        super(message, e);
    }

    public FileNotFoundException(String message, String fileName) {
        super(message);
        this.fileName = fileName;
    }

    public FileNotFoundException(String message, String fileName, Throwable e) {
        super(message, e);
        this.fileName = fileName;
    }

    @Override
    public String getMessage() {
        // The fallback is used only when the stored message is null and a file name was given. The
        // constructors that take a file name also take a message, so this happens when that
        // message argument was null, as in new FileNotFoundException(null, "a.dll").
        if (super.getMessage() == null && this.fileName != null) {
            // The resource-provided format is passed together with the built-in English text, and
            // the file name is the single argument for {0}.
            return Strings.format(ResourceStrings.getFileNotFoundFormat(),
                    Strings.concat(new String[]{
                            "Could not load file or assembly '{0}' or one of",
                            " its dependencies. The system cannot find the",
                            " file specified."}),
                    new Object[]{fileName});
        } else {
            return super.getMessage();
        }
    }

    @Override
    public String toString() {
        MessageBuilder message = new MessageBuilder("com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.FileNotFoundException");
        message.append(": {0}", new Object[]{getMessage()});
        // An empty name is treated like a missing one, so no "File name" line is added.
        if (fileName != null && fileName.length() > 0) {
            message.append(Environment.NEW_LINE);
            message.append("File name: '{0}'", new Object[]{fileName});
        }
        // Only the cause's message is appended, not its type or its stack trace.
        if (getCause() != null) {
            message.append(" ---> {0}", new Object[]{getCause().getMessage()});
        }
        if (getStackTrace() != null) {
            // Each stack frame goes on its own line after the message and the file-name line.
            for (StackTraceElement traceItem : getStackTrace()) {
                message.append(Environment.NEW_LINE);
                message.append(traceItem.toString());
            }
        }
        return message.toString();
    }
}
