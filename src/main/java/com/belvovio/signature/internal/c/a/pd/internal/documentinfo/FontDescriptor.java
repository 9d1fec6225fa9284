package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

/**
* Represents a font descriptor of a PDF document.
*/
public interface FontDescriptor {
    /**
     * Gets the font file dictionary associated with this descriptor.
     * @return font file dictionary
     */
    PdfDictionary2 getFile();

    /**
     * Gets the font family name.
     * @return font family name string
     */
    String getFamilyName();

    /**
     * Sets the font family name.
     * @param value family name for the font
     */
    void setFamilyName(String value);

    /**
     * Gets the font style name (e.g. "Bold").
     * @return font style name
     */
    String getStyleName();

    /**
     * Sets the font style name.
     * @param value style name for the font
     */
    void setStyleName(String value);

    /**
     * Gets the font encoding name.
     * @return encoding name identifier
     */
    String getEncodingName();

    /**
     * Sets the font encoding name.
     * @param value encoding name identifier
     */
    void setEncodingName(String value);

    /**
     * Gets the character set encoding.
     * @return character set string
     */
    String getCharset();

    /**
     * Sets the character set encoding.
     * @param value character set string
     */
    void setCharset(String value);

    /**
     * Gets the font file name.
     * @return file name of the embedded font
     */
    String getFileName();

    /**
     * Sets the font file name.
     * @param value file name for the embedded font
     */
    void setFileName(String value);

    /**
     * Gets the file extension of the embedded font.
     * @return file extension string
     */
    String getFileExtension();

    /**
     * Gets the bounding box of font glyphs.
     * @return bounding box rectangle
     */
    DateHelper getBounds();

    /**
     * Sets the bounding box for font glyphs.
     * @param value bounding box rectangle
     */
    void setBounds(DateHelper value);

    /**
     * Gets the transformation matrix.
     * @return transformation matrix
     */
    Matrix getMatrix();

    /**
     * Sets the transformation matrix.
     * @param value transformation matrix
     */
    void setMatrix(Matrix value);

    /**
     * Gets the minimum bounding box of the font.
     * @return minimum bounding box
     */
    DateHelper getMinBounds();

    /**
     * Sets the minimum bounding box.
     * @param value minimum bounding box
     */
    void setMinBounds(DateHelper value);

    /**
     * Gets the font transformation matrix.
     * @return transformation matrix
     */
    Matrix getTransform();

    /**
     * Sets the font transformation matrix.
     * @param value transformation matrix
     */
    void setTransform(Matrix value);

    /**
     * Gets whether the font is italic.
     * @return true if font is italic, false otherwise
     */
    boolean isItalic();

    /**
     * Sets whether the font is italic.
     * @param value true if font should be italic, false otherwise
     */
    void setItalic(boolean value);

    /**
     * Gets the font description.
     * @return font description
     */
    String getDescription();

    /**
     * Sets the font description.
     * @param value font description
     */
    void setDescription(String value);
}
