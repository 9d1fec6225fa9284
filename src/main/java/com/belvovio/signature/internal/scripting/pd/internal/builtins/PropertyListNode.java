package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

/**
 Represents a property list element in the AST.
 */
@SerializableMarker()
public class PropertyListNode extends ExpressionNode {
    /**
     * Created empty and never replaced; callers fill the list returned by getProperties, which is
     * the node's live contents.
     */
    private GenericList<ScriptElement> properties = new GenericList<>();
    
    /**
     Accesses all properties in this list.
     
     @return The list of properties.
     */
    public GenericList<ScriptElement> getProperties() {
        return properties;
    }
    
    /**
     Accepts a visitor.
     
     @param visitor The visitor to accept.
     */
    @Override
    public void accept(AstVisitor visitor) {
        // Double dispatch: the visitor's overload for PropertyListNode does the actual work.
        visitor.visit(this);
    }
    
    /**
     Represents a single property entry.
     */
    private static class PropertyEntry {
        private int index;
        private ScriptElement value;
        
        /**
         Creates a new entry for the given property.
         
         @param index The index of the property.
         @param value The value of the property.
         */
        public PropertyEntry(int index, ScriptElement value) {
            setIndex(index);
            setValue(value);
        }
        
        /**
         The index of the property.
         
         @return The index.
         */
        public int getIndex() {
            return index;
        }
        
        private void setIndex(int value) {
            index = value;
        }
        
        /**
         The value of this property.
         
         @return The element.
         */
        public ScriptElement getValue() {
            return value;
        }
        
        private void setValue(ScriptElement value) {
            this.value = value;
        }
    }
}
