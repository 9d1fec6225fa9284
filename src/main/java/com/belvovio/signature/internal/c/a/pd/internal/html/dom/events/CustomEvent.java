package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.DictionaryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * An event that carries an arbitrary detail object to its listeners. The detail is set only by a
 * constructor or by initCustomEvent.
 */
@DOMObjectAttribute
@DOMNameAttribute(name="CustomEvent")
public class CustomEvent extends Event
{
	/**
	 Details to be passed to the listener.

	 @property
	 @type Object
	 @readOnly
	*/
	private Object detail;
	@DOMNameAttribute(name="detail")
	public Object getDetail()
	{
		return detail;
	}
	@DOMNameAttribute(name="detail")
	private void setDetail(Object value)
	{
		detail = value;
	}

	/**
	 Initializes a new instance of the CustomEvent
	 with the given type and options.

	 @constructor
	 @param {String} type The type of the event to initialize.
	 @param {CustomEventInit} customEventInit Additional properties of the custom event.
	*/
	@DOMConstructorAttribute
	public CustomEvent(String type, CustomEventInit customEventInit)
	{
		super(type, customEventInit);
		// Reads detail after the base constructor has run. A null customEventInit therefore fails
		// at this line at the latest.
		setDetail(customEventInit.getdetail());
	}

	/**
	 Initializes a new instance of the CustomEvent
	 with the given type.

	 @constructor
	 @param {String} type The type of the event to initialize.
	*/
	@DOMConstructorAttribute
	public CustomEvent(String type)
	{
		// With no init options, detail stays null.
		super(type);
	}

	/**
	 Initializes a new instance of the CustomEvent.

	 @method
	 @param {String} type The type of the event.
	 @param {Boolean} canBubble A value that indicates if the event should bubble.
	 @param {Boolean} cancelable The value that indicates if the event can be cancelled.
	 @param {Object} detail Details to be passed to the listener.
	*/
	@DOMNameAttribute(name="initCustomEvent")
	public void initCustomEvent(String type, boolean canBubble, boolean cancelable, Object detail)
	{
		// The detail is stored first, then the base fields are reinitialised through initEvent.
		setDetail(detail);
		initEvent(type, canBubble, cancelable);
	}

	public static class CustomEventInit extends EventInit
	{
		/**
		 Details to be passed to the listener.

		 @property
		 @type Object
		*/
		public Object getdetail()
		{
			// Reads the "detail" entry from this init dictionary. The key must match the one
			// setdetail writes.
			return DictionaryHelper.getValue(String.class, Object.class, Object.class, this, "detail");
		}
		public void setdetail(Object value)
		{
			set_Item("detail", value);
		}
	}
}
