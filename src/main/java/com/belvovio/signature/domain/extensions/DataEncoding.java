package com.belvovio.signature.domain.extensions;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.extensions.serialization.IDataSerializer;

/**
 * Reads QR code text that holds a structured object (for example a vCard or Wi-Fi settings) back
 * into that object, through the serializer of its text format.
 */
public class DataEncoding {

    private final Class<?> dataType;
    private final IDataSerializer serializer;

    /**
     * @param dataType   The class of the objects this encoding reads.
     * @param serializer The serializer of their text format.
     */
    public DataEncoding(Class<?> dataType, IDataSerializer serializer) {
        this.dataType = dataType;
        this.serializer = serializer;
    }

    /**
     * Reads the text back into an object of this encoding's type. A failure is logged through the
     * settings (when given) and rethrown.
     *
     * @param settings The settings of the job.
     * @param data     The text read from the code.
     * @return The object.
     */
    public Object decode(SignatureSettings settings, String data) throws Exception {
        try {
            return serializer.deserialize(data, dataType);
        } catch (Exception ex) {
            if (settings != null) {
                settings.logError(ex, "Decoding " + dataType.getSimpleName() + " data");
            }
            throw ex;
        }
    }
}
