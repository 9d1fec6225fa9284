package com.belvovio.signature.options.sign;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.VerticalAlignment;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.CertificateSignatureProvider;
import com.belvovio.signature.domain.rendering.CustomSignHashApplier;
import com.belvovio.signature.domain.rendering.PdfSignatureHelper;
import com.belvovio.signature.domain.rendering.SignatureAppearanceRenderer;
import com.belvovio.signature.domain.signatureinfo.DigitalSignatureInfo;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.PdfDigitalSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.impl.text.PdfDigitalSigner;
import com.belvovio.signature.impl.text.PdfSigningSession;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Color;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.internal.c.a.pd.SignatureCustomAppearance;
import com.belvovio.signature.internal.layout5.CertificateHolder;
import com.belvovio.signature.options.appearances.PdfDigitalSignatureAppearance;
import com.belvovio.signature.options.sign.signhash.ICustomSignHash;
import com.belvovio.signature.utils.common.Public;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.UUID;

/**
 * Defines settings for digitally signing documents.
 * 
 * The certificate is taken from a pfx file path or a data stream;
 * without either of them the provided signature is used.
 */
public class DigitalSignOptions extends ImageSignOptions {

	/**
	 * Gets the reason to sign document.
	 * 
	 * @return The reason.
	 */
	@Public
	public final String getReason() {
		return this.reason;
	}

	/**
	 * 
	 * Sets the reason to sign document.
	 * 
	 * @param value
	 *            The reason.
	 */
	@Public
	public final void setReason(String value) {
		this.reason = value;
	}

	private String reason;

	/**
	 * Gets the signer contact.
	 * 
	 * @return The contact.
	 */
	@Public
	public final String getContact() {
		return this.contact;
	}

	/**
	 * 
	 * Sets the signer contact.
	 * 
	 * @param value
	 *            The signer contact.
	 */
	@Public
	public final void setContact(String value) {
		this.contact = value;
	}

	private String contact;

	/**
	 * Gets the location where document is signed.
	 * 
	 * @return The signature location.
	 */
	@Public
	public final String getLocation() {
		return this.location;
	}

	/**
	 * 
	 * Sets the location where document is signed.
	 * 
	 * @param value
	 *            The signature location.
	 */
	@Public
	public final void setLocation(String value) {
		this.location = value;
	}

	private String location;

	/**
	 * Gets the password for pfx files.
	 * 
	 * @return The password.
	 */
	@Public
	public final String getPassword() {
		return this.password;
	}

	/**
	 * 
	 * Sets the password for pfx files.
	 * 
	 * @param value
	 *            The password.
	 */
	@Public
	public final void setPassword(String value) {
		this.password = value;
	}

	private String password;

	/**
	 * Gets the signature.
	 * 
	 * @return The signature.
	 */
	@Public
	public final DigitalSignature getSignature() {
		return this.signature;
	}

	/**
	 * 
	 * Sets the signature.
	 * 
	 * @param value
	 *            The signature.
	 */
	@Public
	public final void setSignature(DigitalSignature value) {
		this.signature = value;
	}

	private DigitalSignature signature;

	/**
	 * Gets the certificate path for pfx file.
	 * 
	 * @return The certificate file path.
	 */
	@Public
	public final String getCertificateFilePath() {
		return this.certificateFilePath;
	}

	/**
	 * 
	 * Sets the certificate path for pfx file.
	 * 
	 * @param value
	 *            The certificate file path.
	 */
	@Public
	public void setCertificateFilePath(String value) {
		this.certificateFilePath = value;
		// The path is also passed to the handler. Writing the field alone would leave the handler
		// with the old path.
		this.getHandler().setFilePath(value);
	}

	private String certificateFilePath;

	/**
	 * Gets the data stream containing pfx file.
	 * 
	 * @return The certificate stream.
	 */
	@Public
	public final InputStream getCertificateStream()
	{
		return Stream.toJava(getCertificateStreamRaw());
	}

	Stream getCertificateStreamRaw() {
		return this.certificateStream;
	}

	/**
	 * 
	 * Sets the data stream containing pfx file.
	 * 
	 * @param value
	 *            The certificate stream.
	 */
	@Public
	public final void setCertificateStream(InputStream value)
	{
		setCertificateStreamRaw(Stream.fromJava(value));
	}

	void setCertificateStreamRaw(Stream value)
	{
		this.certificateStream = value;
		// The stream is passed to the handler as well, so the handler and the getters stay in
		// step.
		this.getHandler().setStream(value);
	}

	private Stream certificateStream;

	/**
	 * Gets a value indicating whether signature lines must be added to the document.
	 * 
	 * @return <see langword="true" /> if [visible]; otherwise, <see langword="false" />.
	 */
	@Public
	public final boolean getVisible() {
		return this.visible;
	}

	/**
	 * 
	 * Sets a value indicating whether signature lines must be added to the document.
	 * 
	 * @param value
	 *            <see langword="true" /> if [visible]; otherwise, <see langword="false" />.
	 */
	@Public
	public final void setVisible(boolean value) {
		this.visible = value;
	}

	private boolean visible;

	/**
	 * Gets the value indicating whether to use LTV(Long Term Validation) signature for sign procedure. Default value is <see langword="false" /> .
	 * 
	 * @return Whether to use LTV(Long Term Validation) signature or not.
	 */
	@Public
	public final boolean getUseLtv() {
		return this.useLtv;
	}

	/**
	 * 
	 * Sets the value indicating whether to use LTV(Long Term Validation) signature for sign procedure. Default value is <see langword="false" /> .
	 * 
	 * @param value
	 *            Whether to use LTV(Long Term Validation) signature or not.
	 */
	@Public
	public final void setUseLtv(boolean value) {
		this.useLtv = value;
	}

	private boolean useLtv;

	/**
	 * Gets the custom signer implementation.
	 * 
	 * @return the custom signer implementation.
	 */
	@Public
	public final ICustomSignHash getCustomSignHash() {
		return this.customSignHash;
	}

	/**
	 * 
	 * Sets the custom signer implementation.
	 * 
	 * @param value
	 *            the custom signer implementation.
	 */
	@Public
	public final void setCustomSignHash(ICustomSignHash value) {
		this.customSignHash = value;
	}

	private ICustomSignHash customSignHash;

	/**
	 * XAdES type for digital signature. The default value 0 means no XAdES.
	 * 
	 * @return the xades type
	 */
	@Public
	public final int getXAdESType() {
		return this.xAdesType;
	}

	/**
	 * 
	 * XAdES type for digital signature. The default value 0 means no XAdES.
	 * 
	 * @param value
	 *            the xades type
	 */
	@Public
	public final void setXAdESType(int value) {
		this.xAdesType = value;
	}

	private int xAdesType = 0;

	/**
	 * Gets the signature line id.
	 * 
	 * @return the signature line id.
	 */
	@Public
	public final UUID getSignatureLineId() {
		return this.signatureLineId;
	}

	/**
	 * 
	 * Sets the signature line id.
	 * 
	 * @param value
	 *            the signature line id.
	 */
	@Public
	public final void setSignatureLineId(UUID value) {
		this.signatureLineId = value;
	}

	private UUID signatureLineId;

	/**
	 * Provider of the certificate data.
	 */
	private CertificateSignatureProvider handler;

	/**
	 * Creates the default instance of DigitalSignOptions class.
	 */
	@Public
	public DigitalSignOptions() {
		// The handler must exist before anything else, because the certificate path and stream
		// setters call it. The chained constructors depend on this() having created it.
		setHandler(new CertificateSignatureProvider());
		// A DigitalSignature is set by default, so validate fails only if setSignature(null) is
		// called and no path or stream is given.
		setSignature(new DigitalSignature());
		setSignatureType(SignatureType.Digital);
		setMargin(new Padding());
		setHorizontalAlignment(0);
		setVerticalAlignment(VerticalAlignment.None);
		setVisible(true);
		setUseLtv(false);
	}

	/**
	 * Initializes a new instance of the <see cref="DigitalSignOptions" /> class.
	 * 
	 * @param certificateFilePath
	 *            The certificate file path for sign into selected document.
	 */
	@Public
	public DigitalSignOptions(String certificateFilePath) {
		this();
		setCertificateFilePath(certificateFilePath);
	}

	/**
	 * Initializes a new instance of the <see cref="DigitalSignOptions" /> class.
	 * 
	 * @param certificateStream
	 *            Stream of the certificate file for sign into selected document.
	 */
	@Public
	public DigitalSignOptions(InputStream certificateStream) {
		this(Stream.fromJava(certificateStream));
	}

	/**
	 * Initializes a new instance of the <see cref="DigitalSignOptions" /> class.
	 * 
	 * @param certificateStream
	 *            Stream of the certificate file for sign into selected document.
	 */
	public DigitalSignOptions(Stream certificateStream) {
		this();
		setCertificateStreamRaw(certificateStream);
	}

	/**
	 * Initializes a new instance of the <see cref="DigitalSignOptions" /> class.
	 * 
	 * @param certificateFilePath
	 *            The certificate file path for sign into selected document.
	 * @param imageFilePath
	 *            The image signature file path for sign into selected document.
	 */
	@Public
	public DigitalSignOptions(String certificateFilePath, String imageFilePath) {
		this(certificateFilePath);
		setImageFilePath(imageFilePath);
	}

	/**
	 * Initializes a new instance of the <see cref="DigitalSignOptions" /> class.
	 * 
	 * @param certificateFilePath
	 *            The certificate file path for sign into selected document.
	 * @param imageStream
	 *            Stream of the image signature for sign into selected document.
	 */
	@Public
	public DigitalSignOptions(String certificateFilePath, InputStream imageStream) {
		this(certificateFilePath, Stream.fromJava(imageStream));
	}

	/**
	 * Initializes a new instance of the <see cref="DigitalSignOptions" /> class.
	 * 
	 * @param certificateFilePath
	 *            The certificate file path for sign into selected document.
	 * @param imageStream
	 *            Stream of the image signature for sign into selected document.
	 */
	public DigitalSignOptions(String certificateFilePath, Stream imageStream)
	{
		this(certificateFilePath);
		setImageStreamData(imageStream);
	}

	/**
	 * Initializes a new instance of the <see cref="DigitalSignOptions" /> class.
	 * 
	 * @param certificateStream
	 *            Stream of the certificate file for sign into selected document.
	 * @param imageFilePath
	 *            The image signature file path for sign into selected document.
	 */
	@Public
	public DigitalSignOptions(InputStream certificateStream, String imageFilePath) {
		this(Stream.fromJava(certificateStream), imageFilePath);
	}

	/**
	 * Initializes a new instance of the <see cref="DigitalSignOptions" /> class.
	 * 
	 * @param certificateStream
	 *            Stream of the certificate file for sign into selected document.
	 * @param imageFilePath
	 *            The image signature file path for sign into selected document.
	 */
	public DigitalSignOptions(Stream certificateStream, String imageFilePath)
	{
		this(certificateStream);
		setImageFilePath(imageFilePath);
	}

	/**
	 * Initializes a new instance of the <see cref="DigitalSignOptions" /> class.
	 * 
	 * @param certificateStream
	 *            Stream of the certificate file for sign into selected document.
	 * @param imageStream
	 *            Stream of the image signature for sign into selected document.
	 */
	@Public
	public DigitalSignOptions(InputStream certificateStream, InputStream imageStream) {
		this(Stream.fromJava(certificateStream), Stream.fromJava(imageStream));
	}

	/**
	 * Initializes a new instance of the <see cref="DigitalSignOptions" /> class.
	 * 
	 * @param certificateStream
	 *            Stream of the certificate file for sign into selected document.
	 * @param imageStream
	 *            Stream of the image signature for sign into selected document.
	 */
	public DigitalSignOptions(Stream certificateStream, Stream imageStream)
	{
		this(certificateStream);
		setImageStreamData(imageStream);
	}

	/**
	 * Gets the certificate.
	 * 
	 * @return KeyStore loaded from file path or data stream.
	 * @throws Exception
	 */
	final KeyStore getCertificate() throws Exception {
		// The handler's key store comes first. The key store of the signature object is used only
		// when the handler returns null and a certificate is present.
		KeyStore keyStore = getHandler().getKeyStore(this, getPassword(), false);
		if (keyStore == null && getSignature() != null && getSignature().getCertificate() != null) {
			keyStore = getSignature().getCertificate();
		}
		return keyStore;

	}

	/**
	 * Creates the digital signature.
	 * 
	 * @return A new digital signature.
	 * @throws Exception
	 */
	public final com.belvovio.signature.internal.shapes4.DigitalSignature createDigitalSignature() throws Exception {
		String comments;
		DateTime signTime;
		// Without a signature object the comments are empty and the sign time is the current time.
		if (getSignature() != null) {
			comments = getSignature().getComments();

		} else {
			comments = StringExtensions.Empty;
		}
		if (getSignature() != null) {
			signTime = getSignature().getSignDateTime();
		} else {
			signTime = DateTime.getNow();
		}
		com.belvovio.signature.internal.shapes4.DigitalSignature digitalSignature = getHandler().getDigitalSignature(this, getPassword(), comments,
				signTime.Clone());
		// Any XAdES type other than 0 is passed on as 1.
		if (getXAdESType() != 0) {
			digitalSignature.setXAdESType(1);
		}
		return digitalSignature;
	}

	/**
	 * Creates the digital signature with the comments of the sign settings.
	 */
	public final com.belvovio.signature.internal.slides.DigitalSignature createLegacyDigitalSignature() throws Exception {
		// Fresh sign settings are built on every call; only their comments are used here.
		return getHandler().getSignatureData(this, getPassword(), prepareSignSettings().getComments());
	}

	/**
	 * Gets the handler.
	 * 
	 * @return Certificate signature provider.
	 */
	public final CertificateSignatureProvider getHandler() {
		return this.handler;
	}

	/**
	 * Sets the handler.
	 * 
	 * @param value
	 *            Certificate signature provider.
	 */
	private void setHandler(CertificateSignatureProvider value) {
		this.handler = value;
	}

	/**
	 * Release resources
	 */
	@Override
	public void release() {
		super.release();
		if (getHandler() != null) {
			getHandler().release();
		}
	}

	/**
	 * Validates options.
	 */
	@Override
	public void validate() throws Exception {
		// A path counts as absent when it is null or empty. Any one of path, stream or signature
		// object is enough to pass.
		if (StringExtensions.isNullOrEmpty(getCertificateFilePath()) && getCertificateStreamRaw() == null
				&& getSignature() == null) {
			throwError("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.CERTIFICATEISMISSING");
		}
	}

	/**
	 * Creates appearance renderer.
	 * 
	 * @return Renderer.
	 */
	@Override
	protected BaseSignatureRenderer createAppearanceRenderer() {
		BaseSignatureRenderer renderer = null;
		// The appearance renderer is used only for document type 1 with an appearance set. Every
		// other case gets the plain BaseSignatureRenderer.
		if (getDocumentType() == 1 && getAppearance() != null) {
			renderer = new SignatureAppearanceRenderer();

			// Set an image source for the renderer.
			setImageSource(renderer);
		} else {
			renderer = new BaseSignatureRenderer();
		}
		return renderer;
	}

	/**
	 * Gets the certificate holder.
	 * 
	 * @return Pfx instance.
	 * @throws Exception
	 */
	public final CertificateHolder getCertificateHolder() throws Exception {
		CertificateHolder holder = getHandler().getCertificateHolder(this, getPassword());
		// The fallback builds the holder from the signature's key store, stored with the same
		// password.
		if (holder == null && getSignature() != null && getSignature().getCertificate() != null) {
			ByteArrayOutputStream pfxData = new ByteArrayOutputStream();
			getSignature().getCertificate().store(pfxData,
					getPassword() == null ? new char[0] : getPassword().toCharArray());
			holder = CertificateHolder.create(pfxData.toByteArray(),
					getPassword());
		}
		return holder;
	}

	private DigitalSignatureInfo signSettings;

	private DigitalSignatureInfo getSignSettings() {
		return signSettings;
	}

	private void setSignSettings(DigitalSignatureInfo value) {
		signSettings = value;
	}

	public final DigitalSignatureInfo prepareSignSettings() {
		// Every call builds new settings from the current option values and keeps the last ones in
		// signSettings.
		DigitalSignatureInfo settings = new DigitalSignatureInfo(this);
		if (settings == null) {
			settings = new DigitalSignatureInfo(this);
		}
		setSignSettings(settings);
		return getSignSettings();
	}

	/**
	 * Builds the pdf signature.
	 * 
	 * @param signInfo
	 *            The sign settings.
	 * @return the pkcs7 pdf signature.
	 * @throws Exception
	 */
	public Signature buildSignature(DigitalSignatureInfo signInfo) throws Exception {
		// The base PKCS#7 signature comes from the handler. The appearance, LTV, custom hash,
		// date, properties and time stamp are then applied to it, with the time stamp last.
		Signature pdfSignature = getHandler().getPkcs7Signature(this, getPassword());

		// Use custom appearance of digital signature
		pdfSignature.setCustomAppearance(createCustomAppearance());
		pdfSignature.setUseLtv(signInfo.getUseLtv());

		// apply custom signature hash implementation if one was set
		if (signInfo.getCustomSignHash() != null) {
			CustomSignHashApplier.applyCustomSignHash(pdfSignature, this, signInfo);
		}
		pdfSignature.setDate(signInfo.getSignTime());
		pdfSignature.setShowProperties(signInfo.getShowProperties());

		// Apply time stamp options
		PdfSignatureHelper.applyTimeStamp(pdfSignature, signInfo.getTimeStamp());
		return pdfSignature;
	}

	/**
	 * Create custom appearance
	 * 
	 * @return Instance of SignatureCustomAppearance
	 */
	final SignatureCustomAppearance createCustomAppearance()
	{
		// Any appearance that is not a PdfDigitalSignatureAppearance is replaced by the default
		// one.
		PdfDigitalSignatureAppearance pdfAppearance = Operators.as(getAppearance(), PdfDigitalSignatureAppearance.class);
		if (pdfAppearance == null)
		{
			pdfAppearance = new PdfDigitalSignatureAppearance(); // If there is no custom appearance, use the default one
		}

		final PdfDigitalSignatureAppearance appearance = pdfAppearance;
		final SignatureCustomAppearance customAppearance = new SignatureCustomAppearance();

		// Visibility
		customAppearance.setShowContactInfo(!StringExtensions.isNullOrEmpty(appearance.getContactInfoLabel()) && !StringExtensions.isNullOrEmpty(getContact()));
		customAppearance.setShowReason(!StringExtensions.isNullOrEmpty(appearance.getReasonLabel()) && !StringExtensions.isNullOrEmpty(getReason()));
		customAppearance.setShowLocation(!StringExtensions.isNullOrEmpty(appearance.getLocationLabel()) && !StringExtensions.isNullOrEmpty(getLocation()));

		// Labels
		customAppearance.setContactInfoLabel(appearance.getContactInfoLabel());
		customAppearance.setReasonLabel(appearance.getReasonLabel());
		customAppearance.setLocationLabel(appearance.getLocationLabel());
		customAppearance.setDigitalSignedLabel(appearance.getDigitalSignedLabel());
		customAppearance.setDateSignedAtLabel(appearance.getDateSignedAtLabel());

		// Colors
		customAppearance.setBackgroundColor(Color.fromRgb(appearance.getBackground()));
		customAppearance.setForegroundColor(Color.fromRgb(appearance.getForeground()));

		// Font
		if (!StringExtensions.isNullOrEmpty(appearance.getFontFamilyName()))
		{
			customAppearance.setFontFamilyName(appearance.getFontFamilyName());
		}
		if (appearance.getFontSize() > 0)
		{
			customAppearance.setFontSize(appearance.getFontSize());
		}
		return customAppearance;
	}

	/**
	 * Returns a <see cref="System.String" /> that represents this instance.
	 * 
	 * @return A <see cref="System.String" /> that represents this instance.
	 */
	@Public
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		// Only the file name of the certificate path is shown, not the directory.
		str.append(StringExtensions.format(
				ObjectExtensions.getType(this) + ":Certificate=" + Path.getFileName(getCertificateFilePath())
						+ ".Pwd=" + (getPassword() == null ? "null" : "***")));

		return str.toString();
	}

	/**
	 * Create signature object
	 * 
	 * @return Signature object
	 */
	@Override
	public BaseSignature createSignature() {
		try {
			DigitalSignatureInfo signSettings = prepareSignSettings();
			BaseSignature digitalSignature = null;
			// Signature instance could be provided by user,
			// in this case we must use it instead of a new instance
			if (StringExtensions.isNullOrEmpty(getCertificateFilePath())
					&& getCertificateStreamRaw() == null) {
				// no certificate file or stream, so the provided signature is used
				digitalSignature = getSignature();
			}
			// The user's signature object is used only when neither a path nor a stream is set.
			// Otherwise, or when it is null, a new one is built from getCertificate.
			if (digitalSignature == null) {
				// Document type 1 gets a PdfDigitalSignature with contact, location, reason and
				// page. Other types get a DigitalSignature carrying the XAdES type.
				if (getDocumentType() == 1) {
					digitalSignature = new PdfDigitalSignature(getCertificate());

					((PdfDigitalSignature) digitalSignature).setComments(signSettings.getComments());
					((PdfDigitalSignature) digitalSignature).setSignTime(signSettings.getSignTime());
					((PdfDigitalSignature) digitalSignature).setValid(false);
					((PdfDigitalSignature) digitalSignature).setContactInfo(signSettings.getContactInfo());
					((PdfDigitalSignature) digitalSignature).setLocation(signSettings.getLocation());
					((PdfDigitalSignature) digitalSignature).setReason(signSettings.getReason());
					((PdfDigitalSignature) digitalSignature).setPageNumber(getPageNumber());
				} else {
					digitalSignature = new DigitalSignature(getCertificate());
					((DigitalSignature) digitalSignature).setComments(signSettings.getComments());
					((DigitalSignature) digitalSignature).setSignTime(signSettings.getSignTime());
					((DigitalSignature) digitalSignature).setValid(false);
					((DigitalSignature) digitalSignature).setXAdESType(getXAdESType());
				}
			}
			// Id, bounds and flags are written on either branch. When the user's signature object
			// was taken, that same object is modified.
			digitalSignature.setSignatureId(Guid.newGuid().toString());
			digitalSignature.setLeft(getLeft());
			digitalSignature.setTop(getTop());
			digitalSignature.setWidth(getWidth());
			digitalSignature.setHeight(getHeight());
			digitalSignature.setSignature(true);
			digitalSignature.setDeleted(false);

			return digitalSignature;

		} catch (Exception e) {
			// Checked exceptions leave as RuntimeException carrying only the message text.
			throw new RuntimeException(e.getMessage());
		}
	}

	// / <summary>
	// / Gets the signatures.
	// / </summary>
	// / <param name="signTask">
	// / The sign task.
	// / </param>
	// / <returns>
	// / The signatures.
	// / </returns>
	@Override
	public final List<SignatureMetaInfo> getSignatureMetaInfos(SignTask signTask) throws Exception
	{
		List<SignatureMetaInfo> signatures = super.getSignatureMetaInfos(signTask);
		// The base list may be null, so an empty list is used instead.
		if (signatures == null)
		{
			signatures = new List<SignatureMetaInfo>();
		}

		final List<SignatureMetaInfo> metaInfos = new List<SignatureMetaInfo>();
		List<BaseSignature> sigList = getCreatedSignatures();
		if (sigList == null)
		{
			sigList = new List<BaseSignature>();
		}
		// The list of created signatures is made non-null before items are added to it.
		this.setCreatedSignatures(sigList);

		if (getDocumentType() == 1)
		{
			final PdfSigningSession session = Operators.as(signTask, PdfSigningSession.class);
			// For type 1 a task that is not a PdfSigningSession adds no meta infos at all.
			if (session != null)
			{
				PdfDigitalSignature sig;
				for (final int pageNumber : getPageNumbers(session.getDocument().getPages().size()))
				{
					// createSignature runs once per selected page, so each page gets its own
					// signature and its own id.
					BaseSignature digitalSignature = createSignature();
					getCreatedSignatures().addItem(digitalSignature);
					final Rectangle rect = PdfDigitalSigner.getSignRectangle(session, this).Clone();
					final SignatureMetaInfo metaInfo = digitalSignature.toMetaInfo();
					// A signature whose meta info is null stays in the created list but gets no
					// page, bounds or meta entry.
					if (metaInfo != null)
					{
						metaInfo.setPageNumber(pageNumber);
						metaInfo.setLeft(rect.getLeft());
						metaInfo.setTop(rect.getTop());
						metaInfo.setWidth(rect.getWidth());
						metaInfo.setHeight(rect.getHeight());

						// Add meta info to the result list
						metaInfos.add(metaInfo);

						digitalSignature.setPageNumber(pageNumber);

						digitalSignature.setBoundsRect(rect.Clone());
						DigitalSignatureInfo formInfo = prepareSignSettings();
						sig = Operators.as(digitalSignature, PdfDigitalSignature.class);
						PdfDigitalSignature pdfSig = sig;
						if (pdfSig != null)
						{
							pdfSig.setType(formInfo.getType());
						}
					}
				}
			}
		}
		else
		{
			// Other document types record the options' own signature object, not the output of
			// createSignature.
			BaseSignature baseSignature = getSignature();
			getCreatedSignatures().addItem(baseSignature);
			metaInfos.add(baseSignature.toMetaInfo());
		}

		// Number the meta infos and add them to the result list
		for (SignatureMetaInfo info : metaInfos)
		{
			if (info != null)
			{
				// Numbering continues after the base entries, so with 2 existing entries the first
				// new one gets 3. Null entries are skipped and use no number.
				info.setNumber(signatures.size() + 1);
				signatures.add(info);
			}
		}

		return signatures;
	}
}
