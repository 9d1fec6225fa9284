/*
 * Immutable record of one code page's number, flags, name, web, header and body names and data
 * length, all fixed by the constructor; only the name has a getter.
 */
package com.belvovio.signature.internal.buffer3;

public class CodePageInfo {
    private final int codePage;
    private final int flags;
    private final String name;
    private final String webName;
    private final String headerName;
    private final String bodyName;
    private final long dataLength;

    public final String getName() {
        return name;
    }

    public CodePageInfo(int codePage, int flags, String name, String webName, String headerName, String bodyName, long dataLength) {
        this.codePage = codePage;
        this.flags = flags;
        this.name = name;
        this.webName = webName;
        this.headerName = headerName;
        this.bodyName = bodyName;
        this.dataLength = dataLength;
    }
}
