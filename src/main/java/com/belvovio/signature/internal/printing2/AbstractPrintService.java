package com.belvovio.signature.internal.printing2;

import com.belvovio.signature.internal.codecs.imaging.engine.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Base implementation of the {@link PrintService} interface.
 */
public abstract class AbstractPrintService implements PrintService {
    /**
     * Doc flavors supported by this print service.
     */
    protected GenericList<DocFlavor> supportedFlavors;
    /**
     * PrintServiceAttributeListener hub.
     */
    private ListenerHub listenerHub = null;

    /**
     * Instantiates a new abstract print service supporting pageable and printable flavors.
     */
    public AbstractPrintService() {
        // Every instance starts with exactly the pageable and printable service-formatted flavors.
        // Subclasses can extend this protected list.
        supportedFlavors = new GenericList<DocFlavor>();
        supportedFlavors.append(DocFlavor.SERVICE_FORMATTED.PAGEABLE);
        supportedFlavors.append(DocFlavor.SERVICE_FORMATTED.PRINTABLE);
    }

    /**
     * Gets a name for this print service instance.
     *
     * @return A readable string name.
     */
    public abstract String getName();

    /**
     * Creates a print job for this print service.
     *
     * @return a print job object.
     */
    public DocPrintJob createPrintJob() {
        return new PrintJob(this);
    }

    /**
     * Adds a print service attribute listener. Null listeners are ignored.
     *
     * @param listener Print Service Attribute Listener to register.
     */
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        // Locking on this makes hub creation, removal and notification mutually exclusive.
        synchronized (this) {
            if (listener == null) {
                return;
            }

            // The hub exists only while at least one listener is registered. It is created on the
            // first non-null add.
            if (listenerHub == null) {
                listenerHub = new ListenerHub(this);
            }


            listenerHub.add(listener);
        }
    }

    /**
     * Removes a print service attribute listener from this print service.
     * The listener hub is closed once no listeners remain.
     *
     * @param listener Print Service Attribute Listener to remove.
     */
    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        synchronized (this) {
            if (listener == null || listenerHub == null) {
                return;
            }

            listenerHub.remove(listener);
            // Removing the last listener closes the hub and clears the field, so a later add
            // builds a new one.
            if (listenerHub.isEmpty()) {
                listenerHub.close();
                listenerHub = null;
            }
        }
    }

    /**
     * Notify attribute listeners.
     */
    void notifyAttributeListeners() {
        synchronized (this) {
            // With no listeners there is no hub, and nothing is notified.
            if (listenerHub != null) {
                listenerHub.notifyListeners();
            }
        }
    }

    /**
     * Gets the attributes of this print service.
     *
     * @return the print service attributes.
     */
    public abstract PrintServiceAttributeSet getAttributes();

    /**
     * Gets the value of this print service's attribute of the specified category.
     *
     * @param category attribute class.
     * @return the matching print service attribute or null if none matches.
     */
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        // getAttributes must not return null. The first attribute whose class
        // TypeResolver.areEqual matches to category is returned, and the cast is unchecked.
        for (Attribute attr : getAttributes().toArray()) {
            if (TypeResolver.areEqual(attr.getClass(), category)) {
                return (T) attr;
            }
        }
        return null;
    }

    /**
     * Determines the doc flavors this print service supports.
     *
     * @return an array of the doc flavors this print service supports.
     */
    @Override
    public DocFlavor[] getSupportedDocFlavors() {
        // The returned array is sized to the current flavor count.
        return supportedFlavors.toArray(new DocFlavor[supportedFlavors.size()]);
    }

    /**
     * Determines whether this print service supports the specified doc flavor.
     *
     * @param flavor a DocFlavor
     * @return true if the doc flavor is supported, false otherwise.
     */
    public boolean isDocFlavorSupported(DocFlavor flavor) {
        return supportedFlavors.contains(flavor);
    }

    /**
     * Determines the print service attribute categories this print service
     * supports.
     *
     * @return an array of the print service attribute categories this print
     * service supports.
     */
    public abstract Class<?>[] getSupportedAttributeCategories();

    /**
     * Determines if this print service supports the specified print service
     * attribute category.
     *
     * @param category Print Service Attribute category.
     * @return true if this attribute category is supported, false otherwise.
     */
    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        // getSupportedAttributeCategories must not return null.
        Class<?>[] categories = getSupportedAttributeCategories();
        for (Class<?> cat : categories) {
            if (TypeResolver.areEqual(cat, category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the default value for this print service's attribute of the
     * specified category.
     *
     * @param category Category.
     * @return the default value for the specified category.
     */
    public abstract Object getDefaultAttributeValue(Class<? extends Attribute> category);

    /**
     * Gets the supported values for this print service's attribute of the
     * specified category. Only the case where both flavor and attributes are
     * null is handled.
     *
     * @param category   Print Service Attribute category for which supported values are requested
     * @param flavor     flavor.
     * @param attributes attributes.
     * @return always null.
     */
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
        // A non-null flavor or a non-null attribute set is rejected. With both null, the result is
        // null for every category.
        if (flavor != null) {
            throw new NotImplementedException2();
        }
        if (attributes != null) {
            throw new NotImplementedException2();
        }
        return null;
    }

    /**
     * Determines whether an attribute value is supported by this print service.
     *
     * @param attribute  Attribute.
     * @param flavor     A Doc flavor or null.
     * @param attributes set of attributes.
     * @return always false.
     */
    public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
        return false;
    }

    /**
     * Returns the attributes which are unsupported for the specified doc flavor.
     *
     * @param flavor       Doc flavor.
     * @param allAttribute All attributes.
     * @return always null.
     */
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet allAttribute) {
        return null;
    }

    /**
     * Obtains a print service UI factory; not implemented.
     *
     * @return never returns normally.
     */
    public ServiceUIFactory getServiceUIFactory() {
        throw new NotImplementedException2();
    }

    /**
     * Returns a string name for this print service.
     *
     * @return a readable string name.
     */
    @Override
    public String toString() {
        // The name gets the prefix "Custom: ", so a service named Foo prints as "Custom: Foo".
        return "Custom: " + getName();
    }

    /**
     * Gets the listener hub.
     *
     * @return the listener hub.
     */
    public ListenerHub getListenerHub() {
        // This is null while no listener is registered, and it is read without taking the lock.
        return this.listenerHub;
    }
}
