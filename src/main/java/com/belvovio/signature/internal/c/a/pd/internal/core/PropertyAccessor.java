package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventArgs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ExceptionRethrower;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Provides a base class for accessors to member properties.
 */
public abstract class PropertyAccessor extends MemberBase {
    private ConverterMap handlers;
    private Object[] cachedValues;
    private ReflectedType[] parameterTypes;
    private int modifiers;

    /**
     * Creates new alias for property with another name.
     */
    protected PropertyAccessor(String alias, Annotation[] attributes) {
        super(alias, attributes);
    }

    /**
     * Creates new alias for property with same annotations - but different name.
     */
    protected PropertyAccessor(MemberBase source) {
        super(source);
    }

    /**
     * Creates new alias for property with another name and annotations.
     */
    protected PropertyAccessor(MemberBase source, Annotation[] attributes) {
        super(source, attributes);
    }

    /**
     * Returns the type of this property.
     */
    public abstract ReflectedType getPropertyType();

    /**
     * Indicates whether this property can be read.
     */
    public abstract boolean isReadable();

    /**
     * Gets the type that declares this property.
     */
    public abstract ReflectedType getDeclaredType();

    /**
     * Attaches a handler to the given component.
     */
    public void addHandler(Object object, EventHandler handler) {
        if (object == null) {
            throw new ArgumentNullException2("component");
        }
        if (handler == null) {
            throw new ArgumentNullException2("handler");
        }
        // The map is created on the first add, so it stays null until a handler is attached.
        if (this.handlers == null) {
            this.handlers = new ConverterMap();
        }
        // Handlers are kept per component. A second handler for the same object is combined with
        // the first rather than replacing it.
        EventHandler oldHandler = (EventHandler) handlers.get(object);
        handlers.put(object, ExceptionRethrower.combine(oldHandler, handler));
    }

    /**
     * Indicates whether the value of this property needs to be persisted.
     */
    public abstract boolean shouldSerialize(Object obj);

    /**
     * Compares the currently referenced object with the specified one.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (obj == this) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Two accessors are equal when their hash, their declaring type (compared by
            // reference) and their name match. A non-accessor, or a failure in any getter, yields
            // false instead of an exception.
            PropertyAccessor that = TypeConverter.castAs(obj, PropertyAccessor.class);
            if (that == null || that.getHash() != getHash()
                || that.getDeclaredType() != getDeclaredType()
                || !StringHelper.areEqual(that.getName(), getName())) {
                return false;
            }
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /**
     * Returns a hash code for this member.
     */
    @Override
    public int hashCode() {
        // Combines the name hash with the declaring type to agree with equals. A null declaring
        // type makes this throw.
        return this.getHash() ^ this.getDeclaredType().hashCode();
    }

    /**
     * Resolves a type by a specified name.
     */
    protected ReflectedType resolveType(String typeName) {
        // Null or empty names resolve to null without any lookup.
        if (typeName == null || typeName.length() == 0) {
            return null;
        }
        ReflectedType type = ReflectedType.getTypeByName(typeName);
        ReflectedType typeInCallingModule = null;

        // Look the name up in the module of the property type when no type was found or it is from that same module.
        if (this.getPropertyType() != null
            && (type == null || StringHelper.areEqual(this.getPropertyType().getModule().getName(),
                type.getModule().getName()))) {
            // Only the part before the first comma is used for the module lookup. For example,
            // "Pkg.Type, Lib" becomes "Pkg.Type".
            int index = StringHelper.indexOf(typeName, ',');
            String onlyTypeName = typeName;
            if (index != -1) {
                onlyTypeName = StringHelper.substring(typeName, 0, index);
            }

            typeInCallingModule = this.getPropertyType().getModule().getType(onlyTypeName);
            // A type found in the property type's module takes the place of the global lookup
            // result.
            if (typeInCallingModule != null) {
                type = typeInCallingModule;
            }
        }
        return type != null ? type : typeInCallingModule;
    }

    /**
     * Gets the property value.
     */
    public abstract Object getValue(Object obj);

    /**
     * Notifies of events attached to some property value.
     */
    protected void notifyHandlers(Object obj, EventArgs e) {
        // Does nothing for a null object or when no handler was ever added.
        if (obj != null && this.handlers != null) {
            EventHandler handler = (EventHandler) handlers.get(obj);
            if (handler != null) {
                handler.invoke(obj, e);
            }
        }
    }

    /**
     * Dettaches a handler from a property value change.
     */
    public void removeHandler(Object object, EventHandler oldHandler) {
        if (object == null) {
            throw new ArgumentNullException2("component");
        }
        if (oldHandler == null) {
            throw new ArgumentNullException2("handler");
        }
        if (this.handlers != null) {
            EventHandler handler = (EventHandler) handlers.get(object);
            EventHandler modHandler = (EventHandler) ExceptionRethrower.remove(handler, oldHandler);
            // When the last handler is removed, the entry is dropped instead of storing null, so
            // getHandlers then returns null.
            if (modHandler != null) {
                handlers.put(object, modHandler);
            } else {
                handlers.remove(object);
            }
        }
    }

    protected EventHandler getHandlers(Object obj) {
        if (obj != null && this.handlers != null) {
            return (EventHandler) handlers.get(obj);
        }
        return null;
    }

    /*
     * If the value of this property for obj has been modified from 
     * the default, this method resets the value to the default value. 
     */
    public abstract void resetValue(Object obj);

    /**
     * Assigns a property value.
     */
    public abstract void setValue(Object obj, Object value);

    /**
     * Indicates whether the value of this property for obj can be reset.
     */
    public abstract boolean canReset(Object obj);

    /**
     * Indicates that this property is extended, usually for annotation-style extensions.
     */
    public boolean isExtended() {
        return false;
    }

    /**
     * Property accessor wrapper to JavaBeans property descriptor.
     */
    static class DescriptorAccessor extends PropertyAccessor {
        PropertyDescriptor descriptor;

        /**
         * Creates new accessor instance.
         */
        protected DescriptorAccessor(PropertyDescriptor descriptor) {
            // Annotations come from the property's accessor method, if there is one.
            super(descriptor.getName(), annotationsOf(descriptor));
            this.descriptor = descriptor;
        }

        private static Method accessorOf(PropertyDescriptor descriptor) {
            Method method = descriptor.getReadMethod() != null ? descriptor.getReadMethod() : descriptor.getWriteMethod();
            if (method == null && descriptor instanceof IndexedPropertyDescriptor) {
                IndexedPropertyDescriptor indexed = (IndexedPropertyDescriptor) descriptor;
                method = indexed.getIndexedReadMethod() != null ? indexed.getIndexedReadMethod() : indexed.getIndexedWriteMethod();
            }
            return method;
        }

        private static Annotation[] annotationsOf(PropertyDescriptor descriptor) {
            Method method = accessorOf(descriptor);
            return method != null ? method.getDeclaredAnnotations() : new Annotation[0];
        }

        /**
         * Returns the type of this property.
         */
        @Override
        public ReflectedType getPropertyType() {
            return TypeConverter.typeOf(descriptor.getPropertyType());
        }

        /**
         * Indicates whether this property has a read method.
         */
        @Override
        public boolean isReadable() {
            return this.descriptor.getReadMethod() != null;
        }

        /**
         * Gets the type that declares this property.
         */
        @Override
        public ReflectedType getDeclaredType() {
            // The declaring type is the class that declares the property's accessor method.
            Method method = accessorOf(descriptor);
            return method != null ? TypeConverter.typeOf(method.getDeclaringClass()) : null;
        }

        /**
         * Indicates whether the value of this property needs to be persisted.
         */
        @Override
        public boolean shouldSerialize(Object obj) {
            return false;
        }

        /**
         * Gets the property value.
         */
        @Override
        public Object getValue(Object obj) {
            // This wrapper only describes the property. Reading, writing and resetting its value
            // through it throw NotSupportedException2.
            throw new NotSupportedException2();
        }

        /*
         * If the value of this property for obj has been modified from 
         * the default, this method resets the value to the default value. 
         */
        @Override
        public void resetValue(Object obj) {
            throw new NotSupportedException2();
        }

        /**
         * Assigns a property value.
         */
        @Override
        public void setValue(Object obj, Object value) {
            throw new NotSupportedException2();
        }

        /*
         * Indicates whether the value of this property for obj can be reset.
         */
        @Override
        public boolean canReset(Object obj) {
            return false;
        }
    }

    /**
     * Creates a wrapper to a descriptor based declaration.
     */
    public static PropertyAccessor fromDescriptor(PropertyDescriptor descriptor) {
        // Each call makes a new wrapper, so comparisons between wrappers rely on equals, not
        // identity.
        return new DescriptorAccessor(descriptor);
    }
}
