/*
 * Checks a signature against bytes gathered in a ByteStream. Callers obtain a DigestCalculator
 * over that stream, feed it the signed content, and then call verify. verify drains the stream and
 * passes those bytes, together with two integers parsed from the signature, to the DsaVerifier.
 * The layout of the signature depends on the verifier type: Ed25519 and Ed448 keys expect raw
 * equal halves, GOST keys expect an octet string split in half, and all others expect a DER
 * sequence of two integers. Parse errors become SignatureException.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.io.IOException;
import java.math.BigInteger;

final class SignatureVerifier3<T extends ParagraphFormat2> implements SignatureVerifier2<T>
{
	private final DsaVerifier verifier;
	private final ByteStream digest;
	private final boolean reverseBytes;

	SignatureVerifier3(DsaVerifier verifier, ByteStream digest, T obj) {
		this(verifier, digest, obj, false);
	}

	SignatureVerifier3(DsaVerifier dv, ByteStream digest, T obj, boolean reverseBytes)
	{
		this.verifier = dv;
		this.digest = digest;
		this.reverseBytes = reverseBytes;
	}

	@Override
	public final SignatureCalculator createCalculator()
	{
		return new DigestCalculator(this.digest);
	}

	@Override
	public final boolean verify(byte[] signature) throws SignatureException
	{
		try
		{
			BigInteger[] values = this.parseSignature(signature);
			// The size is taken from getPosition() before readBytes, because the read may clear
			// the stream.
			byte[] hashedMessage = new byte[this.digest.getPosition()];
			this.digest.readBytes(hashedMessage, 0);
			// values[0] holds R and values[1] holds S.
			return this.verifier.verify(hashedMessage, values[0], values[1]);
		}
		catch (IOException e)
		{
			throw new SignatureException("Unable to process signature: " + e.getMessage(), e);
		}
	}

	private BigInteger[] parseSignature(byte[] signature) throws IOException
	{
		BigInteger[] values = new BigInteger[2];
		if ((this.verifier instanceof Ed25519Key) || (this.verifier instanceof Ed448Key))
		{
			// Each half is 57 bytes for Ed448 and 32 bytes for Ed25519.
			int half = (this.verifier instanceof Ed448Key) ? 57 : 32;
			byte[] R = new byte[half];
			byte[] S = new byte[half];
			// Only a signature of exactly 64 bytes (114 for Ed448) is accepted, split into two equal halves.
			if (signature.length != R.length + S.length)
			{
				throw new IOException("malformed signature");
			}
			// The first half goes to S and the second to R, so for a 64-byte Ed25519 signature,
			// bytes 0 to 31 become S and bytes 32 to 63 become R.
			System.arraycopy(signature, 0, S, 0, S.length);
			System.arraycopy(signature, S.length, R, 0, R.length);

			values[0] = new BigInteger(1, R);
			values[1] = new BigInteger(1, S);
		}
		else if (this.verifier instanceof GostKey)
		{
			OctetStringParser octStringParser = (OctetStringParser)OctetStringParser.parse(signature);
			byte[] octets = octStringParser.getOctets();
			byte[] R = new byte[octets.length / 2];
			byte[] S = new byte[octets.length / 2];
			if (this.reverseBytes)
			{
				// The whole array is reversed before splitting, which also changes which half
				// lands in S and which in R.
				ByteReverser.reverse(octets);
			}
			System.arraycopy(octets, 0, S, 0, octets.length / 2);
			System.arraycopy(octets, octets.length / 2, R, 0, octets.length / 2);

			BigInteger[] parsedSignature = new BigInteger[2];
			parsedSignature[0] = new BigInteger(1, R);
			parsedSignature[1] = new BigInteger(1, S);
			values = parsedSignature;
		}
		else
		{
			ASN1SequenceBase sequence = (ASN1SequenceBase)ASN1Primitive2.fromBytes(signature);
			if (sequence.size() != 2)
			{
				throw new IOException("malformed signature");
			}
			// Re-encoding as DER and comparing byte for byte rejects input that differs from the
			// canonical encoding of the parsed sequence.
			if (!Arrays2.areEqual(signature, sequence.getEncoded("DER")))
			{
				throw new IOException("malformed signature");
			}
			values[0] = Asn1Integer.getInstance(sequence.getObjectAt(0)).getValue();
			values[1] = Asn1Integer.getInstance(sequence.getObjectAt(1)).getValue();
		}
		return values;
	}
}
