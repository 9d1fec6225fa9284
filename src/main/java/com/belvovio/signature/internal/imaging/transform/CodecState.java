/*
 * Carries what a staged TIFF encode needs between calls: the image whose save started it, the
 * compression code and the shared parameter list. TiffEncoder.encodeToState fills it, and
 * writeImage and finishWrite read it. copyStateTo copies the three references, and duplicate,
 * Clone and CloneTo all build on it. Equality compares the three values field by field.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.core.api.imaging.internal.metafile2.TiffValues;
import com.belvovio.signature.internal.core.api.imaging.internal.graphics.RasterImage2;

/**
 * Stores the codec, compression and parameters to continue encoding.
 *
 */
public class CodecState extends CloneableBase {
    private RasterImage2 codec;
    private int formatCode;
    private TiffValues parameters;

    public RasterImage2 getCodec() {
        return codec;
    }

    public void setCodec(RasterImage2 codec) {
        this.codec = codec;
    }

    public int getFormatCode() {
        return formatCode;
    }

    public void setFormatCode(int value) {
        this.formatCode = value;
    }

    public TiffValues getParameters() {
        return parameters;
    }

    public void setParameters(TiffValues parameters) {
        this.parameters = parameters;
    }

    /**
     * Copies references only, so a duplicate shares the same image and parameters objects, and
     * changes made through one state's parameters are seen by the other.
     */
    public void copyStateTo(CodecState destination) {
        destination.codec = this.codec;
        destination.formatCode = this.formatCode;
        destination.parameters = this.parameters;
    }

    public CodecState duplicate() {
        CodecState state = new CodecState();
        this.copyStateTo(state);
        return state;
    }

    private boolean equalsState(CodecState other) {
        return TypeUtils.valueEquals(other.codec, this.codec) && other.formatCode == this.formatCode && TypeUtils.valueEquals(other.parameters, this.parameters);
    }

    @Override
    public boolean equals(Object obj) {
        if (TypeUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (TypeUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof CodecState)) {
            return false;
        }
        return equalsState((CodecState) obj);
    }

    @Override
    public int hashCode() {
        // Combines the hashes with bitwise OR, so equal states give equal hashes. Both codec and
        // parameters must be non-null here, or the hashCode call throws.
        int hashCode = (this.codec.hashCode());
        hashCode |= (this.formatCode);
        hashCode |= this.parameters.hashCode();
        return hashCode;
    }

    public static boolean areEqual(CodecState objA, CodecState objB) {
        // Delegates to objA.equals, so objA must be non-null; a null objB simply yields false.
        return objA.equals(objB);
    }

    /**
     * Creates a new object that is a copy of the current instance.
     *
     * @return A new object that is a copy of this instance.
     */
    @Override
    public Object Clone() {
        return duplicate();
    }

    /**
     * Copies internal values of the current instance to a target instance.
     *
     * @param target The target.
     */
    @Override
    public void CloneTo(Object target) {
        copyStateTo((CodecState) target);
    }
}
