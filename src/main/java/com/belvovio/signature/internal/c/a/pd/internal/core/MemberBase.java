package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.ProxyMethod;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ThreadAbortException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.lang.annotation.Annotation;

/**
 * Provides a base class for various definitions that may include annotations.
 */
public abstract class MemberBase {
    private String name;
    private String displayName;
    private int hash;
    private Annotation[] annotations;
    private Annotation[] cachedAnnotations;
    private boolean sealed = false;
    private boolean annotationsPreset = false;
    private int order;
    private String sourceName;
    private String typeName;
    private Object lock = new Object();

    /**
     * Creates a new member instance with specified name.
     */
    protected MemberBase(String name) {
        this(name, null);
    }

    /**
     * Creates a new member instance with specified name.
     */
    protected MemberBase(String name, Annotation[] annotations) {
        try {
            if (name != null) {
                if (name.length() == 0) {
                }
            }

            this.name = name;
            this.displayName = name;
            // A null name throws NullPointerException here. The catch below reports it through
            // Debug and rethrows it, so no instance is created.
            this.hash = name.hashCode();

            // Only a non-null array replaces the field. Otherwise annotations stays null and
            // collectAnnotations adds nothing.
            if (annotations != null) {
                this.annotations = annotations;
                this.sealed = false;
            }

            // collectAnnotations reads this field, so it shares the same array that was passed in.
            this.cachedAnnotations = this.annotations;
        } catch (RuntimeException ex) {
            Debug.failMessage(ex.toString());
            throw ex;
        }
    }

    /**
     * Creates a new member instance with same name and annotations as in
     * a specified member.
     */
    protected MemberBase(MemberBase source) {
        this.name = source.getName();
        this.displayName = name;
        this.hash = name.hashCode();
        throw new NotSupportedException("");
    }

    /**
     * Creates a new member instance with same name and annotations as in
     * a specified member.
     */
    protected MemberBase(MemberBase source, Annotation[] annotations) {
        this.name = source.getName();
        throw new NotSupportedException();
    }

    /**
     * Gets the collection of member annotations.
     */
    protected Annotation[] getAnnotations() {
        checkSealed();
        buildAnnotations();
        return this.annotations;
    }

    /**
     * Gets the name of member.
     */
    public String getName() {
        // Returns an empty string instead of null, so callers can compare names without a null
        // check.
        return this.name == null ? "" : this.name;
    }

    /**
     * Gets a hash code of the member, useful for fast searching in hashed structures.
     */
    protected int getHash() {
        return this.hash;
    }

    /**
     * Generates an exception if the object has been sealed.
     */
    private void checkSealed() {
        if (this.sealed) {
            throw new NotSupportedException("");
        }
    }

    /**
     * Compares the currently referenced object with the specified one.
     */
    @Override
    public boolean equals(Object obj) {
        // Only identity and null are decided here. Any other object throws NotSupportedException,
        // so subclasses override this method.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        throw new NotSupportedException("");

    }

    /**
     * Collects annotations for member. Descendants may overload this method to deliver
     * extended descriptive information.
     */
    protected void collectAnnotations(ItemList annotations) {
        if (this.cachedAnnotations != null) {
            for (Annotation entry : this.cachedAnnotations) {
                annotations.addItem(entry);
            }
        }
    }

    /**
     * Applies annotations to internal contents and performs a closing for annotations allocations.
     */
    private void buildAnnotations() {
        // Once sealed, the annotations are left as they are.
        if (this.sealed) {
            return;
        }
        ItemList collection;
        if (!this.annotationsPreset) {
            collection = new FloatListBuilder();
            try {
                // Subclasses contribute entries here. ThreadAbortException propagates, while any
                // other runtime failure is only reported, with the member name in front.
                collectAnnotations(collection);
            } catch (ThreadAbortException ex1) {
                throw ex1;
            } catch (RuntimeException ex) {
                Debug.failMessage(StringHelper.concat(new String[]{name, ">>", ex.toString()}));
            }
        } else {
            // Preset annotations are taken as given, and collectAnnotations is not called.
            collection = new FloatListBuilder(ArrayHelper.toList((Object) this.annotations));
        }

        new ConverterMap(collection.size());
        throw new NotSupportedException();
    }

    @Override
    public int hashCode() {
        // This is the name hash computed once at construction, so it does not change over the
        // member's life.
        return this.hash;
    }

    /**
     * Declares a method associated with this member.
     */
    protected static ProxyMethod declareMethod(ReflectedType declaringType,
            String name, ReflectedType[] parameterTypes, ReflectedType returnType) {
        // By default the lookup matches on parameter types.
        return declareMethod(declaringType, name, parameterTypes, returnType, true);
    }

    /**
     * Declares a method associated with this member. Accepts flag which selects
     * a lookup by parameter types or a lookup with binding flags.
     */
    protected static ProxyMethod declareMethod(ReflectedType declaringType,
            String name, ReflectedType[] parameterTypes, ReflectedType returnType,
            boolean validateParameters) {
        Object methodInfo = null;
        if (validateParameters) {
            declaringType.getFieldOfTypes(name, parameterTypes);
        } else {
            // This path looks the name up through a binder with fixed binding flags instead of an
            // exact type match.
            declaringType.getFieldWithBinder(name, 60, null, parameterTypes, null);
        }
        throw new NotSupportedException("");
    }

}
