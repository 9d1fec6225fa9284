/*
 * Holds a named metadata value of any object, classifies it on assignment into a type code (0
 * NULL, 1 BOOLEAN, 2 INT, 3 FLOAT, 4 DATETIME, 5 STRING), and converts it on demand to boolean,
 * int, double, date or text by switching on that code. setValue and the constructors route through
 * assignValue, so the code always reflects the last assigned value unless setType is called
 * directly. STRING conversions parse the text from the overridable toString, which for the other
 * types calls back into the typed converters. A failed or unsupported conversion calls a_2.b with
 * a VALIDATION key and otherwise returns the converter's starting default. The overloads without a
 * culture use SignatureConfig.getDefaultCulture().
 */
package com.belvovio.signature.legacy.domain.signatures.metadata;

import com.belvovio.signature.internal.c.a.ms.System.BooleanExtensions;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.legacy.domain.signatures.BaseSignature;
import com.belvovio.signature.utils.common.Public;

/// <summary>
/// Base class for collecting metadata values by specific name. 
/// </summary>
public abstract class MetadataSignature extends BaseSignature  implements ICloneable 
{
    /// <summary>
    /// Checks if Value is correct and returns Value as Boolean. 
    /// </summary>
    @Public
    public boolean toBoolean()
    {
        boolean result = false;
        boolean isCorrect = false;
        // A null value skips every case, so isCorrect stays false, the WRONGTYPECASTING call runs
        // and false is returned.
        if (this.getValue() != null)
        {
            try
            {
                switch (this.getType())
                {
                    case 1 /*BOOLEAN*/:
                        // The cast relies on assignValue giving type 1 only to a Boolean; after a
                        // hand-set mismatched type, the ClassCastException lands in the catch
                        // block.
                        result = (Boolean) this.getValue();
                        isCorrect = true;
                        break;
                    case 2 /*INT*/:
                        // Casting the Object to int unboxes an Integer, so 5 gives true and 0
                        // gives false.
                        result = (int)this.getValue() != 0;
                        isCorrect = true;
                        break;
                    case 3 /*FLOAT*/:
                        result = (double)this.getValue() != 0;
                        isCorrect = true;
                        break;
                    case 5 /*STRING*/:
                        // this.toString() is overridable, so a subclass override such as
                        // SlidesMetadataSignature's supplies the text parsed here.
                        String s = this.toString();

                        // numeric text counts as true when non-zero, otherwise it is parsed as boolean text
                        int[] intResult = {0};
                        boolean isInt = Int32Extensions.tryParse(s, intResult);
                        if (isInt)
                        {
                            result = intResult[0] != 0;
                            isCorrect = true;
                        }
                        // boolResult starts at result so that, once the integer parse has
                        // succeeded, the !isCorrect short-circuit skips the boolean parse and
                        // result is written back unchanged; for example "7" gives true from the
                        // integer branch, while "true" fails the integer parse and reaches the
                        // boolean parse.
                        boolean[] boolResult = {result};
                        boolean isBool = !isCorrect && BooleanExtensions.tryParse(s, boolResult);
                        result = boolResult[0];
                        if (isBool)
                        {
                            isCorrect = true;
                        }
                        break;
                }
            }
            catch (RuntimeException e)
            {
               // Every cast runs before its isCorrect assignment, so after an exception isCorrect
               // is still false and, if a_2.b returns, the WRONGTYPECASTING call follows too.
               com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", this.getValue(), "Boolean",  e.getMessage());

            }
        }
        // Also reached for types 0 and 4, which have no case in the switch.
        if (!isCorrect)
        {
           com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", this.getValue(), "Boolean");
        }
        return result;
    }

    /**
     * Converts by type: BOOLEAN to 1 or 0, INT as is, FLOAT through Operators.castToInt32, STRING by
     * parsing. NULL, including a null value, and DATETIME leave isCorrect false.
     */
    @Public
    public int toInteger()
    {
        int result = 0;
        boolean isCorrect = false;
        try
        {
            switch (this.getType())
            {
                case 1 /*BOOLEAN*/:

                    result = (((boolean) this.getValue()) == true ? 1 : 0);
                    isCorrect = true;
                    break;
                case 2 /*INT*/:
                    result = (int) this.getValue();
                    isCorrect = true;
                    break;
                case 3 /*FLOAT*/:
                    result = com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32((double) this.getValue(), 14);
                    isCorrect = true;
                    break;
                case 5 /*STRING*/:
                    String s = this.toString();
                    int[] parsedResult = {result};
                    // result takes parsedResult[0] whatever the parse outcome; isCorrect alone
                    // records whether the text was an integer.
                    isCorrect = Int32Extensions.tryParse(s, parsedResult);
                    result = parsedResult[0];
                    break;
            }
        }
        catch (RuntimeException e)
        {
            // If a_2.b returns, the WRONGTYPECASTING call below also runs, because isCorrect is
            // set only after a successful cast.
            com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", this.getValue(), "Integer",  e.getMessage());
        }
        if (!isCorrect)
        {
            com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", this.getValue(), "Integer");
        }
        return result;
    }

    @Public
    public double toDouble()
    {
        // The culture only affects STRING values; the other cases ignore it.
        return this.toDouble(SignatureConfig.getDefaultCulture());
    }

    /// <summary>
    /// Checks if Value is correct and returns Value as Double. 
    /// </summary>
    @Public
    public double toDouble(java.util.Locale cultureInfo)
    {
        double result = 0;
        boolean isCorrect = false;
        try
        {
            switch (this.getType())
            {
                case 1 /*BOOLEAN*/:

                    // Going through toBoolean means a Boolean true gives 1.0 and false 0.0, the
                    // float literals widened to double.
                    result = (boolean) this.toBoolean() == true ? 1f : 0f;
                    isCorrect = true;

                    break;
                case 2 /*INT*/:
                    result = (int) this.getValue();
                    isCorrect = true;
                    break;
                case 3 /*FLOAT*/:
                    result = com.belvovio.signature.internal.c.a.ms.lang.Operators.unboxing(this.getValue(), double.class);
                    isCorrect = true;
                    break;
                case 5 /*STRING*/:
                    String s = this.toString();
                    
                    double[] parsedResult = {result};
                    // A null culture short-circuits to false before any parsing, so
                    // WRONGTYPECASTING is reported and 0 is returned.
                    isCorrect = cultureInfo != null && DoubleExtensions.tryParse(s, 231, CultureInfo.fromJava(cultureInfo), parsedResult);
                    result = parsedResult[0];
                    break;
            }
        }
        catch (RuntimeException e)
        {
           com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", this.getValue(), "Double",  e.getMessage());
        }
        if (!isCorrect)
        {
           com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", this.getValue(), "Double");
        }
        return result;
    }

    @Public
    public java.util.Date toDateTime()
    {
    			// Converts the internal DateTime, obtained with the default culture, into a
    			// java.util.Date.
    			return com.belvovio.signature.internal.c.a.ms.System.DateTime.toJava(this.getDateTimeValue());
    }
    
    /**
     * Package-private; toString and PdfMetadataSignature.toXmpValue in this package use it to get
     * the internal DateTime without going through java.util.Date.
     */
    com.belvovio.signature.internal.c.a.ms.System.DateTime getDateTimeValue()
    {
    	return this.getDateTimeValue(SignatureConfig.getDefaultCulture());
    }
    
    /// <summary>
    /// Checks if Value is correct and returns Value as DateTime. 
    /// </summary>
    @Public
    public java.util.Date toDateTime(java.util.Locale cultureInfo)
    {
    			return com.belvovio.signature.internal.c.a.ms.System.DateTime.toJava(this.getDateTimeValue(cultureInfo));
    }
    
    com.belvovio.signature.internal.c.a.ms.System.DateTime getDateTimeValue(java.util.Locale cultureInfo)
    {
        // result starts as a clone of DateTime.MinValue and keeps it when the DATETIME cast
        // throws.
        com.belvovio.signature.internal.c.a.ms.System.DateTime result = com.belvovio.signature.internal.c.a.ms.System.DateTime.MinValue.Clone();
        boolean isCorrect = false;
        try
        {
            switch (this.getType())
            {
                // INT values go through toString first, so both INT and STRING reach DateTime.tryParse as
                // text.
                case 2 /*INT*/:
                case 5 /*STRING*/:
                    String s = this.toString();
                    com.belvovio.signature.internal.c.a.ms.System.DateTime[] parsedResult = {result};
                    // For INT the text comes from Int32Extensions via toInteger, so an Integer
                    // value is read as date text in the given culture.
                    isCorrect = DateTime.tryParse(s, CultureInfo.fromJava(cultureInfo), 0, parsedResult);
                    result = parsedResult[0];
                    break;
                case 4 /*DATETIME*/:
                    // The raw value must be a java.util.Date, which assignValue guarantees for
                    // type 4 unless the type was set by hand.
                    result = (DateTime.fromJava((java.util.Date) this.getValue()));
                    isCorrect = true;
                    break;
                // NULL, BOOLEAN and FLOAT land here and always report WRONGTYPECASTING.
                default:
                    result = DateTime.MinValue;
                    isCorrect = false;
                    break;
            }
        }
        catch (RuntimeException e)
        {
          com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", this.getValue(), "DateTime",  e.getMessage());
        }
        if (!isCorrect)
        {
            com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", this.getValue(), "DateTime");
        }
        return result;
    }

    /**
     * Each type uses its own converter with the default culture; NULL gives StringExtensions.Empty.
     */
    @Override
    @Public
    public String toString()
    {
        String result = StringExtensions.Empty;
        switch (this.getType())
        {
            case 0 /*NULL*/:
                result = StringExtensions.Empty;
                break;
            case 1 /*BOOLEAN*/:
                // Each case calls only the converter for the value's own type, and those branches
                // never call toString back, so the two cannot recurse.
                result = BooleanExtensions.toString(this.toBoolean());
                break;
            case 2 /*INT*/:
                result = Int32Extensions.toString(this.toInteger());
                break;
            case 3 /*FLOAT*/:
                result = DoubleExtensions.toString(this.toDouble());
                break;
            case 4 /*DATETIME*/:
                result = this.getDateTimeValue().toString();
                break;
            case 5 /*STRING*/:
                // Returns the raw text unconverted; assignValue gives type 5 only to a non-null
                // String.
                result = this.getValue() != null ? this.getValue().toString() : StringExtensions.Empty;
                break;
        }
        return result;
    }

    @Public
    public String toString(String format)
    {
        return this.toString(format, SignatureConfig.getDefaultCulture());
    }
    
    /// <summary>
    /// Returns Value in specific format. 
    /// </summary>
    @Public
    public String toString(String format, java.util.Locale cultureInfo)
    {
        String result = StringExtensions.Empty;

        switch (this.getType())
        {
            case 0 /*NULL*/:
                result = StringExtensions.Empty;
                break;
            case 1 /*BOOLEAN*/:
                // The format is not used for BOOLEAN; only the culture is passed on.
                result = BooleanExtensions.toString(this.toBoolean(), CultureInfo.fromJava(cultureInfo));
                break;
            case 2 /*INT*/:
                result = Int32Extensions.toString(this.toInteger(), format, CultureInfo.fromJava(cultureInfo));
                break;
            case 3 /*FLOAT*/:
                result = DoubleExtensions.toString(this.toDouble(), format, CultureInfo.fromJava(cultureInfo));
                break;
            case 4 /*DATETIME*/:
                // The date is obtained with the default culture, while format and cultureInfo only
                // shape the output text.
                result = this.getDateTimeValue().toString(format, CultureInfo.fromJava(cultureInfo));
                break;
            case 5 /*STRING*/:
                // STRING ignores both format and cultureInfo and renders the value through a
                // single {0} placeholder.
                result = StringExtensions.format("{0}", this.getValue());
                break;
        }

        return result;
    }

    /**
     * MetadataSignatureCollection keys its map by this name when an item is added, so renaming
     * afterwards leaves the map entry under the old name.
     */
    private String name;
    @Public
    public final String getName() 
    {	
    	return this.name;
    }
    @Public
    public final void setName(String value) 
    {	
    	this.name = value;
    }
    
    /// <summary>
    /// Metadata value. 
    /// </summary>
    @Public
    public final Object getValue() 
    { 
    	// Reads through the protected getValueObject, which returns fValue unless a subclass
    	// overrides it.
    	return this.getValueObject(); 
    }
    @Public
    public final void setValue(Object value) 
    { 
    	// Every assignment reclassifies: the type code is reset and detected again from the new
    	// value.
    	this.assignValue(value); 
    }

    /**
     * Type code 0 to 5 as used by the switch statements; assignValue sets it, and setType
     * overwrites it without touching the value.
     */
    private int type;  

    /// <summary>
    /// Initializes a new instance of the <see cref="T:MetadataSignature"/> class. 
    /// </summary>
    /// <param name="name">The name.</param>
    @Public
    public MetadataSignature(String name) {
        // Passes a null value, so the instance starts with type 0.
        this(name, (Object)null);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:MetadataSignature"/> class. 
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="value">The value.</param>
    @Public
    public MetadataSignature(String name, Object value)
    {
        this.setName(name);
        // setValue runs the protected assignValue; an override in a subclass executes before that
        // subclass's constructor body has run.
        this.setValue(value);
    }

    /// <summary>
    /// Gets the type of the simple value associated to current instance.             
    /// </summary>
    @Public
    public final int getType() 
    { 
    	return type; 
    }
    @Public
    public final void setType(int value) 
    { 
    	// Nothing ties the code to fValue; a code that does not match the value makes the
    	// converters' casts fail into their catch blocks.
    	type = value; 
    }

    /**
     * Raw value as assigned; setFValue replaces it without updating the type code, unlike
     * setValue.
     */
    private Object fValue;

    @Public
    public final Object getFValue() 
    { 
    	return fValue; 
    }
    @Public
    public final void setFValue(Object value) 
    { 
    	fValue = value; 
    }

    /// <summary>
    /// Gets the value in object format.
    /// 
    /// </summary>
    protected Object getValueObject() 
    { 
    	return this.getFValue(); 
    }

    /// <summary>
    /// Checks if DECLTYPE(fValue) equals to specific type, and if it is assigns the (type) of current instance as a correspond value. 
    /// </summary>
    /// <param name="propertyType">Type for current instance.</param>
    /// <param name="valueType">Type to check with.</param>
    /// <returns>TRUE if DECLTYPE(fValue) equals to specific type. Otherwise false.</returns>
    final <T> boolean setTypeIfValueIs(int propertyType, Class<T> valueType)
    {
        // Matches only while the type is still 0, so in assignValue's chain the first matching
        // class wins and later checks cannot overwrite it.
        boolean flag = this.getType() == 0 && ObjectExtensions.getType(this.getFValue()).isSameType(Operators.typeOf(valueType));
        if (flag)
        {
            this.setType(propertyType);
        }
        return flag;
    }

    /// <summary>
    /// Assigns a new value. Detects the valid type for  value. You can check it by Type property.
    /// </summary>
    /// <see cref="P:MetadataSignature::Type" />
    protected void assignValue(Object value)
    {
        // Resetting to 0 first is required because setTypeIfValueIs assigns only while the type is
        // 0; otherwise the previous code would stick.
        this.setType(0);
        this.setFValue(value);
        boolean flag = this.getFValue() != null;
        if (flag)
        {
            // Checked in the order Boolean, Integer, Double, Date, String; the || chain stops at
            // the first match, and a value matching none keeps type 0.
            flag = this.setTypeIfValueIs(1, Boolean.class) || this.setTypeIfValueIs(2, Integer.class) || this.setTypeIfValueIs(3, Double.class) || this.setTypeIfValueIs(4, java.util.Date.class) || this.setTypeIfValueIs(5, String.class);
        }
        if (!flag)
        {
            this.setType(0);
        }
    }

    @Override
    @Public
    public Object deepClone()
    {
        // Returns null here; PdfMetadataSignature and SlidesMetadataSignature override both
        // deepClone methods to build new instances of their own class, and
        // MetadataSignatureCollection.deepClone adds only non-null clones.
        return null;
    }

    @Public
    public MetadataSignature deepClone(Object newValue)
    {
        return null;
    }

}
