package com.belvovio.signature.internal.c.a.pd.internal.printing2;

import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeEvent;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Daemon thread that polls the service's attributes and sends the whole set to every listener, not
 * just the changed ones.
 */
public class AttributeNotifier extends Thread {

    /**
     * The print service associated with this notifier.
     */
    private PrintService printService;

    /**
     * Vector holding the listeners registered against this printer.
     */
    private Vector listeners;

    /**
     * Flag to indicate whether this notifier has been stopped.
     */
    private boolean stopped = false;

    /**
     * The current set of attributes held by this notifier.
     */
    private PrintServiceAttributeSet attributes;

    /**
     * Constructor. Creates a new AttributeNotifier for the given print
     * service.
     *
     * @param aService The print service to which this notifier is attached.
     */
    AttributeNotifier(PrintService aService) {

        // The thread is named from the service, so getName must already work while the service is
        // being constructed.
        super(aService.getName() + " notifier");

        printService = aService;
        listeners = new Vector();
        // The thread runs below normal priority and as a daemon, so it never keeps the JVM alive.
        // If a SecurityException is thrown, the thread is not started and listeners never receive
        // updates.
        try {
            this.setPriority(Thread.NORM_PRIORITY - 1);
            this.setDaemon(true);
            start();
        } catch (SecurityException se) {
            // The notifier thread is not started.
        }
    }

    /**
     * Adds a listener for changes to this notifier's attributes.
     *
     * @param aListener The listener that will be notified if an update
     *                  occurs to any attributes.
     */
    void addListener(PrintServiceAttributeListener aListener) {
        // This uses the same monitor that run holds while notifying, so the listener list cannot
        // change in the middle of a notification pass.
        synchronized (this) {
            if (aListener == null || listeners == null) {
                return;
            }
            listeners.add(aListener);
        }
    }

    /**
     * Removes a PrintServiceAttributesListener previously registered
     * against this notifier.
     *
     * @param aListener The listener to remove.
     */
    void removeListener(PrintServiceAttributeListener aListener) {
        synchronized (this) {
            if (aListener == null || listeners == null) {
                return;
            }
            listeners.remove(aListener);
        }
    }

    /**
     * Returns true if this notifier has no listeners attached to it.
     *
     * @return True if no listeners are registered against this notifier,
     * false otherwise.
     */
    boolean hasNoListeners() {
        if (listeners != null && !listeners.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Requests that this notifier be stopped. The effect of this
     * request will be completed asynchronously.
     */
    void requestStop() {
        // Only sets a flag. run checks it at the top of each pass, so stopping takes effect after
        // the current sleep, or sooner if wakeUp interrupts it.
        stopped = true;
    }

    /**
     * Wakes this notifier's thread.
     */
    void wakeUp() {
        try {
            this.interrupt();
        } catch (SecurityException se) {
            // Interruption not permitted; ignored.
        }
    }

    /**
     * Main loop. Wakes periodically and sends the print service's current
     * attribute set to all listeners.
     */
    @Override
    public void run() {
        // The first pass comes after 2 s. After that, the wait is ten times the time spent
        // notifying, but at least 15 s. For example, 3 s of notifying gives a 30 s wait, while 200
        // ms gives 15 s.
        long minimumDelay = 15000;
        long delay = 2000;

        while (!stopped) {
            try {
                // An interrupt only shortens the sleep. The pass still notifies listeners before
                // stopped is checked again.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                //Ignore.
            }

            synchronized (this) {
                if (listeners == null) {
                    continue;
                }

                long start = System.currentTimeMillis();

                // Notify listeners
                if (listeners != null) {
                    PrintServiceAttributeSet attrs = printService.getAttributes();
                    if (attrs != null && !attrs.isEmpty()) {
                        for (int i = 0; i < listeners.size(); i++) {
                            PrintServiceAttributeListener l = (PrintServiceAttributeListener) listeners.elementAt(i);

                            // Each listener gets its own copy of the set, so one listener changing
                            // its event does not affect the next.
                            HashPrintServiceAttributeSet updates =
                                    new HashPrintServiceAttributeSet(attrs);

                            PrintServiceAttributeEvent ev = new PrintServiceAttributeEvent(printService, updates);
                            l.attributeUpdate(ev);
                        }
                    }
                }

                delay = (System.currentTimeMillis() - start) * 10;
                if (delay < minimumDelay) {
                    delay = minimumDelay;
                }
            }
        }
    }

    public Vector getListeners() {
        return listeners;
    }
}
