/*
 * Decorates another RecordAccessor: field lookup, binding, reads, writes and type acceptance all
 * forward to the wrapped binder unchanged. findField and most bind overloads are final. However,
 * bind(instance, propName), every getValue overload, setValue and accepts remain overridable, so
 * subclasses can intercept these and call super to reach the wrapped accessor.
 */
package com.belvovio.signature.internal.document.layout.internal;

abstract class RecordAccessorBase extends RecordAccessor
{
    /**
     * Set once by the constructor. Every forwarded call dereferences it, so a null binder makes
     * the first call throw NullPointerException.
     */
    private RecordAccessor binder;
    
    protected RecordAccessorBase(RecordAccessor binder)
    {
        this.binder = binder;
    }

    @Override
    final FieldBinding findField(String name)
    {
        return binder.findField(name);
    }

    @Override
    FieldBinding bind(Object instance, String propName)
    {
        return binder.bind(instance, propName);
    }
    
    @Override
    final FieldBinding bind(Object instance, String propName, ArgType arg1Type)
    {
        return binder.bind(instance, propName, arg1Type);
    }
    
    @Override
    final FieldBinding bind(Object instance, ArgType[] argTypes)
    {
        return binder.bind(instance, argTypes);
    }
    
    @Override
    final FieldBinding bind(String propName, ArgType[] argTypes)
    {
        return binder.bind(propName, argTypes);
    }

    @Override
    final FieldBinding bind(Object instance, String propName, ArgType[] argsTypes)
    {
        return binder.bind(instance, propName, argsTypes);
    }

    @Override
    final FieldBinding bind(ArgType[] argsTypes)
    {
        return binder.bind(argsTypes);
    }
    
    /**
     * The getValue overloads cover one to six fixed arguments plus an array form. Each passes the
     * same binding and instance straight through, adding no checks or conversion.
     */
    @Override
    Object getValue(FieldBinding binding, Object instance, Object arg1) throws Exception
    {
        return binder.getValue(binding, instance, arg1);
    }
    
    @Override
    Object getValue(FieldBinding binding, Object instance, Object arg1, Object arg2) throws Exception
    {
        return binder.getValue(binding, instance, arg1, arg2);
    }

    @Override
    Object getValue(FieldBinding binding, Object instance, Object arg1, Object arg2, Object arg3) throws Exception
    {
        return binder.getValue(binding, instance, arg1, arg2, arg3);
    }

    @Override
    Object getValue(FieldBinding binding, Object instance, Object arg1, Object arg2, Object arg3, Object arg4) throws Exception
    {
        return binder.getValue(binding, instance, arg1, arg2, arg3, arg4);
    }

    @Override
    Object getValue(FieldBinding binding, Object instance, Object arg1, Object arg2, Object arg3, 
            Object arg4, Object arg5) throws Exception
    {
        return binder.getValue(binding, instance, arg1, arg2, arg3, arg4, arg5);
    }

    @Override
    Object getValue(FieldBinding binding, Object instance, Object arg1, Object arg2, Object arg3, 
            Object arg4, Object arg5, Object arg6) throws Exception
    {
        return binder.getValue(binding, instance, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    @Override
    Object getValue(FieldBinding binding, Object instance, Object arg1, Object[] rest) throws Exception
    {
        // Here arg1 is passed separately from the rest array, matching the wrapped accessor's
        // signature.
        return binder.getValue(binding, instance, arg1, rest);
    }

    @Override
    void setValue(FieldBinding binding, Object instance, Object arg1, Object value) throws Exception
    {
        // No result is returned, and any exception from the wrapped accessor propagates unchanged,
        // as with the getValue overloads.
        binder.setValue(binding, instance, arg1, value);
    }

    @Override
    public boolean accepts(Class target)
    {
        return binder.accepts(target);
    }
}
