/*
 * Callback that receives PageSavingArgs and has a separate onFinish hook.
 */
package com.belvovio.signature.internal.c.a.t;

public interface IPageSavingCallback {
    void pageSaving(PageSavingArgs args);

    void onFinish();
}
