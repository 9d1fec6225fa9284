package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Contains properties describing the state of a multi-page image encoding.
 *
 */
public class EncoderState  extends BaseObject 
{
    /**
     *  Current encoder.
     */
    private ImageBase encoder;
    /**
     *  Current quality level.
     */
    private int quality;
    /**
     *  Current parameters.
     */
    private EncoderParameters parameters;
    
    /**
     * Gets Current encoder.
     *
     * @return the encoder.
     */
    public ImageBase getEncoder()
    {
        return encoder;
    }
    
    /**
     * Sets Current encoder.
     *
     * @param value the encoder.
     */
    public void setEncoder(ImageBase value)
    {
        encoder = value;
    }
    
    /**
     * Gets Current quality level.
     *
     * @return the quality.
     */
    public int getQuality()
    {
        return quality;
    }
    
    /**
     * Sets Current quality level.
     *
     * @param value the quality.
     */
    public void setQuality(int value)
    {
        quality = value;
    }
    
    /**
     * Gets Current parameters.
     *
     * @return the parameters.
     */
    public EncoderParameters getParameters()
    {
        return parameters;
    }
    
    /**
     * Sets Current parameters.
     *
     * @param value the parameters.
     */
    public void setParameters(EncoderParameters value)
    {
        parameters = value;
    }
    
    
    
    /**
     * Copies the contents of this instance to the destination instance.
     *
     * @param destObject Destination instance.
     */
    public void copyTo(EncoderState destObject)
    {
        // References are copied, not the objects, so every copy shares the same encoder and
        // parameters instance.
        destObject.encoder = this.encoder;
        destObject.quality = this.quality;
        destObject.parameters = this.parameters;
    }
    
    /**
     * Creates a copy of the instance.
     * @return The new cloned instance.
     */
    public EncoderState deepCopy()
    {
        // Despite the name, this shares the encoder and parameters with the source. For example,
        // changes ImageCodecs makes to the entries of the parameters are visible through every
        // copy.
        EncoderState retVal = new EncoderState();
        copyTo(retVal);
        return retVal;
    }

    @Override
    public Object clone() {
        return this.deepCopy();
    }

    /**
     * Performs the equal to this instance.
     * @param obj The object to compare.
     * @return  {@code true} if equal, otherwise {@code false}.
     */
    private boolean isEqualTo(EncoderState obj)
    {
        EncoderState objEncoderState = obj;
        // The encoder and parameters are compared through ObjectHelper.equals, and quality is
        // compared by value.
        return ObjectHelper.equals(objEncoderState.encoder, this.encoder)
        && objEncoderState.quality == this.quality
        && ObjectHelper.equals(objEncoderState.parameters, this.parameters);
    }
    /**
     * Performs the equal to this instance.
     * @param obj The object to compare.
     * @return  {@code true} if equal, otherwise {@code false}.
     */
    @Override
    public boolean equals(Object obj)
    {
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj))
            return false;
        if (ObjectHelper.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof EncoderState))
            return false;
        return isEqualTo((EncoderState) obj);
    }
    /**
     * Checks whether two instances are equal.
     * @param instanceA The instance a.
     * @param instanceB The instance b.
     * @return  {@code true} if instances are equal, otherwise {@code false}.
     */
    public static boolean areEqual(EncoderState instanceA, EncoderState instanceB)
    {
        // instanceA must not be null, or this throws NullPointerException. A null instanceB gives
        // false.
        return instanceA.equals(instanceB);
    }
    
    /**
     * Creates a copy of the instance.
     * @return The new cloned instance.
     */
    @Override
    public Object Clone()
    {
        // Behaves the same as clone(): both return a copy that shares references.
        return deepCopy();
    }
    /**
     * Copies the contents of this instance to the destination instance.
     * @param destObject Destination instance.
     */
    @Override
    public void CloneTo(Object destObject)
    {
        // Throws ClassCastException if destObject is not an EncoderState.
        copyTo((EncoderState) destObject);
    }
}
