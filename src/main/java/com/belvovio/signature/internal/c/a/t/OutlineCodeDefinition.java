package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.office.project.private_.Collections.Generic.Stack;
import com.belvovio.signature.internal.lib.office.project.private_.helpers.Operators;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.FormatException;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.Guid;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.Strings;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.Text.MessageBuilder;

import java.util.Comparator;
import java.util.Iterator;

public class OutlineCodeDefinition
{
	private String alias;

	/**
	 Gets the alias.
	 
*/
	public final String getAlias()
	{
		return alias;
	}

	/**
	 Sets the alias.
	 
*/
	public final void setAlias(String value)
	{
		alias = value;
	}

	private boolean allLevelsRequired;

	/**
	 Gets a value indicating whether it is necessary to specify the values for all levels.
	 
*/
	public final boolean getAllLevelsRequired()
	{
		return allLevelsRequired;
	}

	/**
	 Sets a value indicating whether it is necessary to specify the values for all levels.
	 
*/
	public final void setAllLevelsRequired(boolean value)
	{
		allLevelsRequired = value;
	}

	private boolean enterprise;

	/**
	 Gets a value indicating whether this definition is an enterprise one.
	 
*/
	public final boolean getEnterprise()
	{
		return enterprise;
	}

	/**
	 Sets a value indicating whether this definition is an enterprise one.
	 
*/
	public final void setEnterprise(boolean value)
	{
		enterprise = value;
	}

	private int enterpriseOutlineCodeAlias;

	/**
	 Gets enterprise outline code alias identifier.
	 
*/
	public final int getEnterpriseOutlineCodeAlias()
	{
		return enterpriseOutlineCodeAlias;
	}

	/**
	 Sets enterprise outline code alias identifier.
	 
*/
	public final void setEnterpriseOutlineCodeAlias(int value)
	{
		enterpriseOutlineCodeAlias = value;
	}

	private String fieldId;

	/**
	 Gets the field identifier.
	 
*/
	public final String getFieldId()
	{
		return fieldId;
	}

	/**
	 Sets the field identifier.
	 
*/
	public final void setFieldId(String value)
	{
		fieldId = value;
	}

	private String fieldName;

	/**
	 Gets the field name.
	 
*/
	public final String getFieldName()
	{
		return fieldName;
	}

	/**
	 Sets the field name.
	 
*/
	public final void setFieldName(String value)
	{
		fieldName = value;
	}

	private String guid;

	/**
	 Gets the GUID for this definition.
	 
*/
	public final String getGuid()
	{
		return guid;
	}

	/**
	 Sets the GUID for this definition.
	 
*/
	public final void setGuid(String value)
	{
		guid = value;
	}

	private boolean leafOnly;

	/**
	 Gets a value indicating whether leaf-only values are allowed for this definition.
	 
*/
	public final boolean getLeafOnly()
	{
		return leafOnly;
	}

	/**
	 Sets a value indicating whether leaf-only values are allowed for this definition.
	 
*/
	public final void setLeafOnly(boolean value)
	{
		leafOnly = value;
	}

	private OutlineMaskCollection masks;

	/**
	 Gets the masks for this definition.
	 
*/
	public final OutlineMaskCollection getMasks()
	{
		return masks;
	}

	final void setMasks(OutlineMaskCollection value)
	{
		masks = value;
	}

	private NullableBool showIndentState = new NullableBool(false, false);

	final NullableBool getNullableShowIndent()
	{
		return showIndentState;
	}

	final void setNullableShowIndent(NullableBool value)
	{
		value.CloneTo(showIndentState);
	}

	private boolean onlyTableValuesAllowed;

	/**
	 Gets a value indicating whether this definition should be restricted to table-only values.
	 
*/
	public final boolean getOnlyTableValuesAllowed()
	{
		return onlyTableValuesAllowed;
	}

	/**
	 Sets a value indicating whether this definition should be restricted to table-only values.
	 
*/
	public final void setOnlyTableValuesAllowed(boolean value)
	{
		onlyTableValuesAllowed = value;
	}

	public OutlineCodeDefinition()
	{
		setValues(new OutlineValueCollection());
		setMasks(new OutlineMaskCollection());
		setOnlyTableValuesAllowed(true);
		setGuid(GuidFormatter.format(Guid.newGuid().toByteArray()));
	}

	static void mergeAttributes(Project project, ExtendedAttributeDefinition xad)
	{
		OutlineCodeDefinition ocd = findDefinition(project, xad);
		if (ocd == null)
		{
			return;
		}

		if (Strings.isNullOrEmpty(xad.getLookupUid()))
		{
			throw new InvalidOperationException(StringExtensions.decode(new byte[]{}));
		}

		if (!Strings.isNullOrEmpty(xad.getAlias()))
		{
			ocd.setAlias(xad.getAlias());
		}

		if (Strings.isNullOrEmpty(ocd.getFieldId()))
		{
			ocd.setFieldId(xad.getFieldId());
		}

		if (Strings.isNullOrEmpty(ocd.getFieldName()))
		{
			ocd.setFieldName(xad.getFieldName());
		}

		xad.setRestrictValues(ocd.getOnlyTableValuesAllowed());
	}

	private static OutlineCodeDefinition findDefinition(Project project, ExtendedAttributeDefinition definition)
	{
		if (definition.getLookupUid() == null)
		{
			return null;
		}

		if (project.getOutlineCodes() == null || project.getOutlineCodes().size() == 0)
		{
			return null;
		}

		return CollectionSearch.find(OutlineCodeDefinition.class, project.getOutlineCodes(), new LookupPredicate(new Guid(definition.getLookupUid())));
	}

	static void normalizeValues(Project project, ExtendedAttributeDefinition definition)
	{
		OutlineCodeDefinition ocd = findDefinition(project, definition);
		if (ocd == null)
		{
			return;
		}

		Iterator<OutlineValue> iterator = ocd.getValues().iterator();
		try
		{
			while (iterator.hasNext())
			{
				OutlineValue ocv = iterator.next();
				ocv.setType(3);

				try
				{
					ocv.setRawValue(ValueParser.parse(ocv.getValue()).toRawValue());
				}
				catch (ArgumentNullException e)
				{
					ocv.setValue(Strings.EMPTY);
				}
				catch (FormatException e)
				{
				}
			}
		}
		finally
		{
			if (Operators.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	final String getValuePath(int valueId)
	{
		OutlineValue ocv = getValues().findByValueId(valueId);
		if (ocv == null)
		{
			return null;
		}
		if (ocv.getParentValueId() <= 0)
		{
			return ocv.getValue();
		}

		Stack<String> stack = new Stack<String>();

		stack.push(ocv.getValue());

		ocv = getValues().findByValueId(ocv.getParentValueId());
		while (ocv != null && ocv.getParentValueId() > 0)
		{
			stack.push(ocv.getValue());

			ocv = getValues().findByValueId(ocv.getParentValueId());
		}

		if (ocv != null)
		{
			stack.push(ocv.getValue());
		}

		int level = 0;
		MessageBuilder sb = new MessageBuilder();
		while (stack.size() > 0)
		{
			if (sb.getLength() > 0)
			{
				sb.append(level <= getMasks().size() ? getMasks().getItemAt(level - 1).getSeparator() : OutlineMask.DEFAULT_SEPARATOR);
			}

			sb.append(stack.pop());
			level++;
		}

		return sb.toString();
	}

	private String phoneticAlias;

	/**
	 Gets the phonetic alias.
	 
*/
	public final String getPhoneticAlias()
	{
		return phoneticAlias;
	}

	/**
	 Sets the phonetic alias.
	 
*/
	public final void setPhoneticAlias(String value)
	{
		phoneticAlias = value;
	}

	private boolean resourceSubstitutionEnabled;

	/**
	 Gets a value indicating whether resource substitution is enabled.
	 
*/
	public final boolean getResourceSubstitutionEnabled()
	{
		return resourceSubstitutionEnabled;
	}

	/**
	 Sets a value indicating whether resource substitution is enabled.
	 
*/
	public final void setResourceSubstitutionEnabled(boolean value)
	{
		resourceSubstitutionEnabled = value;
	}

	/**
	 Gets a value indicating whether values should be indented.
	 
*/
	public final boolean getShowIndent()
	{
		return NullableBool.to_Boolean(getNullableShowIndent());
	}

	/**
	 Sets a value indicating whether values should be indented.
	 
*/
	public final void setShowIndent(boolean value)
	{
		setNullableShowIndent(NullableBool.to_NullableBool(value));
	}

	private OutlineValueCollection values;

	/**
	 Gets possible values for this definition.
	 
*/
	public final OutlineValueCollection getValues()
	{
		return values;
	}

	final void setValues(OutlineValueCollection value)
	{
		values = value;
	}

	static class FieldIdComparer implements Comparator<OutlineCodeDefinition>
	{
		public final int compareFieldIds(OutlineCodeDefinition x, OutlineCodeDefinition y)
		{
			if (x == null && y == null)
			{
				return 0;
			}
			if (x == null)
			{
				return -1;
			}
			if (y == null)
			{
				return 1;
			}
			return Strings.compare(x.getFieldId(), y.getFieldId(), (short)4);
		}

		@Override
		public int compare(OutlineCodeDefinition x, OutlineCodeDefinition y)
		{
			return compareFieldIds(x, y);
		}
	}
}
