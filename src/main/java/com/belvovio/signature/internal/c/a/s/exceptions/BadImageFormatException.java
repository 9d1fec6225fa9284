/*
 * Exception for a bad image format that can carry the name of the offending file. The file name is
 * stored apart from the message and is appended to it only when getMessage is read.
 */
package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BadImageFormatException extends SystemException {
    private String fileName;

    // Constructors
    public BadImageFormatException() {
        super("Value does not fall within the expected range");
    }

    public BadImageFormatException(String message) {
        super(message);
    }

    public BadImageFormatException(String message, Throwable inner) {
        super(message, inner);
    }

    public BadImageFormatException(String message, String fileName) {
        super(message);
        this.fileName = fileName;
    }

    public BadImageFormatException(String message, String fileName, Throwable inner) {
        super(message, inner);
        this.fileName = fileName;
    }

    @Override
    public String getMessage() {
        // A null or empty file name adds nothing. Otherwise, for example, message "Bad header"
        // with file "a.dll" gives "Bad header", a newline, then "File name: a.dll".
        if (fileName != null && fileName.length() > 0) {
            return super.getMessage() + "\n" + StringHelper.format("File name: {0}", new Object[] { fileName });
        }
        return super.getMessage();
    }

    public String getFileName() {
        return this.fileName;
    }
}
