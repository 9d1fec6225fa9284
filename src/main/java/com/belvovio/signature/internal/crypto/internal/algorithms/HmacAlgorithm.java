package com.belvovio.signature.internal.crypto.internal.algorithms;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.crypto.BlockBuffer;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;

/**
 * Abstract base HMAC implementation
 */
public abstract class HmacAlgorithm extends HashBase {
    /** flag that the HMAC object is locked */
    private boolean locked = false;

    /** hash name */
    private String hashName;
    /** implementation of hash algorithm */
    private Code128Decoder hash;

    /**
     * Inner algorithm transform
     */
    private BlockBuffer innerTransform;
    /**
     * Block size in bytes as padKey uses it; 64 by default.
     */
    private int blockSize = 64;

    /**
     * Constructor
     */
    protected HmacAlgorithm() {
    }


    /**
     * Gets block size.
     *
     * @return block size
     */
    protected int getBlockSize() {
        return blockSize;
    }

    /**
     * Sets block size.
     *
     * @param value block size
     */
    protected void setBlockSize(int value) {
        blockSize = value;
    }

    /**
     * Gets algorithm name for hash used in HMAC
     * @return hashName
     */
    public String getHashName() {
        return hashName;
    }

    /**
     * Sets algorithm name for hash used in HMAC
     * @param value hashName
     */
    public void setHashName(String value) {
        hashName = value;
        // Replaces the hash instance. setKey hashes long keys with it, so the name must be set
        // before the key.
        hash = Code128Decoder.create(hashName);
    }

    /**
     * Gets the key to use in the hash algorithm which is used by HMAC
     * @return key
     */
    @Override
    public byte[] getKey() {
        // Returns a copy so callers cannot change the stored key.
        return (byte[])super.getKey().clone();
    }

    /**
     * Sets the key to use in the hash algorithm which is used by HMAC.
     * @param value key
     */
    @Override
    public void setKey(byte[] value) {
        // Keys longer than the block are replaced by their hash; shorter keys are stored as a
        // copy.
        if (value != null && value.length > getBlockSize()) {
            super.setKey(hash.computeHash(value));
        } else {
            super.setKey((byte[])value.clone());
        }
    }

    /**
     * Gets HMAC inner transform
     * @return inner transform
     */
    BlockBuffer getInnerTransform() {
        if (innerTransform == null) {
            innerTransform = new BlockBuffer(hash, getBlockSize() >> 3);
        }
        return innerTransform;
    }

    /**
     * Add key padding.
     *
     * @param key key
     * @param padding params
     * @return padded key
     */
    private byte[] padKey(byte[] key, byte padding) {
        // The key must not be longer than the block. setKey ensures this only for the block size
        // in effect when the key was set.
        byte[] block = new byte[getBlockSize()];
        for (int i = 0; i < key.length; i++) {
            // XORs the key with the pad byte. The bytes past the key equal the pad, as if the key
            // were zero-filled.
            block[i] = (byte) ((key[i] & (byte) 0xff) ^ (padding & (byte) 0xff));
        }
        for (int i = key.length; i < getBlockSize(); i++) {
            block[i] = padding;
        }
        return block;
    }

    /**
     * Checks disposing state.
     *
     * @param disposing disposing state.
     */
    @Override
    protected void dispose(boolean disposing) {
        // A locked object is not disposed.
        if (!locked) {
            super.dispose(disposing);
        }
    }

    /**
     * Routes data into the inner hash, initializing it first if needed.
     *
     * @param array A byte array
     * @param index Offset into the byte array from which to begin using data.
     * @param cbSize The number of bytes in the byte array to use as data.
     */
    @Override
    protected void hashCore(byte[] array, int index, int cbSize) {
        if (locked) {
            throw new ObjectDisposedException2("HMACSHA1");
        }

        // The first data after construction or after hashFinal re-keys the inner hash.
        if (state == 0) {
            initialize();
            state = 1;
        }

        getInnerTransform().updateRange(array, index, cbSize);
    }

    /**
     * Finishes the hash computation after the last data is processed.
     *
     * @return hash value
     */
    @Override
    protected byte[] hashFinal() {
        if (locked) {
            throw new ObjectDisposedException2("HMAC");
        }

        state = 0;

        // complete the hash computation
        getInnerTransform().finish();

        // read the inner hash result from the hash algo
        byte[] hashBuffer = hash.getHash();

        // compute the outer hash
        byte[] block = padKey(getKey(), (byte) 0x5c);
        hash.initialize();
        hash.transformBlock(block, 0, block.length, block, 0);
        hash.transformFinalBlock(hashBuffer, 0, hashBuffer.length);
        byte[] retval = hash.getHash();

        // restore the hash for continuing
        hash.initialize();
        // clean out both innerHash and padded key
        DotNetArray.clear(block, 0, block.length);
        DotNetArray.clear(hashBuffer, 0, hashBuffer.length);
        return retval;
    }

    /**
     * Initializes an implementation of HMAC.
     */
    @Override
    public void initialize() {
        if (locked) {
            throw new ObjectDisposedException2("HMAC");
        }

        state = 0;
        getInnerTransform().reset();

        // compute the inner hash
        byte[] block = padKey(getKey(), (byte) 0x36);
        hash.initialize();
        getInnerTransform().update(block);
        DotNetArray.clear(block, 0, block.length);
    }

    public static HmacAlgorithm createDefault() {
        // Instantiates by class name; a class that is not an HmacAlgorithm fails the cast.
        return create(BufferBase.class.getName());
    }

    public static HmacAlgorithm create(String name) {
        return (HmacAlgorithm)ObjectFactory.createInstance(name);
    }
}
