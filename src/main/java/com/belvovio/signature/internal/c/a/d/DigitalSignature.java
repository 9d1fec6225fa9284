package com.belvovio.signature.internal.c.a.d;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Enumeration;

import javax.security.cert.X509Certificate;

/**
 * Represents concrete digital signature
 * 
 */
public class DigitalSignature {

	/**
	 * Filled only by the signing constructor; the verification constructor leaves it null.
	 */
	private PrivateKey privateKey;
	private KeyStore keyStore;
	private String comments;
	private DateTime signTime;
	/**
	 * Starts true; the verification constructor sets it, and signing instances report false when
	 * the private key cannot be read.
	 */
	private boolean valid = true;

	/**
	 * Builds a signature for signing: keeps the key store and reads its private key with the given
	 * password.
	 */
	public DigitalSignature(KeyStore keyStore, String password, String comments, DateTime signTime) {

		this.keyStore = keyStore;
		this.comments = comments;
		this.signTime = signTime;

		// Must stay after the keyStore assignment, because loadPrivateKey reads the store through
		// getCertificate().
		privateKey = loadPrivateKey(password);
	}

	/**
	 * Instantiate new DigitalSignature to verify signature
	 * 
	 * @param certificate
	 *            of the sign
	 * @param comments
	 *            of the sign
	 * @param signTime
	 *            the time of signing
	 * @param isValid
	 *            the sign is valid or not
	 */
	public DigitalSignature(X509Certificate certificate, String comments, DateTime signTime, boolean isValid) {

		// For verification the key store is left null, so getCertificate() returns null for these
		// instances.
		this.comments = comments;
		this.signTime = signTime;
		valid = isValid;
	}

	/**
	 * Gets the certificate
	 * 
	 * @return the cerrtificate
	 */
	public KeyStore getCertificate() {

		// Returns the key store, not an X509 certificate.
		return keyStore;
	}

	/**
	 * Sets the certificate
	 * 
	 * @param value
	 *            the certificate
	 */
	public void setCertificate(KeyStore value) {

		// Replacing the store does not reload privateKey; it keeps the key read in the
		// constructor.
		keyStore = value;
	}

	private PrivateKey loadPrivateKey(String keyPass) {

		PrivateKey key = null;
		try {
			Enumeration enumeration = getCertificate().aliases();
			while (enumeration.hasMoreElements()) {
				String alias = (String) enumeration.nextElement();
				key = (PrivateKey) getCertificate().getKey(alias, keyPass.toCharArray());
			}
		} catch (Exception e) {
			valid = false;
		}
		return key;
	}

	/**
	 * Gets the sign comments
	 * 
	 * @return the comments
	 */
	public String getComments() {

		return comments;
	}

	/**
	 * Sets the sign comments
	 * 
	 * @param value
	 *            the comments
	 */
	public void setComments(String value) {

		comments = value;
	}

	/**
	 * Gets the sign time (returns Nullable)
	 * 
	 * @return the sign time
	 */
	public DateTime getSignTime() {

		return signTime;
	}

	/**
	 * Sets the sign time
	 * 
	 * @param value
	 *            the sign time
	 */
	public void setSignTime(DateTime value) {

		signTime = value;
	}

	/**
	 * Indicates if the signature is valid or not.
	 * 
	 * @return signature is valid
	 */
	public boolean isValid() {

		return valid;
	}

}
