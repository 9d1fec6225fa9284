/*
 * Registry-held FormatHandler whose two notification methods have empty bodies, so calls such as
 * the one from BarcodeReaderFactory.createReader change no state here.
 */
package com.belvovio.signature.barcode;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.FormatHandler;

public class BarcodeObserver extends InstanceRegistry<BarcodeObserver> implements FormatHandler {

    @Override
    protected Class<BarcodeObserver> getClazz() {
        return BarcodeObserver.class;
    }

    /**
     * Returns the instance that InstanceRegistry keeps for this class.
     */
    public static BarcodeObserver getBarcodeObserver() {
        return getInstance(BarcodeObserver.class);
    }

    public final void notifyChanged(Object value, boolean disposing) {
    }

    public final void notifyRemoved(Object obj) {
    }

}
