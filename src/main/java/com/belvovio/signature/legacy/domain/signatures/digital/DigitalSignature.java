package com.belvovio.signature.legacy.domain.signatures.digital;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.signatures.BaseSignature;
import com.belvovio.signature.utils.common.Public;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/**
 * <summary>
 * Digital signature class.
 * </summary>
 */
public class DigitalSignature extends BaseSignature {

	private KeyStore certificate;

	@Public
	public final KeyStore getCertificate() {
		return certificate;
	}

	@Public
	public final void setCertificate(KeyStore value) {
		certificate = value;
	}

	private String comments;

	@Public
	public final String getComments() {
		return comments;
	}

	@Public
	public final void setComments(String value) {
		comments = value;
	}

	private boolean valid;

	@Public
	public final boolean isValid() {
		return valid;
	}

	@Public
	public final void setValid(boolean value) {
		valid = value;
	}

	private int signatureType;

	/**
	 * <summary>
	 * Indicates document digital signature type.
	 * </summary>
	 */
	@Public
	public final int getSignatureType() {
		return signatureType;
	}

	@Public
	public final void setSignatureType(int value) {
		signatureType = value;
	}

	/**
	 * Every constructor reaches init, which replaces this value, so callers never see the
	 * initializer's value.
	 */
	private DateTime signTime = new DateTime();

	/**
	 * <summary>
	 * Returns signature date and time.
	 * </summary>
	 */
	@Public
	public final Date getSignTime() {
		return DateTime.toJava(this.getSignDateTime());
	}

	/**
	 * Internal DateTime view of the sign time; getSignTime and setSignTime go through this pair,
	 * so both views share one field.
	 */
	public DateTime getSignDateTime() {
		return this.signTime.Clone();
	}

	@Public
	public final void setSignTime(Date value) {
		this.setSignDateTime(DateTime.fromJava(value));
	}

	void setSignDateTime(DateTime value) {
		this.signTime = value.Clone();
	}

	/**
	 * <summary>
	 * Indicates certificate store name.
	 * </summary>
	 */
	private int certificateStoreName;

	@Public
	public final int getCertificateStoreName() {
		return certificateStoreName;
	}

	@Public
	public final void setCertificateStoreName(int value) {
		certificateStoreName = value;
	}

	/**
	 * <summary>
	 * Indicates certificate store location.
	 * </summary>
	 */
	private int certificateStoreLocation;

	@Public
	public final int getCertificateStoreLocation() {
		return certificateStoreLocation;
	}

	@Public
	public final void setCertificateStoreLocation(int value) {
		certificateStoreLocation = value;
	}

	/**
	 * <summary>
	 * Initializes new instance of DigitalSignature class.
	 * </summary>
	 */
	@Public
	public DigitalSignature() {
		this.init(null);
	}

	/**
	 * <summary>
	 * Initializes new instance of DigitalSignature class.
	 * </summary>
	 * <param name="certificate">Certificate to sign the
	 * document.</param>
	 */
	@Public
	public DigitalSignature(KeyStore certificate) {
		this.init(certificate);
	}

	/**
	 * <summary>
	 * Loads all certificates of the Java runtime's cacerts store as digital signatures.
	 * </summary>
	 * <returns>List of digital signatures.</returns>
	 */
	@Public
	public static List<DigitalSignature> loadDigitalSignatures() throws Exception {
		// Returns the internal list as a java.util.List; the certificates themselves come from
		// loadSignatures.
		return com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List.toJava(loadSignatures());
	}

	static com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<DigitalSignature> loadSignatures()
			throws Exception {
		com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<DigitalSignature> signatures = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<DigitalSignature>();

		// Reads cacerts under java.home/lib/security; a missing or unreadable file propagates as
		// the declared checked exception.
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new FileInputStream(System.getProperties().getProperty("java.home") + File.separator + "lib"
				+ File.separator + "security" + File.separator + "cacerts"), "changeit".toCharArray());
		try {
			KeyStoreSpi keyStoreSpi = null;
			try {
				Field field = ks.getClass().getDeclaredField("keyStoreSpi");
				field.setAccessible(true);
				keyStoreSpi = (KeyStoreSpi) field.get(ks);
			} catch (Exception ignored) {
				// The field is optional and may be inaccessible on this runtime.
			}

			// Each alias becomes one signature, in the order the key store enumerates its aliases.
			Enumeration es = ks.aliases();
			while (es.hasMoreElements()) {
				String alias = (String) es.nextElement();
				Certificate cert = ks.getCertificate(alias);
				ks.getEntry(alias, null);

				// Each certificate gets its own in-memory key store
				KeyStore certificateHolder = KeyStore.getInstance(KeyStore.getDefaultType());
				// load(null) initializes an empty store; setCertificateEntry throws
				// KeyStoreException on a store that was never loaded.
				certificateHolder.load(null);
				certificateHolder.setCertificateEntry(alias, cert);

				signatures.addItem(new DigitalSignature(certificateHolder));
			}
		} catch (Exception e) {
			// Failures inside the loop surface as an unchecked RuntimeException wrapping the
			// cause, unlike load failures above.
			throw new RuntimeException(e);
		}
		return signatures;
	}

	/**
	 * Shared by both public constructors: certificate may be null, validity starts false,
	 * signature type is 0, and sign time is taken from DateTime.getNow().
	 */
	final void init(KeyStore certificate) {
		this.setCertificate(certificate);
		this.setComments(StringExtensions.Empty);
		this.setValid(false);
		this.setSignatureType(0);
		this.setSignDateTime(DateTime.getNow().Clone());
	}

}
