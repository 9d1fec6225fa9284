/*
 * IOException subtype that can also carry the name of the file that was not found. The file name
 * feeds two overrides. getMessage falls back to a generated text naming the file when no message
 * was given. toString assembles class name, message, file name, cause message and stack frames
 * into one multi-line report.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.IO;

import com.belvovio.signature.internal.compat.runtime.net.internal.lang.Environment;
import com.belvovio.signature.internal.compat.runtime.net.internal.lang.StringExtensions;
import com.belvovio.signature.internal.compat.runtime.net.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.compat.runtime.net.internal.text.TextBuilder;

public class FileNotFoundException extends IOException {
    /**
     * Set only by the two constructors that take a file name, and null otherwise.
     */
    private String fileName;

    public FileNotFoundException() {
        super("Unable to find the specified file.");
    }

    public FileNotFoundException(String message) {
        super(message);
    }

    public FileNotFoundException(String message, Throwable exception) {
        super(message, exception);
    }

    public FileNotFoundException(String message, String fileName) {
        super(message);
        this.fileName = fileName;
    }

    public FileNotFoundException(String message, String fileName, Throwable exception) {
        super(message, exception);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String getMessage() {
        if (super.getMessage() == null && this.fileName != null)
            return StringExtensions.format(CultureInfo.getFormatProvider(), StringExtensions.concat(new String[]{"Could not load file or assembly '{0}' or one of", " its dependencies. The system cannot find the", " file specified."}), new Object[]{fileName});
        return super.getMessage();
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder("com.belvovio.signature.internal.c.a.n.system.exceptions.IO.FileNotFoundException");
        // Uses the overridden getMessage, so the file-name fallback text appears here too.
        sb.appendFormat(": {0}", new Object[]{getMessage()});

        // An empty or null file name adds no "File name" line.
        if (fileName != null && fileName.length() > 0) {
            sb.append(Environment.newLine);
            sb.appendFormat("File name: '{0}'", new Object[]{fileName});
        }

        // Only the cause's message is appended, not its type or its stack frames.
        if (getCause() != null)
            sb.appendFormat(" ---> {0}", new Object[]{getCause().getMessage()});

        if (getStackTrace() != null)
            for (StackTraceElement elem : getStackTrace()) {
                sb.append(Environment.newLine);
                sb.append(elem.toString());
            }

        return sb.toString();
    }
}
