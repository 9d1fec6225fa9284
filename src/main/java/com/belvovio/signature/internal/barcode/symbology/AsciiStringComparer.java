/*
 * Mutable holder for an encode type, a 2D component type, an enabled flag, a PDF417 options object
 * and a simple barcode options object, each reached through its own getter and setter. Nothing is
 * validated or derived: each setter stores whatever reference it receives, null included, and the
 * getter hands it back unchanged.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.TwoDComponentType;
import com.belvovio.signature.internal.c.a.b.internal.options.Pdf417Options;
import com.belvovio.signature.internal.c.a.b.internal.options.SimpleBarcodeOptions;

public class AsciiStringComparer {

    private BaseEncodeType encodeType;
    private TwoDComponentType componentType;
    /**
     * Starts as false until setEnabled is called; the object fields likewise start as null.
     */
    private boolean enabled;
    private Pdf417Options symbology;
    private SimpleBarcodeOptions options;

    public BaseEncodeType getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(BaseEncodeType value) {
        encodeType = value;
    }

    public TwoDComponentType getComponentType() {
        return componentType;
    }

    public void setComponentType(TwoDComponentType value) {
        componentType = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public Pdf417Options getSymbology() {
        return symbology;
    }

    public void setSymbology(Pdf417Options value) {
        symbology = value;
    }

    public SimpleBarcodeOptions getOptions() {
        return options;
    }

    public void setOptions(SimpleBarcodeOptions value) {
        options = value;
    }
}
