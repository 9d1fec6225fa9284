/*
 * Callback contract receiving a page index and separate X and Y scale values.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.metafile;

public interface ViewportListener
{
    void setPageIndex(int page);
    void setScaleX(double x);
    void setScaleY(double y);
}
