/*
 * An error field result that carries a fixed message, built either as a syntax error or as an
 * undefined-bookmark error, and always reports error code 7.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class FormulaError extends FieldResult {
    private String message;

    FormulaError(String message) {
        this.message = message;
    }

    static FormulaError createSyntaxError() {
        return new FormulaError("!Syntax Error");
    }

    static FormulaError createUndefinedBookmarkError(String bookmarkName) {
        // The name is upper-cased before it fills the {0} slot, so "total" gives "!Undefined
        // Bookmark, TOTAL"; a null name throws NullPointerException at toUpperCase.
        return new FormulaError(StringUtil.format("!Undefined Bookmark, {0}", bookmarkName.toUpperCase()));
    }

    @Override
    final String getMessage() {
        return this.message;
    }

    @Override
    final int getErrorCode() {
        // Every FormulaError reports code 7, whatever its message.
        return 7;
    }
}
