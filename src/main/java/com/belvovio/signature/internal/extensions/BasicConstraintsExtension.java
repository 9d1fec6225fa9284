package com.belvovio.signature.internal.extensions;

import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.core.shared.bridge.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.CryptographicException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.core.shared.bridge.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.shared.bridge.internal.crypto.DerInteger;
import com.belvovio.signature.internal.core.shared.bridge.internal.crypto.TiffRasterWriter;
import com.belvovio.signature.internal.core.shared.bridge.internal.algorithms.AsnEncodedData;
import com.belvovio.signature.internal.core.shared.bridge.internal.algorithms.DecodeOptions;

/**
 * Represents the Basic Constraints extension for an X.509 certificate. It determines whether a certificate belongs to a CA and, if it does, whether a chain of trust can have more certificates. This class cannot be inherited.
 */
public final class BasicConstraintsExtension extends X509Extension {
    /**
     * Object identifier (OID) value for a basic constraints extension in an X.509 certificate.
     */
    public static final String BASIC_CONSTRAINTS_OID = "2.5.29.19";

    /**
     * Provides a friendly name for a certificate extension.
     */
    public static final String BASIC_CONSTRAINTS_NAME = "Basic Constraints";
    private boolean certificateAuthority;
    private boolean pathLengthPresent;
    private int pathLength;
    /**
     * 0 on success, 1 to 3 for decode failures (see decode(byte[])). A default-constructed
     * instance keeps 0, so its accessors return false, false and 0.
     */
    private int decodeStatus;

    /**
     * Initializes a new instance of the BasicConstraintsExtension class.
     */
    public BasicConstraintsExtension() {
        oid = new DecodeOptions(BASIC_CONSTRAINTS_OID, BASIC_CONSTRAINTS_NAME);
    }

    /**
     * Initializes a new instance of the BasicConstraintsExtension class, using an encoded representation of the extension data, and status on whether the extension is critical.
     *
     * @param encodedKeyUsage   The encoded string to use to create the extension.
     * @param critical True if the extension is critical; otherwise, false.
     */
    public BasicConstraintsExtension(AsnEncodedData encodedKeyUsage, boolean critical) {
        // A null argument here throws NullReferenceException2, not ArgumentNullException2.
        if (encodedKeyUsage == null) {
            throw new NullReferenceException2();
        }

        // The OID is always set to basic constraints, whatever OID the argument carries, unlike
        // decode(AsnEncodedData).
        oid = new DecodeOptions(BASIC_CONSTRAINTS_OID, BASIC_CONSTRAINTS_NAME);
        rawData = encodedKeyUsage.getRawData();

        super.setCritical(critical);

        decodeStatus = decode(getRawData());
    }

    /**
     * Initializes a new instance of the BasicConstraintsExtension class, using a value for the certificate authority (CA) flag, a value that specifies whether the certificate has a path length constraint, a value for the path length constraint, and a value that specifies whether the extension is critical.
     *
     * @param certificateAuthority True if the certificate is a CA certificate; otherwise, false.
     * @param hasPathLengthConstraint   True if the certificate has a path length constraint; otherwise, false.
     * @param pathLengthConstraint  The maximum number of CA certificates that may follow this certificate in a certificate path; must not be negative.
     * @param critical True if the extension is critical; otherwise, false.
     */
    public BasicConstraintsExtension(boolean certificateAuthority, boolean hasPathLengthConstraint, int pathLengthConstraint, boolean critical) {
        // A negative value is rejected only when the flag is set. Otherwise pathLength stays 0,
        // which matches the getter's "zero if no path length".
        if (hasPathLengthConstraint) {
            if (pathLengthConstraint < 0) {
                throw new ArgumentOutOfRangeException2("pathLengthConstraint");
            }

            pathLength = pathLengthConstraint;
        }

        pathLengthPresent = hasPathLengthConstraint;
        this.certificateAuthority = certificateAuthority;

        oid = new DecodeOptions(BASIC_CONSTRAINTS_OID, BASIC_CONSTRAINTS_NAME);

        super.setCritical(critical);
        setRawData(encode());
    }

    /**
     * Gets a value that indicates whether the certificate is a certificate authority (CA) certificate.
     *
     * @return True if the certificate belongs to a CA; otherwise, false.
     */
    public boolean isCertificateAuthority() {
        // Statuses 1 to 3 mean the raw data failed to decode, so the flags would be meaningless.
        // Status 4 is accepted, but decode(byte[]) never returns it.
        switch (decodeStatus) {
            case 0:
            case 4:
                return certificateAuthority;
            default:
                throw new CryptographicException2("Badly encoded extension.");
        }
    }

    /**
     * Gets a value that indicates whether the extension has a path length constraint.
     *
     * @return True if the certificate has a path length constraint; otherwise, false.
     */
    public boolean hasPathLengthConstraint() {
        switch (decodeStatus) {
            case 0:
            case 4:
                return pathLengthPresent;
            default:
                throw new CryptographicException2("Badly encoded extension.");
        }
    }

    /**
     * Gets the path length allowed for the certificate.
     *
     * @return The path length, or zero if there is no path length.
     */
    public int getPathLengthConstraint() {
        switch (decodeStatus) {
            case 0:
            case 4:
                return pathLength;
            default:
                throw new CryptographicException2("Badly encoded extension.");
        }
    }

    /**
     * Copies the data in an X509Extension object to this BasicConstraintsExtension object.
     *
     * @param asnEncodedData The encoded data to copy to this object.
     */
    @Override
    public void decode(AsnEncodedData asnEncodedData) {
        if (asnEncodedData == null) {
            throw new ArgumentNullException2("asnEncodedData");
        }

        X509Extension ext = TypeHelper.tryCast(asnEncodedData, X509Extension.class);
        if (ext == null) {
            throw new ArgumentException2(ErrorText.format("Wrong type.", new Object[0]), "asnEncodedData");
        }

        // When the source has no OID, the basic constraints OID is used, so format() still
        // recognizes it.
        if (ext.oid == null) {
            oid = new DecodeOptions(BASIC_CONSTRAINTS_OID, BASIC_CONSTRAINTS_NAME);
        } else {
            oid = new DecodeOptions(ext.oid);
        }

        setRawData(ext.getRawData());
        super.setCritical(ext.isCritical());
        decodeStatus = decode(getRawData());
    }

    // Parses the DER value; returns 0 on success, 1 if empty or malformed, 2 on a wrong tag, 3 if too short.
    public int decode(byte[] encodedData) {
        if (encodedData == null || encodedData.length == 0) {
            return 1;
        }

        // 48 is 0x30, the DER SEQUENCE tag.
        if (TypeHelper.toInt(Byte.valueOf(encodedData[0]), 6) != 48) {
            return 2;
        }

        // The only input shorter than 3 bytes that is accepted is {0x30, 0x00}, an empty SEQUENCE:
        // no CA flag and no path length. A single 0x30 byte returns 3.
        if (encodedData.length < 3) {
            if (!(encodedData.length == 2 && TypeHelper.toInt(Byte.valueOf(encodedData[1]), 6) == 0)) {
                return 3;
            }
        }

        try {
            certificateAuthority = false;
            pathLengthPresent = false;
            pathLength = 0;
            TiffRasterWriter top = new TiffRasterWriter(encodedData);
            int index = 0;
            TiffRasterWriter elem = top.getElement(index++);

            // Tag 1 is BOOLEAN. It is optional, so the next element may already be the INTEGER.
            if (elem != null && TypeHelper.toInt(Byte.valueOf(elem.getTag()), 6) == 1) {
                // True only for 0xFF, the byte encode() writes for true. Any other value reads as
                // false.
                certificateAuthority = TypeHelper.toInt(Byte.valueOf(elem.getValue()[0]), 6) == 255;
                elem = top.getElement(index++);
            }

            // Tag 2 is INTEGER.
            if (elem != null && TypeHelper.toInt(Byte.valueOf(elem.getTag()), 6) == 2) {
                pathLengthPresent = true;
                pathLength = DerInteger.toInt(elem);
            }

            return 0;
        } catch (RuntimeException ex) {
            return 1;
        }
    }

    // Encodes the flags as a DER SEQUENCE.
    public byte[] encode() {
        TiffRasterWriter writer = new TiffRasterWriter((byte) 48);

        // A false CA flag is left out rather than written as FALSE, so decode() reads a missing
        // BOOLEAN as not a CA.
        if (certificateAuthority) {
            writer.add(new TiffRasterWriter((byte) 1, new byte[] {-1}));
        }

        if (pathLengthPresent) {
            // Zero gets an explicit single 0x00 content byte instead of going through
            // DerInteger.fromInt.
            if (pathLength == 0) {
                writer.add(new TiffRasterWriter((byte) 2, new byte[] {0}));
            } else {
                writer.add(DerInteger.fromInt(pathLength));
            }
        }

        return writer.getBytes();
    }

    /**
     * Creates a human-readable representation of the BasicConstraintsExtension.
     *
     * @param multiLine true if a multiline format is desired; otherwise, false.
     * @return A human-readable representation of the BasicConstraintsExtension.
     */
    @Override
    public String format(boolean multiLine) {
        switch (decodeStatus) {
            // Status 1 gives an empty string, and 2 or 3 give the raw bytes.
            case 1:
                return ErrorText.empty;
            case 2:
            case 3:
                return formatRawData(rawData);
            case 4:
                return "Information Not Available";
            // Status 0 lands here. The OID check catches data decoded from an extension with a
            // different OID.
            default: {
                if (!BasicConstraintsExtension.BASIC_CONSTRAINTS_OID.equals(oid.getValue())) {
                    return ErrorText.format("Unknown Key Usage ({0})", new Object[] {oid.getValue()});
                }

                StringBuilderHelper retString = new StringBuilderHelper();
                retString.append("Subject Type=");

                if (certificateAuthority) {
                    retString.append("CA");
                } else {
                    retString.append("End Entity");
                }

                if (multiLine) {
                    retString.append(Environment2.getLineSeparator());
                } else {
                    retString.append(", ");
                }

                retString.append("Path Length Constraint=");

                if (pathLengthPresent) {
                    retString.appendInt(pathLength);
                } else {
                    retString.append("None");
                }

                if (multiLine) {
                    retString.append(Environment2.getLineSeparator());
                }

                return retString.toString();
            }
        }
    }
}
