/*
 * Root container that finds a child container by the name "___PPT9", "___PPT10" or "___PPT12" and
 * returns its external object data cast to a specific record type, or null when no child has that
 * name. getOrCreateDocumentStream builds the "___PPT9" entry when it is absent.
 */
package com.belvovio.signature.internal.ppt.records;

/**
 * RootRecord of PPT File
 */
public class PptStorageRoot extends ContainerRecord
{
    public ChildrenRecord  getDocumentStream()
    {
        ExternalObjectContainer2 obj = findByName("___PPT9");
        return obj == null ? null : (ChildrenRecord) obj.getExternalObjectData();
    }
    
    public DrawingContainer getPptDocumentAtom()
    {
        ExternalObjectContainer2 obj = findByName("___PPT10");
        return obj == null ? null : (DrawingContainer) obj.getExternalObjectData();
    }
    
    public TypedRecordGroup getPersistDirectory()
    {
        ExternalObjectContainer2 obj = findByName("___PPT12");
        return obj == null ? null : (TypedRecordGroup) obj.getExternalObjectData();
    }
    
    public ChildrenRecord  getOrCreateDocumentStream()
    {
        ChildrenRecord result;
        ExternalObjectContainer2 obj = findByName("___PPT9");
        // When absent, it builds a new container that holds a name atom and then an empty
        // ChildrenRecord. It gives the container this root as owner and appends it to the
        // children, so the result is the new ChildrenRecord.
        if (obj == null)
        {
            obj = new EmptyRecord();
            
            NamedStringAtom atom = new NamedStringAtom("___PPT9", (short) 0);
            atom.setContainer(obj);
            obj.getChildren().addItem(atom);
            
            result = new ChildrenRecord();
            result.setContainer(obj);
            obj.getChildren().addItem(result);
            obj.setOwner(this);
            getChildren().addItem(obj);
        }
        else
        {
            result = (ChildrenRecord) obj.getExternalObjectData();
        }
        
        return result;
    }
}
