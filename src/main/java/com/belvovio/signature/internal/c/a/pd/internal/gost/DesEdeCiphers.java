/*
 * Groups the triple-DES (DESede) pieces: a key generator, parameter specs for MAC and IV-based
 * modes, and providers that build cipher operators, MAC calculators, stream ciphers and key
 * wrappers. Every provider goes through createCipher, which builds an engine from the supplied
 * key, rejects unaccepted key sizes and checks the engine against triple DES and the spec's
 * algorithm before CipherFactory receives it. The static specs fix one mode, and optionally a
 * padding, per use, and both spec classes pass 8, the triple-DES block size in bytes, to their
 * base classes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gost;

import com.belvovio.signature.internal.c.a.pd.internal.ciphers.CipherOperator;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.IllegalKeyException;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Parameters;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.SymmetricKey;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.SymmetricSecretKey;
import com.belvovio.signature.internal.c.a.pd.internal.engines.CipherEngine;
import com.belvovio.signature.internal.c.a.pd.internal.engines.CipherStream;
import com.belvovio.signature.internal.c.a.pd.internal.engines.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.engines.MacCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.fips.TripleDes;

import java.security.SecureRandom;

public final class DesEdeCiphers
{
    private DesEdeCiphers()
    {
    }

    public static final KeyAlgorithm algorithm = TripleDes.ALGORITHM;

    /**
     * Accepts both the effective sizes (112, 168) and the stored sizes with parity bits (128, 192)
     * of two- and three-key triple DES; any other value, zero included, throws
     * IllegalKeyException.
     */
    private static void checkKeySize(int keySize)
    {
        switch (keySize)
        {
        case 112:
        case 168:
        case 128:
        case 192:
            return;
        default:
            throw new IllegalKeyException("DESEDE key must be of length 128 or 192 bits");
        }
    }

    private static CipherEngine createCipher(final SymmetricKey parameters, final KeyAlgorithm keyAlgorithm)
    {
        CipherEngine engine = EngineFactory.createEngine(parameters);

        // The size check runs on the engine built from the key before algorithm validation, so a
        // wrongly sized key fails here first.
        checkKeySize(engine.getKeySize());

        CipherUtils.validateEngine(engine, TripleDes.ALGORITHM, keyAlgorithm);

        return engine;
    }

    public static final class KeyGenerator
        extends KeyGeneratorBase
    {
        private final CipherAlgorithm cipher;
        private final TripleDes.Generator generator;

        /**
         * The parameters' algorithm must be a CipherAlgorithm or the cast throws
         * ClassCastException; keySize and random go unchanged to TripleDes.Generator.
         */
        public KeyGenerator(CipherParameters parameters, int keySize, SecureRandom random)
        {
            this.cipher = (CipherAlgorithm)parameters.getAlgorithm();
            this.generator = new TripleDes.Generator(keySize, random);
        }

        @Override
        public SymmetricKey generateKey()
        {
            // The generated key bytes are tagged with the algorithm from the parameters, so the
            // key carries that mode rather than the bare triple-DES algorithm.
            return new SymmetricSecretKey(cipher, generator.generateKey().getKeyBytes());
        }
    }

    public static final class CipherProvider
        extends CipherOperatorProvider<MacSpec>
    {
        @Override
        protected CipherOperator createOperator(boolean forEncryption, SymmetricKey parameters, MacSpec macSpec)
        {
            // The MacSpec's algorithm decides what the engine is validated against; the validated
            // engine, the triple-DES engine provider and the spec then go to CipherFactory
            // together.
            return CipherFactory.newOperator(forEncryption, DesEdeCiphers.createCipher(parameters, macSpec.getAlgorithm()), EngineProviders.forAlgorithm(TripleDes.ALGORITHM), macSpec);
        }
    }

    public static final class MacSpec
        extends AuthParameters
    {
        /**
         * The only constructor taking an IV and MAC size; createSpec uses it to build altered
         * copies.
         */
        private MacSpec(CipherAlgorithm algorithm, byte[] iv, int macSizeInBits)
        {
            super(algorithm, 8, iv, macSizeInBits);
        }

        public MacSpec(CipherAlgorithm algorithm)
        {
            // Starts with no IV and a MAC length in bits from CipherUtils.getDefaultMacSize, given
            // this algorithm and 64.
            this(algorithm, null, CipherUtils.getDefaultMacSize(algorithm, 64));
        }

        protected MacSpec createSpec(CipherAlgorithm algorithm, byte[] iv, int macSizeInBits)
        {
            return new MacSpec(algorithm, iv, macSizeInBits);
        }

        @Override
        protected AuthParameters create(CipherAlgorithm algorithm, byte[] iv, int macSizeInBits)
        {
            // Routes the base class's factory hook through createSpec so derived specs stay
            // MacSpec instances.
            return createSpec(algorithm, iv, macSizeInBits);
        }
    }

    public static final class MacProvider
        extends MacCalculatorProvider
    {
        protected MacCalculator createMac(SymmetricKey parameters, MacSpec macSpec)
        {
            return CipherFactory.newMac(DesEdeCiphers.createCipher(parameters, macSpec.getAlgorithm()), EngineProviders.forAlgorithm(TripleDes.ALGORITHM), macSpec);
        }

        protected int macSizeOf(MacSpec macSpec)
        {
            // macSizeInBits is kept in bits; getMacSize hands callers the byte count.
            return CipherUtils.bitsToBytes(macSpec.macSizeInBits);
        }

        @Override
        protected int getMacSize(Parameters spec)
        {
            // Assumes the spec is a MacSpec; any other Parameters type throws ClassCastException,
            // and so does the cast in createMacCalculator.
            return macSizeOf((MacSpec)spec);
        }

        @Override
        protected MacCalculator createMacCalculator(SymmetricKey parameters, Parameters spec)
        {
            return createMac(parameters, (MacSpec)spec);
        }
    }

    public static final MacSpec cbcMac = new MacSpec(new CipherAlgorithm(TripleDes.ALGORITHM.getName(), Mode.CBCMAC));

    // cbc + ISO 7816-4 padding

    public static final MacSpec cbcMacIso = new MacSpec(new CipherAlgorithm(TripleDes.ALGORITHM.getName(), Mode.CBCMAC, PaddingMode.ISO7816_4));

    // cfb8

    public static final MacSpec cfb8Mac = new MacSpec(new CipherAlgorithm(TripleDes.ALGORITHM.getName(), Mode.CFB8MAC));

    /**
     * Declared as a WrapSpec, so it fits the stream and wrap providers below, whose type parameter
     * is WrapSpec, rather than the MAC ones.
     */
    public static final WrapSpec openPgpCfb = new WrapSpec(new CipherAlgorithm(TripleDes.ALGORITHM.getName(), Mode.OpenPGPCFB));

    /**
     * EAX is held as a MacSpec, so it carries a MAC size and works with CipherProvider and
     * MacProvider.
     */
    public static final MacSpec eax = new MacSpec(new CipherAlgorithm(TripleDes.ALGORITHM.getName(), Mode.EAX));

    // rfc3217

    public static final WrapSpec rfc3217Wrap = new WrapSpec(new CipherAlgorithm(TripleDes.ALGORITHM.getName(), Mode.RFC3217_WRAP));

    // rfc3211

    public static final WrapSpec rfc3211Wrap = new WrapSpec(new CipherAlgorithm(TripleDes.ALGORITHM.getName(), Mode.RFC3211_WRAP));

    // stream cipher

    public static final class StreamCipherProvider
        extends CipherStreamProvider<WrapSpec>
    {
        @Override
        protected CipherStream createStream(boolean forEncryption, SymmetricKey parameters, WrapSpec spec, SecureRandom random)
        {
            // Same path as the other providers, plus the SecureRandom passed on to CipherFactory.
            return CipherFactory.newStream(forEncryption, DesEdeCiphers.createCipher(parameters, spec.getAlgorithm()), EngineProviders.forAlgorithm(TripleDes.ALGORITHM), spec, random);
        }
    }

    public static final class WrapSpec
        extends IvParameters
    {
        private WrapSpec(CipherAlgorithm algorithm, byte[] iv)
        {
            // The algorithm checks the IV against the 8-byte block length before the base
            // constructor receives it; the public constructor passes null here.
            super(algorithm, 8, algorithm.checkIv(iv, 8));
        }

        public WrapSpec(CipherAlgorithm algorithm)
        {
            this(algorithm, null);
        }

        protected WrapSpec createSpec(CipherAlgorithm algorithm, byte[] iv)
        {
            return new WrapSpec(algorithm, iv);
        }

        @Override
        protected CipherParameters create(CipherAlgorithm algorithm, byte[] iv)
        {
            return createSpec(algorithm, iv);
        }
    }

    public static final class WrapCipherProvider
        extends KeyWrapperProvider<WrapSpec, SymmetricKey>
    {
        @Override
        protected ImageRenderer createWrapper(boolean forWrapping, SymmetricKey parameters, WrapSpec wrapSpec, SecureRandom random)
        {
            // forWrapping chooses wrapping or unwrapping; the engine is validated against the wrap
            // spec's algorithm first.
            return CipherFactory.newWrapper(forWrapping, DesEdeCiphers.createCipher(parameters, wrapSpec.getAlgorithm()), EngineProviders.forAlgorithm(TripleDes.ALGORITHM), wrapSpec, random);
        }
    }
}
