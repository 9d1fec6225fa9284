/*
 * Callback whose one method receives a FontSavingArgs object.
 */
package com.belvovio.signature.internal.c.a.t;

public interface IFontSavingCallback {
    void fontSaving(FontSavingArgs args);
}
