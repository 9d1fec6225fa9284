/*
 * Holds a number with a format code and a scale and renders it as text. NaN becomes "#N/A". A
 * general format passes value/scale to the general formatter. A format with a time token renders
 * the unscaled value as a date. Any other format goes to the numeric formatter with value/scale.
 * getStringValue caches the text, and isComposite caches whether the format has a time token.
 * setFormatCode normalizes the code and clears only that second cache.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

class FormattedNumber extends NumericValue3
{
	private double value;
	private String formatCode;
	private String rawFormatCode;
	private double scale;

	/**
	 * An empty string means "not yet formatted", so a result that is itself empty is recomputed on
	 * every call.
	 */
	private String cachedText = "";
	/**
	 * -1 means not yet computed, 1 means a time-token format and 0 means any other format.
	 */
	private byte formatKind = -1;
	
	FormattedNumber(int type, double value, String formatCode) 
    {
    	this(type, value, formatCode, 1);
    }

	FormattedNumber(int type, double value, String formatCode, double scale) {
		super(type, 2);
		
		this.value = value;
        this.setRawFormatCode(formatCode);
        this.scale = scale;
    }

    /**
     * cachedText is not cleared here, so text formatted before the change keeps the old scale.
     */
    final void setScale(double value) {
        this.scale = value;
    }
    
    static String formatNumber(double value, double scale, String formatCode) {
    		if (Double.isNaN(value))
    			return "#N/A";
    		
    		// For example, a value of 250 with scale 100 formats 2.5.
    		double scaledValue = value / scale;
    		if (NumberFormatUtils.isGeneralFormat(formatCode))
    			return ChartCalculator.formatGeneral(scaledValue);
    		
    		if (NumberFormatUtils.hasTimeToken(formatCode))
    			return formatAsFraction(value, formatCode);
    		
    		return ChartCalculator.formatNumber(scaledValue, formatCode);
    }
    
    private static String formatAsFraction(double value, String formatCode) {
    		// Negative values produce an empty string, which getStringValue treats as not cached.
    		if (value < 0)
    			return "";
    		
    		RevisionDate val = MergeUtil.toDate(value);
    		if (NumberFormatUtils.isGeneralFormat(formatCode))
    			formatCode = NumberParser.getDefaultDatePattern();
    		
    		return ChartCalculator.formatDate(val, formatCode);
    }

	@Override
    final String getStringValue() {
        if (StringUtil.isNullOrEmpty(this.cachedText))
		{
		    this.cachedText = FormattedNumber.formatNumber(this.value, this.scale, this.formatCode);
		}
		return this.cachedText;
    }

	@Override
    final boolean isComposite() {
        if(this.formatKind == -1) {
            this.formatKind = NumberFormatUtils.hasTimeToken(this.formatCode) ? (byte)1 : (byte)0;
        }
        if(this.formatKind == 1) {
            return true;
        }
        return false;
    }

	@Override
    final double getValue() {
        return this.value;
    }

	final String getFormatCode() {
		return this.formatCode;
	}
	
	final void setFormatCode(String val) {
		this.formatCode = NumberFormatUtils.normalizeFormat(val);
		this.formatKind = -1;
	}

	final String getRawFormatCode() {
        return this.rawFormatCode;
    }

	private void setRawFormatCode(String val)
	{
        this.rawFormatCode = val;
        // The raw code is kept exactly as given, and only the normalized copy drives formatting.
        this.setFormatCode(this.rawFormatCode);
	}

    final double getNormalizedValue() {
        return this.value / this.scale;
    }
}
