package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

/**
 Reperesents static container of groups.
*/
final class ContentContainer implements Cloneable
{
    /**
     Container stroke style.
    */
    private GridCellSet styleSet;
    
    /**
     Normal style settings.
    */
    private AxisDisplay settings;
    
    /**
     Grouped shapes.
    */
    private ArrayList<BlockContainer> items;
    
    /**
     Clones group.
     @return Cloned group.
    */
    final ContentContainer deepCopy() {
        // The shallow clone shares every field until each one is replaced below.
        ContentContainer clone = ((ContentContainer)memberwiseClone());
        if (styleSet != null) {
            clone.styleSet = styleSet.deepCopy();
        }
        
        if (settings != null) {
            clone.settings = settings.deepCopy();
        }
        
        if (items != null) {
            // The clone gets its own list, and each copied item goes through addItem so it is
            // attached to the clone, not the original.
            clone.items = new ArrayList<BlockContainer>(items.size());
            for (BlockContainer item : items) {
                clone.addItem(item.deepCopy());
            }
        }
        
        return clone;
    }
    
    /**
     Attaches shape to this group and adds it to the items.
     @param shape Shape to add.
    */
    final void addItem(BlockContainer shape) {
        shape.attach(this);
        ListUtil.add(getItems(), shape);
    }
    
    /**
     Gets stroke attributes of the group, creating them on first use.
    */
    final GridCellSet getStyleSet() {
        // Created on first access, so this getter never returns null.
        return (styleSet != null) ? styleSet : (styleSet = new GridCellSet());
    }
    
    /**
     Gets settings of the container.
    */
    final AxisDisplay getSettings() {
        return (settings != null) ? settings : (settings = new AxisDisplay());
    }
    
    /**
     Sets settings of the container.
    */
    final void setSettings(AxisDisplay value) {
        // Null is accepted; the next getSettings call then creates new default settings.
        settings = value;
    }
    
    /**
     Gets list of items in the container.
    */
    final ArrayList<BlockContainer> getItems() {
        return (items != null) ? items : (items = new ArrayList<BlockContainer>());
    }
    
    private Object memberwiseClone() {
        try  {
            return this.clone();
        }
        catch (CloneNotSupportedException e)  {
            throw new IllegalStateException(e);
        }
        
    }
}
