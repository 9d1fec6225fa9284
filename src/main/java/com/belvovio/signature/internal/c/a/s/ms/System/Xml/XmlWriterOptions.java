/*
 * Read-only view of XML writer settings covering the encoding name, indentation and newline
 * strings, quote character, version, declaration and doctype text, and two integer levels.
 */
package com.belvovio.signature.internal.c.a.s.ms.System.Xml;

public interface XmlWriterOptions {
    String getEncodingName();

    boolean isIndent();

    boolean isOmitXmlDeclaration();

    boolean isNewLineOnAttributes();

    boolean isCheckCharacters();

    String getIndentChars();

    String getNewLineChars();

    String getQuoteChar();

    String getXmlVersion();

    String getDocTypeInfo();

    int getConformanceLevel();

    int getCheckLevel();
}
