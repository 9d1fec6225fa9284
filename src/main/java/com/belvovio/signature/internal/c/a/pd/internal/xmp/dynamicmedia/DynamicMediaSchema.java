/*
 * Collects dynamic-media properties under the xmpDM prefix. Each typed argument is turned into an
 * XMP value object and passed to the inherited setProperty, keyed by a DynamicMediaNames constant.
 * Strings become XmpTextValue, ints LongValue and booleans BooleanValue. The channel and sample
 * type wrappers are stored as their toString text, while AudioDescription, Fraction and
 * PropertyEntry arguments are passed on unwrapped. The string setProperty override trims the key
 * for lookup, sends two keys to special setters and all others to the base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.dynamicmedia;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dynamicmedia.DynamicMediaNames;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.values3.Fraction;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpSchema;
import com.belvovio.signature.internal.c.a.pd.internal.values2.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.LongValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.XmpTextValue;

public final class DynamicMediaSchema extends XmpSchema {
    /**
     * Index 0 is xmpDM:audioSampleRate and index 1 is xmpDM:good; any other key is not found and
     * reaches the default branch.
     */
    private static final FontFormatList multiValuedKeys = new FontFormatList("xmpDM:audioSampleRate", "xmpDM:good");


    public DynamicMediaSchema() {
        super("xmpDM", "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
    }

    @Override
    public void setProperty(String key, String value) {
        // Null or empty keys throw here, but a key made only of spaces passes and is trimmed to an
        // empty string for the lookup.
        if (StringUtils.isNullOrEmpty(key)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException("key", "DynamicMedia property could not be null");
        }
        // audioSampleRate and good keys get dedicated handling
        switch (multiValuedKeys.indexOf(StringUtils.trim(key))) {
            case 0:
                // audioSampleRate is stored through setNumericProperty.
                setNumericProperty(key, value);
                break;
            case 1:
                // xmpDM:good goes through setFormattedProperty, the same route PdfSchema uses for
                // its compliance key.
                setFormattedProperty(key, value);
                break;
            default:
                super.setProperty(key, value);
                break;
        }
    }

    public void setText1(String value) {
        setProperty(DynamicMediaNames.PROPERTY_1, new XmpTextValue(value));
    }

    public void setText2(String value) {
        setProperty(DynamicMediaNames.PROPERTY_2, new XmpTextValue(value));
    }

    public void setText3(String value) {
        setProperty(DynamicMediaNames.PROPERTY_3, new XmpTextValue(value));
    }

    public void setValue4(PropertyEntry value) {
        // Passed on unchanged, without any wrapping.
        setProperty(DynamicMediaNames.PROPERTY_4, value);
    }

    public void setText5(String value) {
        setProperty(DynamicMediaNames.PROPERTY_5, new XmpTextValue(value));
    }

    public void setValue7(AudioChannelType value) {
        // Stores the wrapper's text rather than the object; a null argument throws
        // NullPointerException from toString.
        setProperty(DynamicMediaNames.PROPERTY_7, new XmpTextValue(value.toString()));
    }

    public void setValue9(int value) {
        // The int is widened into a LongValue, so its sign and value are kept exactly.
        setProperty(DynamicMediaNames.PROPERTY_9, new LongValue(value));
    }

    public void setValue10(AudioSampleType value) {
        // Like the channel type, only the text of the sample type is stored.
        setProperty(DynamicMediaNames.PROPERTY_10, new XmpTextValue(value.toString()));
    }

    public void setNotImplemented1(Object value) {
        throw new NotImplementedException();
    }

    public void setText12(String value) {
        setProperty(DynamicMediaNames.PROPERTY_12, new XmpTextValue(value));
    }

    public void setText13(String value) {
        setProperty(DynamicMediaNames.PROPERTY_13, new XmpTextValue(value));
    }

    public void setText14(String value) {
        setProperty(DynamicMediaNames.PROPERTY_14, new XmpTextValue(value));
    }

    public void setText15(String value) {
        setProperty(DynamicMediaNames.PROPERTY_15, new XmpTextValue(value));
    }

    public void setText16(String value) {
        setProperty(DynamicMediaNames.PROPERTY_16, new XmpTextValue(value));
    }

    public void setText17(String value) {
        setProperty(DynamicMediaNames.PROPERTY_17, new XmpTextValue(value));
    }

    public void setNotImplemented2(Object value) {
        throw new NotImplementedException();
    }

    public void setText20(String value) {
        setProperty(DynamicMediaNames.PROPERTY_20, new XmpTextValue(value));
    }

    public void setText21(String value) {
        setProperty(DynamicMediaNames.PROPERTY_21, new XmpTextValue(value));
    }

    public void setValue22(AudioDescription value) {
        // Passed without wrapping, since AudioDescription writes its own XML through toXml.
        setProperty(DynamicMediaNames.PROPERTY_22, value);
    }

    public void setText23(String value) {
        setProperty(DynamicMediaNames.PROPERTY_23, new XmpTextValue(value));
    }

    public void setValue24(Fraction value) {
        // The Fraction is likewise stored as given and supplies its own XML form.
        setProperty(DynamicMediaNames.PROPERTY_24, value);
    }

    public void setText25(String value) {
        setProperty(DynamicMediaNames.PROPERTY_25, new XmpTextValue(value));
    }

    public void setValue26(boolean value) {
        // The boolean is wrapped in BooleanValue, which decides its serialized text.
        setProperty(DynamicMediaNames.PROPERTY_26, new BooleanValue(value));
    }

    public void setText27(String value) {
        setProperty(DynamicMediaNames.PROPERTY_27, new XmpTextValue(value));
    }

    public void setValue28(AudioDescription value) {
        setProperty(DynamicMediaNames.PROPERTY_28, value);
    }

    public void setText29(String value) {
        setProperty(DynamicMediaNames.PROPERTY_29, new XmpTextValue(value));
    }

    public void setText30(String value) {
        setProperty(DynamicMediaNames.PROPERTY_30, new XmpTextValue(value));
    }
}
