package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Int32;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

public class ExtendedAttributeDefinition
{
	/**
	 The extended attribute calculation type
	*/
	private int calculationType;
	private int summaryRowsCalculationType;
	private String alias;
	private boolean appendNewValues;
	private boolean autoRollDown;
	private int valuelistSortOrder;
	private int cfType;
	private String defaultValue;
	private String defaultGuid;
	private String fieldId;
	private int fieldType;
	private String fieldName;
	private String guid;
	private String lookupUid;
	private int maxMultiValues;
	private String phoneticsAlias;
	private boolean restrictValues;
	private String secondaryGuid;
	private String secondaryPid;
	private boolean userDef;
	private int elementType;
	private int rollupType;
	private List<Value> values;
	
	private FormulaExpression formulaObject;
	private Project parentProject;
	private RollupInfo rollupInfo;
	
	private int listIndex;
	private boolean locked;
	private boolean enabled;
	
	/**
	 Create a new extended attribute definition.
	*/
	ExtendedAttributeDefinition()
	{
		this.setMaxMultiValues(-1);
		this.setRestrictValues(true);
		this.setValues(new List<Value>());
		this.setEnabled(true);
	}
	
	public final void addLookupValue(Value value)
	{
		if (this.getCalculationType() == 1 && this.getValues() != null)
		{
			this.getValues().addItem(value);
			value.getOutlineValue().setType(OutlineValueTypes.fromCfType(this.getCfType()));
		}
		else
		{
			throw new InvalidOperationException(Strings.concat(new String[]{}));
		}
	}
	
	final boolean isEnabled()
	{
		return this.enabled;
	}
	
	final void setEnabled(boolean value)
	{
		this.enabled = value;
	}
	
	// Builds a GUID whose last four bytes hold the field type, most significant byte first.
	private static com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid toGuid(int fieldType)
	{
		byte[] data = new byte[16];
		data[12] = (byte) (long) ((fieldType & 4278190080L) >> 24);
		data[13] = (byte) ((fieldType & 16711680) >> 16);
		data[14] = (byte) ((fieldType & 65280) >> 8);
		data[15] = (byte)(fieldType & 255);
		return new com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid(data);
	}
	
	/**
	 Create an extended attribute definition for the parent project and add it to the project's extended attributes.
	 
	 @param parentProject Parent project.
	 @param extendedAttributeUid Extended attribute field ID for definition.
	 @return ExtendedAttributeDefinition instance.
	*/
	static ExtendedAttributeDefinition createForProject(Project parentProject, int extendedAttributeUid)
	{
		ExtendedAttributeDefinition definition = new ExtendedAttributeDefinition();
		definition.setParentProject(parentProject);
		definition.setFieldId(Int32.toString(extendedAttributeUid, com.belvovio.signature.internal.c.a.t.private_.globalization.CultureInfo.getInvariantCulture()));
		parentProject.getExtendedAttributes().add(definition);
		return definition;
	}
	
	/**
	 Create a project extended attribute.
	 
	 @return ExtendedAttribute instance.
	*/
	public final ExtendedAttribute createExtendedAttribute()
	{
		ExtendedAttribute xa = new ExtendedAttribute();
		xa.setFieldId(this.getFieldId());
		xa.setAttributeDefinition(this);
		
		return xa;
	}
	
	/**
	 Create a project extended attribute of type Text
	 
	 @param value Text value
	 @return ExtendedAttribute instance.
	*/
	public final ExtendedAttribute createExtendedAttribute(String value)
	{
		if (this.getCfType() != 8)
		{
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
		ExtendedAttribute xa = new ExtendedAttribute();
		xa.setFieldId(this.getFieldId());
		xa.setAttributeDefinition(this);
		xa.setTextValue(value);
		return xa;
	}
	
	/**
	 Create a project extended attribute from a decimal value.
	 
	 @param value Decimal value.
	 @return ExtendedAttribute instance.
	*/
	public final ExtendedAttribute createExtendedAttribute(BigDecimal value)
	{
		return this.createCurrencyAttribute(com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal.fromJava(value));
	}
	
	/**
	 Create a project extended attribute from a date value.
	 
	 @param value Date value.
	 @return ExtendedAttribute instance.
	*/
	public final ExtendedAttribute createExtendedAttribute(Date value)
	{
		return this.createDateAttribute(com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2.fromJava(value));
	}
	
	/**
	 Create a project extended attribute of type Duration.
	 
	 @param value Duration value.
	 @return ExtendedAttribute instance.
	*/
	public final ExtendedAttribute createExtendedAttribute(Duration value)
	{
		if (this.getCfType() != 3)
		{
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
		ExtendedAttribute xa = new ExtendedAttribute();
		xa.setFieldId(this.getFieldId());
		xa.setAttributeDefinition(this);
		xa.setDurationValue(value.Clone());
		return xa;
	}
	
	/**
	 Create a project extended attribute of type Flag.
	 
	 @param value Flag value.
	 @return ExtendedAttribute instance.
	*/
	public final ExtendedAttribute createExtendedAttribute(boolean value)
	{
		if (this.getCfType() != 5)
		{
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
		ExtendedAttribute xa = new ExtendedAttribute();
		xa.setFieldId(this.getFieldId());
		xa.setAttributeDefinition(this);
		xa.setFlagValue(value);
		return xa;
	}
	
	/**
	 Create a project extended attribute with a lookup value.
	 
	 @param lookupValue Lookup value.
	 @return ExtendedAttribute instance.
	*/
	public final ExtendedAttribute createExtendedAttribute(Value lookupValue)
	{
		if (lookupValue.getOutlineValue() == null)
		{
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
		if (!this.getValues().containsItem(lookupValue))
		{
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
		return this.createOutlineAttribute(lookupValue.getOutlineValue());
	}
	
	final ExtendedAttribute createOutlineAttribute(OutlineValue outlineValue)
	{
		ExtendedAttribute xa = new ExtendedAttribute();
		xa.setAttributeDefinition(this);
		new OutlineValueAssigner().assign(xa, outlineValue, null);
		xa.setFieldId(this.getFieldId());
		xa.setAttributeDefinition(this);
		return xa;
	}
	
	ExtendedAttribute createCurrencyAttribute(com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal value)
	{
		if (this.getCfType() != 6 && this.getCfType() != 1)
		{
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
		ExtendedAttribute xa = new ExtendedAttribute();
		xa.setFieldId(this.getFieldId());
		xa.setAttributeDefinition(this);
		xa.setValue(value.getValue());
		return xa;
	}
	
	ExtendedAttribute createDateAttribute(com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2 value)
	{
		if (this.getCfType() != 2 && this.getCfType() != 7 && this.getCfType() != 4)
		{
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
		ExtendedAttribute xa = new ExtendedAttribute();
		xa.setFieldId(this.getFieldId());
		xa.setAttributeDefinition(this);
		xa.setValue(value.getValue());
		return xa;
	}
	
	/**
	 Create a new ExtendedAttributeDefinition for an extended attribute with lookup data.
	 
	 @param fieldTypeId Custom field type.
	 @param lookupTableId Alias.
	 @return ExtendedAttributeDefinition instance.
	*/
	private static ExtendedAttributeDefinition createLookupDefinition(int fieldTypeId, String lookupTableId)
	{
		ExtendedAttributeDefinition xad = new ExtendedAttributeDefinition();
		xad.setCalculationType(1);
		xad.setLookupUid(GuidFormatter.format(com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid.newGuid().toByteArray()));
		xad.setValues(new List<Value>());
		xad.setRestrictValues(true);
		xad.setCfType(fieldTypeId);
		xad.setAlias(lookupTableId);
		return xad;
	}
	
	/**
	 Create a new ExtendedAttributeDefinition for a resource with lookup data.
	 
	 @param fieldRid Field RID.
	 @param lookupTableId Alias.
	 @return ExtendedAttributeDefinition instance.
	*/
	public static ExtendedAttributeDefinition createLookupResourceDefinition(int fieldRid, String lookupTableId)
	{
		Integer cftype = FieldTypes.getResourceCfType(fieldRid);
		if (cftype == null)
		{
			throw new InvalidOperationException(Strings.concat(new String[]{}));
		}
		return ExtendedAttributeDefinition.createLookupResourceDefinition(cftype.intValue(), fieldRid, lookupTableId);
	}
	
	/**
	 Create a new ExtendedAttributeDefinition for a resource with lookup data.
	 
	 @param cfType Custom field type.
	 @param fieldRID Field RID.
	 @param lookupTableId Alias.
	 @return ExtendedAttributeDefinition instance.
	*/
	public static ExtendedAttributeDefinition createLookupResourceDefinition(int cfType, int fieldRID, String lookupTableId)
	{
		ExtendedAttributeDefinition d = ExtendedAttributeDefinition.createLookupDefinition(cfType, lookupTableId);
		d.setFieldId(com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper.format(ExtendedAttributeResource.class, fieldRID, StringDecoder.decode(new byte[]{})));
		return d;
	}
	
	/**
	 Create a new ExtendedAttributeDefinition for a task with lookup data.
	 
	 @param fieldId Built in field identifier.
	 @param lookupTableId Alias.
	 @return ExtendedAttributeDefinition instance.
	*/
	public static ExtendedAttributeDefinition createLookupTaskDefinition(int fieldId, String lookupTableId)
	{
		Integer cftype = FieldTypes.getTaskCfType(fieldId);
		if (cftype == null)
		{
			throw new InvalidOperationException(Strings.concat(new String[]{}));
		}
		return ExtendedAttributeDefinition.createLookupTaskDefinition(cftype.intValue(), fieldId, lookupTableId);
	}
	
	/**
	 Create a new ExtendedAttributeDefinition for a task with lookup data.
	 
	 @param cfType Custom field type.
	 @param fieldId Built in field identifier.
	 @param lookupTableId Alias.
	 @return ExtendedAttributeDefinition instance.
	*/
	public static ExtendedAttributeDefinition createLookupTaskDefinition(int cfType, int fieldId, String lookupTableId)
	{
		ExtendedAttributeDefinition d = ExtendedAttributeDefinition.createLookupDefinition(cfType, lookupTableId);
		d.setFieldId(com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper.format(ExtendedAttributeTask.class, fieldId, StringDecoder.decode(new byte[]{})));
		return d;
	}
	
	/**
	 Create a new ExtendedAttributeDefinition for a resource.
	 
	 @param cfType Custom field type.
	 @param fieldRid Field RID.
	 @param alias Alias
	 @return ExtendedAttributeDefinition instance.
	*/
	public static ExtendedAttributeDefinition createResourceDefinition(int cfType, int fieldRid, String alias)
	{
		ExtendedAttributeDefinition d = new ExtendedAttributeDefinition();
		d.setCfType(cfType);
		d.setFieldId(com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper.format(ExtendedAttributeResource.class, fieldRid, StringDecoder.decode(new byte[]{})));
		d.setAlias(alias);
		return d;
	}
	
	/**
	 Create a new ExtendedAttributeDefinition for a resource.
	 
	 @param fieldRid Field RID.
	 @param alias Alias.
	 @return ExtendedAttributeDefinition instance.
	*/
	public static ExtendedAttributeDefinition createResourceDefinition(int fieldRid, String alias)
	{
		Integer cftype = FieldTypes.getResourceCfType(fieldRid);
		if (cftype == null)
		{
			throw new InvalidOperationException(Strings.concat(new String[]{}));
		}
		return ExtendedAttributeDefinition.createResourceDefinition(cftype.intValue(), fieldRid, alias);
	}
	
	private void refreshRollup()
	{
		if (this.rollupType != 0 && this.getElementType() == 1 && this.parentProject != null)
		{
			CalculationRegistry.registerRollup(this.parentProject, this);
		}
	}
	
	/**
	 Create a new ExtendedAttributeDefinition for a task.
	 
	 @param cfType Custom field type.
	 @param fieldId Built in field identifier.
	 @param alias Alias.
	 @return ExtendedAttributeDefinition instance.
	*/
	public static ExtendedAttributeDefinition createTaskDefinition(int cfType, int fieldId, String alias)
	{
		ExtendedAttributeDefinition d = new ExtendedAttributeDefinition();
		d.setCalculationType(0);
		d.setCfType(cfType);
		d.setFieldId(com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper.format(ExtendedAttributeTask.class, fieldId, StringDecoder.decode(new byte[]{})));
		d.setAlias(alias);
		return d;
	}
	
	/**
	 Create an ExtendedAttributeDefinition for a task.
	 
	 @param fieldId Built in field identifier.
	 @param alias Alias
	 @return ExtendedAttributeDefinition instance.
	*/
	public static ExtendedAttributeDefinition createTaskDefinition(int fieldId, String alias)
	{
		Integer cftype = FieldTypes.getTaskCfType(fieldId);
		if (cftype == null)
		{
			throw new InvalidOperationException(Strings.concat(new String[]{}));
		}
		return ExtendedAttributeDefinition.createTaskDefinition(cftype.intValue(), fieldId, alias);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		ExtendedAttributeDefinition a = com.belvovio.signature.internal.c.a.t.private_.runtime.Operators.as(obj, ExtendedAttributeDefinition.class);
		return a != null && Int32.equals(this.getFieldType(), a.getFieldType());
	}
	
	/**
	 Gets or sets the extended attribute alias.
	*/
	public final String getAlias()
	{
		return this.alias;
	}
	
	public final void setAlias(String value)
	{
		this.alias = value;
	}
	
	/**
	 Gets or sets whether new values are appended to the lookup table.
	*/
	public final boolean getAppendNewValues()
	{
		return this.appendNewValues;
	}
	
	public final void setAppendNewValues(boolean value)
	{
		this.appendNewValues = value;
	}
	
	/**
	 Gets or sets whether the values are automatically rolled down to subordinate tasks.
	*/
	public final boolean getAutoRollDown()
	{
		return this.autoRollDown;
	}
	
	public final void setAutoRollDown(boolean value)
	{
		this.autoRollDown = value;
	}
	
	/**
	 Gets or sets the calculation type.
	*/
	public final int getCalculationType()
	{
		return this.calculationType;
	}
	
	public final void setCalculationType(int value)
	{
		this.calculationType = value;
	}
	
	/**
	 Gets the custom field type.
	*/
	public final int getCfType()
	{
		if (this.cfType == 0)
		{
			this.cfType = CfTypeResolver.getInstance().resolve(this.getParentProject(), this.getFieldType());
		}
		return this.cfType;
	}
	
	final void setCfType(int value)
	{
		this.cfType = value;
	}
	
	/**
	 Gets or sets the default value.
	*/
	public final String getDefault()
	{
		return this.defaultValue;
	}
	
	public final void setDefault(String value)
	{
		this.defaultValue = value;
	}
	
	/**
	 Gets or sets the default GUID.
	*/
	public final String getDefaultGuid()
	{
		return this.defaultGuid;
	}
	
	public final void setDefaultGuid(String value)
	{
		this.defaultGuid = value;
	}
	
	/**
	 Gets the element type.
	*/
	public final int getElementType()
	{
		if(this.elementType != 0)
			return this.elementType;
		int fieldType = this.getFieldType();
		if(FieldTypes.isTaskFieldType(fieldType))
			this.elementType = 1;
		else if(FieldTypes.isResourceFieldType(fieldType))
			this.elementType = 2;
		else if(FieldTypes.isAssignmentFieldType(fieldType))
			this.elementType = 4;
		else if (FieldTypes.isProjectFieldType(fieldType))
			this.elementType = 3;
		return this.elementType;
	}
	
	public final void setElementType(int value)
	{
		this.elementType = value;
	}
	
	final int getListIndex()
	{
		return this.listIndex;
	}
	
	final void setListIndex(int value)
	{
		this.listIndex = value;
	}
	
	/**
	 Gets or sets the field ID as a String.
	*/
	public final String getFieldId()
	{
		return this.fieldId;
	}
	
	public final void setFieldId(String value)
	{
		this.fieldId = value;
		if(Strings.isNullOrEmpty(this.fieldId))
		{
			throw new TasksException(StringDecoder.decode(new byte[]{}));
		}
		this.setFieldType(Int32.parse(this.fieldId));
		this.setGuid(GuidFormatter.format(toGuid(this.getFieldType()).toByteArray()));
		this.setFieldName(FieldNames.getInstance().getName(this.getFieldType()));
		if (Strings.isNullOrEmpty(this.getFieldName()))
		{
			this.setFieldName(AlternateFieldNames.getInstance().getName(this.getFieldType()));
		}
		this.cfType = CfTypeResolver.getInstance().resolve(this.getParentProject(), this.getFieldType());
		int secondaryFieldType = SecondaryFieldTypes.getInstance().getSecondaryFieldType(this.getFieldType());
		this.setSecondaryPid(secondaryFieldType >= 0 ? Int32.toString(secondaryFieldType) : null);
	}
	
	final int getFieldType()
	{
		return this.fieldType;
	}
	
	private void setFieldType(int value)
	{
		this.fieldType = value;
	}
	
	/**
	 Gets the field name.
	*/
	public final String getFieldName()
	{
		return this.fieldName;
	}
	
	final void setFieldName(String value)
	{
		this.fieldName = value;
	}
	
	/**
	 Gets the formula.
	*/
	final FormulaExpression getFormulaObject()
	{
		return this.formulaObject;
	}
	
	/**
	 Sets the formula.
	*/
	public final void setFormula(String value)
	{
		if (value != null)
		{
			this.formulaObject = new FormulaExpression(this, value);
			if (this.parentProject != null && this.parentProject.getCalcContext().isActive())
			{
				this.formulaObject.prepare();
			}
			this.setLookupUid(null);
			this.setCalculationType(3);
			if (this.parentProject != null)
			{
				CalculationRegistry.registerFormula(this.parentProject, this);
			}
		}
		else
		{
			this.formulaObject = null;
			if (this.getCalculationType() == 3)
			{
				this.setCalculationType(0);
			}
		}
	}
	
	final void setFormulaObject(FormulaExpression value)
	{
		this.formulaObject = value;
	}
	
	/**
	 Gets the formula.
	*/
	public final String getFormula()
	{
		return this.formulaObject != null ? this.formulaObject.toString() : null;
	}
	
	/**
	 Gets or sets the GUID.
	*/
	public final String getGuid()
	{
		return this.guid;
	}
	
	public final void setGuid(String value)
	{
		this.guid = value;
	}
	
	/**
	 Gets the unique identifier for a lookup table, if applicable.
	*/
	public final String getLookupUid()
	{
		return this.lookupUid;
	}
	
	final void setLookupUid(String value)
	{
		this.lookupUid = value;
	}
	
	/**
	 Gets or sets the Maximum Multi-Values property of the extended attribute, if applicable.
	*/
	public final int getMaxMultiValues()
	{
		return this.maxMultiValues;
	}
	
	public final void setMaxMultiValues(int value)
	{
		this.maxMultiValues = value;
	}
	
	final List<OutlineValue> getOutlineValues()
	{
		List<OutlineValue> list = new List<OutlineValue>(this.getValues().size());
		Iterator<Value> enumerator = this.getValues().iterator();
		try
		{
			while (enumerator.hasNext())
			{
				Value value = enumerator.next();
				if (value.getOutlineValue() != null)
				{
					list.addItem(value.getOutlineValue());
				}
			}
		}
		finally
		{
			if (com.belvovio.signature.internal.c.a.t.private_.runtime.Operators.is(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}
		return list;
	}
	
	/**
	 Gets the parent project.
	*/
	public final Project getParentProject()
	{
		return this.parentProject;
	}
	
	final void setParentProject(Project value)
	{
		this.parentProject = value;
		if (this.getRollupType() != 0)
		{
			this.refreshRollup();
		}
	}
	
	/**
	 Gets or sets the extended attribute phonetic alias
	*/
	public final String getPhoneticsAlias()
	{
		return this.phoneticsAlias;
	}
	
	public final void setPhoneticsAlias(String value)
	{
		this.phoneticsAlias = value;
	}
	
	/**
	 Gets or sets whether to restrict values to defined lookup table entries.
	*/
	public final boolean getRestrictValues()
	{
		return this.restrictValues;
	}
	
	public final void setRestrictValues(boolean value)
	{
		this.restrictValues = value;
	}
	
	final RollupInfo getRollupInfo()
	{
		if (this.getRollupType() == 0)
		{
			return null;
		}
		if (this.rollupInfo == null)
		{
			this.rollupInfo = RollupInfoFactory.create(this);
		}
		return this.rollupInfo;
	}
	
	/**
	 Gets or sets the Rollup type.
	*/
	public final int getRollupType()
	{
		return this.rollupType;
	}
	
	public final void setRollupType(int value)
	{
		if (!(value == 0 || this.getSummaryRowsCalculationType() != 0))
		{
			this.setSummaryRowsCalculationType(1);
		}
		int oldValue = this.rollupType;
		this.rollupType = value;
		if (this.rollupType != oldValue)
		{
			this.resetRollup();
		}
	}
	
	/**
	 Gets or sets the secondary GUID.
	*/
	public final String getSecondaryGuid()
	{
		return this.secondaryGuid;
	}
	
	public final void setSecondaryGuid(String value)
	{
		this.secondaryGuid = value;
	}
	
	/**
	 Gets or sets the secondary PID.
	*/
	public final String getSecondaryPid()
	{
		return this.secondaryPid;
	}
	
	public final void setSecondaryPid(String value)
	{
		this.secondaryPid = value;
	}
	
	/**
	 Gets or sets the summary calculation type.
	*/
	public final int getSummaryRowsCalculationType()
	{
		return this.summaryRowsCalculationType;
	}
	
	public final void setSummaryRowsCalculationType(int value)
	{
		this.summaryRowsCalculationType = value;
	}
	
	/**
	 Gets or sets whether the extended attribute is user-defined.
	*/
	public final boolean getUserDef()
	{
		return this.userDef;
	}
	
	public final void setUserDef(boolean value)
	{
		this.userDef = value;
	}
	
	/**
	 Gets an enumeration of all the values in the value list.
	*/
	public final java.util.List<Value> getValueList()
	{
		return List.toJava(this.getValues());
	}
	
	final void setValues(List<Value> value)
	{
		this.values = value;
	}
	
	List<Value> getValues()
	{
		return this.values;
	}
	
	/**
	 Gets or sets a value that defines how the values are ordered in the list.
	*/
	public final int getValuelistSortOrder()
	{
		return this.valuelistSortOrder;
	}
	
	public final void setValuelistSortOrder(int value)
	{
		this.valuelistSortOrder = value;
	}
	
	@Override
	public int hashCode()
	{
		return this.getFieldType();
	}
	
	final boolean isLocked()
	{
		return this.locked;
	}
	
	final void setLocked(boolean value)
	{
		this.locked = value;
	}
	
	final boolean hasLookupData()
	{
		if (this.getCfType() == 5)
		{
			return false;
		}
		if (!Strings.isNullOrEmpty(this.getLookupUid()))
		{
			return true;
		}
		return this.getValues() != null && this.getValues().size() > 0;
	}
	
	final boolean matchesName(String checkName)
	{
		if (this.getAlias() != null && Strings.equals(Strings.trim(this.getAlias()), checkName))
		{
			return true;
		}
		return this.getFieldName() != null && Strings.equals(Strings.trim(this.getFieldName()), checkName);
	}
	
	final boolean isTextType()
	{
		return this.getCfType() == 1 || this.getCfType() == 6;
	}
	
	// True when the field type lies in one of the two fixed field id ranges.
	final boolean isGroupField()
	{
		boolean geStart = this.getFieldType() >= (int)188744096;
		boolean leEnd = this.getFieldType() <= (int)188744114;
		boolean geStartProject = this.getFieldType() >= (int)205521174;
		boolean leEndProject = this.getFieldType() <= (int)205521192;
		return (geStart && leEnd) || (geStartProject && leEndProject);
	}
	
	/**
	 Removes a lookup value from the lookup table.
	 
	 @param value Value to remove.
	*/
	public final void removeLookupValue(Value value)
	{
		if (this.getCalculationType() == 1 && this.getValues() != null)
		{
			this.getValues().removeItem(value);
		}
		else
		{
			throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
		}
	}
	
	private void resetRollup()
	{
		this.rollupInfo = null;
		this.refreshRollup();
	}
	
	// Compares the current instance with another object of the same type and returns an integer that indicates whether the current instance precedes, follows, or occurs in the same position in the sort order as the other object.
	public int compareTo(ExtendedAttributeDefinition other)
	{
		return Integer.valueOf(this.getFieldType()).compareTo(Integer.valueOf(other.getFieldType()));
	}
	
	final String getFormulaText()
	{
		return this.getFormula();
	}
}
