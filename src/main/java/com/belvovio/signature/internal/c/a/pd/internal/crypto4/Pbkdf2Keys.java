/*
 * Defines PBKDF2 password-based key derivation through immutable parameter objects holding a
 * digest, an optional password encoder, password bytes, a salt and an iteration count. A builder
 * exposed as instance creates the parameters, and a factory turns them into a KeyDeriver. withSalt
 * and withIterationCount return new parameter objects rather than changing the current one. Under
 * strict crypto mode, every construction checks the salt and password lengths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto4;

import com.belvovio.signature.internal.c.a.pd.internal.api.CryptoMode;
import com.belvovio.signature.internal.c.a.pd.internal.api.KeyDeriver;
import com.belvovio.signature.internal.c.a.pd.internal.api.PasswordEncoder;

public final class Pbkdf2Keys {

    private static final Algorithm pbkdf2Algorithm = new Algorithm("PBKDF2");
    public static final Pbkdf2ParametersBuilder instance = new Pbkdf2ParametersBuilder();

    private Pbkdf2Keys() {
    }

    public static class Pbkdf2GeneratorFactory extends GeneratorFactory<Pbkdf2Parameters> {
        @Override
        public KeyDeriver<Pbkdf2Parameters> createGenerator(Pbkdf2Parameters parameters) {
            // The generator is initialised once, with a fresh copy of the password and salt, and
            // the returned deriver forwards every call to that same generator.
            final PasswordKeyGenerator generator = new PasswordKeyGenerator<>(parameters, Digests.createDigest(parameters.getDigest()));
            generator.init(parameters.copyPassword(), parameters.getSalt(), parameters.getIterationCount());
            return new KeyDeriver<Pbkdf2Parameters>() {
                @Override
                public Pbkdf2Parameters getParameters() {
                    return parameters;
                }

                @Override
                public byte[] deriveKey(KeyDeriver.KeyType interval, int algorithm) {
                    return generator.deriveKey(interval, algorithm);
                }

                @Override
                public byte[][] deriveKeys(KeyDeriver.KeyType interval, int algorithm, int counter) {
                    return generator.deriveKeys(interval, algorithm, counter);
                }

                @Override
                public Object getParametersObject() {
                    return getParameters();
                }
            };
        }
    }

    public static final class Pbkdf2Parameters extends AlgorithmParameters {
        private final DigestAlgorithm digest;
        private final PasswordEncoder encoder;
        private final byte[] salt;
        private final int iterationCount;
        private byte[] password;

        /**
         * Every other constructor and builder method ends here, so the strict-mode checks apply to
         * all of them. The lengths are counted in bytes: a 14-byte password passes and a 13-byte
         * one throws KeyAccessException, as does a 15-byte salt.
         */
        private Pbkdf2Parameters(DigestAlgorithm digest, PasswordEncoder encoder, byte[] password, int iterationCount, byte[] salt) {
            super(pbkdf2Algorithm);
            this.digest = digest;
            this.encoder = encoder;
            this.password = password;
            this.iterationCount = iterationCount;
            this.salt = salt;
            if (CryptoMode.isStrict()) {
                if (salt.length < 16) {
                    throw new KeyAccessException("salt must be at least 128 bits");
                }
                if (password.length < 14) {
                    throw new KeyAccessException("password must be at least 112 bits");
                }
            }
        }

        private Pbkdf2Parameters(DigestAlgorithm digest, PasswordEncoder encoder, char[] password) {
            // The char password is encoded to bytes through the encoder, and the iteration count
            // defaults to 1024 with a 20-byte salt.
            this(digest, encoder, encoder.encode(password), 1024, new byte[20]);
        }

        public Pbkdf2Parameters withSalt(byte[] salt) {
            // The caller's salt is cloned, so later changes to that array do not reach these
            // parameters; the password is copied as well, so each object owns its own array.
            return new Pbkdf2Parameters(digest, encoder, copyPassword(), iterationCount, com.belvovio.signature.internal.c.a.pd.internal.util.Arrays.clone(salt));
        }

        public Pbkdf2Parameters withIterationCount(int iterationCount) {
            // Shares this object's salt array, which no method hands out directly because getSalt
            // returns a clone.
            return new Pbkdf2Parameters(digest, encoder, copyPassword(), iterationCount, salt);
        }

        /**
         * Synchronized with finalize, so a copy is never taken while the password is being zeroed.
         */
        synchronized byte[] copyPassword() {
            return com.belvovio.signature.internal.c.a.pd.internal.util.Arrays.clone(password);
        }

        public DigestAlgorithm getDigest() {
            return digest;
        }

        public byte[] getSalt() {
            return com.belvovio.signature.internal.c.a.pd.internal.util.Arrays.clone(salt);
        }

        public int getIterationCount() {
            return iterationCount;
        }

        public PasswordEncoder getEncoder() {
            return encoder;
        }

        @Override
        protected void finalize() {
            // Zeroes the password bytes before dropping the reference, under the same lock as
            // copyPassword.
            synchronized (this) {
                com.belvovio.signature.internal.c.a.pd.internal.util.Arrays.fill(password, (byte) 0);
                password = null;
            }
        }
    }

    public static final class Pbkdf2ParametersBuilder extends AlgorithmParameters {
        Pbkdf2ParametersBuilder() {
            super(pbkdf2Algorithm);
        }

        public Pbkdf2Parameters fromPassword(byte[] password) {
            return fromPassword(Digests.Algorithms.defaultHmac, password);
        }

        public Pbkdf2Parameters fromPassword(DigestAlgorithm hMac, byte[] password) {
            // Byte passwords are cloned and stored with no encoder, so getEncoder returns null for
            // these parameters.
            return new Pbkdf2Parameters(hMac, null, com.belvovio.signature.internal.c.a.pd.internal.util.Arrays.clone(password), 1024, new byte[20]);
        }

        public Pbkdf2Parameters fromChars(PasswordEncoder encoder, char[] password) {
            return new Pbkdf2Parameters(Digests.Algorithms.defaultHmac, encoder, password);
        }

        public Pbkdf2Parameters fromChars(DigestAlgorithm hMac, PasswordEncoder encoder, char[] password) {
            return new Pbkdf2Parameters(hMac, encoder, encoder.encode(password), 1024, new byte[20]);
        }
    }

}
