package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;

public class SvgOptions extends SaveOptions implements aqn {
    /**
     * Callback notified while pages are saved.
     */
    private IPageSavingCallback pageSavingCallback;

    public SvgOptions() {
        setSaveFormat(10);
    }

    private SvgOptions(SvgOptions src) {
        super(src);
        setPageSavingCallback(src.getPageSavingCallback());
    }

    @Override
    public final void copyOutputPropertiesFrom(SaveOptions src) {
        // Takes over the page count of the given options.
        a(src.getPageCount());
    }

    @Override
    public final SaveOptions deepClone() {
        return new SvgOptions(this);
    }

    /**
     * Gets the callback notified while pages are saved.
     */
    public final IPageSavingCallback getPageSavingCallback() {
        return this.pageSavingCallback;
    }

    /**
     * Sets the callback notified while pages are saved.
     */
    public final void setPageSavingCallback(IPageSavingCallback value) {
        this.pageSavingCallback = value;
    }

    @Override
    public boolean getUseGradientBrush () {
        return false;
    }

    @Override
    public void setUseGradientBrush (boolean useGradientBrush) {
        throw new InvalidOperationException(die.a(new byte[]{}));
    }

    @Override
    ase c() {
        return new csf(this);
    }
}
