package com.belvovio.signature.internal.c.a.i.internal.cms;

public final class KeyTransRecipientInfo2 extends RecipientInfo2 {

    private byte[] encryptedKey;
    private EncryptionAlgorithm keyEncryptionAlgorithm;
    private RecipientIdentifier2 recipientIdentifier;
    private int version;

    /**
     * Initializes a new instance of the {@link KeyTransRecipientInfo2} class from the provided encrypted key,
     * key encryption algorithm, recipient identifier and version.
     */
    public KeyTransRecipientInfo2(byte[] encryptedKey, EncryptionAlgorithm keyEncryptionAlgorithm, RecipientIdentifier2 recipientIdentifier, int version) {
        super(1);
        this.encryptedKey = encryptedKey;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.recipientIdentifier = recipientIdentifier;
        this.version = version;
    }

    /**
     * Gets the ciphertext of the content-encryption key.
     */
    @Override
    public byte[] getEncryptedKey() {
        return this.encryptedKey;
    }

    /**
     * Gets the encryption algorithm used to encrypt the key.
     */
    @Override
    public EncryptionAlgorithm getKeyEncryptionAlgorithm() {
        return this.keyEncryptionAlgorithm;
    }

    /**
     * Gets identifying information for the recipient.
     */
    @Override
    public RecipientIdentifier2 getRecipientIdentifier() {
        return this.recipientIdentifier;
    }

    /**
     * Gets the version of the recipient information.
     */
    @Override
    public int getVersion() {
        return this.version;
    }

}
