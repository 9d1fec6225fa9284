package com.belvovio.signature.internal.document.layout.internal;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Keeps the encoded SEQUENCE content unparsed until first indexed or size access. A non-null
 * encodedBytes means the elements are not parsed yet.
 */
final class LazyEncodedSequence extends ASN1SequenceBase {
	
	private byte[] encodedBytes;

	/**
	 * Create a lazy parsed SEQUENCE.
	 * 
	 * @param encodedBytes
	 *            the bytes of the encoded SEQUENCE forming the lazy list.
	 * @throws IOException in case of error occurs
	 */
	LazyEncodedSequence(byte[] encodedBytes) throws IOException {
		this.encodedBytes = encodedBytes;
	}

	private void materialize() {
		Enumeration en = new EncodedElementEnumeration(this.encodedBytes);
		while (en.hasMoreElements()) {
			super.elements.addElement(en.nextElement());
		}

		// Clearing the bytes marks the sequence as parsed, so each accessor's null check parses at
		// most once.
		this.encodedBytes = null;
	}

	/**
	 * Return the object at position index from the list.
	 * 
	 * @param index
	 *            the object index in the list.
	 * @return the object requested.
	 */
	@Override
	public final synchronized ASN1Element getObjectAt(int index) {
		if (this.encodedBytes != null) {
			materialize();
		}

		return super.getObjectAt(index);
	}

	/**
	 * Return an enumeration of the objects making up the list.
	 * 
	 * @return an enumeration of the elements in the list.
	 */
	@Override
	public final synchronized Enumeration getObjects() {
		if (this.encodedBytes == null) {
			return super.getObjects();
		}

		// Does not parse into the list. Each call decodes a fresh enumeration from the stored
		// bytes.
		return new EncodedElementEnumeration(this.encodedBytes);
	}

	/**
	 * Return the number of objects in the list.
	 * 
	 * @return the number of objects in the sequence
	 */
	@Override
	public final synchronized int size() {
		if (this.encodedBytes != null) {
			materialize();
		}

		return super.size();
	}

	@Override
	final ASN1Primitive2 toPrimitive() {
		if (this.encodedBytes != null) {
			materialize();
		}

		return super.toPrimitive();
	}

	@Override
	final ASN1Primitive2 toDERObject() {
		if (this.encodedBytes != null) {
			materialize();
		}

		return super.toDERObject();
	}

	@Override
	final int encodedLength() throws IOException {
		if (this.encodedBytes != null) {
			// One tag byte, then the length octets, then the content. For 10 content bytes this is
			// 1 + lengthOfLength(10) + 10.
			return 1 + LengthEncoder.lengthOfLength(encodedBytes.length) + encodedBytes.length;
		} else {
			return super.toDERObject().encodedLength();
		}
	}

	@Override
	final void encode(ASN1OutputStream out) throws IOException {
		// While unparsed, the stored bytes are written out verbatim. Once parsed, the output is
		// re-encoded through the DER form.
		if (this.encodedBytes != null) {
			// 48 = constructed SEQUENCE tag
			out.writeEncoded(48, encodedBytes);
		} else {
			super.toDERObject().encode(out);
		}
	}

}
