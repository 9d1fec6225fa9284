package com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.core.System.Security.Parser;

import com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.System.SystemException;
import com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.System.Strings;

public class SmallXmlParserException extends SystemException {
    public SmallXmlParserException(String msg, int line, int column) {
        // The message ends with the position, e.g. msg "bad tag", line 3, column 5 gives "bad tag.
        // At (3,5)".
        super(Strings.format("{0}. At ({1},{2})", new Object[]{msg, line, column}));
        this.line = line;
        this.column = column;
    }

    private int line;
    private int column;
}
