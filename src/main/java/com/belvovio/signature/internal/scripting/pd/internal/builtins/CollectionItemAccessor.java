package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.IDOMCollectionIndexer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CollectionItemAccessor<T extends IDOMCollectionIndexer<TR>, TR> extends
        com.belvovio.signature.internal.c.a.pd.internal.scripting.BaseBinder implements ItemBinder {
    
    /**
     Initializes a new instance of the CollectionItemAccessor class.
    
     @param browsingContext The browsing context.
    */
    public  CollectionItemAccessor(IBrowsingContext browsingContext) {
        this.browsingContext = browsingContext;
    }
    
    private final IBrowsingContext browsingContext;
    
    /**
     Returns the collection item at the given index; a name that is not an index
     is looked up as a member of the instance.
    
     @param instance The object instance.
     @param name The name of the property.
     @return The value of the property.
    */
    @Override
    public ScriptValue getItem(ScriptValue instance, ScriptValue name) {
        // A name that cannot be converted to an index throws during toInt32. It then falls back to
        // an ordinary member lookup on the instance, so named members still resolve.
        int index = 0;
        try {
            index = name.toInt32();
        } catch (RuntimeException ex) {
            return instance.getMember(name);
        }
        
        // The host object must implement IDOMCollectionIndexer, or the cast throws
        // ClassCastException. A null item is reported as undefined rather than as null.
        final Object _Object = ((IDOMCollectionIndexer) instance.getHostObject()).get_Item(index);
        if (_Object == null) {
            return undefinedValue();
        } else {
            // Non-null items are converted to DOMObject before their runtime binding is created.
            return ObjectBinding.create(TypeConverter
                    .as(_Object, DOMObject.class))
                    .getRuntimeBinding();
        }
        
    }
    
    /**
     Writes to the collection are ignored.
    
     @param instance The object instance.
     @param name The name of the property.
     @param value The value of the property.
    */
    @Override
    public void setItem(ScriptValue instance, ScriptValue name, ScriptValue value) {
    }
    
    /**
     Nothing to execute.
    */
    @Override
    public void execute() {
    
    }
    
}
