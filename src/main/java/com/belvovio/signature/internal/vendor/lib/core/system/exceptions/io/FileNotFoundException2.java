/*
 * I/O error for a file that could not be found, optionally carrying the file name and a cause.
 * getMessage falls back to a formatted text that embeds the file name when no message was stored.
 * toString builds a multi-line report from a fixed type name, that message, the file name, the
 * cause's message and the stack frames.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

@Metadata
public class FileNotFoundException2 extends IOException2
{
    /**
     * Null unless one of the two constructors taking a file name set it; both getMessage and
     * toString read it.
     */
    private String fileName;

    public FileNotFoundException2()
    {
        super("Unable to find the specified file.");
    }

    public FileNotFoundException2(String message)
    {
        super(message);
    }

    public FileNotFoundException2(String message, Throwable cause)
    {
        super(message, cause);
    }

    public FileNotFoundException2(String message, String fileName)
    {
        super(message);
        this.fileName = fileName;
    }

    public FileNotFoundException2(String message, String fileName, Throwable cause)
    {
        super(message, cause);
        this.fileName = fileName;
    }

    @Override
    public String getMessage()
    {
        // Reached only when a null message was passed together with a file name, because the
        // no-argument constructor stores a default message; the file name fills {0}.
        if (super.getMessage() == null && fileName != null)
        {
            return StringUtils.format(Culture.getCurrent(),
                StringUtils.concat(new String[] { "Could not load file or assembly '{0}' or one of",
                    " its dependencies. The system cannot find the", " file specified." }),
                new Object[] { fileName });
        }
        else
        {
            return super.getMessage();
        }
    }

    @Override
    public String toString()
    {
        CharBuffer builder = new CharBuffer(
            "com.belvovio.signature.internal.c.a.cd.internal.ms.System.IO.FileNotFoundException");

        builder.appendFormat(": {0}", new Object[] { getMessage() });
        // A null or empty file name adds no line; UserDirs.homeDir is appended as a separator
        // before the file-name label and before each stack frame.
        if (fileName != null && fileName.length() > 0)
        {
            builder.append(UserDirs.homeDir);
            builder.appendFormat("File name: '{0}'", new Object[] { fileName });
        }
        if (getCause() != null)
        {
            // Only the cause's message is shown, not its type or its stack.
            builder.appendFormat(" ---> {0}", new Object[] { getCause().getMessage() });
        }
        if (getStackTrace() != null)
        {
            for (StackTraceElement anE : getStackTrace())
            {
                builder.append(UserDirs.homeDir);
                builder.append(anE.toString());
            }
        }

        return builder.toString();
    }
}
