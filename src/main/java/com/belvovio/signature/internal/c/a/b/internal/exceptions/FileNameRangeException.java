/*
 * Out-of-range error that can carry a file name. getMessage appends the name on its own line, the
 * same way ArgumentException2 appends a parameter name.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

/**
 * FileNameRangeException.
 */
public class FileNameRangeException extends SystemException2 {
    private static final String defaultMessage = "Value does not fall within the expected range";
    private static final String fileNameFormat = "File name: {0}";
    private String fileName;

    public FileNameRangeException() {
        super(defaultMessage);
    }

    public FileNameRangeException(String message) {
        super(message);
    }

    public FileNameRangeException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileNameRangeException(String message, String fileName) {
        super(message);
        this.fileName = fileName;
    }

    public FileNameRangeException(String message, String fileName, Throwable cause) {
        super(message, cause);
        this.fileName = fileName;
    }

    @Override
    public String getMessage() {
        // A null or empty name leaves the message as it is. For example, message "Too long" with
        // fileName "x.txt" yields "Too long", a newline, then "File name: x.txt".
        if (fileName != null && fileName.length() > 0)
            return super.getMessage() + "\n" + ErrorText.format(fileNameFormat, new Object[]{fileName});
        else
            return super.getMessage();
    }

    public String getFileName() {
        return fileName;
    }
}
