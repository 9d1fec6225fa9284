package com.belvovio.signature.domain.qrcodes;

import com.belvovio.signature.domain.extensions.DataEncoding;
import com.belvovio.signature.domain.extensions.serialization.VCard;
import com.belvovio.signature.domain.extensions.serialization.WiFi;
import com.belvovio.signature.domain.serialization.VCardSerializer;
import com.belvovio.signature.domain.serialization.WiFiSerializer;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.SymbologyEncodeType;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Type;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Class QRCodeTypes contains the QR code types (two-dimensional symbologies) supported by
 * <i>BelvoVio.Signature</i>, and the structured payloads (data encodings) that each of them
 * carries.
 * <p>
 * This class contains some internal methods and fields that are used by product internally.
 * It is not recommended use it in your own code.
 */
@Public
public class QRCodeTypes {
    /**
     * Aztec QR code type.
     */
    public static final QRCodeType Aztec;
    /**
     * DataMatrix QR code type.
     */
    public static final QRCodeType DataMatrix;
    /**
     * GS1DataMatrix QR code type.
     */
    public static final QRCodeType GS1DataMatrix;
    /**
     * GS1QR QR code type.
     */
    public static final QRCodeType GS1QR;
    /**
     * QR code type.
     */
    public static final QRCodeType QR;

    /**
     * A snapshot of the registered types, taken at the end of the static block.
     */
    private static QRCodeType[] allTypes;

    /**
     * Gets all supported types.
     *
     * @return Array of all supported QR code types, in registration order.
     */
    @Public
    public static QRCodeType[] getAllTypes() {
        return allTypes;
    }

    private static void setAllTypes(QRCodeType[] value) {
        allTypes = value;
    }

    /**
     * Finds a QR code type by its name.
     *
     * @param name Type name.
     * @return Found QR code type. If no such type exists, it returns QRCodeTypes.QR.
     */
    public static QRCodeType find(String name) {
        QRCodeType defaultResult = QRCodeTypes.QR;

        if (StringExtensions.isNullOrEmpty(name)) {
            return defaultResult;
        }

        for (QRCodeType item : getAllTypes()) {
            if (StringExtensions.equals(item.getTypeName(), name)) {
                return item;
            }
        }
        return defaultResult;
    }

    /**
     * Validates the name of a QR code type.
     *
     * @param name Type name.
     * @return True when a QR code type of this name exists.
     */
    public static boolean isQrCodeType(String name) {
        if (StringExtensions.isNullOrEmpty(name)) {
            return false;
        }

        for (QRCodeType item : getAllTypes()) {
            if (StringExtensions.equals(item.getTypeName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * List of decode types
     */
    private static List<BaseDecodeType> decodeTypes;

    /**
     * Gets list of decoding types of the QR code types.
     *
     * @return DecodeTypes.
     */
    public static List<BaseDecodeType> getDecodeTypes() {
        return decodeTypes;
    }

    private static void setDecodeTypes(List<BaseDecodeType> value) {
        decodeTypes = value;
    }

    /**
     * The registered types.
     */
    private static List<QRCodeType> typeList;

    private static List<QRCodeType> getTypeList() {
        return typeList;
    }

    private static void setTypeList(List<QRCodeType> value) {
        typeList = value;
    }

    /**
     * The data encodings of each QR code type, by type name and then by payload class.
     */
    private static Dictionary<String, Dictionary<Type, DataEncoding>> dataEncodings;

    private static Dictionary<String, Dictionary<Type, DataEncoding>> getDataEncodings() {
        return dataEncodings;
    }

    private static void setDataEncodings(Dictionary<String, Dictionary<Type, DataEncoding>> value) {
        dataEncodings = value;
    }

    /**
     * Tells whether a class is a structured payload (a class that some QR code type carries
     * through a data encoding), as opposed to a value that is written as plain or serialized text.
     *
     * @param dataType   The class of the payload.
     * @param qrCodeType The QR code type.
     * @return True for a structured payload class.
     */
    public static boolean isComplexType(Type dataType, QRCodeType qrCodeType) {
        if (dataType == null) {
            return false;
        }
        for (QRCodeType item : getAllTypes()) {
            if (getDataEncodings().get_Item(item.getTypeName()).containsKey(dataType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the data encoding that reads a payload class from the text of a QR code type.
     *
     * @param dataType   The class of the payload.
     * @param qrCodeType The QR code type.
     * @return The data encoding, or null when the QR code type carries no payload of this class.
     */
    public static DataEncoding getDataEncoding(Type dataType, QRCodeType qrCodeType) {
        if (dataType == null || qrCodeType == null || !getDataEncodings().containsKey(qrCodeType.getTypeName())) {
            return null;
        }
        Dictionary<Type, DataEncoding> encodings = getDataEncodings().get_Item(qrCodeType.getTypeName());
        return encodings.containsKey(dataType) ? encodings.get_Item(dataType) : null;
    }

    /**
     * Registers the specified QR code type.
     *
     * @param typeIndex   The index.
     * @param typeName    The name.
     * @param encodeIndex The dimension of the symbology.
     * @param encodeType  Type of the encode.
     * @param decodeType  Type of the decode.
     * @param sampleData  Sample code text.
     * @param signDelegate The check of the sign options.
     * @return QRCodeType.
     */
    static QRCodeType register(int typeIndex, String typeName, int encodeIndex, SymbologyEncodeType encodeType, SingleDecodeType decodeType, String sampleData, QRCodeSignDelegate signDelegate) {
        QRCodeType result = QRCodeType.create(typeIndex, typeName, encodeIndex, encodeType, decodeType, sampleData, signDelegate);
        getTypeList().addItem(result);
        getDecodeTypes().addItem(decodeType);
        getDataEncodings().addItem(typeName, new Dictionary<Type, DataEncoding>());
        return result;
    }

    /**
     * Registers the data encoding of a payload class for a QR code type.
     */
    static void registerEncoding(QRCodeType qrCodeType, DataEncoding encoding, Class<?> dataType) {
        getDataEncodings().get_Item(qrCodeType.getTypeName()).addItem(Type.of(dataType), encoding);
    }

    /**
     * The check the QR code types run on the sign options. QrCodeSignOptions.validate has already
     * required a text or data and an encode type; the QR code types set no length or character
     * rules of their own, so a text the symbol cannot hold is refused by the engine when the image
     * is drawn.
     */
    private static final class QRCodeValidator extends QRCodeSignDelegate {
        @Override
        public void invoke(QrCodeSignOptions options) {
        }
    }

    static {
        // The lists must exist before the first register call, because register appends to them.
        setTypeList(new List<QRCodeType>());
        setDecodeTypes(new List<BaseDecodeType>());
        setDataEncodings(new Dictionary<String, Dictionary<Type, DataEncoding>>());

        // Two-dimensional symbologies have dimension 2, as in BarcodeTypes.
        int index = 0;
        String[] names = new String[]{"Aztec", "DataMatrix", "GS1DataMatrix", "GS1QR", "QR"};
        Aztec = register(index, names[index++], 2, EncodeTypes.AZTEC, DecodeType.AZTEC, "12345678AbcdefghKLMNOPqrst", new QRCodeValidator());
        DataMatrix = register(index, names[index++], 2, EncodeTypes.DATA_MATRIX, DecodeType.DATA_MATRIX, "12345678AbcdefghKLMNOPqrst", new QRCodeValidator());
        GS1DataMatrix = register(index, names[index++], 2, EncodeTypes.GS_1_DATA_MATRIX, DecodeType.GS_1_DATA_MATRIX, "(01)04912345123459(15)970331(30)128(10)ABC123", new QRCodeValidator());
        GS1QR = register(index, names[index++], 2, EncodeTypes.GS_1_QR, DecodeType.GS_1_QR, "(01)04912345123459(15)970331(30)128(10)ABC123", new QRCodeValidator());
        QR = register(index, names[index++], 2, EncodeTypes.QR, DecodeType.QR, "12345678AbcdefghKLMNOPqrst", new QRCodeValidator());

        // vCard and Wi-Fi settings are written in their standard text formats, which the free-text
        // symbologies carry; the GS1 types hold GS1 element strings only.
        for (QRCodeType item : new QRCodeType[]{Aztec, DataMatrix, QR}) {
            registerEncoding(item, new DataEncoding(VCard.class, new VCardSerializer()), VCard.class);
            registerEncoding(item, new DataEncoding(WiFi.class, new WiFiSerializer()), WiFi.class);
        }

        setAllTypes(getTypeList().toArray(new QRCodeType[0]));
    }
}
