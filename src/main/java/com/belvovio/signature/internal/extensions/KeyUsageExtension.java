package com.belvovio.signature.internal.extensions;

import com.belvovio.signature.internal.arrayutil.ByteMethods;
import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.core.shared.bridge.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.CryptographicException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.core.shared.bridge.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.shared.bridge.internal.crypto.TiffRasterWriter;
import com.belvovio.signature.internal.core.shared.bridge.internal.algorithms.AsnEncodedData;
import com.belvovio.signature.internal.core.shared.bridge.internal.algorithms.DecodeOptions;

/**
 * Defines how the public key is used.
 */
public final class KeyUsageExtension extends X509Extension {
    /**
     * Object identifier (OID) value for a key usage flag extension in an X.509 certificate.
     */
    public static final String KEY_USAGE_OID = "2.5.29.15";

    /**
     * Provides a friendly name for a certificate extension.
     */
    public static final String KEY_USAGE_NAME = "Key Usage";
    /**
     * Allows the eight low flag bits plus 0x8000, the one flag that lives in the second byte.
     */
    public static final int VALID_BITS_MASK = 0x80FF;
    private int keyUsageBits;
    /**
     * Same codes as in decode(byte[]). 0 is also the value for instances built from flags or the
     * default constructor.
     */
    private int decodeStatus;

    /**
     * Initializes a new instance of the KeyUsageExtension class.
     */
    public KeyUsageExtension() {
        oid = new DecodeOptions(KEY_USAGE_OID, KEY_USAGE_NAME);
    }

    /**
     * Initializes a new instance of the KeyUsageExtension class, using an encoded representation of the extension data, and status on whether the extension is critical.
     *
     * @param encodedKeyUsage The encoded string to use to create the extension.
     * @param critical        True if the extension is critical; otherwise, false.
     */
    public KeyUsageExtension(AsnEncodedData encodedKeyUsage, boolean critical) {
        if (encodedKeyUsage == null) {
            throw new NullReferenceException2();
        }

        oid = new DecodeOptions(KEY_USAGE_OID, KEY_USAGE_NAME);
        rawData = encodedKeyUsage.getRawData();

        super.setCritical(critical);

        decodeStatus = decode(getRawData());
    }

    /**
     * Initializes a new instance of the KeyUsageExtension class, using the key usage flags for the public key, and a value specifying whether the extension is critical.
     *
     * @param keyUsages A bitwise combination of the flags that identify the use of the key.
     * @param critical  True if the extension is critical; otherwise, false.
     */
    public KeyUsageExtension(int keyUsages, boolean critical) {
        oid = new DecodeOptions(KEY_USAGE_OID, KEY_USAGE_NAME);

        super.setCritical(critical);

        // Any bit outside VALID_BITS_MASK clears the whole value to 0 rather than just dropping
        // that bit.
        keyUsageBits = validateBits(keyUsages);
        setRawData(encode());
    }

    /**
     * Gets the key usage flags for the public key.
     *
     * @return A bitwise combination of flags identifying how the public key is used.
     */
    public int getKeyUsageBits() {
        // Status 4, a BIT STRING with no flag bytes, is accepted and yields the stored bits.
        switch (decodeStatus) {
            case 0:
            case 4:
                return keyUsageBits;
            default:
                throw new CryptographicException2("Badly encoded extension.");
        }
    }

    /**
     * Copies the data in an X509Extension object to this KeyUsageExtension object.
     *
     * @param encodedData Information about the extension.
     */
    @Override
    public void decode(AsnEncodedData encodedData) {
        if (encodedData == null) {
            throw new ArgumentNullException2("encodedData");
        }

        X509Extension ext = TypeHelper.tryCast(encodedData, X509Extension.class);
        if (ext == null) {
            throw new ArgumentException2(ErrorText.format("Wrong type.", new Object[0]), "encodedData");
        }

        if (ext.oid == null) {
            oid = new DecodeOptions(KEY_USAGE_OID, KEY_USAGE_NAME);
        } else {
            oid = new DecodeOptions(ext.oid);
        }

        setRawData(ext.getRawData());
        super.setCritical(ext.isCritical());
        decodeStatus = decode(getRawData());
    }

    // Returns the bits unchanged if they only use valid flags, otherwise 0.
    public int validateBits(int bits) {
        // All or nothing: 0x8080 is kept, while 0x0180 becomes 0 because 0x0100 is outside the
        // mask.
        if ((bits & KeyUsageExtension.VALID_BITS_MASK) != bits) {
            return 0;
        }

        return bits;
    }

    // Parses the DER value; returns 0 on success, 1 if empty or malformed, 2 on a wrong tag, 3 if too short, 4 if it holds no flag bytes.
    public int decode(byte[] encodedData) {
        if (encodedData == null || encodedData.length == 0) {
            return 1;
        }

        // 3 is the DER BIT STRING tag.
        if (TypeHelper.toInt(Byte.valueOf(encodedData[0]), 6) != 3) {
            return 2;
        }

        if (encodedData.length < 3) {
            return 3;
        }

        // Exactly 3 bytes is tag, length and the unused-bits octet with no flag bytes. Example:
        // {0x03, 0x01, 0x00}.
        if (encodedData.length < 4) {
            return 4;
        }

        try {
            TiffRasterWriter writer = new TiffRasterWriter(encodedData);
            int value = 0;

            // Index 0 of the content is the unused-bits count, so it is skipped. The remaining
            // bytes are combined with the first byte lowest. Example: content {0x07, 0x80} gives
            // 0x80.
            for (int index = 1; index < writer.getValue().length; index++) {
                value += TypeHelper.toInt(writer.getValue()[index], 6) << (8 * (index - 1));
            }

            // A combined value with bits outside the mask is stored as 0, and the status is still
            // 0.
            keyUsageBits = this.validateBits(value);
            return 0;
        } catch (RuntimeException ex) {
            return 1;
        }
    }

    // Encodes the flags as a DER BIT STRING.
    public byte[] encode() {
        TiffRasterWriter writer = null;
        int usage = keyUsageBits;

        if (usage == 0) {
            writer = new TiffRasterWriter((byte) 3, new byte[] {0});
        } else {
            // flag is the count of trailing zero bits, written as the BIT STRING unused-bits
            // octet. Example: usage 0x80 gives flag 7 and content {7, 0x80}, and 0xA0 gives flag
            // 5.
            int usageTemp = usage < 255 ? usage : (usage >> 8);
            byte flag = 0;

            // The cap of 8 ends the loop when usageTemp is 0.
            while ((usageTemp & 1) == 0 && TypeHelper.toInt(flag, 6) < 8) {
                flag++;
                usageTemp >>= 1;
            }

            if (usage <= 255) {
                writer = new TiffRasterWriter((byte) 3, new byte[] {flag, TypeHelper.toByte(Integer.valueOf(usage), 9)});
            } else {
                // The low byte is written before the high byte.
                writer = new TiffRasterWriter((byte) 3, new byte[] {flag, TypeHelper.toByte(Integer.valueOf(usage), 9), TypeHelper.toByte(Integer.valueOf(usage >> 8), 9)});
            }
        }

        return writer.getBytes();
    }

    /**
     * Creates a human-readable representation of the KeyUsageExtension.
     *
     * @param multiLine true if a multiline format is desired; otherwise, false.
     * @return A human-readable representation of the KeyUsageExtension.
     */
    @Override
    public String format(boolean multiLine) {
        switch (decodeStatus) {
            case 1:
                // Status 1 gives an empty string, and 2 or 3 give the raw bytes.
                return ErrorText.empty;
            case 2:
            case 3:
                return formatRawData(rawData);
            case 4:
                return "Information Not Available";
            default: {
                if (!KeyUsageExtension.KEY_USAGE_OID.equals(oid.getValue())) {
                    return ErrorText.format("Unknown Key Usage ({0})", new Object[] {oid.getValue()});
                }

                // A decoded value that failed validation shows up here as 0.
                if (keyUsageBits == 0) {
                    return "Information Not Available";
                }

                StringBuilderHelper sb = new StringBuilderHelper();

                // The names are listed from the highest low-byte bit down, with 0x8000 last.
                // Example: 0xA0 gives "Digital Signature, Key Encipherment".
                if ((keyUsageBits & 0x80) != 0) {
                    sb.append("Digital Signature");
                }

                if ((keyUsageBits & 0x40) != 0) {
                    if (sb.getLength() > 0) {
                        sb.append(", ");
                    }

                    sb.append("Non-Repudiation");
                }

                if ((keyUsageBits & 0x20) != 0) {
                    if (sb.getLength() > 0) {
                        sb.append(", ");
                    }

                    sb.append("Key Encipherment");
                }

                if ((keyUsageBits & 0x10) != 0) {
                    if (sb.getLength() > 0) {
                        sb.append(", ");
                    }

                    sb.append("Data Encipherment");
                }

                if ((keyUsageBits & 8) != 0) {
                    if (sb.getLength() > 0) {
                        sb.append(", ");
                    }

                    sb.append("Key Agreement");
                }

                if ((keyUsageBits & 4) != 0) {
                    if (sb.getLength() > 0) {
                        sb.append(", ");
                    }

                    sb.append("Certificate Signing");
                }

                if ((keyUsageBits & 2) != 0) {
                    if (sb.getLength() > 0) {
                        sb.append(", ");
                    }

                    sb.append("Off-line CRL Signing, CRL Signing");
                }

                if ((keyUsageBits & 1) != 0) {
                    if (sb.getLength() > 0) {
                        sb.append(", ");
                    }

                    sb.append("Encipher Only");
                }

                if ((keyUsageBits & 0x8000) != 0) {
                    if (sb.getLength() > 0) {
                        sb.append(", ");
                    }

                    sb.append("Decipher Only");
                }

                int i = keyUsageBits;
                sb.append(" (");
                // The low byte in two hex digits. The high byte is added only when a bit above
                // 0xFF is set, as in 0x8080.
                sb.append(ByteMethods.toString(TypeHelper.toByte(Integer.valueOf(i), 9), "x2"));

                if (i > 0xFF) {
                    sb.append(" ");
                    sb.append(ByteMethods.toString(TypeHelper.toByte(Integer.valueOf(i >> 8), 9), "x2"));
                }

                sb.append(")");

                if (multiLine) {
                    sb.append(Environment2.getLineSeparator());
                }

                return sb.toString();
            }
        }
    }
}
