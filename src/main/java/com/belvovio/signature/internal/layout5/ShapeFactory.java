package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

/**
 * Factory for reading and creating {@link ShapeWrapInfo2} instances in the drawing record stream.
 */
final class ShapeFactory extends RecordFactory<ShapeWrapInfo2> {
    /**
     * Constructs a new instance of the {@link ShapeFactory} class.
     */
    ShapeFactory() {
        super(26);
    }

    /**
     * Creates a new {@link ShapeWrapInfo2} instance by reading data from the base reader.
     *
     * @param reader the data reader to read shape data from
     * @return a new instance of {@link ShapeWrapInfo2}
     * @throws Exception if an error occurs during record creation
     */
    @Override
    protected final ThrowingAction createRecord(BaseReader reader)
        throws Exception {
        // Each call builds a fresh record from the reader; any exception from the ShapeWrapInfo2
        // constructor propagates to the caller.
        return new ShapeWrapInfo2(reader);
    }
}
