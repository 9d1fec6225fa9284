package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

/**
 * Vector path data: the path records and the flags of the path.
 */
public interface IVectorPathData 
{
    /**
     * 
     * Gets the vector path records.
     */
    VectorPathRecord[] getPaths();

    /**
     * 
     * Sets the vector path records.
     */
    void setPaths(VectorPathRecord[] value);

    /**
     * 
     * Gets the version.
     */
    int getVersion();

    /**
     * 
     * Sets the version.
     */
    void setVersion(int value);

    /**
     * 
     * Gets a value indicating whether the path is disabled.
     */
    boolean isDisabled();

    /**
     * 
     * Sets a value indicating whether the path is disabled.
     */
    void setDisabled(boolean value);

    /**
     * 
     * Gets a value indicating whether the path is not linked.
     */
    boolean isNotLinked();

    /**
     * 
     * Sets a value indicating whether the path is not linked.
     */
    void setNotLinked(boolean value);

    /**
     * 
     * Gets a value indicating whether the path is inverted.
     */
    boolean isInverted();

    /**
     * 
     * Sets a value indicating whether the path is inverted.
     */
    void setInverted(boolean value);
}
