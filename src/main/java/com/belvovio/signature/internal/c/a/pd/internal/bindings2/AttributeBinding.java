/*
 * Keeps one element's named attribute linked to this binding. The constructor subscribes an
 * observer to the element's attribute collection. Each notification whose attribute local name
 * matches then calls the onAttributeChanged hook, which subclasses override to react. Values are
 * read and written straight through the element, so the binding never holds its own copy of the
 * value. dispose ends the subscription.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ActionObserver;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Observer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
* Binds to an attribute of an element and reacts to its changes.
*/
public class AttributeBinding<TElement extends Element, T> implements Disposable
{

    /**
     * These fields are assigned once in the constructor, before the subscription starts, so the
     * hook can read them.
     */
    private TElement element;
    private String attributeName;
    private String label;

    /**
    * Initializes a new instance of the AttributeBinding class.
    * 
    * @param element
    * The element.
    * 
    * @param attributeName
    * Name of the attribute.
    * 
    * @param label
    * The label.
    */
    protected AttributeBinding(TElement element, String attributeName, String label)
    {
        this.element = element;
        this.attributeName = attributeName;
        this.label = label;

        // The anonymous Action captures the constructor parameter attributeName rather than the
        // field. Both hold the same value because the field is never reassigned.
        Observer observer = ActionObserver.create(
        new Action<Attr>() {
            @Override
            public void invoke(Attr attr) {

                // Matching is by local name only, so notifications for every other attribute of
                // the element are ignored here.
                if (!StringHelper.areEqual(attr.getLocalName(), attributeName))
                    return;

                AttributeBinding.this.onAttributeChanged();
            }
        });

        // The returned handle is the only way to stop notifications, and releaseSubscription
        // disposes it.
        this.subscription = element.getAttributes().subscribe(observer);
    }

    /**
    * Gets the name of the attribute.
    */
    public String getAttributeName()
    {
        return attributeName;
    }

    /**
    * Gets or sets the value.
    */
    public String getValue2()
    {
        return this.getElement().getAttribute(this.getAttributeName());
    }

    public void setValue2(String value)
    {
        this.getElement().setAttribute(this.getAttributeName(), value);
    }

    public void setValue(T value)
    {
        // The value is stored in its toString form. A null value throws NullPointerException
        // before the element is touched.
        setValue2(value.toString());
    }

    /**
    * Gets the element.
    */
    public TElement getElement()
    {
        return element;
    }

    /**
    * Gets the label.
    */
    protected String getLabel()
    {
        return label;
    }

    private Disposable subscription;

    /**
     * This is empty by default. It runs for each matching attribute notification until the
     * subscription is released.
     */
    protected void onAttributeChanged()
    {
    }

    @Override
    public void dispose()
    {
        releaseSubscription(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * With managed false this does nothing. Setting the field to null makes a second dispose call
     * a no-op.
     */
    protected void releaseSubscription(boolean managed)
    {
        if (managed && subscription != null)
        {
            this.subscription.dispose();
            this.subscription = null;
        }
    }

}
