package com.belvovio.signature.internal.layout5;

/**
 Name pair: for namespace and local names. 
*/
final class NamePair
{
    /**
     Gets namespace name for this name pair.
    */
    final String getNamespaceUri() {
        return namespaceUri;
    }
    
    private String namespaceUri;
    
    /**
     Gets local name for this name pair.
    */
    final String getLocalName() {
        return localName;
    }
    
    private String localName;
    
    /**
     Create new instance of a name pair.
     @param namespaceUri URI value of the namespace.
     @param localName Local name.
    */
    NamePair(String namespaceUri, String localName) {
        // Both values are stored exactly as given, without null checks, and there are no setters
        // to change them.
        this.namespaceUri = namespaceUri;
        this.localName = localName;
    }
}
