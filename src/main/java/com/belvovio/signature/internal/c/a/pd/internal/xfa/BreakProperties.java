/*
 * Registers the attribute names of the reflected Break type, all with the same value 3, and
 * reports XslRootNode's class type as owner; the static field named logger holds that reflected
 * type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class BreakProperties extends PropertyScriptObject
{
    static final ReflectedType logger = TypeConverter.reflect(Break.class);
    
    @Override
    public void registerAttributes() {
    	// All twelve names use the same value 3; the change-tracking of attributes depends only on
    	// registerAttribute.
    	registerAttribute("after", 3);
    	registerAttribute("afterTarget", 3);
    	registerAttribute("before", 3);
    	registerAttribute("beforeTarget", 3);
    	registerAttribute("bookendLeader", 3);
    	registerAttribute("bookendTrailer", 3);
    	registerAttribute("overflowLeader", 3);
    	registerAttribute("overflowTarget", 3);
    	registerAttribute("overflowTrailer", 3);
    	registerAttribute("startNew", 3);
    	registerAttribute("use", 3);
    	registerAttribute("usehref", 3);
    }

    @Override
    public ReflectedType getResultType() {
        return logger;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
}
