package com.belvovio.signature.internal.c.a.d;

/**
 * Defines cell's properties from the docProps section in the XML schema. This class contains the general document properties unique to a drawing. Read/Write.
 * 
 */
public class DocProps {
	/**
	 * 0 is the default; isDefault() treats any other value as set.
	 */
	private int del = 0;

	/**
	 * Specifies if the user is deleted. Read/Write.
	 */
	public int getDel() {
		return del;
	}

	public void setDel(int value) {
		del = value;
	}

	/**
	 * Integer.MIN_VALUE marks the output format, and likewise the preview scope, as undefined.
	 */
	private OutputFormat outputFormat = new OutputFormat(Integer.MIN_VALUE);

	/**
	 * Specifies an output format for the document. Read/Write.
	 */
	public OutputFormat getOutputFormat() {
		return outputFormat;
	}

	/**
	 * All four BoolValue fields start from the same (0, Integer.MIN_VALUE) pair.
	 */
	private BoolValue lockPreview = new BoolValue(0, Integer.MIN_VALUE);

	/**
	 * Specifies whether or not a preview of the document is generated. Read/Write.
	 */
	public BoolValue getLockPreview() {
		return lockPreview;
	}

	private BoolValue addMarkup = new BoolValue(0, Integer.MIN_VALUE);

	/**
	 * Specifies whether or not markup annotations are visible in the document. Read/Write.
	 */
	public BoolValue getAddMarkup() {
		return addMarkup;
	}

	private BoolValue viewMarkup = new BoolValue(0, Integer.MIN_VALUE);

	/**
	 * Specifies whether or not all changes tracking or reviewer's comments are saved with the document. Read/Write.
	 */
	public BoolValue getViewMarkup() {
		return viewMarkup;
	}

	private BoolValue previewQuality = new BoolValue(0, Integer.MIN_VALUE);

	/**
	 * Specifies the preview type of a drawing. Read/Write.
	 */
	public BoolValue getPreviewQuality() {
		return previewQuality;
	}

	private PreviewScope previewScope = new PreviewScope(Integer.MIN_VALUE);

	/**
	 * Specifies which sheets are rendered in the document preview. Read/Write.
	 */
	public PreviewScope getPreviewScope() {
		return previewScope;
	}

	/**
	 * Both the value and the error code start at Integer.MIN_VALUE.
	 */
	private IntValue docLangId = new IntValue(Integer.MIN_VALUE, Integer.MIN_VALUE);

	/**
	 * Specifies the language for the document. Read/Write.
	 */
	public IntValue getDocLangID() {
		return docLangId;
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
	DocProps(ElementNode parentNode) {
		// The node keeps a reference to this object, so its isDefault() always reflects the
		// current field values.
		node = new DocPropsNode(this, parentNode);
	}

	String typeName() {
		return "DocProps";
	};

	boolean isDefault() {
		// True only when del is 0 and every nested value is still undefined or default.
		return del == 0 && outputFormat.isUndefined() && lockPreview.isDefault() && addMarkup.isDefault() && viewMarkup.isDefault() && previewQuality.isDefault() && previewScope.isUndefined() && docLangId.isDefault();
	};

	class DocPropsNode extends ElementNode {
		private DocProps docProps;

		DocPropsNode(DocProps parent, ElementNode node) {
			super(parent.typeName(), node);
			docProps = parent;
		}

		@Override
		boolean isDefault() {
			return docProps.isDefault();
		}
	}
}
