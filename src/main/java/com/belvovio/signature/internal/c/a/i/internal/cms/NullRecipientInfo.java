package com.belvovio.signature.internal.c.a.i.internal.cms;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.CryptographicAttribute;

public final class NullRecipientInfo extends RecipientInfo2 {

    /**
     * Initializes a new instance of the {@link NullRecipientInfo} class.
     */
    public NullRecipientInfo() {
        super(2);
    }

    /**
     * Returns {@link DateTime2#DEFAULT_VALUE}.
     */
    public DateTime2 getKind() {
        return DateTime2.DEFAULT_VALUE;
    }

    /**
     * Returns null.
     */
    @Override
    public byte[] getEncryptedKey() {
        return null;
    }

    /**
     * Returns null.
     */
    @Override
    public EncryptionAlgorithm getKeyEncryptionAlgorithm() {
        return null;
    }

    /**
     * Returns null.
     */
    public OriginatorInfo getOriginator() {
        return null;
    }

    /**
     * Returns null.
     */
    public CryptographicAttribute getOriginatorKey() {
        return null;
    }

    /**
     * Returns null.
     */
    @Override
    public RecipientIdentifier2 getRecipientIdentifier() {
        return null;
    }

    /**
     * Returns zero.
     */
    @Override
    public int getVersion() {
        return 0;
    }
}
