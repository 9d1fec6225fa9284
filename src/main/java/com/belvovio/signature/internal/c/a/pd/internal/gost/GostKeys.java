/*
 * Groups the pieces for one elliptic-curve signature algorithm under a holder that cannot be
 * instantiated: a public-key spec, a key-pair generator, a factory for signing and verifying
 * engines, and curve parameters. The generator turns curve parameters into domain parameters and
 * draws a key pair through KeyPairEngine. It then self-tests the pair by signing and verifying,
 * and wraps Q and D in key objects. The factory rebuilds private or public key parameters from
 * those key objects via toKeyParameters. It hands GostSigner engines to the wrapping engine
 * classes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gost;

import com.belvovio.signature.internal.codec.core.pd.internal.keys.CurveParams;
import com.belvovio.signature.internal.c.a.pd.internal.keys.ECGOST3410PrivateKey;
import com.belvovio.signature.internal.codec.core.pd.internal.keys.ECGOST3410PublicKey;
import com.belvovio.signature.internal.codec.core.pd.internal.keys.GostKeyPair;
import com.belvovio.signature.internal.c.a.pd.internal.keys.KeyParameterSpec;
import com.belvovio.signature.internal.codec.core.pd.internal.keys.NamedCurveParams;
import com.belvovio.signature.internal.codec.core.pd.internal.api.EngineParameters;
import com.belvovio.signature.internal.codec.core.pd.internal.api.GostCurve;
import com.belvovio.signature.internal.codec.core.pd.internal.api.KeyAlgorithm;
import com.belvovio.signature.internal.codec.core.pd.internal.api.ProtectedKey;
import com.belvovio.signature.internal.codec.core.pd.internal.api.SignerHandle;
import com.belvovio.signature.internal.codec.core.pd.internal.api.SigningEngine;
import com.belvovio.signature.internal.codec.core.pd.internal.api.VerifyKey;
import com.belvovio.signature.internal.codec.core.pd.internal.api.VerifyingEngine;
import com.belvovio.signature.internal.codec.core.pd.internal.engine.AsymmetricKeyPair;
import com.belvovio.signature.internal.codec.core.pd.internal.engine.Signer;
import com.belvovio.signature.internal.codec.core.pd.internal.engine.SignerConfig;
import com.belvovio.signature.internal.codec.core.pd.internal.check.KeyCheck;
import com.belvovio.signature.internal.codec.core.pd.internal.params.DomainParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.NamedDomainParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.PrivateKeyParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.PublicKeyParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.RandomKeyParams;
import com.belvovio.signature.internal.codec.core.pd.internal.util.ShapeContext;

import java.math.BigInteger;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.SecureRandom;

public final class GostKeys {

    private GostKeys() {
    }

    /**
     * Its single constant identifies the algorithm inside ECGOST3410_SPEC.
     */
    private enum Algorithm {
        ECGOST3410
    }

    public static final class PublicKeySpec extends SpecBase {
        /**
         * Curve parameters that the generator later gives to both halves of each key pair.
         */
        private final KeyParameterSpec<CurveParams> publicKey;

        public PublicKeySpec(final KeyParameterSpec<CurveParams> publicKey) {
            super(ECGOST3410_SPEC);
            this.publicKey = publicKey;
        }

        public KeyParameterSpec<CurveParams> getPublicKey() {
            return publicKey;
        }
    }

    public static final class KeyPairGenerator
            extends KeyPairGeneratorBase<PublicKeySpec, ECGOST3410PublicKey, ECGOST3410PrivateKey> {

        /**
         * Initialised once in the constructor and reused for every generateKeyPair call.
         */
        private final KeyPairEngine helper = new KeyPairEngine();
        private final KeyParameterSpec<CurveParams> parameterSpec;
        private final KeyGenParams keyGenParams;

        public KeyPairGenerator(final PublicKeySpec spec, final SecureRandom random) {
            super(spec);
            this.parameterSpec = spec.getPublicKey();
            // The curve parameters are converted to domain parameters once and paired with the
            // caller's random source. The helper must be initialised here before generateKeyPair
            // can use it.
            this.keyGenParams = new KeyGenParams(toKeyParameters(parameterSpec.getParameters()), random);
            this.helper.init(keyGenParams);
        }

        @Override
        protected GostKeyPair<ECGOST3410PublicKey, ECGOST3410PrivateKey> generateKeyPair() {
            final AsymmetricKeyPair keyPair = helper.generateKeyPair();
            // Each fresh pair goes through the sign-and-verify self test before any key object is
            // built from it.
            checkKeyPair(keyPair);

            final PublicKeyParams publicParams = (PublicKeyParams) keyPair.getPublic();
            final PrivateKeyParams privateParams = (PrivateKeyParams) keyPair.getPrivate();
            // Both keys receive the same algorithm and parameterSpec, so the public and private
            // halves always describe the same curve.
            final KeyAlgorithm algorithm = getSpec().getAlgorithm();

            final ECGOST3410PublicKey publicKey = new ECGOST3410PublicKey(
                algorithm,
                parameterSpec,
                publicParams.getQ()
            );
            final ECGOST3410PrivateKey privateKey = new ECGOST3410PrivateKey(
                algorithm,
                parameterSpec,
                privateParams.getD()
            );

            // Only Q and D travel into the key objects; the rest of the engine's pair is dropped.
            return new GostKeyPair<ECGOST3410PublicKey, ECGOST3410PrivateKey>(publicKey, privateKey);
        }
    }

    public static final class SignerFactory extends EngineFactory {

        public SigningEngine<GostParameters> createSigner(final ProtectedKey protectedKey, final GostParameters params) {
            // A new engine per call keeps signer state from being shared between handles.
            final GostSigner signer = new GostSigner();
            final SignerConfig config = SignerConfigs.forParameters(params.getCurveParameters());
            // The private key parameters are rebuilt once here and captured by the initializer
            // below, which receives its random source only when it is invoked.
            final PrivateKeyParams privateKey = toKeyPair((ECGOST3410PrivateKey) protectedKey);

            return new OneEraCalendar<GostParameters>(
                signer,
                config,
                params,
                new OneEraCalendar.Initializer() {
                    @Override
                    public void init(Signer engine, SecureRandom random) {
                        // Each initialisation pairs the same private key with whatever random
                        // source the caller passes, wrapped as RandomKeyParams.
                        engine.init(true, new RandomKeyParams(privateKey, random));
                    }
                }
            );
        }

        public VerifyingEngine<GostParameters> createVerifier(final VerifyKey verifyKey, final GostParameters params) {
            final Signer signer = new GostSigner();
            final SignerConfig config = SignerConfigs.forParameters(params.getCurveParameters());
            final ECGOST3410PublicKey publicKey = (ECGOST3410PublicKey) verifyKey;

            // The verifier is initialised at once with Q and with domain parameters rebuilt from
            // the key's own curve parameters, so no random source is involved.
            signer.init(
                false,
                new PublicKeyParams(
                    publicKey.getPublicValue(),
                    toKeyParameters((CurveParams) publicKey.getKeyParams().getParameters())
                )
            );

            // The already initialised signer is wrapped together with its config and the caller's
            // parameters.
            return new TextElementEnumerator<GostParameters>(signer, config, params);
        }

        /**
         * Bridge override: parameters of any other type fail with ClassCastException; the same
         * holds for the signer bridge below.
         */
        @Override
        public VerifyingEngine createVerifier(VerifyKey key, EngineParameters params) {
            return createVerifier(key, (GostParameters) params);
        }

        @Override
        public SignerHandle createSigner(ProtectedKey key, EngineParameters params) {
            return createSigner(key, (GostParameters) params);
        }

    }

    /**
     * Declared before DEFAULT_PARAMETERS, so it is already assigned when that field's constructor
     * passes it to super; reversing the two declarations would pass null.
     */
    public static final GostSpec ECGOST3410_SPEC = new GostSpec("ECGOST3410", Algorithm.ECGOST3410);

    /**
     * Shared instance on the default curve; withCurveParameters derives other instances from it.
     */
    public static final GostParameters DEFAULT_PARAMETERS = new GostParameters();

    public static final class GostParameters extends SpecBase {
        private final GostCurve curveParameters;

        GostParameters() {
            this(GostCurves.PARAMETERS.DEFAULT);
        }

        private GostParameters(GostCurve curveParameters) {
            super(ECGOST3410_SPEC);
            this.curveParameters = curveParameters;
        }

        public GostCurve getCurveParameters() {
            return curveParameters;
        }

        /**
         * Returns a new instance and leaves this one unchanged, since curveParameters is final.
         */
        public GostParameters withCurveParameters(GostCurve curveParameters) {
            return new GostParameters(curveParameters);
        }

    }

    /**
     * Named curves keep their name by becoming NamedDomainParams; any other CurveParams is wrapped
     * as plain DomainParams.
     */
    private static DomainParams toKeyParameters(CurveParams params) {
        if (params instanceof NamedCurveParams) {
            return new NamedDomainParams((NamedCurveParams) params);
        } else {
            return new DomainParams(params);
        }
    }

    // Sign-and-verify self test of a freshly generated key pair.
    private static void checkKeyPair(AsymmetricKeyPair keyPair) {
        // The check signs fixed test bytes with the new private key and a default random source.
        // It then re-initialises the same engine with the public key, and KeyValidator receives
        // the verification result.
        KeyValidator.validate(
            ECGOST3410_SPEC,
            keyPair,
            new KeyCheck<AsymmetricKeyPair>() {
                @Override
                public boolean check(AsymmetricKeyPair key) {
                    byte[] data = ShapeContext.decodeHex("576a1f885e3420128c8a656097ba7d8bb4c6f1b1853348cf2ba976971dbdbefc");
                    GostSigner engine = new GostSigner();
                    engine.init(true, new RandomKeyParams(key.getPrivate(), RandomSource.DEFAULT));
                    BigInteger[] sign = engine.generateSignature(data);
                    engine.init(false, key.getPublic());
                    engine.verifySignature(data, sign[0], sign[1]);
                    return engine.verifySignature(data, sign[0], sign[1]);
                }
            }
        );
    }

    private static PrivateKeyParams toKeyPair(final ECGOST3410PrivateKey privateKey) {
        // The reads run inside doPrivileged, so any permission checks made by getPrivateValue or
        // getKeyParams are evaluated against this class's protection domain rather than its
        // callers'.
        return AccessController.doPrivileged(
            new PrivilegedAction<PrivateKeyParams>() {
                @Override
                public PrivateKeyParams run() {
                    // Pairs the raw private value with domain parameters rebuilt through
                    // toKeyParameters.
                    return new PrivateKeyParams(
                        privateKey.getPrivateValue(),
                        toKeyParameters((CurveParams) privateKey.getKeyParams().getParameters())
                    );
                }
            }
        );
    }

}
