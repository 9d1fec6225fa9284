package com.belvovio.signature.internal.ppt.records;

/**
 * Container record of type 0x1005 holding a DocumentFlagsAtom and string
 * atoms.
 */
public class ExSlideListContainer extends ContainerRecord4
{
    
    /**
     * The array holds pairs of record type and instance: 4100 first, then 4026 with instance 0,
     * matching the default children.
     */
    private static final int[] childTypes = new int[] {
        4100,
        Integer.MAX_VALUE,
        4026,
        0 };
    
    /**
     * Initializes a new instance of the {@link ExSlideListContainer} class.
     */
    public ExSlideListContainer()
    {
        // Default children are a 4100 atom and an empty-named string atom with instance 0.
        getHeader().setId(4101);
        getChildren().addItem(new DocumentFlagsAtom());
        getChildren().addItem(new NamedStringAtom("", (short) 0));
    }
    
    /**
     * Initializes a new instance of the {@link ExSlideListContainer} class without children.
     * @param length not used
     */
    public ExSlideListContainer(int length)
    {
        // The length is ignored and no children are added.
        getHeader().setId(4101);
    }
    
    /**
     * Returns the ExObjListAtom record.
     * @return the ExObjListAtom record
     */
    public final DocumentFlagsAtom getExObjList()
    {
        return (DocumentFlagsAtom) findChild(4100);
    }
    
    /**
     * Returns the CstringAtom record with instance 0.
     * @return the CstringAtom record with instance 0
     */
    public final NamedStringAtom getExObjListAtom()
    {
        return findAtom((short) 0);
    }
    
    /**
     * Adds the subrecord unless one with the same instance is already present.
     * @param atom the subrecord
     */
    public final void addEntry(NamedStringAtom atom)
    {
        // Instances are unique. When one with the same instance already exists, the new atom is
        // not added and the existing atom stays.
        if (findAtom(atom.getAtomType()) != null)
        {
            NamedStringAtom existingAtom = atom;
        }
        else
        {
            getChildren().addItem(atom);
        }
    }
    
    /**
     * Gets the ordered child types.
     * @return the ordered child types
     */
    @Override
    protected int[] getChildOrder()
    {
        return childTypes;
    }
}
