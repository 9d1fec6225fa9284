package com.belvovio.signature.internal.c.a.s.internal.resources2;

// Summary:
//     Change listener that ignores all notifications.
public class NullChangeListener implements ChangeListener 
{
    // Summary:
    //     Called before a property of the target changes; does nothing.
    // 
    // Parameters:
    //   target:
    //     The changing object.
    // 
    //   propertyName:
    //     Name of the property.
    // 
    //   oldValue:
    //     The old value.
    @Override
    public final void onBeforeChange(Object target, String propertyName, String oldValue)
    {
    }

    // Summary:
    //     Called after a property of the target has changed; does nothing.
    // 
    // Parameters:
    //   target:
    //     The changed object.
    // 
    //   propertyName:
    //     Name of the property.
    // 
    //   newValue:
    //     The new value.
    @Override
    public final void onAfterChange(Object target, String propertyName, String newValue)
    {
    }
}
