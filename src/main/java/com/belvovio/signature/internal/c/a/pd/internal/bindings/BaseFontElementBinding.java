/*
 * Exposes an HTMLBaseFontElement's color, face and size to scripts as read-write properties.
 * registerProperties pairs each name with anonymous getter and setter classes, which forward to
 * private helpers. color and face take a String path: reads wrap the element value with the
 * inherited toScriptValue, and writes convert the script value with ValueConverter.changeType.
 * size instead is boxed on read and unboxed to int on write.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBaseFontElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * Represents binding for class HTMLBaseFontElement.
 */
public class BaseFontElementBinding extends ElementBinding2<HTMLBaseFontElement> {
    /**
     * Initializes new instance of binding for HTMLBaseFontElement.
     *
     * @param context The browsing context instance.
     */
    public BaseFontElementBinding(HtmlBrowsingContext context) {
        // Only the superclass receives the context; this binding declares no fields.
        super(context);
    }

    @Override
    public String getTypeName() {
        return "HTMLBaseFontElement";
    }

    @Override
    public String getParentTypeName() {
        return "HTMLElement";
    }

    /**
     * Fills prototype with properties and methods (for the class HTMLBaseFontElement).
     *
     * @param registry The prototype filler instance.
     */
    @Override
    protected void registerProperties(MemberRegistry registry) {

        // Like every accessor in this file, it passes 3 unchanged and forwards to a private
        // helper.
        registry.addAccessor("color", 3,
                new ValueGetter<HTMLBaseFontElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLBaseFontElement self) {
                        return getColor(self);
                    }
                }, new ValueSetter<HTMLBaseFontElement, ScriptValue>() {
                    @Override
                    public void set(HTMLBaseFontElement self, ScriptValue value) {
                        setColor(self, value);
                    }
                });

        registry.addAccessor("face", 3,
                new ValueGetter<HTMLBaseFontElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLBaseFontElement self) {
                        return getFace(self);
                    }
                }, new ValueSetter<HTMLBaseFontElement, ScriptValue>() {
                    @Override
                    public void set(HTMLBaseFontElement self, ScriptValue value) {
                        setFace(self, value);
                    }
                });

        // size is the only integer property of the three, so its helpers use the int conversions.
        registry.addAccessor("size", 3,
                new ValueGetter<HTMLBaseFontElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLBaseFontElement self) {
                        return getSize(self);
                    }
                }, new ValueSetter<HTMLBaseFontElement, ScriptValue>() {
                    @Override
                    public void set(HTMLBaseFontElement self, ScriptValue value) {
                        setSize(self, value);
                    }
                });
    }

    private ScriptValue getColor(HTMLBaseFontElement self) {
        String element = self.getColor();
        // The Object cast selects the toScriptValue overload that takes Object.
        return toScriptValue((Object) element);
    }

    private void setColor(HTMLBaseFontElement self, ScriptValue value) {
        // The String cast relies on changeType returning a String for a String type request; any
        // other object would throw ClassCastException here.
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setColor(element);
    }

    private ScriptValue getFace(HTMLBaseFontElement self) {
        String element = self.getFace();
        return toScriptValue((Object) element);
    }

    private void setFace(HTMLBaseFontElement self, ScriptValue value) {
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setFace(element);
    }

    private ScriptValue getSize(HTMLBaseFontElement self) {
        int element = self.getSize();
        // Integer.valueOf boxes the size and TypeConverter.box passes it on; a size of 3 reaches
        // toScriptValue as Integer 3.
        return toScriptValue(TypeConverter.box(Integer.valueOf(element)));
    }

    private void setSize(HTMLBaseFontElement self, ScriptValue value) {
        // Kept as Object because the conversion target is the primitive int type, which arrives
        // boxed.
        Object element = ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(int.class));

        // unbox yields an object whose intValue supplies the primitive; a converted 5 is stored as
        // size 5.
        self.setSize(TypeConverter.unbox(element, int.class).intValue());
    }
}
