/*
 * Serializes form fields or name/value pairs into x-www-form-urlencoded text. encodeForm and
 * encodePairs pass a null encoding to their ...With variants, which then use the default encoding.
 * Each ...With method converts every key and value to bytes with one chosen encoding and
 * percent-encodes them through percentEncode. It joins the results as name=value with '&' between
 * entries. Iterators that implement Disposable are disposed in a finally block, even when encoding
 * throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formdata;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.html.forms.FormSubmitter;
import com.belvovio.signature.internal.c.a.pd.internal.html.EncodingResolver;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Triple2;
import com.belvovio.signature.internal.c.a.pd.internal.tuples.Pair2;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Has no fields, so every call builds its own TextBuilder2 and one instance can serve any number
 * of calls.
 */
public class FormEncoder {

    /**
     * Encodes the form data, given as a list of name, value and type, in the
     * x-www-form-urlencoded form.
     *
     * @param form The form as a list of key, value, type.
     */
    public String encodeForm(GenericList<Triple2<String, FormSubmitter.FormValue, String>> form) {
        return encodeFormWith(form, null);
    }

    /**
     * Encodes the form data, given as a list of name, value and type, in the
     * x-www-form-urlencoded form.
     *
     * @param form     The form as a list of key, value, type.
     * @param encoding The encoding to use, or null for the default one.
     */
    public String encodeFormWith(
            GenericList<Triple2<String, FormSubmitter.FormValue, String>> form,
            EncodingHelper encoding) {
        // A null encoding falls back to the resolver's default, and a non-null one is still passed
        // through EncodingResolver.resolve. The resulting enc is used for names, values and the
        // _charset_ value alike.
        EncodingHelper enc = encoding == null ? EncodingResolver.getDefault() : EncodingResolver.resolve(encoding);
        TextBuilder2 content = new TextBuilder2();
        // init makes '&' appear only between entries: fields A and B give "A=a&B=b", a single
        // field gives no '&', and an empty list gives an empty string.
        boolean init = true;
        Iterator<Triple2<String, FormSubmitter.FormValue, String>> iterator = form.iterator();
        try {
            while (iterator.hasNext()) {
                Triple2<String, FormSubmitter.FormValue, String> field = iterator.next();
                // The name is percent-encoded before the checks below, so the _charset_ comparison
                // is made against the encoded name.
                String name = percentEncode(
                        new GenericList<Byte>(
                                ArrayHelper.asIterable(
                                        ArrayHelper.toObjectArray(
                                                enc.getBytes(
                                                        field.getFirst())))));
                String value = field.getSecond().getText();
                // A hidden field named _charset_ has its value replaced by the web name of enc, so
                // the submitted value reports the encoding the bytes were produced with.
                if (StringHelper.areEqual("hidden", field.getThird()) && StringHelper.areEqual("_charset_", name)) {
                    value = enc.getWebName();
                } else if (StringHelper.areEqual("file", field.getThird())) {
                    // For a file field the FormValue's getName result is sent instead of its text.
                    value = field.getSecond().getName();
                }
                // Whatever its source, the value goes through the same byte conversion and
                // percentEncode as the name.
                value = percentEncode(
                        new GenericList<Byte>(
                                ArrayHelper.asIterable(
                                        ArrayHelper.toObjectArray(
                                                enc.getBytes(
                                                        value)))));
                if (init) {
                    init = false;
                } else {
                    content.append('&');
                }
                content.append(name);
                content.append('=');
                content.append(value);
            }
        } finally {
            if (TypeConverter.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return content.toString();
    }

    /**
     * Encodes the key-value-pairs in the x-www-form-urlencoded form.
     *
     * @param pairs The key-value-pairs.
     */
    public String encodePairs(GenericList<Pair2<String, String>> pairs) {
        return encodePairsWith(pairs, null);
    }

    /**
     * Encodes the key-value-pairs in the x-www-form-urlencoded form.
     *
     * @param pairs    The key-value-pairs.
     * @param encoding The encoding to use, or null for the default one.
     */
    public String encodePairsWith(
            GenericList<Pair2<String, String>> pairs,
            EncodingHelper encoding) {
        // Pairs carry no type, so unlike encodeFormWith there is no _charset_ or file handling,
        // and every value is encoded exactly as given.
        EncodingHelper enc = encoding == null ? EncodingResolver.getDefault() : EncodingResolver.resolve(encoding);
        TextBuilder2 content = new TextBuilder2();
        boolean init = true;
        Iterator<Pair2<String, String>> iterator = pairs.iterator();
        try {
            while (iterator.hasNext()) {
                Pair2<String, String> pair = iterator.next();
                String name = percentEncode(
                        new GenericList<Byte>(
                                ArrayHelper.asIterable(
                                        ArrayHelper.toObjectArray(
                                                enc.getBytes(
                                                        pair.getKey())))));
                String value = pair.getValue();
                value = percentEncode(
                        new GenericList<Byte>(
                                ArrayHelper.asIterable(
                                        ArrayHelper.toObjectArray(
                                                enc.getBytes(
                                                        value)))));
                if (init) {
                    init = false;
                } else {
                    content.append('&');
                }
                content.append(name);
                content.append('=');
                content.append(value);
            }
        } finally {
            if (TypeConverter.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return content.toString();
    }

    /**
     * Each byte is masked with 255 to read it as unsigned 0 to 255, because Java bytes are signed.
     * For example, byte -61 becomes 195, fails both checks and is handed in its signed form to
     * UrlEncoder.percentEncodeByte.
     */
    public String percentEncode(GenericList<Byte> data) {
        TextBuilder2 sb = new TextBuilder2();
        Iterator<Byte> iterator = data.iterator();
        try {
            while (iterator.hasNext()) {
                byte by = TypeConverter.castTo(iterator.next(), byte.class).byteValue();
                int b = by;
                // Byte 32 is written as a single '+' instead of a percent escape.
                if ((b & 255) == 32) {
                    sb.append('+');
                } else if (CharUtils.isAlphanumeric(b & 255) || CharUtils.isOneOf(b & 255, 45, 46, 95)) {
                    // Bytes accepted by CharUtils.isAlphanumeric, or equal to 45, 46 or 95, are
                    // copied unescaped as the char with that code.
                    sb.append((char) (b & 255));
                } else {
                    // Every other byte gets a new UrlEncoder, and the result of its
                    // percentEncodeByte is appended.
                    sb.append(new UrlEncoder().percentEncodeByte(by));
                }
            }
        } finally {
            if (TypeConverter.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return sb.toString();
    }
}
