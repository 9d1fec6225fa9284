package com.belvovio.signature.internal.arrayutil;

import java.lang.ref.WeakReference;

/**
 * Holds object reference with weak semantics.
 * This means that the referenced object will not affect the automatic object life
 * timeout(cleaning), means the garbage collector will finalize this object
 * even if this weak instance does hold a reference to it.
 *
 */
public class WeakHolder {
    /**
     * Never null after construction; getTarget, setTarget and isAlive dereference it without a
     * check.
     */
    private WeakReference<Object> reference = null;

    /**
     * {@code new WeakHolder(Object target)}
     * <p/>
     * Constructor creates weak holder to reference target object.
     *
     * @param target object to which this weak reference holder will reference. This parameter
     *               may be {@code null} value.
     */
    public WeakHolder(Object target) {
        // A null target is allowed. The reference then reports null at once, so isAlive is false
        // from the start.
        reference = new WeakReference<>(target);
    }

    /**
     * This method gets the target object referenced by this holder.
     * This method may return {@code null} value in two cases,
     * <ul>
     * <li>when the object was garbage collected by the Garbage Collector,</li>
     * <li>when the constructor was passed the {@code null} value.</li>
     * </ul>
     * In both cases this method returns the {@code null} value.
     * This method will not return a strong reference, means the referenced object may be
     * garbage collected if there is no strong references to it.
     *
     * @return object reference to which the current instance holds, or the {@code null}
     *
     * @see #isAlive
     */
    public Object getTarget() {
        return reference.get();
    }

    /**
     * Sets the target object to which the current instance is weakly referencing.
     * This call will override current instance target and after calling this method
     * the new target object will be weakly referenced.
     *
     * @param target object to which the current instance will reference.
     *
     * @see #getTarget
     */
    public void setTarget(Object target) {
        // Clearing drops only this holder's link. The old target is left untouched and stays alive
        // if anything else holds it strongly.
        reference.clear();
        reference = new WeakReference<>(target);
    }

    /**
     * Returns the current state of the weak reference.
     * This call will return {@code true} if the  {@link #getTarget()}  method will
     * returns a valid object reference, means when the current instance references an object and
     * the referenced object was not garbage collected by the garbage collector.
     *
     * @return
     * <ul>
     * <li>true if the {@link #getTarget()} method will return valid reference non equal to
     * the {@code null} value,</li>
     * <li>false if the referenced object had been freed the  {@link #getTarget()}  method
     * will return {@code null} value.</li>
     * </ul>
     *
     * @see #getTarget()
     */
    public boolean isAlive() {
        // A true result can turn false at any moment after it is returned. To use the target, call
        // getTarget once and check that value for null.
        return reference.get() != null;
    }
}
