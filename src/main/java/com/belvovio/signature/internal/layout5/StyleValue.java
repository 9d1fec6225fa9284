package com.belvovio.signature.internal.layout5;

/**
 Wraps indexed style data value for easier use.
*/
final class StyleValue implements Cloneable
{
    /**
     Gets serie's point's value of series at specified data index.
     @param pointIndex Index of data point to get the value of.
     @return Point value for specified data index.
    */
    final NumericValue3 getItem(int pointIndex) {
        // When there is no wrapper, the point is read through pointAt with a null series.
        return (getWrapper() != null) ? getWrapper().getPoint(pointIndex) : FormattedSeries.pointAt(null, pointIndex);
    }
    
    /**
     Holds data.
    */
    private ListStateHolder borderData;
    
    /**
     Initialises wrapper to work with series indexed data.
     @param data Initial series data.
    */
    StyleValue(ListStateHolder data) {
        borderData = data;
    }
    
    /**
     Creates deep copy of the indexed data.
     @return Created clone of the data.
    */
    final StyleValue deepCopy() {
        StyleValue clone = ((StyleValue)memberwiseClone());
        // The holder is replaced by its deepCopy, so the clone and the original do not share the
        // holder.
        clone.borderData = borderData.deepCopy();
        if (cachedWrapper != null) {
            clone.cachedWrapper = cachedWrapper.withSource(clone.getData());
        }
        
        return clone;
    }
    
    /**
     Takes a copy of the wrapper of the given value unless that value is empty.
     @param data Series value to get the wrapper from.
    */
    final void copyFrom(StyleValue data) {
        // Empty means getData() returns null. In that case this wrapper is left as it was.
        if (data.isEmpty()) {
// leave unchanged if data is empty
            
            return;
        }
        
        // data is not empty here, so its getWrapper() is not null.
        cachedWrapper = data.getWrapper().copy();
    }
    
    /**
     Cached series wrapper.
    */
    private FormattedSeries cachedWrapper;
    
    /**
     Converts series data collection having single integer value.
     @param value Integer value to initialise data array with.
     @return New series data array with single integer value.
    */
    static StyleValue fromInt(int value) {
        ListStateHolder tmp = new ListStateHolder();
        // createPacked ignores its size argument and uses value as the length. fromInt(3) gives a
        // collection created with 2 whose length is set to 3, all filled.
        tmp.setList(createPacked(value, 2));
        return new StyleValue(tmp);
    }
    
    /**
     Creates packed array.
     @param value Initial value in the array.
     @param size Unused size hint.
     @return Array loader for value.
    */
    private static CellCollection2 createPacked(int value, int size) {
        CellCollection2 array = new CellCollection2(2);
        array.setLength(value);
        array.fillAll();
        return array;
    }
    
    /**
     Gets wrapper for the series data.
    */
    final FormattedSeries getWrapper() {
        // The wrapper is created on first use and cached. setData clears it so the next call wraps
        // the new list.
        if (cachedWrapper == null) {
            if (getData() == null) {
                return null;
            }
            
            cachedWrapper = new FormattedSeries(getData());
        }
        
        return cachedWrapper;
    }
    
    /**
     Gets series data, or null if there is no holder.
    */
    final CellCollection2 getData() {
        // Returns null when there is no holder.
        return (borderData != null) ? borderData.getList() : null;
    }
    
    /**
     Sets data to series.
     @param value New series's data.
    */
    final void setData(CellCollection2 value) {
        // Requires a non-null holder. The cached wrapper is dropped so it is rebuilt around the
        // new list.
        borderData.setList(value);
        cachedWrapper = null;
    }
    
    /**
     Modeles whether value is explicitely set.
    */
    final boolean isSet() {
        // True only when a wrapper exists and reports itself hidden.
        if (getWrapper() != null && getWrapper().isHidden()) {
            return true;
        }
        
        return false;
    }
    
    /**
     Gets type of the value.
    */
    final int getValueType() {
        // Returns 0 when there is no data.
        return (getWrapper() != null) ? getWrapper().getValueType() : 0;
    }
    
    /**
     Modeles whether value is empty.
    */
    final boolean isEmpty() {
        if (getData() == null) {
            return true;
        }
        else  {
            return false;
        }
        
    }
    
    /**
     Gets type of the data.
    */
    final int getUnitType() {
        // Requires a non-null holder.
        return borderData.getPrimary().getUnitType();
    }
    
    /**
     Gets holder around series data.
    */
    final ListStateHolder getBorderData() {
        return borderData;
    }
    
    private Object memberwiseClone() {
        try  {
            // The class implements Cloneable, so clone() does not throw here.
            return this.clone();
        }
        catch (CloneNotSupportedException e)  {
            throw new IllegalStateException(e);
        }
        
    }
}
