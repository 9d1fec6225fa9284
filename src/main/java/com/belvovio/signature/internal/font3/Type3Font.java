/*
 * Delegates width, default size and ascent queries to a nested FontProgram that FontFactory builds
 * from the first resolved element of the font's font array. A failure while building that program
 * is stored instead of thrown. getFontProgram rethrows it, wrapped in IllegalStateException, when
 * a delegated call needs the program. The array is looked up lazily and then kept in a field.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;

public class Type3Font extends FontBase {

    private ObjectList fontDictionary;
    private FontProgram fontProgram;
    private DictionaryObject fontStream;
    private RuntimeException fontProgramError;

    public Type3Font() {
        dictionary.setIfAbsent(PdfName.SUBTYPE, PdfName.SUBTYPE_TYPE3);
    }

    public Type3Font(DictionaryObject dictionary) {
        super(dictionary);
        // If element 0 resolves to null, no nested program is built and fontProgram stays null.
        fontStream = (DictionaryObject) getFontArray().getResolved(0);
        if (fontStream != null) {
            try {
                fontProgram = FontFactory.createFont(fontStream);
            } catch (RuntimeException ex) {
                fontProgramError = ex;
            }
        }
    }

    @Override
    public float getWidth(byte[] buffer, int index, int count) {
        return getFontProgram().getWidth(buffer, index, count);
    }

    @Override
    public float getCharWidth(int code) {
        return getFontProgram().getCharWidth(code);
    }

    @Override
    public float getDefaultSize(byte[] buffer, int index, int count) {
        return getFontProgram().getDefaultSize(buffer, index, count);
    }

    @Override
    public float getAscent() {
        return getFontProgram().getAscent();
    }

    private FontProgram getFontProgram() {
        // The stored error is rethrown on every call, because fontProgram stays null once
        // construction has failed.
        if (fontProgram == null && fontProgramError != null) {
            throw new IllegalStateException("Font program could not be created", fontProgramError);
        }
        return fontProgram;
    }

    private ObjectList getFontArray() {
        if (fontDictionary == null) {
            fontDictionary = (ObjectList) dictionary.getResolved(PdfName.FONT_ARRAY);
        }
        return fontDictionary;
    }

}
