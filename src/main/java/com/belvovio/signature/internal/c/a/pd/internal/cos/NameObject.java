package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.Encoding2;

/**
 * Describes a PDF name that can be read in raw, encoded and escaped forms. It offers per-index
 * character access with a validity test, and carries an encoding, a character cursor and a cache
 * that can be reset.
 */
public interface NameObject extends PdfObject {
    boolean isEscaped();

    void setEscaped(boolean escaped);

    String getName();

    String getRawName();

    String getEncodedName();

    char charAt(int index);

    boolean isValidAt(int index);

    Encoding2 getEncoding();

    void setEncoding(Encoding2 encoding);

    int length();

    CharCursor getCursor();

    void resetCache();

    String getEscapedName();

    void setName(String name);

    @Override
    String toString();
}
