/*
 * String-keyed map whose default is null or supplied by the caller.
 */
package com.belvovio.signature.internal.typeregistry;

public class KeywordMap<T> extends DefaultValueMap<String, T>
{
    public KeywordMap()
    {
        super();
    }
    
    public KeywordMap(Class<T> valueType, T defaultVal) 
    {
        super(String.class, valueType, defaultVal);
    }
}
