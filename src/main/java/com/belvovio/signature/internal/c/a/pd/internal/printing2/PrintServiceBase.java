package com.belvovio.signature.internal.c.a.pd.internal.printing2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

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
 * This abstract class provides the base implementation for the concrete print
 * services. When creating a new print service class, it is usually sufficient
 * to create a new class derived from this class.
 */
public abstract class PrintServiceBase implements PrintService {

    /**
     * Starts with the two service-formatted flavors, and subclasses may add more.
     * getSupportedDocFlavors and isDocFlavorSupported read only this list.
     */
    protected GenericList<DocFlavor> supportedFlavors;

    public PrintServiceBase() {
        supportedFlavors = new GenericList<DocFlavor>();
        supportedFlavors.addItem(DocFlavor.SERVICE_FORMATTED.PAGEABLE);
        supportedFlavors.addItem(DocFlavor.SERVICE_FORMATTED.PRINTABLE);
    }

    @Override
    public abstract String getName();

    @Override
    public DocPrintJob createPrintJob() {
        return new ServicePrintJob(this);
    }

    // performs initialization in a lazy fashion, the first time listeners
    // are added.
    private AttributeNotifier notifier = null;

    /**
     * Adds the specified listener for changes to the print service's
     * attributes. This method returns silently if the argument is null.
     * The specific attributes the listener is interested in are not
     * specified; any update causes a notification on all such registered
     * listeners.
     *
     * @param aPrintServiceListener The new listener to be added.
     */
    @Override
    public void addPrintServiceAttributeListener
    (PrintServiceAttributeListener aPrintServiceListener) {
        // Locks on the service, as remove and stopNotifier do, so creating and clearing the
        // notifier cannot interleave. A null listener is ignored before any thread is created.
        synchronized (this) {
            if (aPrintServiceListener == null) {
                return;
            }
            // The notifier thread is created only when the first listener arrives.
            if (notifier == null) {
                notifier = new AttributeNotifier(this);
            }
            notifier.addListener(aPrintServiceListener);
        }
    }

    /**
     * Removes the specified listener as needing to be notified for changes
     * to the print service's attributes. If the specified listener is
     * currently not registered for this type of event, no action is taken.
     * This method returns silently if the argument is null. When no listeners
     * remain, the notifier is stopped.
     *
     * @param aPrintServiceListener The listener to be removed.
     */
    @Override
    public void removePrintServiceAttributeListener
    (PrintServiceAttributeListener
             aPrintServiceListener) {
        synchronized (this) {
            if (aPrintServiceListener == null || notifier == null) {
                return;
            }
            notifier.removeListener(aPrintServiceListener);
            // After the last listener goes, the notifier is told to stop and dropped. A later add
            // then starts a fresh thread instead of reusing the stopping one.
            if (notifier.hasNoListeners()) {
                notifier.requestStop();
                notifier = null;
            }
        }
    }

    /**
     * Interrupts the notifier thread, if any, so that it wakes up early.
     */
    void stopNotifier() {
        // Only interrupts the notifier's sleep. It does not stop the notifier and leaves it
        // registered.
        synchronized (this) {
            if (notifier != null) {
                notifier.wakeUp();
            }
        }
    }

    @Override
    public abstract PrintServiceAttributeSet getAttributes();

    @Override
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {

        // Returns the first attribute, in getAttributes().toArray() order, that
        // ObjectHelper.isAssignable matches against category. Returns null when none matches.
        for (Attribute attr : getAttributes().toArray()) {
            if (ObjectHelper.isAssignable(attr.getClass(), category))
                return (T) attr;
        }

        return null;
    }

    @Override
    public DocFlavor[] getSupportedDocFlavors() {
        // Builds a new array on each call, so callers cannot change the list through it.
        return supportedFlavors.toArray(new DocFlavor[supportedFlavors.size()]);
    }

    @Override
    public boolean isDocFlavorSupported(DocFlavor flavor) {
        return supportedFlavors.contains(flavor);
    }

    @Override
    public abstract Class<?>[] getSupportedAttributeCategories();

    @Override
    public boolean isAttributeCategorySupported
            (Class<? extends Attribute> category) {
        for (Class<?> supported : getSupportedAttributeCategories()) {
            if (ObjectHelper.isAssignable(supported, category))
                return true;
        }
        return false;
    }

    @Override
    public abstract Object getDefaultAttributeValue
            (Class<? extends Attribute> category);

    @Override
    public Object getSupportedAttributeValues
            (Class<? extends Attribute> category, DocFlavor flavor,
             AttributeSet attributes) {
        // Only the form with null flavor and null attributes is accepted, and it always returns
        // null.
        if (flavor != null) {
            throw new NotSupportedException3();
        }

        if (attributes != null) {
            throw new NotSupportedException3();
        }

        return null;
    }

    @Override
    public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
        return false;
    }

    @Override
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        return null;
    }

    @Override
    public ServiceUIFactory getServiceUIFactory() {
        throw new NotSupportedException3();
    }

    @Override
    public String toString() {
        // The service name is shown with a "Custom: " prefix.
        return "Custom: " + getName();
    }

    /**
     * Returns the attribute notifier, or null if no listeners are registered.
     */
    public AttributeNotifier getNotifier() {
        return notifier;
    }
}
