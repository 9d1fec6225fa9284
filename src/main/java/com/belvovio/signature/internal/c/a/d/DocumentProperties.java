package com.belvovio.signature.internal.c.a.d;

/**
 * Defines cell's properties from the DocumentProperties section in the XML schema. This class contains metadata intrinsic to the document. Read/Write.
 * 
 */
public class DocumentProperties {

	/**
	 * Text fields default to "" rather than null; isDefault() uses "".equals, so a field set to
	 * null counts as non-default.
	 */
	private String title = "";

	/**
	 * Specifies the title of the document. Read/Write.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {

		title = value;
	}

	private String subject = "";

	/**
	 * Specifies the subject of the document. Read/Write.
	 */
	public String getSubject() {
		return subject;
	}

	public void setSubject(String value) {

		subject = value;
	}

	private String creator = "";

	/**
	 * Specifies the name of the person who initially saved the document. Read/Write.
	 */
	public String getCreator() {
		return creator;
	}

	public void setCreator(String value) {

		creator = value;
	}

	private String manager = "";

	/**
	 * Specifies the name of the manager of the person who is associated with the document. Read/Write.
	 */
	public String getManager() {
		return manager;
	}

	public void setManager(String value) {

		manager = value;
	}

	private String company = "";

	/**
	 * Specifies the name of the company or organization associated with the document. Read/Write.
	 */
	public String getCompany() {
		return company;
	}

	public void setCompany(String value) {

		company = value;
	}

	private String category = "";

	/**
	 * Specifies the category to which the document belongs. Read/Write.
	 */
	public String getCategory() {
		return category;
	}

	public void setCategory(String value) {

		category = value;
	}

	private String keywords = "";

	/**
	 * Specifies a list of keywords that are associated with the document. Read/Write.
	 */
	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String value) {

		keywords = value;
	}

	private String language = "";

	/**
	 * Specifies the language in which the document is written. Read/Write.
	 */
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String value) {

		language = value;
	}

	private String desc = "";

	/**
	 * Specifies the description of the document. Read/Write.
	 */
	public String getDesc() {
		return desc;
	}

	public void setDesc(String value) {

		desc = value;
	}

	/**
	 * Stored as given; no URL check is made here.
	 */
	private String hyperlinkBase = "";

	/**
	 * Specifies the base URL for all relative hyperlinks in the document. Read/Write.
	 */
	public String getHyperlinkBase() {
		return hyperlinkBase;
	}

	public void setHyperlinkBase(String value) {

		hyperlinkBase = value;
	}

	private String alternateNames = "";

	/**
	 * Specifies a list of alternate names by which a document is known. Read/Write.
	 */
	public String getAlternateNames() {
		return alternateNames;
	}

	public void setAlternateNames(String value) {

		alternateNames = value;
	}

	private String template = "";

	/**
	 * Specifies the name of the document template. Read/Write.
	 */
	public String getTemplate() {
		return template;
	}

	public void setTemplate(String value) {

		template = value;
	}

	private String buildNumberCreated = "";

	/**
	 * Specifies the Microsoft Office build number or Version Star build number. Read/Write.
	 */
	public String getBuildNumberCreated() {
		return buildNumberCreated;
	}

	public void setBuildNumberCreated(String value) {

		buildNumberCreated = value;
	}

	private String buildNumberEdited = "";

	/**
	 * Specifies the Microsoft Office build number or Version Star build number. Read/Write.
	 */
	public String getBuildNumberEdited() {
		return buildNumberEdited;
	}

	public void setBuildNumberEdited(String value) {

		buildNumberEdited = value;
	}

	/**
	 * null, not an empty array, is the default; storing an empty array makes isDefault() false.
	 */
	private byte[] previewPicture = null;

	/**
	 * A thumbnail of the document. Read/Write.
	 */
	public byte[] getPreviewPicture() {
		return previewPicture;
	}

	public void setPreviewPicture(byte[] value) {

		previewPicture = value;
	}

	/**
	 * Assigned only in the constructor; there is no setter.
	 */
	private CustomPropCollection customProps;

	/**
	 * Specifies the document custom properties. Read/Write.
	 */
	public CustomPropCollection getCustomProps() {
		return customProps;
	}

	/**
	 * All four times start at DateTimeDefaults.DEFAULT_VALUE and isDefault() compares them to it
	 * with DateTime.areEqual.
	 */
	private DateTime timeCreated = DateTimeDefaults.DEFAULT_VALUE;

	/**
	 * Specifies the date and time the document was initially saved. Read/Write.
	 */
	public DateTime getTimeCreated() {
		return timeCreated;
	}

	public void setTimeCreated(DateTime value) {

		timeCreated = value;
	}

	private DateTime timeSaved = DateTimeDefaults.DEFAULT_VALUE;

	/**
	 * Specifies the date and time the document was last saved. Read/Write.
	 */
	public DateTime getTimeSaved() {
		return timeSaved;
	}

	public void setTimeSaved(DateTime value) {

		timeSaved = value;
	}

	private DateTime timeEdited = DateTimeDefaults.DEFAULT_VALUE;

	/**
	 * Specifies how long the document was being edited. Read/Write.
	 */
	public DateTime getTimeEdited() {
		return timeEdited;
	}

	public void setTimeEdited(DateTime value) {

		timeEdited = value;
	}

	private DateTime timePrinted = DateTimeDefaults.DEFAULT_VALUE;

	/**
	 * Specifies the date and time the document was last printed. Read/Write.
	 */
	public DateTime getTimePrinted() {
		return timePrinted;
	}

	public void setTimePrinted(DateTime value) {

		timePrinted = value;
	}

	private ElementNode node;

	ElementNode getNode() {
		return node;
	}

	/**
	 * Disallow external instance creation
	 * 
	 * @param parentNode
	 *            parent node
	 */
	DocumentProperties(ElementNode parentNode) {
		// The node must exist before customProps, which is created with getNode() as its parent;
		// swapping the lines would pass null.
		node = new DocumentPropertiesNode(this, parentNode);
		customProps = new CustomPropCollection(getNode());
	}

	/**
	 * This string is handed to the node constructor.
	 */
	String typeName() {
		return "DocumentProperties";
	}

	boolean isDefault() {
		// True only when every string is empty, previewPicture is null, customProps is default and
		// all four times equal DateTimeDefaults.DEFAULT_VALUE.
		return "".equals(title) && "".equals(subject) && "".equals(creator) && "".equals(manager) && "".equals(company) && "".equals(category) && "".equals(keywords)
				&& "".equals(language) && "".equals(desc) && "".equals(hyperlinkBase) && "".equals(alternateNames) && "".equals(template) && "".equals(buildNumberCreated) && "".equals(buildNumberEdited)
				&& previewPicture == null && customProps.isDefault() && com.belvovio.signature.internal.lib.core.diagram.DateTime.areEqual(timeCreated, DateTimeDefaults.DEFAULT_VALUE)
				&& com.belvovio.signature.internal.lib.core.diagram.DateTime.areEqual(timeSaved, DateTimeDefaults.DEFAULT_VALUE) && com.belvovio.signature.internal.lib.core.diagram.DateTime.areEqual(timeEdited, DateTimeDefaults.DEFAULT_VALUE)
				&& com.belvovio.signature.internal.lib.core.diagram.DateTime.areEqual(timePrinted, DateTimeDefaults.DEFAULT_VALUE);
	}

	/**
	 * Element node for this section; its isDefault() delegates to the owning DocumentProperties,
	 * so it sees later setter calls.
	 */
	class DocumentPropertiesNode extends ElementNode {

		private DocumentProperties documentProperties;

		DocumentPropertiesNode(DocumentProperties parent, ElementNode node) {
			super(parent.typeName(), node);
			documentProperties = parent;
		}

		@Override
		boolean isDefault() {
			return documentProperties.isDefault();
		}
	}
}
