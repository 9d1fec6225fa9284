/*
 * Callback whose one method receives a CssSavingArgs object.
 */
package com.belvovio.signature.internal.c.a.t;

public interface ICssSavingCallback {
    void cssSaving(CssSavingArgs args);
}
