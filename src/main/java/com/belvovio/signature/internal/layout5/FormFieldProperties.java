/*
 * Stores form-field settings as integer-keyed attributes. Each getter reads the local value or
 * falls back to one shared defaults instance, which the static initializer builds once. String
 * setters reject null and cut the text to a fixed maximum length before storing it; int and
 * boolean setters store the value as given. The drop-down item collection is created lazily and
 * stored locally the first time it is read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FormFieldProperties extends InheritableAttributes
{
	/**
	 * Shared by every instance through getDefaultAttributes, so any key not set locally resolves
	 * to the value given in createDefaults.
	 */
	private static FormFieldProperties DEFAULT_INSTANCE;
	
	static {
        FormFieldProperties.DEFAULT_INSTANCE = createDefaults();
    }
	
	@Override
	protected final InheritableAttributes getDefaultAttributes()
	{
		return FormFieldProperties.DEFAULT_INSTANCE;
	}
	
	final String getName()
	{
		// Getters cast the stored object, so each key must only ever hold the type its default
		// gives it; the boolean and int getters unbox and rely on a non-null default for their
		// key.
		return (String) this.getValueOrDefault(21120);
	}
	
	final void setName(final String string)
	{
		// Null is rejected; a 25-character name is stored as its first 20 characters.
		ObjectUtil.checkNotNull(string, "value");
		this.setLocalValue(21120, truncate(string, 20));
	}
	
	final boolean getEnabled()
	{
		return (boolean) this.getValueOrDefault(21080);
	}
	
	final void setEnabled(final boolean value)
	{
		this.setLocalValue(21080, value);
	}
	
	final boolean isLocked()
	{
		return (boolean) this.getValueOrDefault(21000);
	}
	
	final void setLocked(final boolean value)
	{
		this.setLocalValue(21000, value);
	}
	
	final String getEntryMacro()
	{
		return (String) this.getValueOrDefault(21090);
	}
	
	final void setEntryMacro(final String string)
	{
		ObjectUtil.checkNotNull(string, "value");
		// Entry and exit macro names are both cut to at most 32 characters.
		this.setLocalValue(21090, truncate(string, 32));
	}
	
	final String getExitMacro()
	{
		return (String) this.getValueOrDefault(21100);
	}
	
	final void setExitMacro(final String string)
	{
		ObjectUtil.checkNotNull(string, "value");
		this.setLocalValue(21100, truncate(string, 32));
	}
	
	final boolean isChecked()
	{
		return (boolean) this.getValueOrDefault(21112);
	}
	
	final void setChecked(final boolean value)
	{
		this.setLocalValue(21112, value);
	}
	
	final String getHelpText()
	{
		return (String) this.getValueOrDefault(21110);
	}
	
	final void setHelpText(final String string)
	{
		ObjectUtil.checkNotNull(string, "value");
		// Help text and, below, the text-input default are limited to 255 characters.
		this.setLocalValue(21110, truncate(string, 255));
	}
	
	final boolean isDefaultChecked()
	{
		return (boolean) this.getValueOrDefault(21132);
	}
	
	final void setDefaultChecked(final boolean value)
	{
		this.setLocalValue(21132, value);
	}
	
	final String getStatusText()
	{
		return (String) this.getValueOrDefault(21130);
	}
	
	final void setStatusText(final String string)
	{
		ObjectUtil.checkNotNull(string, "value");
		// Status text is limited to 138 characters.
		this.setLocalValue(21130, truncate(string, 138));
	}
	
	final int getListIndex()
	{
		return (int) this.getValueOrDefault(21160);
	}
	
	final void setListIndex(final int i)
	{
		this.setLocalValue(21160, i);
	}
	
	final int getTextInputType()
	{
		return (int) this.getValueOrDefault(21170);
	}
	
	final void setTextInputType(final int i)
	{
		this.setLocalValue(21170, i);
	}
	
	final String getTextInputDefault()
	{
		return (String) this.getValueOrDefault(21140);
	}
	
	final void setTextInputDefault(final String string)
	{
		ObjectUtil.checkNotNull(string, "value");
		this.setLocalValue(21140, truncate(string, 255));
	}
	
	final String getTextInputFormat()
	{
		return (String) this.getValueOrDefault(21150);
	}
	
	final void setTextInputFormat(final String string)
	{
		ObjectUtil.checkNotNull(string, "value");
		// The text-input format is limited to 64 characters.
		this.setLocalValue(21150, truncate(string, 64));
	}
	
	final boolean isAutoSize()
	{
		return (boolean) this.getValueOrDefault(21040);
	}
	
	final void setAutoSize(final boolean value)
	{
		this.setLocalValue(21040, value);
	}
	
	final int getMaxLength()
	{
		return (int) this.getValueOrDefault(21030);
	}
	
	final void setMaxLength(final int value)
	{
		this.setLocalValue(21030, value);
	}
	
	final boolean isMultiline()
	{
		return (boolean) this.getValueOrDefault(21020);
	}
	
	final void setMultiline(final boolean value)
	{
		this.setLocalValue(21020, value);
	}
	
	final boolean isRequired()
	{
		return (boolean) this.getValueOrDefault(21010);
	}
	
	final void setRequired(final boolean value)
	{
		this.setLocalValue(21010, value);
	}
	
	final int getTabIndex()
	{
		return (int) this.getValueOrDefault(21050);
	}
	
	final void setTabIndex(final int value)
	{
		this.setLocalValue(21050, value);
	}
	
	final int getTextAlignment()
	{
		return (int) this.getValueOrDefault(21070);
	}
	
	final void setTextAlignment(final int value)
	{
		this.setLocalValue(21070, value);
	}
	
	final DropDownItemCollection getDropDownItems()
	{
		DropDownItemCollection collection;
		// The default for this key is null, so the first call creates an empty collection and
		// stores it locally; later calls return that same instance, and changes made to it
		// persist.
		if ((collection = (DropDownItemCollection) this.getValueOrDefault(21060)) == null)
		{
			collection = new DropDownItemCollection();
			this.setLocalValue(21060, collection);
		}
		return collection;
	}
	
	private static String truncate(final String value, final int count)
	{
		// Strings at or under the limit are returned unchanged; longer ones keep only their first
		// count characters.
		if (value.length() > count)
		{
			return value.substring(0, 0 + count);
		}
		return value;
	}
	
	/**
	 * Gives every key a default: maximum length 20, auto size and enabled true, the other flags
	 * false, numbers 0, strings empty and the drop-down collection null.
	 */
	private static FormFieldProperties createDefaults()
	{
		final FormFieldProperties properties;
		(properties = new FormFieldProperties()).setDefault(21000, Boolean.FALSE);
		properties.setDefault(21010, Boolean.FALSE);
		properties.setDefault(21020, Boolean.FALSE);
		properties.setDefault(21030, 20);
		properties.setDefault(21040, Boolean.TRUE);
		properties.setDefault(21050, 0);
		properties.setDefault(21060, null);
		properties.setDefault(21070, 0);
		properties.setDefault(21080, Boolean.TRUE);
		properties.setDefault(21090, "");
		properties.setDefault(21100, "");
		properties.setDefault(21110, "");
		properties.setDefault(21112, Boolean.FALSE);
		properties.setDefault(21120, "");
		properties.setDefault(21130, "");
		properties.setDefault(21132, Boolean.FALSE);
		properties.setDefault(21140, "");
		properties.setDefault(21150, "");
		properties.setDefault(21160, 0);
		properties.setDefault(21170, 0);
		return properties;
	}
}
