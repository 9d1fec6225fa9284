/*
 * Exposes an ImageData to scripts as three read-only properties. width and height are read from
 * the target on every access and boxed as Long before conversion. The wrapper for data is built
 * once per ImageData and then reused. That cache lives in the target's own currentValues
 * dictionary, so it lasts as long as the ImageData object rather than this binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.ImageData;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ImageDataValue;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ImageDataBinding extends ElementBinding2<ImageData> {
    public ImageDataBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "ImageData";
    }

    @Override
    protected void defineMembers(MemberRegistry registry) {

        // No setter is passed for width, and the same holds for height and data below.
        registry.addAccessor("width", 1, new ValueGetter<ImageData, ScriptValue>() {
            @Override
            public ScriptValue get(ImageData value) {
                return getWidth(value);
            }
        }, null);

        registry.addAccessor("height", 1, new ValueGetter<ImageData, ScriptValue>() {
            @Override
            public ScriptValue get(ImageData value) {
                return getHeight(value);
            }
        }, null);

        registry.addAccessor("data", 1, new ValueGetter<ImageData, ScriptValue>() {
            @Override
            public ScriptValue get(ImageData value) {
                return getData(value);
            }
        }, null);
    }

    private ScriptValue getWidth(ImageData target) {
        return wrap(TypeConverter.toScriptValue(Long.valueOf(target.getWidth())));
    }

    private ScriptValue getHeight(ImageData target) {
        return wrap(TypeConverter.toScriptValue(Long.valueOf(target.getHeight())));
    }

    // The wrapped data array is cached so repeated reads return the same script object.
    private ScriptValue getData(ImageData target) {
        // The dictionary is created lazily on the first read of data, so a fresh ImageData needs
        // no setup first.
        if (target.getCurrentValues() == null) {
            target.setCurrentValues(new Dictionary2<>());
        }
        if (target.getCurrentValues().containsKey("data"))
            return (ScriptValue) target.getCurrentValues().get_Item("data");
        // The cast requires wrap to return an ImageDataValue for the array; any other type throws
        // ClassCastException before anything is cached.
        ScriptValue binding = wrap(target.getData());
        ((ImageDataValue) binding).setData(target.getData());
        // The entry is stored only after the wrapper is fully set up, so a failed build leaves
        // nothing cached and the next read tries again.
        target.getCurrentValues().addItem("data", binding);
        return binding;
    }
}
