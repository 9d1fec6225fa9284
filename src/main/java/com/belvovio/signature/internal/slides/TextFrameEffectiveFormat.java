/*
 * Holds the effective text frame settings of a TextFrameFormat: margins, wrapping, anchoring,
 * centering, vertical type, autofit, columns, rotation, related flags and a nested
 * TextBodyEffectiveData. Each field starts at an unset marker: NaN for floating fields, -1 for
 * bytes and 0 for columnCount. fromParent obtains inherited values from a base placeholder's
 * frame, an overridable text owner, or the shared DEFAULT_FORMAT. mergeFormat copies those values
 * and replaces each one the local format sets, with a table cell applying anchoring and centering
 * last.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class TextFrameEffectiveFormat extends ShapeStyleBase<TextFrameFormat, TextFrameEffectiveFormat> implements ITextFrameFormatEffectiveData
{
	/**
	 * Floating fields use NaN to mean not set, and mergeFormat takes an override value only when
	 * it is not NaN.
	 */
	private double marginLeft;
	private double marginRight;
	private double marginTop;
	private double marginBottom;
	/**
	 * Byte fields are tri-state, with -1 meaning not set, and the constructor starts them all
	 * there. Boolean getters treat only 1 as true, so -1 and 0 both read as false.
	 */
	private byte wrapText;
	private byte anchoringType;
	private byte centerText;
	private byte textVerticalType;
	private byte autofitType;
	/**
	 * Unlike the byte fields, this one uses 0 as its unset marker. mergeFormat takes the override
	 * only when it is non-zero, and the default instance uses 1.
	 */
	private int columnCount;
	private double columnSpacing;
	private byte anchoringTypeValue;
	private float rotationAngle;
	private byte centerTextValue;
	/**
	 * Each instance owns its own TextBodyEffectiveData. copyFrom and mergeFormat write into it and
	 * never replace the reference, so a copy does not share it with its source.
	 */
	private TextBodyEffectiveData bodyData;
	private float columnSpacingValue;
	private float rotationAngleValue;
	private byte textVerticalTypeValue;
	private byte autofitTypeValue;
	private byte transformValue;
	private byte columnCountValue;
	private byte keepTextFlatState;
	private byte wrapTextValue;

	/** 
	 Tells if this instance holds the default values.
	 
	*/
	private boolean defaultValues;

	@Override
	public final ITextStyleEffectiveData getTextStyle()
	{
		// The default instance is built with a null parent and answers null here. Every other
		// instance reads the effective style of its local text style data, and that includes
		// copies of the default, because copyFrom does not carry defaultValues.
		return !defaultValues ? getLocalData().getTextStyleData().getEffective() : null;
	}

	@Override
	public final double getMarginLeft()
	{
		return marginLeft;
	}

	@Override
	public final double getMarginRight()
	{
		return marginRight;
	}

	@Override
	public final double getMarginTop()
	{
		return marginTop;
	}

	@Override
	public final double getMarginBottom()
	{
		return marginBottom;
	}

	@Override
	public final boolean getWrapText()
	{
		// Example: the default instance stores 1 and reports true, while a new instance stores -1
		// and reports false, exactly like an explicit 0.
		return wrapText == 1;
	}

	@Override
	public final byte getAnchoringType()
	{
		return anchoringType;
	}

	@Override
	public final boolean getCenterText()
	{
		return centerText == 1;
	}

	@Override
	public final byte getTextVerticalType()
	{
		return textVerticalType;
	}

	@Override
	public final byte getAutofitType()
	{
		return autofitType;
	}

	@Override
	public final int getColumnCount()
	{
		return columnCount;
	}

	@Override
	public final float getColumnSpacing()
	{
		// Stored as a double but returned narrowed to float, which can lose precision.
		return (float)columnSpacing;
	}

	final TextBodyEffectiveData getBodyData()
	{
		return bodyData;
	}

	final float getColumnSpacingValue()
	{
		return columnSpacingValue;
	}

	final float getRotationAngleValue()
	{
		return rotationAngleValue;
	}

	final byte getAutofitTypeValue()
	{
		return autofitTypeValue;
	}

	final boolean isTransformValueSet()
	{
		// True only for 1; both the unset -1 and 0 give false.
		return transformValue == 1;
	}

	final boolean isWrapTextValueSet()
	{
		return wrapTextValue == 1;
	}

	/** 
	 Initializes a new instance of the TextFrameEffectiveFormat class.
	 
	 @param textFrameFormatParent The text frame format parent.
	*/
	TextFrameEffectiveFormat(TextFrameFormat textFrameFormatParent)
	{
		// The parent is passed on unchanged and may be null, as createDefault does.
		super(textFrameFormatParent);
		bodyData = new TextBodyEffectiveData();
		// Float.NaN widens to a double NaN, so the double margins also start out unset.
		marginLeft = Float.NaN;
		marginRight = Float.NaN;
		marginTop = Float.NaN;
		marginBottom = Float.NaN;
		wrapText = -1;
		anchoringType = -1;
		centerText = -1;
		textVerticalType = -1;
		autofitType = -1;
		columnCount = 0;
		columnSpacing = Float.NaN;
		anchoringTypeValue = -1;
		rotationAngle = Float.NaN;
		centerTextValue = -1;
		columnSpacingValue = Float.NaN;
		rotationAngleValue = Float.NaN;
		textVerticalTypeValue = -1;
		autofitTypeValue = -1;
		transformValue = -1;
		columnCountValue = -1;
		keepTextFlatState = -1;
		wrapTextValue = -1;
		defaultValues = false;
	}

	/** 
	 Gets the effective text frame format from the parent of the given format.
	 
	 @param textFrameFormatParent The text frame format parent.
	 @return effective value calculated from values from the Parent
	*/
	static TextFrameEffectiveFormat fromParent(TextFrameFormat textFrameFormatParent)
	{
		// Only a TextFrame parent produces a result. A formatted-text container parent and any
		// other non-null parent throw NotImplementedException, and a null parent throws an
		// exception with a message.
		IPresentationComponent parent = textFrameFormatParent.getParent_IPresentationComponent();
		if (TypeHelper.isInstanceOf(parent, TextFrame.class))
		{
			TextFrame textFrame = (TextFrame)parent;

			TextFrameEffectiveFormat result = null;

			// For a geometry shape, the inherited values come from its base placeholder. An
			// AutoShape or SmartArtShape placeholder supplies its own text frame's effective data.
			// Any other placeholder kind, or no placeholder at all, falls back to DEFAULT_FORMAT.
			if (TypeHelper.isInstanceOf(textFrame.getParent_Immediate(), GeometryShape.class))
			{
				GeometryShape geometryShape = TypeHelper.safeCast(((GeometryShape)textFrame.getParent_Immediate()).getBasePlaceholder(), GeometryShape.class);
				if (geometryShape != null)
				{
					TextFrame textFrameAsLeaf = null;
					if (TypeHelper.isInstanceOf(geometryShape, AutoShape.class))
					{
						textFrameAsLeaf = ((AutoShape)geometryShape).getTextFrameInternal();
					}
					else if (TypeHelper.isInstanceOf(geometryShape, SmartArtShape.class))
					{
						textFrameAsLeaf = ((SmartArtShape)geometryShape).getTextFrameInternal();
					}

					result = (textFrameAsLeaf != null) ? textFrameAsLeaf.textFrameFormat.computeEffectiveData() : DEFAULT_FORMAT;
				}
				else
				{
					result = DEFAULT_FORMAT;
				}

			}
			else if (TypeHelper.isInstanceOf(textFrame.getParent_Immediate(), Cell.class))
			{
				// A table cell inherits only the defaults here; its own anchoring and centering
				// are applied later, in mergeFormat.
				result = DEFAULT_FORMAT;
			}
			else if (TypeHelper.isInstanceOf(textFrame.getParent_Immediate(), IOverridableText.class))
			{
				// An owner of overridable text supplies its text block format, and that format's
				// effective data is computed here.
				result = ((TextFrameFormat)((IOverridableText)textFrame.getParent_Immediate()).getTextFormat().getTextBlockFormat()).computeEffectiveData();
			}

			// When the immediate owner matches none of the three cases, result stays null and null
			// is returned.
			return result;
		}

		if (TypeHelper.isInstanceOf(parent, IFormattedTextContainer.class))
		{
			Chart chart = (Chart)((IFormattedTextContainer)parent).getChart();
			throw new NotImplementedException();
		}

		if (parent == null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("textFrameFormatParent must not be null");
		}

		throw new NotImplementedException();
	}

	/** 
	 Used when nothing is found in the parent.
	 
	*/
	static final TextFrameEffectiveFormat DEFAULT_FORMAT = createDefault();

	/**
	 * Runs once, while DEFAULT_FORMAT is initialised. fromParent hands out that one shared
	 * instance, so a copyFrom or mergeFormat call on it would change the fallback seen by every
	 * caller.
	 */
	private static TextFrameEffectiveFormat createDefault()
	{
		// Marked with defaultValues so that getTextStyle skips local data. It holds margins of 7.2
		// left and right and 3.6 top and bottom, wrapping on, one column and columnSpacingValue 1,
		// with every other value 0.
		TextFrameEffectiveFormat textFrameEffectiveFormat = new TextFrameEffectiveFormat(null);
		textFrameEffectiveFormat.defaultValues = true;
		textFrameEffectiveFormat.marginLeft = 7.2;
		textFrameEffectiveFormat.marginRight = 7.2;
		textFrameEffectiveFormat.marginTop = 3.6;
		textFrameEffectiveFormat.marginBottom = 3.6;
		textFrameEffectiveFormat.wrapText = 1;
		textFrameEffectiveFormat.anchoringType = 0;
		textFrameEffectiveFormat.centerText = 0;
		textFrameEffectiveFormat.textVerticalType = 0;
		textFrameEffectiveFormat.autofitType = 0;
		textFrameEffectiveFormat.columnCount = 1;
		textFrameEffectiveFormat.columnSpacing = 0;
		textFrameEffectiveFormat.anchoringTypeValue = 0;
		textFrameEffectiveFormat.rotationAngle = 0;
		textFrameEffectiveFormat.centerTextValue = 0;
		textFrameEffectiveFormat.bodyData.value = 0;
		textFrameEffectiveFormat.columnSpacingValue = 1;
		textFrameEffectiveFormat.rotationAngleValue = 0;
		textFrameEffectiveFormat.textVerticalTypeValue = 0;
		textFrameEffectiveFormat.autofitTypeValue = 0;
		textFrameEffectiveFormat.transformValue = 0;
		textFrameEffectiveFormat.columnCountValue = 0;
		textFrameEffectiveFormat.keepTextFlatState = 0;
		textFrameEffectiveFormat.wrapTextValue = 0;

		return textFrameEffectiveFormat;
	}

	/** 
	 Copies the data from the given format.
	 
	 @param format The text frame effective format to copy data from.
	*/
	final void copyFrom(BorderFormatEffectiveData format)
	{
		// Any argument that is not a TextFrameEffectiveFormat fails here with ClassCastException,
		// and a null argument fails on the first field read. defaultValues is never copied.
		TextFrameEffectiveFormat textFrameEffectiveFormat = (TextFrameEffectiveFormat)format;

		this.marginLeft = textFrameEffectiveFormat.marginLeft;
		this.marginRight = textFrameEffectiveFormat.marginRight;
		this.marginTop = textFrameEffectiveFormat.marginTop;
		this.marginBottom = textFrameEffectiveFormat.marginBottom;
		this.wrapText = textFrameEffectiveFormat.wrapText;
		this.anchoringType = textFrameEffectiveFormat.anchoringType;
		this.centerText = textFrameEffectiveFormat.centerText;
		this.textVerticalType = textFrameEffectiveFormat.textVerticalType;
		this.autofitType = textFrameEffectiveFormat.autofitType;
		this.columnCount = textFrameEffectiveFormat.columnCount;
		this.columnSpacing = textFrameEffectiveFormat.columnSpacing;
		this.anchoringTypeValue = textFrameEffectiveFormat.anchoringTypeValue;
		this.rotationAngle = textFrameEffectiveFormat.rotationAngle;
		this.centerTextValue = textFrameEffectiveFormat.centerTextValue;
		this.bodyData.copyFrom((BorderFormatEffectiveData)textFrameEffectiveFormat.bodyData);
		this.columnSpacingValue = textFrameEffectiveFormat.columnSpacingValue;
		this.rotationAngleValue = textFrameEffectiveFormat.rotationAngleValue;
		this.textVerticalTypeValue = textFrameEffectiveFormat.textVerticalTypeValue;
		this.autofitTypeValue = textFrameEffectiveFormat.autofitTypeValue;
		this.transformValue = textFrameEffectiveFormat.transformValue;
		this.columnCountValue = textFrameEffectiveFormat.columnCountValue;
		this.keepTextFlatState = textFrameEffectiveFormat.keepTextFlatState;
		this.wrapTextValue = textFrameEffectiveFormat.wrapTextValue;
	}

	/** 
	 Copies the given format and then overrides the properties defined in the text frame format.
	 
	 @param format The base text frame format to copy from.
	 @param textFrameFormatOverride The text frame format to take the defined properties from.
	*/
	@Override
	void mergeFormat(BorderFormatEffectiveData format, TextFrameFormat textFrameFormatOverride)
	{
		// Copying the base first is required, because every later step overwrites only the fields
		// the override actually sets. Whatever the override leaves unset keeps the inherited
		// value.
		copyFrom(format);

		// A cell is found only when the override belongs to a TextFrame whose immediate owner is a
		// Cell. Otherwise cell stays null and both cell steps are skipped.
		TextFrame textFrame = TypeHelper.safeCast(textFrameFormatOverride.getParent_Immediate(), TextFrame.class);
		Cell cell = (textFrame != null) ? TypeHelper.safeCast(textFrame.getParent_Immediate(), Cell.class) : null;

		// A primitive == test against NaN is always false, so the unset check compares boxed
		// values through safeEquals.
		if (!ObjectUtils.safeEquals((Double)textFrameFormatOverride.getMarginLeft(), Double.valueOf(Double.NaN)))
		{
			this.marginLeft = textFrameFormatOverride.getMarginLeft();
		}
		if (!ObjectUtils.safeEquals((Double)textFrameFormatOverride.getMarginRight(), Double.valueOf(Double.NaN)))
		{
			this.marginRight = textFrameFormatOverride.getMarginRight();
		}
		if (!ObjectUtils.safeEquals((Double)textFrameFormatOverride.getMarginTop(), Double.valueOf(Double.NaN)))
		{
			this.marginTop = textFrameFormatOverride.getMarginTop();
		}
		if (!ObjectUtils.safeEquals((Double)textFrameFormatOverride.getMarginBottom(), Double.valueOf(Double.NaN)))
		{
			this.marginBottom = textFrameFormatOverride.getMarginBottom();
		}
		if (textFrameFormatOverride.getWrapText() != -1)
		{
			this.wrapText = textFrameFormatOverride.getWrapText();
		}
		if (textFrameFormatOverride.getAnchoringType() != -1)
		{
			this.anchoringType = textFrameFormatOverride.getAnchoringType();
		}
		// Applied after the format's own anchoring, so any cell anchor type other than -1 wins.
		// Example: the format sets 2 and the cell reports 0, so the result is 0.
		if (cell != null && cell.getTextAnchorType() != -1)
		{
			this.anchoringType = (byte)cell.getTextAnchorType();
		}
		if (textFrameFormatOverride.getCenterText() != -1)
		{
			this.centerText = textFrameFormatOverride.getCenterText();
		}
        if(cell!= null)
        {
			// anchorCenter is always 0 or 1, so any cell replaces centerText. For example,
			// getAnchorCenter() returning false yields 0 even when the format set 1.
			int anchorCenter = cell.getAnchorCenter() ? 1 : 0;
			if (anchorCenter != -1)
			{
				this.centerText = (byte)anchorCenter;
			}
        }
		if (textFrameFormatOverride.getTextVerticalType() != -1)
		{
			this.textVerticalType = textFrameFormatOverride.getTextVerticalType();
		}
		if (textFrameFormatOverride.getAutofitType() != -1)
		{
			this.autofitType = textFrameFormatOverride.getAutofitType();
		}
		// Because 0 means unset for columnCount, an override of 0 cannot clear an inherited count.
		if (textFrameFormatOverride.getColumnCount() != 0)
		{
			this.columnCount = textFrameFormatOverride.getColumnCount();
		}
		if (!ObjectUtils.safeEquals(Double.valueOf(textFrameFormatOverride.getColumnSpacing()), Double.valueOf(Double.NaN)))
		{
			this.columnSpacing = textFrameFormatOverride.getColumnSpacing();
		}
		if (textFrameFormatOverride.getAnchoringTypeValue() != -1)
		{
			this.anchoringTypeValue = textFrameFormatOverride.getAnchoringTypeValue();
		}
		if (!ObjectUtils.safeEquals((Float)textFrameFormatOverride.getRotationAngle(), Float.valueOf(Float.NaN)))
		{
			this.rotationAngle = textFrameFormatOverride.getRotationAngle();
		}
		if (textFrameFormatOverride.getCenterTextValue() != -1)
		{
			this.centerTextValue = textFrameFormatOverride.getCenterTextValue();
		}
		// Body data is merged unconditionally, and mergeFrom decides which of its values win.
		this.bodyData.mergeFrom(textFrameFormatOverride.getTextBodyData());
		if (!ObjectUtils.safeEquals((Float)textFrameFormatOverride.getColumnSpacingValue(), Float.valueOf(Float.NaN)))
		{
			this.columnSpacingValue = textFrameFormatOverride.getColumnSpacingValue();
		}
		if (!ObjectUtils.safeEquals((Float)textFrameFormatOverride.getRotationAngleValue(), Float.valueOf(Float.NaN)))
		{
			this.rotationAngleValue = textFrameFormatOverride.getRotationAngleValue();
		}
		if (textFrameFormatOverride.getTextVerticalTypeValue() != -1)
		{
			this.textVerticalTypeValue = textFrameFormatOverride.getTextVerticalTypeValue();
		}
		if (textFrameFormatOverride.getAutofitTypeValue() != -1)
		{
			this.autofitTypeValue = textFrameFormatOverride.getAutofitTypeValue();
		}
		if (textFrameFormatOverride.getTransformValue() != -1)
		{
			this.transformValue = textFrameFormatOverride.getTransformValue();
		}
		if (textFrameFormatOverride.getColumnCountValue() != -1)
		{
			this.columnCountValue = textFrameFormatOverride.getColumnCountValue();
		}
		// This step has no unset check, so every merge replaces the inherited value, with the flag
		// inverted: true stores 0 and false stores 1.
		this.keepTextFlatState = (byte)(textFrameFormatOverride.getKeepTextFlatValue() ? 0 : 1);
		if (textFrameFormatOverride.getWrapTextValue() != -1)
		{
			this.wrapTextValue = textFrameFormatOverride.getWrapTextValue();
		}
	}

	/** 
	 Determines whether the specified format is equal to this instance.
	 
	 @param obj The format to compare with the current object.
	 @return <b>true</b> if the specified format is equal to this instance; otherwise, <b>false</b>.
	*/
	@Override
	boolean isEqualTo(TextFrameEffectiveFormat obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}

		// Fields are compared with ==, and NaN never equals NaN. Two distinct instances that still
		// have any floating field unset are therefore unequal; only the reference check above
		// makes such an instance equal to itself. defaultValues is not compared.
		return marginLeft == obj.marginLeft && marginRight == obj.marginRight && marginTop == obj.marginTop && marginBottom == obj.marginBottom && wrapText == obj.wrapText && anchoringType == obj.anchoringType && centerText == obj.centerText && textVerticalType == obj.textVerticalType && autofitType == obj.autofitType && columnCount == obj.columnCount && columnSpacing == obj.columnSpacing && anchoringTypeValue == obj.anchoringTypeValue && rotationAngle == obj.rotationAngle && centerTextValue == obj.centerTextValue && bodyData.isEqualTo(obj.bodyData) && columnSpacingValue == obj.columnSpacingValue && rotationAngleValue == obj.rotationAngleValue && textVerticalTypeValue == obj.textVerticalTypeValue && autofitTypeValue == obj.autofitTypeValue && transformValue == obj.transformValue && columnCountValue == obj.columnCountValue && keepTextFlatState == obj.keepTextFlatState && wrapTextValue == obj.wrapTextValue;
	}

	/** 
	 Creates a new format for the given parent, copying the data of another format if present.
	 
	 @param textFrameFormatParent The text frame format parent.
	 @param textFrameEffectiveFormatParent The format to copy data from.
	 @return the new format.
	*/
	static TextFrameEffectiveFormat createFormat(TextFrameFormat textFrameFormatParent, TextFrameEffectiveFormat textFrameEffectiveFormatParent)
	{
		// Without a source, every field stays at its unset marker. With a source, all values are
		// copied, but defaultValues stays false even when the source is DEFAULT_FORMAT.
		TextFrameEffectiveFormat textFormatEffectiveData = new TextFrameEffectiveFormat(textFrameFormatParent);
		if (textFrameEffectiveFormatParent != null)
		{
			textFormatEffectiveData.copyFrom(textFrameEffectiveFormatParent);
		}

		return textFormatEffectiveData;
	}
}
