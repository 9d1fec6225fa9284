/*
 * Binds one SVG element attribute to a typed, cached value and keeps the two in step both ways.
 * The first read of getValue5 parses the attribute text with the parser that the browsing
 * context's ServiceProvider returns for getDefaultType. setValue stores a new value and writes it
 * back as text, formatted for getFallbackType. The updating flag keeps refresh and
 * onAttributeChanged from re-entering each other while one of them writes. When the value is a
 * DOMObject, its property-change events are subscribed so that changes inside it rewrite the
 * attribute. Each new value replaces that subscription, and releaseSubscription ends it.
 */
package com.belvovio.signature.internal.svgproperty;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPropertyBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGValueType;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.functional.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.core.ChangeSource;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ActionObserver;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PropertyChangedObservable;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PropertyEvent;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BindableProperty<T> extends SVGAttributeBinding<T>
{
	/**
	 * True while refresh or onAttributeChanged runs; the other one then returns at once, so
	 * writing the attribute does not trigger a re-parse that writes it again.
	 */
	private boolean updating;
	/**
	 * The class of type argument 0 of the concrete subclass's first parameterized superclass; both
	 * default TypeKeys are built from it.
	 */
	private Class valueType;
	private TypeKey defaultType;
	private TypeKey fallbackType;
	/**
	 * Null means not yet parsed, so a value that parses to null is parsed again on every read.
	 */
	private T value;
	/**
	 * Static, so a single monitor is shared by every instance of every subclass.
	 */
	private static Object lock = new Object();
	/**
	 * Disposes all change subscriptions made by the most recent observeSources call.
	 */
	private Disposable subscription2;

	protected BindableProperty(SVGElement element, String attributeName, String fallbackValue)
	{
		this(element, attributeName, fallbackValue, 0);
	}

	protected BindableProperty(SVGElement element, String attributeName, String fallbackValue, int priority)
	{
		this(element, attributeName, fallbackValue, null, priority);
	}

	protected BindableProperty(SVGElement element, String serializedName, String attributeName,
							   String fallbackValue, int priority)
	{
		super(element, serializedName, attributeName, fallbackValue, priority);
		// The super constructor has already registered this binding with the element before this
		// field is set.
		valueType = getTypeArgument(0);
	}

	protected HtmlBrowsingContext getBrowsingContext()
	{
		// An SVG context, when present, supplies the browsing context; otherwise the element's
		// owning document does.
		SVGPropertyBase context = ((SVGElement)getElement()).getSVGContext();
		if (context != null)
		{
			return context.getOwner();
		}
		return ((SVGElement)getElement()).nodeDocument.getBrowsingContext();
	}

	@SuppressWarnings("unchecked")
	public T getValue5()
	{
		// The first read parses the getValue6 text under the lock, with a second null check so two
		// threads do not both parse. Later reads go through onAttributeChanged, so the returned
		// value follows the current attribute text unless an update is already running.
		if (value == null)
		{
			synchronized (lock)
			{
				if (value == null)
				{
					value = parseValue(getValue6());
					observeSources(new Object[]{value});
				}
			}
		}
		else
		{
			onAttributeChanged();
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setValue(T value)
	{
		// The value is stored before refresh because refresh formats getValue5. Inside refresh,
		// updating is true, so getValue5's call to onAttributeChanged returns at once and this
		// stored value is the one formatted.
		this.value = value;
		observeSources(new Object[]{value});
		refresh();
	}

	@Override
	public String getValueText()
	{
		// Formats with the TextState2 flag set to true, while refresh writes the attribute with it
		// set to false.
		return formatDefault();
	}

	@SuppressWarnings("unchecked")
	public T parseValue(String value)
	{
		AttributeParser converter = getBrowsingContext().getService(ServiceProvider.class).getParser(getDefaultType());
		try
		{
			// Null text is parsed as getLabel's text.
			String serializableName = value;
			if (serializableName == null)
			{
				serializableName = getLabel();
			}
			return (T)converter.parse(getBrowsingContext(), serializableName);
		}
		catch (RuntimeException unused)
		{
			return (T)converter.parse(getBrowsingContext(), getLabel());
		}
	}

	private void refresh()
	{
		if (updating)
		{
			return;
		}
		updating = true;
		TextState2 state = new TextState2();
		state.setFlag(false);
		setValue2(formatValue(state));
		updating = false;
	}

	@Override
	protected void onAttributeChanged()
	{
		if (updating)
		{
			return;
		}
		updating = true;
		// Goes through storeValue rather than setValue, so there is no refresh and no
		// resubscription. The list and single-value subclasses override storeValue to update the
		// object they already hold.
		storeValue(parseValue(getValue6()));
		updating = false;
	}

	protected String formatValue(TextState2 state)
	{
		return getBrowsingContext().getService(ServiceProvider.class).format(getValue5(), getFallbackType(), state.copy());
	}

	protected String formatDefault()
	{
		TextState2 state = new TextState2();
		state.setFlag(true);
		return formatValue(state);
	}

	protected void storeValue(T value)
	{
		this.value = value;
	}

	protected void observeSources(Object... sources)
	{
		// Only the first source decides. If it is not a DOMObject, nothing is subscribed and any
		// earlier subscription stays in place.
		DOMObject item = (DOMObject)(TypeConverter.as(sources[0], DOMObject.class));
		if (item == null)
		{
			return;
		}
		if (subscription2 != null)
		{
			subscription2.dispose();
		}
		// The combined Disposable below captures this array, so one dispose call releases every
		// per-source subscription.
		final Disposable[] subscriptions = new Disposable[sources.length];
		for (int i = 0; i < sources.length; i++)
		{
			subscriptions[i] = PropertyChangedObservable.propertyChanges((DOMObject)TypeConverter.as(sources[i], DOMObject.class))
					.subscribe(ActionObserver.create(new Action<PropertyEvent<ChangeSource>>()
					{
						@Override
						public void invoke(PropertyEvent<ChangeSource> data)
						{
							// Any property change on an observed object reformats the whole value
							// back into the attribute.
							BindableProperty.this.refresh();
						}
					}));
		}
		subscription2 = SubscriptionFactory.create(new Action()
		{
			@Override
			public void invoke(Object dummy)
			{
				for (int i = 0; i < subscriptions.length; i++)
				{
					subscriptions[i].dispose();
				}
			}
		});
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	protected <TValue> ValueGetter<TValue, TValue> createConverter()
	{
		return new ValueGetter<TValue, TValue>()
		{
			@Override
			public TValue get(TValue baseValue)
			{
				// Without an SVG context, SVGValueType values are made read-only through
				// asReadOnly and other values pass through unchanged. With a context, the context
				// builds the read-only value for this element and attribute.
				if (((SVGElement)BindableProperty.this.getElement()).getSVGContext() == null)
				{
					SVGValueType type = TypeConverter.as(baseValue, SVGValueType.class);
					if (type != null)
					{
						return (TValue)(type.asReadOnly());
					}
					return baseValue;
				}
				return ((SVGElement)BindableProperty.this.getElement()).getSVGContext().toReadOnlyValue(baseValue,
						(SVGElement)BindableProperty.this.getElement(), BindableProperty.this.getAttributeName());
			}
		};
	}

	@Override
	protected void releaseSubscription(boolean fromAttributeBinding)
	{
		if (subscription2 != null)
		{
			// Setting the field to null after dispose keeps a later observeSources or release call
			// from disposing the same subscription again.
			subscription2.dispose();
			subscription2 = null;
		}
		super.releaseSubscription(fromAttributeBinding);
	}

	protected TypeKey getDefaultType()
	{
		// Built lazily and only once; subclasses choose the key by overriding createDefaultType.
		if (defaultType == null)
		{
			defaultType = createDefaultType();
		}
		return defaultType;
	}

	protected TypeKey getFallbackType()
	{
		if (fallbackType == null)
		{
			fallbackType = createFallbackType();
		}
		return fallbackType;
	}

	protected TypeKey createDefaultType()
	{
		return TypeKey.of(valueType);
	}

	protected TypeKey createFallbackType()
	{
		return TypeKey.of(valueType);
	}

	// Walks up the hierarchy to the first parameterized superclass and returns its type argument
	public Class getTypeArgument(int typeIndex)
	{
		Type type = null;
		Class cls = getClass();
		while (true)
		{
			// For X extends SingleValueProperty<P, V>, getTypeArgument(1) returns V. The argument
			// at typeIndex must be a plain class; a type variable or parameterized type makes the
			// cast throw ClassCastException.
			type = ((Class)cls).getGenericSuperclass();
			if (type instanceof ParameterizedType)
			{
				break;
			}
			cls = ((Class)cls).getSuperclass();
		}
		return (Class)((ParameterizedType)type).getActualTypeArguments()[typeIndex];
	}
}
