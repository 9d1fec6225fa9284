/*
 * Chooses which key to return from the held parameters. An IvParameterSpec gives the result of
 * withIv with that IV. Otherwise, when random is requested and the parameter info allows it, newly
 * generated parameters are returned. In every other case the held parameters themselves are
 * returned.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

final class ParametersInitializer<T extends ParameterSource> implements Initializer {
	private final ParameterSource parameters;

	ParametersInitializer(ParameterSource parameters) {
		this.parameters = parameters;
	}

	@Override
	public final AsymmetricKey initialize(boolean random, AlgorithmParameterSpec spec, SecureRandom rand) throws InvalidAlgorithmParameterException {
		// The IV check comes first, so the random flag is ignored whenever an IV spec is given.
		if (spec instanceof IvParameterSpec) {
			return parameters.withIv(((IvParameterSpec) spec).getIV());
		} else if (random && parameters.getInfo().isRandomizable()) {
			return parameters.generate(rand);
		} else {
			// The same instance is returned on each such call.
			return parameters;
		}
	}
}
