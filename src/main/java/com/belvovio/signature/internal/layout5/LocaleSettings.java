/*
 * Holds locale state for a run: four offsets and indexes left at -1 until set, a locale id, a
 * complex-script locale, a code page defaulting to 1252, and a dirty flag.
 */
package com.belvovio.signature.internal.layout5;

final class LocaleSettings {
    int startOffset = -1;
    int endOffset = -1;
    int sourceIndex = -1;
    int targetIndex = -1;
    private boolean dirty;
    private int localeId = -1;
    private int complexScriptLocale = -1;
    private int codePage = 1252;

    final int getComplexScriptLocale() {
        int complexScript;
        // The unset value -1 is reported as 0.
        if ((complexScript = complexScriptLocale) != -1) {
            return complexScript;
        }
        return 0;
    }

    final void setComplexScriptLocale(int value) {
        complexScriptLocale = value;
    }

    final void setLocaleIdIfValid(int value) {
        // Values that fail FieldValueMaps.isFlagKeyword are ignored and the previous id is kept;
        // setLocaleId stores its value without checking.
        if (FieldValueMaps.isFlagKeyword(value)) {
            localeId = value;
        }
    }

    final int getLocaleId() {
        return localeId;
    }

    final void setLocaleId(int value) {
        localeId = value;
    }

    final int getLocaleIdBi() {
        // Falls back to 1025 when the stored id passes neither check.
        if (!FieldValueMaps.isFlagKeyword(localeId) && !FieldValueMaps.isWordFieldType(localeId)) {
            return 1025;
        }
        return localeId;
    }

    final void setLocaleIdIfSupported(int value) {
        if (FieldValueMaps.isFlagKeyword(value)) {
            localeId = value;
        }
    }

    final int getCodePage() {
        return codePage;
    }

    final void setCodePage(int value) {
        codePage = value;
    }

    final boolean isDirty() {
        return dirty;
    }

    final void markDirty(boolean value) {
        dirty = true;
    }
}
