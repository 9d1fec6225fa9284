/*
 * Stores algorithm, hash, padding and mode names set through its setters, and describes itself as
 * a fixed dotted prefix joined to the simple name of its runtime class.
 */
package com.belvovio.signature.internal.cryptography.symmetric;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;

public class CryptoInfo {
	private String algorithmName;

	private String hashName;

	private String paddingName;

	private String modeName;

	public void setAlgorithmName(String algorithmName) {
		this.algorithmName = algorithmName;
	}

	public void setHashName(String hashName) {
		this.hashName = hashName;
	}

	
	public void setPaddingName(String paddingName) {
		this.paddingName = paddingName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	@Override
	public String toString() {
		// Cuts the runtime type's full name after its last dot, so a subclass reports its own
		// name; with no dot, lastIndexOf gives -1 and the whole name is kept.
		String className = ObjectUtil.getType(this).getFullName().substring(
				ObjectUtil.getType(this).getFullName().lastIndexOf('.') + 1);
		return "System.Security.Cryptography." + className;
	}
}
