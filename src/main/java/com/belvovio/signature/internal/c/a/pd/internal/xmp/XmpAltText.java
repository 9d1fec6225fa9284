package com.belvovio.signature.internal.c.a.pd.internal.xmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.core.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

import java.util.Iterator;

/// <summary>
/// Represents the RDF alternative text.
/// </summary>
public class XmpAltText implements XmpSerializable {
    /**
     * Language tag used by the single-value constructor.
     */
    private final static String DEFAULT_LANG = "x-default";
    private final static boolean ENFORCE_ORDER = false;
    protected Dictionary2<String, String> values;

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpAltText"/> class.
    /// </summary>
    /// <param name="value">The default value.</param>
    public XmpAltText(String value) {
        this();
        // Stores the value under x-default as the only entry.
        setValue(DEFAULT_LANG, value);
    }


    public XmpAltText() {
        values = new Dictionary2<String, String>();
    }

    /// <summary>
    /// Sets the value.
    /// </summary>
    /// <param name="lang">The lang.</param>
    /// <param name="value">The value.</param>
    public void setValue(String lang, String value) {
        // Values are escaped once, when stored, and serialize writes them exactly as stored.
        // Language tags are not escaped.
        putValue(lang, StreamWriter2.escapeXml(value, false));
    }

    /// <summary>
    /// Возвращает строку, которая представляет текущий объект.
    /// </summary>
    /// <returns>
    /// Строка, представляющая текущий объект.
    /// </returns>
    public String toString() {
        return serialize();
    }


    /**
     * Flattens the object for a metadata stream
     */
    @Override
    public String serialize() {
        TextBuilder2 str = new TextBuilder2();
        Iterator<String> iterator;
        // write container start tag
        str.append("<rdf:Alt>");

        {
            // Writes one rdf:li per language, in the order the dictionary yields its keys.
            iterator = values.getKeys().iterator();

            try {
                while (iterator.hasNext()) {
                    String lang = iterator.next();
                    str.append(formatItem(lang));
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        // write container end tag
        str.appendFormat("</{0}>", new Object[]{"rdf:Alt"});
        // flush and return result
        return str.toString();
    }


    /**
     * The one-element array receives the result of tryGetValue.
     */
    private String getValue(String lang) {
        String[] value = new String[]{null};
        values.tryGetValue(lang, value);
        return value[0];
    }

    private void putValue(String lang, String value) {
        // Setting the same language again replaces its value instead of adding a second entry.
        values.set_Item(lang, value);
    }

    private String formatItem(String lang) {
        // For example, lang "en" with value "Hi" gives <rdf:li xml:lang="en">Hi</rdf:li>.
        return StringUtils.format("<{0} xml:lang=\"{1}\">{2}</{0}>", new Object[]{"rdf:li", lang, getValue(lang)});
    }
}
