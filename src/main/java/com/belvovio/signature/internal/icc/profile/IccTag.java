package com.belvovio.signature.internal.icc.profile;

/**
 * Base tag
 */
abstract class IccTag
{
    /**
     * Tag data type
     */
    protected int type;

    /**
     * Tag data length in bytes
     */
    protected long length;

    /**
     * Reads tag data from the {@link IccBinaryReader}
     *
     * @param reader An instance of the {@link IccBinaryReader}
     */
    public abstract void readFrom(IccBinaryReader reader);

    /**
     * Validates the loaded tag data
     */
    protected abstract void validate();

    /**
     * Creates a new empty {@link IccTag} for the given type signature
     *
     * @param typeName data type
     *
     * @return a new instance of {@link IccTag} or a derived class
     */
    public static IccTag create(int typeName)
    {
        // The mapping from type signature to tag class lives in TagTypeFactory. This method only
        // forwards to it.
        return TagTypeFactory.create(typeName);
    }
}
