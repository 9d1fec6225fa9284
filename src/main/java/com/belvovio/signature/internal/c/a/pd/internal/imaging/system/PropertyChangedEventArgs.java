package com.belvovio.signature.internal.c.a.pd.internal.imaging.system;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.EventArgs;

/**
 * Provides data for the <see cref="INotifyPropertyChanged.PropertyChanged"/> event.
 */
public class PropertyChangedEventArgs extends EventArgs {
    /**
     * Gets the name of the property that changed.
     * @return The name of the property that changed.
     */
    private final String propertyName;
    public String getPropertyName(){ return propertyName; }

    /**
     * Initializes a new instance of the
     * <see cref="T:System.ComponentModel.PropertyChangedEventArgs"/> class with the specified property
     * name.
     * @param propertyName The name of the property that changed.
     */
    public PropertyChangedEventArgs(String propertyName) {
        // The name is stored as given. Null is not rejected.
        this.propertyName = propertyName;
    }
}
