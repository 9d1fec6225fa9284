/*
 * Models an HTML input element: plain getters and setters map to attributes, while two cached
 * fields keep a value and a checked state apart from them. The first setValue or setChecked
 * snapshots the attribute before changing it, so getValueText and isChecked2 report the earlier
 * state until setValueText or setCheckedState overwrite the cache. The enclosing ElementNode is
 * found lazily and can be replaced through setOwner. Visiting lowercases the type and calls one
 * visitor method chosen by its position in INPUT_TYPES.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlInputElement extends HtmlElement implements IDocumentHolder {
	/**
	 * Once valueLoaded is true, loadValue no longer reads the attribute, so value keeps whatever
	 * was cached or set through setValueText.
	 */
	private boolean valueLoaded;
	private String value;
	/**
	 * Cached enclosing ElementNode; null until getForm finds one or setOwner supplies it.
	 */
	private ElementNode form;
	private boolean checkedLoaded;
	private boolean checked;

	/**
	 * Order matters: accept switches on the index into this table, so inserting or reordering a
	 * keyword shifts every case after it. hidden (8) and image (9) have no case.
	 */
	private static final KeywordTable INPUT_TYPES = new KeywordTable("checkbox", "button", "file", "color", "date",
			"datetime", "datetime-local", "email", "hidden", "image", "month", "number", "password", "radio", "range",
			"reset", "search", "submit", "tel", "text", "time", "url", "week");

	public HtmlInputElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	private void loadValue() {
		if (valueLoaded) {
			return;
		}

		value = getValue();
		valueLoaded = true;
	}

	public final String getValue() {
		return getAttribute("value", StringHelper.EMPTY);
	}

	/**
	 * loadValue runs first so the old attribute is cached before it is overwritten. Example: with
	 * value="a", setValue("b") caches "a"; afterwards getValue returns "b" while getValueText
	 * still returns "a".
	 */
	public final void setValue(String value) {
		loadValue();
		setAttribute("value", value);
	}

	private void loadChecked() {
		if (checkedLoaded) {
			return;
		}

		checked = isChecked();
		checkedLoaded = true;
	}

	public final boolean isChecked() {
		return hasAttribute("checked");
	}

	/**
	 * Same ordering as setValue: loadChecked records the current checked state before
	 * setStyleClass runs, so isChecked2 reports the state from before the first call.
	 */
	public final void setChecked(boolean value) {
		loadChecked();
		this.setStyleClass("checked", value);
	}

	/**
	 * Searches ancestors only while the cache is null; a null result is not remembered, so each
	 * later call searches again until an ancestor is found or setOwner fills the field.
	 */
	public final ElementNode getForm() {
		if (this.form == null) {
			this.form = this.findAncestor(ElementNode.class);
		}

		return this.form;
	}

	@Override
	public final void setOwner(ElementNode value) {
		this.form = value;
	}

	public final String getAccept() {
		return getAttribute("accept", StringHelper.EMPTY);
	}

	public final void setAccept(String value) {
		setAttribute("accept", value);
	}

	public final String getAccessKey() {
		return getAttribute("accesskey", StringHelper.EMPTY);
	}

	public final void setAccessKey(String value) {
		setAttribute("accesskey", value);
	}

	public final String getAlign() {
		return getAttribute("align", StringHelper.EMPTY);
	}

	public final void setAlign(String value) {
		setAttribute("align", value);
	}

	public final String getAlt() {
		return getAttribute("alt", StringHelper.EMPTY);
	}

	public final void setAlt(String value) {
		setAttribute("alt", value);
	}

	public final boolean isChecked2() {
		loadChecked();
		return checked;
	}

	/**
	 * Overrides the cache and marks it loaded, so later setChecked calls no longer snapshot the
	 * attribute.
	 */
	public final void setCheckedState(boolean value) {
		checked = value;
		checkedLoaded = true;
	}

	public final boolean isDisabled() {
		return hasAttribute("disabled");
	}

	public final void setDisabled(boolean value) {
		setStyleClass("disabled", value);
	}

	public final int getMaxLength() {
		return getAttributeValue("maxlength", (short) 32767, Short.class);
	}

	public final void setMaxLength(int value) {
		setAttribute("maxlength", value);
	}

	public final String getName() {
		return getAttribute("name", StringHelper.EMPTY);
	}

	public final void setName(String value) {
		setAttribute("name", value);
	}

	public final boolean isReadOnly() {
		return hasAttribute("readonly");
	}

	public final void setReadOnly(boolean value) {
		setStyleClass("readonly", value);
	}

	public final int getSize() {
		return getAttributeValue("size", 20, Integer.class);
	}

	public final void setSize(int value) {
		setAttribute("size", value);
	}

	public final String getSrc()
	{
		return getAttribute("src", StringHelper.EMPTY);
	}

	public final void setSrc(String value) {
		setAttribute("src", value);
	}

	public final int getTabIndex() {
		return getAttributeValue("tabindex", 0, Integer.class);
	}

	public final void setTabIndex(int value) {
		setAttribute("tabindex", value);
	}

	public final String getType() {
		return getAttribute("type", StringHelper.EMPTY);
	}

	public final void setType(String value) {
		setAttribute("type", value);
	}

	public final String getUseMap() {
		return getAttribute("usemap", StringHelper.EMPTY);
	}

	public final void setUseMap(String value) {
		setAttribute("usemap", value);
	}

	/**
	 * Fills the cache from the attribute only if neither setValue nor setValueText has run before;
	 * after that the cached value is returned as is.
	 */
	public final String getValueText() {
		loadValue();
		return value;
	}

	public final void setValueText(String value) {
		this.value = value;
		valueLoaded = true;
	}

	/**
	 * The type is lowercased before lookup, so mixed-case values use the same index as their
	 * lowercase form. Each case calls exactly one visitor method and never visits children;
	 * password and text both go to visitMain, and hidden, image or any other index fall to default
	 * and call nothing.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		final String inputType = StringHelper.toLower(getType());
		switch (INPUT_TYPES.indexOf(inputType)) {
		case 0: // checkbox
		{
			visitor.visitEnd(this);
			return;
		}

		case 1: // button
		case 2: // file
		case 15: // reset
		case 17: // submit
		{
			visitor.visitStart(this);
			return;
		}

		case 3: // color
		{
			visitor.visitNav(this);
			return;
		}

		case 4: // date
		{
			visitor.visitTemplate(this);
			return;
		}

		case 5: // datetime
		{
			visitor.visitEmbed(this);
			return;
		}

		case 6: // datetime-local
		{
			visitor.visitHeader(this);
			return;
		}

		case 7: // email
		{
			visitor.visitCanvas(this);
			return;
		}

		case 10: // month
		{
			visitor.visitNoscript(this);
			return;
		}

		case 11: // number
		{
			visitor.visitSection(this);
			return;
		}

		case 12: // password
		{
			visitor.visitMain(this);
			return;
		}

		case 13: // radio
		{
			visitor.visitArticle(this);
			return;
		}

		case 14: // range
		{
			visitor.visitObject(this);
			return;
		}

		case 16: // search
		{
			visitor.visitSpan(this);
			return;
		}

		case 18: // tel
		{
			visitor.visitBreak(this);
			return;
		}

		case 19: // text
		{
			visitor.visitMain(this);
			return;
		}

		case 20: // time
		{
			visitor.visitFooter(this);
			return;
		}

		case 21: // url
		{
			visitor.visitSvg(this);
			return;
		}

		case 22: // week
		{
			visitor.visitStyleTag(this);
			return;
		}

		default:
			break;
		}
	}
}
