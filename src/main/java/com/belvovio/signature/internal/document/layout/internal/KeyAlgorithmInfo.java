/*
 * Wraps an algorithm sequence and a parameters element as an ASN1Object, forwarding both accessors
 * and the primitive encoding to one AlgorithmDelegate.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class KeyAlgorithmInfo extends ASN1Object
{
	private AlgorithmDelegate delegate;

	public KeyAlgorithmInfo(ASN1Sequence algorithm, ASN1Element parameters)
	{
		delegate = new AlgorithmDelegate(algorithm, parameters);
	}

	private KeyAlgorithmInfo(ASN1SequenceBase sequence)
	{
		delegate = AlgorithmDelegate.create(sequence);
	}

	/**
	 * Returns an existing instance unchanged, parses any other non-null object as a sequence, and
	 * maps null to null.
	 */
	public static KeyAlgorithmInfo getInstance(Object obj)
	{
		if (obj instanceof KeyAlgorithmInfo)
		{
			return (KeyAlgorithmInfo)obj;
		}
		if (null != obj)
		{
			return new KeyAlgorithmInfo(ASN1SequenceBase.getInstance(obj));
		}
		return null;
	}

	public final ASN1Sequence getAlgorithm()
	{
		return delegate.getAlgorithm();
	}

	public final ASN1Element getParameters()
	{
		return delegate.getParameters();
	}

	@Override
	public final ASN1Primitive2 toPrimitive()
	{
		return delegate.toPrimitive();
	}
}
