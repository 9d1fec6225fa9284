package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

/**
 * Implements the DDEAUTO field.
 */
public class FieldDdeAuto extends Field implements SwitchAware {
	/**
	 * The order of this table matters because getSwitchType switches on the index; the seven
	 * entries map to indices 0 through 6.
	 */
	private static final KeywordTable keywords = new KeywordTable("\\b", "\\d", "\\h", "\\p", "\\r", "\\t", "\\u");

	/**
	 * Gets the programmatic identifier (ProgId) for the source of the data to be inserted.
	 */
	public String getProgId() {
		// Positional arguments are fixed: 0 is the ProgId, 1 the source full name, 2 the source
		// item. The setters write to the same indices, so both sides must change together.
		return this.getArgs().nameAt(0);
	}

	/**
	 * Sets the programmatic identifier (ProgId) for the source of the data to be inserted.
	 *
	 * @param value The ProgId.
	 */
	public void setProgId(String value) throws Exception {
		this.getArgs().setValue(0, value);
	}


	/**
	 * Gets the full path of the source document, if it is different from the current document location.
	 */
	public String getSourceFullName() {
		return this.getArgs().nameAt(1);
	}


	/**
	 * Sets the full path of the source document, if it is different from the current document location.
	 *
	 * @param value The full path of the source document.
	 */
	public void setSourceFullName(String value) throws Exception {
		this.getArgs().setValue(1, value);
	}


	/**
	 * Gets the item of information to be copied from the source document.
	 */
	public String getSourceItem() {
		return this.getArgs().nameAt(2);
	}


	/**
	 * Sets the item of information to be copied from the source document.
	 *
	 * @param value The item of information.
	 */
	public void setSourceItem(String value) throws Exception {
		this.getArgs().setValue(2, value);
	}

	/**
	 * Gets a value that specifies whether the information to be copied should be inserted as a bitmap (DIB).
	 */
	public boolean getInsertAsBitmap() {
		// Each boolean option here is the presence of its switch, so the getter only asks whether
		// the switch name appears among the arguments.
		return this.getArgs().containsName("\\b");
	}


	/**
	 * Sets a value that specifies whether the information to be copied should be inserted as a bitmap (DIB).
	 *
	 * @param value Parameter whether the information is to be a bitmap.
	 */
	public void setInsertAsBitmap(boolean value) throws Exception {
		// The setter passes the flag through to the argument list so that the containsName check
		// in the getter reflects it.
		this.getArgs().removeSwitch("\\b", value);
	}


	/**
	 * Gets a value that specifies whether the data is to be inserted as a linked object.
	 */
	public boolean isLinked() {
		return this.getArgs().containsName("\\d");
	}


	/**
	 * Sets a value that specifies whether the data is to be inserted as a linked object.
	 *
	 * @param value Is parameter whether the data is to be inserted as a linked object.
	 */
	public void isLinked(boolean value) throws Exception {
		this.getArgs().removeSwitch("\\d", value);
	}


	/**
	 * Gets a value that specifies whether the data is to be inserted as Hypertext Markup Language (HTML).
	 */
	public boolean getInsertAsHtml() {
		return this.getArgs().containsName("\\h");
	}


	/**
	 * Sets a value that specifies whether the data is to be inserted as Hypertext Markup Language (HTML).
	 *
	 * @param value Parameter whether the data is to be inserted as HTML.
	 */
	public void setInsertAsHtml(boolean value) throws Exception {
		this.getArgs().removeSwitch("\\h", value);
	}


	/**
	 * Gets a value that specifies whether the data is to be inserted as a picture.
	 */
	public boolean getInsertAsPicture() {
		return this.getArgs().containsName("\\p");
	}


	/**
	 * Sets a value that specifies whether the data is to be inserted as a picture.
	 *
	 * @param value Parameter whether the data is to be inserted as a picture.
	 */
	public void setInsertAsPicture(boolean value) throws Exception {
		this.getArgs().removeSwitch("\\p", value);
	}


	/**
	 * Gets a value that specifies whether the information to be copied should be inserted as Rich Text Format (RTF).
	 */
	public boolean getInsertAsRtf() {
		return this.getArgs().containsName("\\r");
	}


	/**
	 * Sets a value that specifies whether the information to be copied should be inserted as Rich Text Format (RTF).
	 *
	 * @param value Parameter whether the information is to be in RTF.
	 */
	public void setInsertAsRtf(boolean value) throws Exception {
		this.getArgs().removeSwitch("\\r", value);
	}


	/**
	 * Gets a value that specifies whether the information should be inserted as text.
	 */
	public boolean getInsertAsText() {
		return this.getArgs().containsName("\\t");
	}


	/**
	 * Sets a value that specifies whether the information should be inserted as text.
	 *
	 * @param value Parameter whether the information should be inserted as text.
	 */
	public void setInsertAsText(boolean value) throws Exception {
		this.getArgs().removeSwitch("\\t", value);
	}


	/**
	 * Gets a value that specifies whether the information should be inserted as Unicode text.
	 */
	public boolean getInsertAsUnicode() {
		return this.getArgs().containsName("\\u");
	}


	/**
	 * Sets a value that specifies whether the information should be inserted as Unicode text.
	 *
	 * @param value Parameter whether the information should be inserted as Unicode text.
	 */
	public void setInsertAsUnicode(boolean value) throws Exception {
		this.getArgs().removeSwitch("\\u", value);
	}


	/**
	 * All known switches of this field share the same switch type; anything else yields 0.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public int getSwitchType(String name) {
		// Every index 0 to 6, that is every switch in the table, gets type 2; any other index
		// falls through to 0. A switch added to the table needs a case here too.
		switch (keywords.indexOf(name)) {
			case 0: 
			case 1: 
			case 2: 
			case 3: 
			case 4: 
			case 5: 
			case 6:
				return 2;
		}
		return 0;
	}
}
