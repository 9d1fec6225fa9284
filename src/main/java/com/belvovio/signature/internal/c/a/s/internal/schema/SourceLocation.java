/*
 * Plain holder for a source span: start line and column, end line and column, and the document
 * URI, all public and set by the constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

public class SourceLocation {

    public int line;

    public int column;

    public String uri;

    public int endLine;

    public int endColumn;

    /**
     * The URI comes between line and column in the parameter order, unlike the field order.
     */
    public SourceLocation(int line, String uri, int column, int endLine, int endColumn) {
        this.line = line;
        this.uri = uri;
        this.column = column;
        this.endLine = endLine;
        this.endColumn = endColumn;
    }

}
