/*
 * Filter over an input that also keeps a second source; this constructor leaves the key, IV and
 * hash fields null and the length zero.
 */
package com.belvovio.signature.internal.document.layout.internal;

public class KeyedSource extends FilterBase {	
	
	final InputSource source;
	final CipherUtil.KeyInfo keyInfo;
	final byte[] iv;
	final CipherUtil.HashType hashType;
	final int length;

	KeyedSource(InputSource input, InputSource source) {
		super(input);
		this.source = source;
		this.keyInfo = null;
		this.iv = null;
		this.hashType = null;
		this.length = 0;
	}
}
