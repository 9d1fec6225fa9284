/*
 * Base for GOST and DSTU keys, holding the algorithm and GostKeyParameters. When built from an
 * AlgorithmIdentifier, only three OIDs are accepted, and absent parameters leave params null. Each
 * key records at construction whether the creating thread was restricted. checkAccess refuses use
 * from a thread whose restriction state differs. clear nulls the algorithm and parameters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.keys;

import com.belvovio.signature.internal.c.a.pd.internal.asn1.AlgorithmOid;
import com.belvovio.signature.internal.c.a.pd.internal.ua.Dstu4145Oids;
import com.belvovio.signature.internal.c.a.pd.internal.x509.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.x509.EcParamsInfo;
import com.belvovio.signature.internal.c.a.pd.internal.gost.GostOids;
import com.belvovio.signature.internal.c.a.pd.internal.crypto4.KeyAccessException;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAccess;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyHolder;

import java.util.HashSet;
import java.util.Set;

public abstract class GOSTKeyBase implements KeyHolder
{
	/**
	 * Filled once by the static block below; toParameters rejects any identifier whose OID is not
	 * in this set.
	 */
	private static final Set<AlgorithmOid> ALGORITHMS = new HashSet<AlgorithmOid>(3);

	protected KeyAlgorithm algorithm;
	protected GostKeyParameters params;
	/**
	 * Evaluated once, in the constructing thread, before the constructor body runs.
	 */
	protected final boolean accessThread = KeyAccess.isRestricted();

	static
	{
		ALGORITHMS.add(GostOids.ecGost2001);
		ALGORITHMS.add(GostOids.ecGost2012);
		ALGORITHMS.add(Dstu4145Oids.dstu4145);
	}

	GOSTKeyBase(KeyAlgorithm algorithm, GostKeyParameters params)
	{
		this.algorithm = algorithm;
		this.params = params;
	}

	GOSTKeyBase(KeyAlgorithm algorithm, AlgorithmIdentifier algorithmIdentifier)
	{
		this.algorithm = algorithm;
		this.params = toParameters(algorithmIdentifier);
	}

	private static GostKeyParameters toParameters(AlgorithmIdentifier algorithmIdentifier)
	{
		if (!ALGORITHMS.contains(algorithmIdentifier.getAlgorithm()))
		{
			throw new IllegalArgumentException("Unknown algorithm type: " + algorithmIdentifier.getAlgorithm());
		}

		// When KeyUtils.isNotNull reports no parameters, null is returned, so getParameters can be
		// null even before clear.
		if (!KeyUtils.isNotNull(algorithmIdentifier.getParameters()))
		{
			return null;
		}

		EcParamsInfo ecParams = EcParamsInfo.getInstance(algorithmIdentifier.getParameters());
		// The three parameter sets are copied from the decoded structure into the key parameters.
		return new GostKeyParameters(ecParams.getPublicKeyParamSet(), ecParams.getDigestParamSet(), ecParams.getEncryptionParamSet());
	}

	public KeyAlgorithm getAlgorithm()
	{
		return algorithm;
	}

	public GostKeyParameters getParameters()
	{
		return params;
	}

	// The key may only be used in the access mode it was created in.
	protected final void checkAccess()
	{
		// Example: a key created in a restricted thread (true) throws when used from an
		// unrestricted one (false), while use from another restricted thread passes.
		if (accessThread != KeyAccess.isRestricted())
		{
			throw new KeyAccessException("No access to key in current thread.");
		}
	}

	protected void clear()
	{
		this.algorithm = null;
		this.params = null;
	}
}
