/*
 * Pairs a base value with a ValueGetter that derives the animated value from the base value on
 * every read. When the base value is a DOMObject, its property changes are raised again as
 * "BaseVal" notifications of this object until dispose(true) releases the subscription. Subclasses
 * supply the two-argument deepClone that builds the copy. Type keys for the class and for its type
 * argument are computed on first use and then cached.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.core.ChangeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ActionObserver;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ChangeEvent;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PropertyChangedObservable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

import java.lang.reflect.ParameterizedType;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public abstract class SVGAnimatedValue<T> extends SVGValueType {

    private T baseVal;
    private ValueGetter<T, T> animation;
    private Disposable unsubscriber;
    private TypeKey key = null;
    private TypeKey genericKey = null;

    public SVGAnimatedValue(T baseVal, ValueGetter<T, T> animation) {
        this.animation = animation;
        this.baseVal = baseVal;

        DOMObject val = TypeConverter.cast(this.baseVal, DOMObject.class);

        // Only a DOMObject base value is subscribed; the Disposable is kept so that
        // dispose(boolean) can end the subscription.
        if (val != null) {
            unsubscriber = PropertyChangedObservable.propertyChanges(val).subscribe(ActionObserver.create(new Action<ChangeEvent<ChangeInfo>>() {
                @Override
                public void invoke(ChangeEvent<ChangeInfo> source) {
                    notifyPropertyChanged(SVGAnimatedValue.this, "BaseVal");
                }
            }));
        }
    }

    @DOMNameAttribute(name = "baseVal")
    public T getBaseVal() {
        return baseVal;
    }

    @DOMNameAttribute(name = "baseVal")
    public void setBaseVal(T value) {
        // A value that ObjectHelper.areEqual finds equal leaves the field alone and raises no
        // BaseVal change.
        if (!ObjectHelper.areEqual(baseVal, value)) {
            baseVal = value;
            this.setField("BaseVal");
        }
    }

    @DOMNameAttribute(name = "animVal")
    public T getAnimVal() {
        // The result is not cached: the animation getter runs on the current base value at each
        // call.
        return this.animation.getValue(this.getBaseVal());
    }

    @Override
    protected void dispose(boolean disposing) {
        // Setting unsubscriber to null makes a second dispose(true) do nothing.
        if (disposing && unsubscriber != null) {
            unsubscriber.dispose();
            unsubscriber = null;
        }
    }

    @Override
    public Object deepClone() {
        // The base value is copied through DeepCloneable first and otherwise through SVGValueType;
        // any other value is shared by reference with the clone, and the animation getter is
        // always shared.
        Object valuePrev = this.baseVal;
        if (TypeConverter.isInstance(valuePrev, DeepCloneable.class)) {
            valuePrev = ((DeepCloneable) valuePrev).deepClone();
        } else if (TypeConverter.isInstance(valuePrev, SVGValueType.class)) {
            valuePrev = TypeConverter.cast(valuePrev, SVGValueType.class).deepClone();
        }
        return this.deepClone((T) valuePrev, this.animation);
    }

    public abstract Object deepClone(T prevValue, ValueGetter<T, T> animation);

    @Override
    public TypeKey getKey() {
        if (key == null) {
            key = TypeKey.of(this.getClass());
        }
        return key;
    }

    public TypeKey getGenericKey() {
        if (genericKey == null) {
            // Reads the first type argument of the direct generic superclass, so a subclass
            // declared as extending SVGAnimatedValue<SVGAngle> yields the key for SVGAngle. If the
            // superclass is not parameterised, or its argument is not a Class, these casts throw
            // ClassCastException.
            genericKey = TypeKey.of((Class) ((ParameterizedType) (getClass()).getGenericSuperclass()).getActualTypeArguments()[0]);
        }
        return genericKey;
    }
}
