/*
 * Describes one font entry as four values (label, script, font type and synthetic), each paired
 * with a named data property. The constructor registers a getter/setter pair for each value in the
 * inherited items list under the keys Name, Script, FontType and Synthetic. Anything that walks
 * items can then read or assign the fields by key. The label passes through PathNormalizer
 * whenever it is set or read.
 */
package com.belvovio.signature.internal.fontdescriptors;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.PathNormalizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;

/// <summary>
/// Describes a font
/// </summary>
public class FontDescriptor extends DataNode {
    /// <summary>
    /// Get or set font name
    /// </summary>

    private String label;

    public final String getLabel() {
        // Reading normalizes the label again and writes the result back into the field, so a get
        // changes stored state.
        label = PathNormalizer.normalizePath(label);
        return label;
    }

    public final void setLabel(String value) {
        label = PathNormalizer.normalizePath(value);
    }

    /// <summary>
    /// Get or set font script
    /// </summary>

    private int script;

    public final int getScript() {
        return script;
    }

    public final void setScript(int value) {
        script = value;
    }

    /// <summary>
    /// Get or set font type
    /// </summary>
    private int fontType;

    public final int getFontType() {
        return fontType;
    }

    public final void setFontType(int value) {
        fontType = value;
    }

    /// <summary>
    /// Get or set font synthetic
    /// </summary>
    private int synthetic;

    public final int getSynthetic() {
        return synthetic;
    }

    public final void setSynthetic(int value) {
        synthetic = value;
    }

    /**
     * Registers the properties in the order Name, Script, FontType, Synthetic. Each has a getter
     * lambda, a setter callback, a declared type and a key name.
     */
    public FontDescriptor() {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            @Override
            public Object compute() {
                return getLabel();
            }
        }, new ResultHandler<Object>() {
            @Override
            public void accept(Object value) {
                // The value is cast directly, so anything other than a String (or null) throws
                // ClassCastException.
                setLabel((String) value);
            }
        }, TypeUtils.<String>typeOf(String.class), "Name"));
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            @Override
            public Object compute() {
                return getScript();
            }
        }, new ResultHandler<Object>() {
            @Override
            public void accept(Object value) {
                // Goes through TypeUtils.convert instead of a cast, so numeric values of other
                // boxed types are converted to int.
                setScript(TypeUtils.<Integer>convert(value, int.class));
            }
        }, TypeUtils.<Integer>typeOf(int.class), "Script"));
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            @Override
            public Object compute() {
                return getFontType();
            }
        }, new ResultHandler<Object>() {
            @Override
            public void accept(Object value) {
                setFontType(TypeUtils.<Integer>convert(value, int.class));
            }
        }, TypeUtils.<Integer>typeOf(int.class), "FontType"));
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            @Override
            public Object compute() {
                return getSynthetic();
            }
        }, new ResultHandler<Object>() {
            @Override
            public void accept(Object value) {
                setSynthetic(TypeUtils.<Integer>convert(value, int.class));
            }
        }, TypeUtils.<Integer>typeOf(int.class), "Synthetic"));
    }
}
