package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;

/**
 * An extended EMF log font with a design vector.
 */
public final class EmfLogFontExDv extends EmfLogFontEx {

    /**
     * Gets the design vector.
     * @return The design vector
     */
    public EmfDesignVector getDesignVector() {
        // The same vector instance is returned, so changes made through it show in this font.
        return designVector;
    }

    /**
     * Sets the design vector.
     * @param value The value
     */
    public void setDesignVector(EmfDesignVector value) {
        designVector = value;
    }

    /**
     * The design vector.
     */
    private EmfDesignVector designVector;

    /**
     * Initializes a new instance of the EmfLogFontExDv class.
     * @param source Source log font
     */
    public EmfLogFontExDv(EmfLogFontEx source) {
        // The design vector is never taken from the source and stays null until setDesignVector is
        // called.
        super(source);

        setFullName(source.getFullName());
        setStyle(source.getStyle());
        setScript(source.getScript());
    }

    /**
     * Creates a deep clone instance of the current object.
     * @return A deep clone of the current instance.
     */
    @Override
    public MetaObject deepClone() {
        // The cast holds only while the base clone creates an instance of the runtime class.
        // Otherwise it throws ClassCastException.
        EmfLogFontExDv dv = (EmfLogFontExDv) super.deepClone();
        // A null vector stays null. Otherwise the clone gets the vector's own deepClone result
        // rather than a shared reference.
        dv.designVector = designVector == null ? null : (EmfDesignVector)designVector.deepClone();
        return dv;
    }
}
