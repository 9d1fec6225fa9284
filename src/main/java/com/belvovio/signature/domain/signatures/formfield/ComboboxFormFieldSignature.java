/*
 * Represents a combo box form field as a signature holding a list of item strings and the selected
 * item's text. createField adds every item as an option and marks the matching one by its 1-based
 * index. fromField rebuilds a signature from a combo box that matches the search type code 2 and
 * the name, reading the option names and the selected option's name. Equality compares the
 * selected text and the item lists on top of the base name and type.
 */
package com.belvovio.signature.domain.signatures.formfield;

import com.belvovio.signature.domain.rendering.ListUtils;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.ComboBoxField;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Option;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.options.search.FormFieldSearchOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.utils.common.Public;

public final class ComboboxFormFieldSignature extends FormFieldSignature
{
    private String selected;

    @Public
    public final String getSelected()
    {
    	return selected;
    }
    @Public
    public final void setSelected(String value)
    {
    	selected = value;
    }

    /**
     * Starts as an empty list and is replaced only by setItemList or by a constructor given a
     * non-null list.
     */
    private List<String> items = new List<>();

    @Public
	public final java.util.List<String> getItems()
	{
		return List.toJava(getItemList());
	}

	/**
	 * Package-level access to the internal list, used for equality, cloning and building the
	 * field.
	 */
	List<String> getItemList()
	{
		return items;
	}

	@Public
	public final void setItems(java.util.List<String> value)
	{
		setItemList(List.fromJava(value));
	}

	void setItemList(List<String> value)
	{
		items = value;
	}

	@Public
    public ComboboxFormFieldSignature(String name)
    {
        this(name, (java.util.List<String>)null);
    }

    @Public
    public ComboboxFormFieldSignature(String name, java.util.List<String> list)
    {
        this(name, List.fromJava(list));
    }

	ComboboxFormFieldSignature(String name, List<String> list)
	{
		this(name, list, null);
	}

	@Public
    public ComboboxFormFieldSignature(String name, java.util.List<String> list, Object value)
    {
        this(name, List.fromJava(list), value);
    }
	ComboboxFormFieldSignature(String name, List<String> list, Object value)
	{
		super(name, 2);
		// A null list keeps the empty default.
		if (list != null)
		{
			setItemList(list);
		}
		if (value != null)
		{
			// Any non-null value is stored as its toString, so Integer 5 becomes "5"; a null value
			// leaves selected unset.
			setSelected(value.toString());
		}
	}
	@Override
	@Public
	public boolean equals(Object obj)
	{
		boolean result = super.equals(obj);
		if (result)
		{
			ComboboxFormFieldSignature other = Operators.as(obj, ComboboxFormFieldSignature.class);
			// Compares the selected strings first, then the item lists through
			// ListUtils.equalLists.
			result = other != null ? java.util.Objects.equals(this.getValue(), other.getValue()) : false;
			if (result)
			{
				result = ListUtils.equalLists(this.getItemList(), other.getItemList());
			}
		}
		return result;
	}
	@Override
	@Public
	public int hashCode()
	{
		return super.hashCode();
	}

    @Override
    @Public
    public Object deepClone()
    {
        // Items go through ListUtils.cloneList before construction, and copyFields afterwards
        // reapplies name, type and the selected string.
        List<String> list = ListUtils.cloneList(this.getItemList(), String.class);
        ComboboxFormFieldSignature res = new ComboboxFormFieldSignature(this.getName(), list, this.getSelected());
        copyFields(this, res);
        return res;
    }

    @Override
    protected Object getValueObject()
    {
        return this.getSelected();
    }
    @Override
    protected void setValueObject(Object value)
    {
        String stringValue = Operators.as(value, String.class);
        // Unlike the constructor, this keeps only String values; null or any other type, such as
        // Integer 5, sets the selection to an empty string.
        this.setSelected(stringValue != null ? stringValue : StringExtensions.Empty);
    }

    @Override
    public Field createField(SignOptions signOptions, Page page, Rectangle box, int count)
    {
    	ComboBoxField field = new ComboBoxField(page, box);
    	String name = this.buildName(page.getNumber(), count);
    	field.setName(name);
    	// Stays 0 when no item equals the selected string, and with duplicates the last match
    	// wins. For example, items A, B, C with B selected give 2.
    	int selected = 0;
    	if (this.getItemList() != null && this.getItemList().size() > 0)
    	{
            for (int i = 0; i < this.getItemList().size(); i++)
            {
                String s = this.getItemList().get_Item(i);
                field.addOption(s);
                if (StringExtensions.equals(s, this.getSelected()))
                {
                	// combo box option indexes are 1-based
                	selected = i + 1;
                }
            }
    	}
    	field.setSelected(selected);
    	return field;
    }

    public static FormFieldSignature fromField(FormFieldSearchOptions options, Field field)
    {
        FormFieldSignature result = null;
        ComboBoxField comboBoxField = Operators.as(field, ComboBoxField.class);
        if (comboBoxField != null && options.matchesType(2) && options.matchesName(field.getName()))
        {
            List<String> optionNames = getOptionNames(comboBoxField);
            String selected = "";
            // Zero means nothing is selected and keeps the empty string; a positive index is
            // looked up directly in the options list.
            if (comboBoxField.getSelected() > 0)
            {
                selected = comboBoxField.getOptions().get(comboBoxField.getSelected()).getName();
            }
            result = new ComboboxFormFieldSignature(comboBoxField.getName(), optionNames, selected);
            result.setSearchOptions(options);
        }
        return result;
    }
    static List<String> getOptionNames(ComboBoxField comboBoxField)
    {
        List<String> result = new List<>();
        // Null or empty options give an empty list rather than null.
        if (comboBoxField.getOptions() != null && comboBoxField.getOptions().size() > 0)
        {
	        for (Option group : comboBoxField.getOptions())
	        {
	        	result.add(group.getName());
	        }
        }
        return result;
    }
}
