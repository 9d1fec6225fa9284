package com.belvovio.signature.internal.c.a.s.internal.imagecache;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.crypto.Sha256Hasher;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Identifies cached data by the SHA-256 digest of its bytes. An optional CacheKey can narrow it to
 * a transformed variant of that data.
 */
public final class CompositeCacheKey {
    private String digest;
    private CacheKey derived;

    // <summary>
    // Initializes a new instance of the {@link CompositeCacheKey} class from the bytes.
    // </summary>
    // <param name="bytes">The bytes.</param>
    private CompositeCacheKey(byte[] bytes) {
        // Null is rejected, while an empty array is accepted and hashed like any other input.
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        digest = computeDigest(bytes);
    }

    // <summary>
    // Initializes a new instance of the {@link CompositeCacheKey} class from a base key and a derived key.
    // </summary>
    // <param name="baseCacheKey">The base cache key.</param>
    // <param name="derivedKey">The derived key.</param>
    private CompositeCacheKey(CompositeCacheKey baseCacheKey, CacheKey derivedKey) {
        // Only the base digest is reused and the base's own derived key is dropped. Deriving from
        // a derived key therefore replaces the derived part instead of chaining it.
        digest = baseCacheKey.digest;
        derived = derivedKey;
    }

    private String computeDigest(byte[] bytes) {
        Sha256Hasher sha256 = new Sha256Hasher();
        try {
            // Base64 makes the digest a string that compares by value and prints in toString().
            return Base64Util.toBase64String(sha256.computeHash(bytes));
        } finally {
            // The hasher is disposed even when hashing throws.
            if (sha256 != null) {
                sha256.dispose();
            }
        }
    }

    // <summary>
    // Returns a hash code for this instance.
    // </summary>
    // <returns>A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.</returns>
    @Override
    public int hashCode() {
        // A null derived key contributes 0, which matches equals() treating two null derived keys
        // as equal.
        return (-324743029 + digest.hashCode()) * 486187739 + (derived == null ? 0 : derived.hashCode());
    }

    // <summary>
    // Determines whether the specified <see cref="System.Object" />, is equal to this instance.
    // </summary>
    // <param name="obj">The <see cref="System.Object" /> to compare with this instance.</param>
    // <returns><c>true</c> if the specified <see cref="System.Object" /> is equal to this instance; otherwise, <c>false</c>.</returns>
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        CompositeCacheKey another = TypeHelper.as(obj, CompositeCacheKey.class);

        if (another == null) {
            return false;
        }

        // Derived parts match when both are null or both are non-null and equal. They never match
        // when only one is null.
        boolean equalsDerived = (derived == null && another.derived == null);
        if (!equalsDerived) {
            equalsDerived = !(derived == null | another.derived == null);
            if (equalsDerived) {
                equalsDerived = derived.equals(another.derived);
            }
        }

        // Two keys are equal only if both the digest and the derived part match.
        return StringHelper.areEqual(digest, another.digest) && equalsDerived;
    }

    // <summary>
    // Returns a {@link String} that represents this instance.
    // </summary>
    // <returns>A {@link String} that represents this instance.</returns>
    @Override
    public String toString() {
        // A key without a derived part prints as just the Base64 digest.
        return derived == null ? digest : StringHelper.format("base: {0} [derived: {1}]", new Object[]{digest, derived});
    }

    // <summary>
    // Creates a key from the bytes.
    // </summary>
    // <param name="bytes">The bytes.</param>
    // <returns>The {@link CompositeCacheKey} instance.</returns>
    public static CompositeCacheKey fromBytes(byte[] bytes) {
        return new CompositeCacheKey(bytes);
    }

    // <summary>
    // Derives the specified key.
    // </summary>
    // <param name="baseCacheKey">The base key.</param>
    // <param name="derivedKey">The derived key.</param>
    // <returns>The {@link CompositeCacheKey} instance.</returns>
    public static CompositeCacheKey derive(CompositeCacheKey baseCacheKey, CacheKey derivedKey) {
        return new CompositeCacheKey(baseCacheKey, derivedKey);
    }
}
