package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.net.System.Globalization.CultureInfo;

/**
 * Represents options that control the way the field is updated.
 */
public final class FieldOptions {
	/**
	 * Owning document. The field index format is kept on this document, not in a field of this
	 * class.
	 */
	private Document zzZmc;
	private String zzWGX;
	/**
	 * Culture source; defaults to 0 until set.
	 */
	private int zzWBA;
	private boolean zzWeG;
	private boolean zzX8z;
	private boolean zzZWj;
	private com.belvovio.signature.internal.c.a.w.internal.zzXP5 zzZZM;
	private ToaCategories zzZ57;
	private UserInformation zzYK5;
	private IComparisonExpressionEvaluator zzYJo;
	private IBarcodeGenerator zzAj;
	private IFieldUserPromptRespondent zzZWk;
	private String zzWtd;
	private String zzZeX;
	/**
	 * Starts as an empty array rather than null, so the getter never returns null before the
	 * setter is called.
	 */
	private String[] zzXzX = new String[0];
	private IFieldUpdateCultureProvider zzkp;
	private IFieldDatabaseProvider zzZWl;
	private String zzYpV;
	private IFieldUpdatingCallback zzXcd;
	private IFieldUpdatingProgressCallback zzZ15;
	private IFieldResultFormatter zzYyl;

	/**
	 * Initializes a new instance of the {@link FieldOptions} class. The parameter value is
	 * owning document.
	 * 
	 * @param document The owning document.
	 */
	FieldOptions(Document document) {
		// The document is only stored here; nothing else is set up, so every option keeps its Java
		// default until set.
		this.zzZmc = document;
	}

	/**
	 * Gets a value that specifies the source of the culture used for field updating.
	 * 
	 * @return Culture source value.
	 */
	public final int getFieldUpdateCultureSource() {
		return this.zzWBA;
	}

	/**
	 * Sets a value that specifies the source of the culture used for field updating.
	 * 
	 * @param value Culture source value.
	 */
	public final void setFieldUpdateCultureSource(int value) {
		this.zzWBA = value;
	}

	/**
	 * Gets custom field updating culture settings provider.
	 * 
	 * @return Field updating culture provider.
	 */
	public final IFieldUpdateCultureProvider getFieldUpdateCultureProvider() {
		return this.zzkp;
	}

	/**
	 * Sets custom field updating culture settings provider.
	 * 
	 * @param value Field updating culture provider.
	 */
	public final void setFieldUpdateCultureProvider(IFieldUpdateCultureProvider value) {
		this.zzkp = value;
	}

	/**
	 * Gets a value that specifies whether update field result should be formatted as
	 * bidi. Default is {@code false}.
	 * 
	 * @return Bidi support on field value update flag.
	 */
	public final boolean isBidiTextSupportedOnUpdate() {
		return this.zzWeG;
	}

	/**
	 * True, if update field result should be formatted as bidi.
	 * 
	 * @param value Bidi support on field value update flag.
	 */
	public final void isBidiTextSupportedOnUpdate(boolean value) {
		this.zzWeG = value;
	}

	/**
	 * Gets an interface that provides user input by given field value. Can be
	 * {@code null}.
	 * 
	 * @return User prompt respondent.
	 */
	public final IFieldUserPromptRespondent getUserPromptRespondent() {
		return this.zzZWk;
	}

	/**
	 * Sets an interface that provides user input by given field value. Set
	 * {@code null} if you do not need such functionality.
	 * 
	 * @param value User prompt respondent.
	 */
	public final void setUserPromptRespondent(IFieldUserPromptRespondent value) {
		this.zzZWk = value;
	}

	/**
	 * Gets an interface for field {@code IF} result calculation.
	 * 
	 * @return Comparison expression evaluator.
	 */
	public final IComparisonExpressionEvaluator getComparisonExpressionEvaluator() {
		return this.zzYJo;
	}

	/**
	 * Sets an interface for field {@code IF} result calculation.
	 * 
	 * @param value Comparison expression evaluator.
	 */
	public final void setComparisonExpressionEvaluator(IComparisonExpressionEvaluator value) {
		this.zzYJo = value;
	}

	/**
	 * Gets a default document author.
	 * 
	 * @return Default document author name.
	 */
	public final String getDefaultDocumentAuthor() {
		return this.zzWGX;
	}

	/**
	 * Sets a default document author.
	 * 
	 * @param value Default document author name.
	 */
	public final void setDefaultDocumentAuthor(String value) {
		this.zzWGX = value;
	}

	/**
	 * Gets a custom separator for TOC style levels.
	 * 
	 * @return TOC style separator.
	 */
	public final String getCustomTocStyleSeparator() {
		return this.zzYpV;
	}

	/**
	 * Sets a custom separator for TOC style levels.
	 * 
	 * @param value TOC style separator.
	 */
	public final void setCustomTocStyleSeparator(String value) {
		this.zzYpV = value;
	}

	/**
	 * Gets a value indicating whether to use legacy number format.
	 * 
	 * @return Legacy number format.
	 */
	public final boolean getLegacyNumberFormat() {
		return this.zzX8z;
	}

	/**
	 * Sets a value indicating whether to use legacy number format.
	 * 
	 * @param value Legacy number format.
	 */
	public final void setLegacyNumberFormat(boolean value) {
		this.zzX8z = value;
	}

	/**
	 * Gets a value indicating whether to use invariant culture when the number
	 * format is rendered.
	 * 
	 * @return Use invariant culture number for format.
	 */
	public final boolean getUseInvariantCultureNumberFormat() {
		return this.zzZWj;
	}

	/**
	 * Sets a value indicating whether to use invariant culture when the number
	 * format is rendered.
	 * 
	 * @param value Use invariant culture number for format.
	 */
	public final void setUseInvariantCultureNumberFormat(boolean value) {
		this.zzZWj = value;
	}

	// Combines the number format options into a bit mask.
	final int zzZ9C() {
		// Legacy format sets bit 4 and invariant culture sets bit 8. For example, both on gives
		// 12, only invariant gives 8, and both off gives 0. No other bits are ever set.
		int flags = 0;
		flags |= this.getLegacyNumberFormat() ? 4 : 0;
		flags |= this.getUseInvariantCultureNumberFormat() ? 8 : 0;
		return flags;
	}

	/**
	 * Gets instance of {@link IBarcodeGenerator} interface that should be used for barcode
	 * fields calculation. Can be {@code null}.
	 * 
	 * @return Barcode generator.
	 */
	public final IBarcodeGenerator getBarcodeGenerator() {
		return this.zzAj;
	}

	/**
	 * Sets instance of {@link IBarcodeGenerator} interface that should be used for barcode
	 * fields calculation. Can be {@code null}.
	 * 
	 * @param value Barcode generator.
	 */
	public final void setBarcodeGenerator(IBarcodeGenerator value) {
		this.zzAj = value;
	}

	/**
	 * Gets instance of {@link IFieldDatabaseProvider} interface that should be used for
	 * fields that require a data source.
	 * 
	 * @return field database provider.
	 */
	public final IFieldDatabaseProvider getFieldDatabaseProvider() {
		return this.zzZWl;
	}

	/**
	 * Sets instance of {@link IFieldDatabaseProvider} interface that should be used for
	 * fields that require a data source.
	 * 
	 * @param provider field database provider.
	 */
	public final void setFieldDatabaseProvider(IFieldDatabaseProvider provider) {
		this.zzZWl = provider;
	}

	/**
	 * Returns the stored converted culture as it is. getPreProcessCulture converts it back to a
	 * CultureInfo on each call.
	 */
	final com.belvovio.signature.internal.c.a.w.internal.zzXP5 zzX5W() {
		return this.zzZZM;
	}

	/**
	 * Gets a culture to use during the field update process.
	 * 
	 * @return Field pre processing culture.
	 */
	public final CultureInfo getPreProcessCulture() {
		// Converts the stored form back on every call, so callers get whatever zzXP5.zzZyR builds
		// from it.
		return com.belvovio.signature.internal.c.a.w.internal.zzXP5.zzZyR(this.zzZZM);
	}

	/**
	 * Sets a culture to use during the field update process.
	 * 
	 * @param value Field pre processing culture.
	 */
	public final void setPreProcessCulture(CultureInfo value) {
		// The culture is kept only in the form made by zzXP5.zzX54. The getter rebuilds the
		// CultureInfo from that form.
		this.zzZZM = com.belvovio.signature.internal.c.a.w.internal.zzXP5.zzX54(value);
	}

	/**
	 * Gets information about current user. Default is {@code null}.
	 * 
	 * @return Current user information.
	 */
	public final UserInformation getCurrentUser() {
		return this.zzYK5;
	}

	/**
	 * Sets information about current user. Default is {@code null}.
	 * 
	 * @param value Current user information.
	 */
	public final void setCurrentUser(UserInformation value) {
		this.zzYK5 = value;
	}

	// Returns the current user, or the default user when none is set.
	final UserInformation zzYTj() {
		// Falls back to the default user when none is set. getCurrentUser still returns null in
		// that case.
		return getCurrentUser() != null ? getCurrentUser() : UserInformation.getDefaultUser();
	}

	/**
	 * Gets categories of the citations to use for the fields' result generation.
	 * Default is {@code null}.
	 * 
	 * @return Toa categories.
	 */
	public final ToaCategories getToaCategories() {
		return this.zzZ57;
	}

	/**
	 * Sets categories of the citations to use for the fields' result generation.
	 * Default is {@code null}.
	 * 
	 * @param value Toa categories.
	 */
	public final void setToaCategories(ToaCategories value) {
		this.zzZ57 = value;
	}

	/**
	 * Gets the field index format.
	 * 
	 * @return Field index format.
	 */
	public final int getFieldIndexFormat() {
		// Not stored in this object: it is read from the owning document, so every FieldOptions of
		// one document sees the same value.
		return zzYr4.zzYN5(zzZmc);
	}

	/**
	 * Sets the field index format.
	 * 
	 * @param value Field index format.
	 */
	public final void setFieldIndexFormat(int value) {
		// Writes through to the owning document rather than to a field of this class.
		zzYr4.zzX54(zzZmc, value);
	}

	// Returns the set categories, or the default categories when none are set.
	final ToaCategories zzWJm() {
		// Falls back to the default categories when none are set. getToaCategories still returns
		// null in that case.
		return getToaCategories() != null ? getToaCategories() : ToaCategories.getDefaultCategories();
	}

	/**
	 * Gets the value that should be returned by {@code FILENAME} field.
	 * 
	 * @return File name.
	 */
	public final String getFileName() {
		return this.zzWtd;
	}

	/**
	 * Sets the value that should be returned by {@code FILENAME} field.
	 * 
	 * @param value File name.
	 */
	public final void setFileName(String value) {
		this.zzWtd = value;
	}

	/**
	 * Gets the value that should be returned by {@code TEMPLATE} field.
	 * 
	 * @return Template name.
	 */
	public final String getTemplateName() {
		return this.zzZeX;
	}

	/**
	 * Sets the value that should be returned by {@code TEMPLATE} field.
	 * 
	 * @param value Template name.
	 */
	public final void setTemplateName(String value) {
		this.zzZeX = value;
	}

	/**
	 * Gets the field result formatter.
	 * 
	 * @return Field result formatter.
	 */
	public final IFieldResultFormatter getResultFormatter() {
		return this.zzYyl;
	}

	/**
	 * Sets the field result formatter.
	 * 
	 * @param value Field result formatter.
	 */
	public final void setResultFormatter(IFieldResultFormatter value) {
		this.zzYyl = value;
	}

	/**
	 * Gets paths to built-in templates.
	 * 
	 * @return built-in template path array.
	 */
	public final String[] getBuiltInTemplatesPaths() {
		return this.zzXzX;
	}

	/**
	 * Sets paths to built-in templates.
	 * 
	 * @param value built-in template path array.
	 */
	public final void setBuiltInTemplatesPaths(String[] value) {
		// The argument is checked before it replaces the current array.
		com.belvovio.signature.internal.c.a.w.internal.zzW6k.zzY5k(value, "value");
		// The array is kept by reference, not copied, so later changes the caller makes to it show
		// through the getter.
		this.zzXzX = value;
	}

	/**
	 * Gets the callback invoked each time a field is about to be updated.
	 * Can be {@code null}.
	 * 
	 * @return field updating callback.
	 */
	public final IFieldUpdatingCallback getFieldUpdatingCallback() {
		return this.zzXcd;
	}

	/**
	 * Sets the callback invoked each time a field is about to be updated.
	 * Can be {@code null}.
	 * 
	 * @param value field updating callback.
	 */
	public final void setFieldUpdatingCallback(IFieldUpdatingCallback value) {
		this.zzXcd = value;
	}

	/**
	 * Gets the field updating progress callback.
	 * 
	 * @return field updating progress callback.
	 */
	public final IFieldUpdatingProgressCallback getFieldUpdatingProgressCallback() {
		return this.zzZ15;
	}

	/**
	 * Sets the field updating progress callback.
	 * 
	 * @param value field updating progress callback.
	 */
	public final void setFieldUpdatingProgressCallback(IFieldUpdatingProgressCallback value) {
		this.zzZ15 = value;
	}
}
