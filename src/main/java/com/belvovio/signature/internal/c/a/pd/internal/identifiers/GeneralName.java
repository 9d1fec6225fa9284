/*
 * Pairs a GeneralName value with the tag number that chose its form, and builds instances from
 * parsed ASN.1 objects through getInstance. getInstance reads the incoming object's tag number and
 * picks a value type for each tag. Tag 4 goes through the one-argument constructor, which fixes
 * the tag to TAG_DIRECTORY_NAME; the other handled tags keep the tag they were read with.
 * Unhandled tags end in an OcspException that names the input's runtime type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.identifiers;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.ocsp.OcspException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * <p>GeneralName value together with its tag number.</p>
 */
public final class GeneralName extends Asn1Object
{
    public final static int TAG_OTHER_NAME    = 0;
    public final static int TAG_RFC822_NAME = 1;
    public final static int TAG_DNS_NAME = 2;
    public final static int TAG_X400_ADDRESS = 3;
    public final static int TAG_DIRECTORY_NAME = 4;
    public final static int TAG_EDI_PARTY_NAME = 5;
    public final static int TAG_URI = 6;
    public final static int TAG_IP_ADDRESS = 7;
    public final static int TAG_REGISTERED_ID = 8;

    private final GeneralNameValue value;
    private final int tagNo;

    public int sumChildLengths() {
        return tagNo;
    }

    public GeneralNameValue isIndefiniteLength() {
        return this.value;
    }

    /**
     * Used only for directory names: tagNo is set to 4 whatever the value's own tag is.
     */
    public GeneralName(GeneralNameValue value) {
        this.value = value;
        this.tagNo = TAG_DIRECTORY_NAME;
    }

    public GeneralName(int tagNo, Asn1Object value) {
        // The value can be of another Asn1Object subtype, such as the AlgorithmIdentifier built
        // for tag 8, and it passes through TypeConverter.cast before it is stored.
        this.value = TypeConverter.cast(value, GeneralNameValue.class);
        this.tagNo = tagNo;
    }

    /**
     * Create a GeneralName for the given tag from the passed in object.
     *
     * @param obj   a Asn1Object item corresponding to obj.
     * @return  a GeneralName from the passed in object.
     */
    public static GeneralName getInstance(Object obj)
    {
        if (obj instanceof GeneralName)
        {
            return (GeneralName)obj;
        }
        else
        {
            Asn1Object child = TypeConverter.cast(obj, Asn1Object.class);
            // A null cast result skips reading the tag and falls through to the OcspException
            // after the switch.
            if (child != null) {
                int tagNo = child.readTagNumber();
                switch (tagNo) {
                    case TAG_OTHER_NAME:
                        return new GeneralName(tagNo, new GeneralNameValue(child));
                    case TAG_URI:
                        return new GeneralName(tagNo, new GeneralNameValue(child));
                    case TAG_REGISTERED_ID:
                        return new GeneralName(tagNo, new AlgorithmIdentifier(child));
                    // Tag 3 throws an ArgumentException instead of the OcspException used for
                    // unmatched tags, so the exception type depends on which tag arrived.
                    case TAG_X400_ADDRESS:
                        throw new ArgumentException(StringHelper.concat(new String[] { "unknown tag: ", IntParser.toString(tagNo) }));
                    case TAG_DIRECTORY_NAME:
                        return new GeneralName(new GeneralNameValue(child));
                    case TAG_EDI_PARTY_NAME:
                    case TAG_IP_ADDRESS:
                        return new GeneralName(tagNo, new GeneralNameValue(child));
                    // Tags 1 and 2 and any number above 8 reach this branch and end in the
                    // OcspException below. For example, a child with tag number 2 produces
                    // "Unknown object in GetInstance: " followed by its type name.
                    default:
                        break;
                }
            }
        }

        throw new OcspException(
                StringHelper.concat(new String[] { "Unknown object in GetInstance: ", ObjectHelper.getType(obj).getFullName() }));
    }
}
