package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * A environment container atom record
 */
public class PptEnvironmentContainer extends ContainerRecord4
{
    
    /**
     * The array holds pairs of record type and instance. The type order is 4040, 2005, 4004, 4005,
     * 4011, 4009, 4003.
     */
    private static final int[] childTypes = new int[] {
        4040,
        Integer.MAX_VALUE,
        2005,
        Integer.MAX_VALUE,
        4004,
        Integer.MAX_VALUE,
        4005,
        Integer.MAX_VALUE,
        4011,
        Integer.MAX_VALUE,
        4009,
        Integer.MAX_VALUE,
        4003,
        Integer.MAX_VALUE };
    
    /**
     * Initializes a new instance of the {@link PptEnvironmentContainer} class.
     */
    public PptEnvironmentContainer()
    {
        // 1010 is this container's record type.
        getHeader().setId(1010);
    }
    
    /**
     * Returns the Kinsoku atom child of the PptEnvironmentContainer.
     * @return the Kinsoku atom child of the PptEnvironmentContainer
     */
    public final KinsokuAtom getEnvironmentAtom()
    {
        // Each getter casts the first child of its type and throws if that child has a different
        // class.
        return (KinsokuAtom) findChild(4040);
    }
    
    /**
     * Returns the child record of type 2005.
     * @return the SlideLtCt container
     */
    public final ListContainer2 getSlideRefs()
    {
        return (ListContainer2) findChild(2005);
    }
    
    /**
     * Returns the SlideAtomContainer atom child of the PptEnvironmentContainer.
     * @return the SlideAtomContainer atom child of the PptEnvironmentContainer
     */
    public final ShapeAtomContainer getSlideAtom()
    {
        return (ShapeAtomContainer) findChild(4004);
    }
    
    /**
     * Returns the MasterAtomContainer atom child of the PptEnvironmentContainer.
     * @return the MasterAtomContainer atom child of the PptEnvironmentContainer
     */
    public final PropertyRecord getMasterAtom()
    {
        return (PropertyRecord) findChild(4005);
    }
    
    /**
     * Returns the NotesAtomContainer atom child of the PptEnvironmentContainer.
     * @return the NotesAtomContainer atom child of the PptEnvironmentContainer
     */
    public final ShapeLineFormat getNotesAtom()
    {
        return (ShapeLineFormat) findChild(4011);
    }
    
    /**
     * Returns the FontCollectionContainer child of the PptEnvironmentContainer.
     * @return the FontCollectionContainer child of the PptEnvironmentContainer
     */
    public final ContainerRecord5 getFontCollection()
    {
        return (ContainerRecord5) findChild(4009);
    }
    
    /**
     * Returns the first TextMasterStyleAtom child of the PptEnvironmentContainer.
     * @return the TextMasterStyleAtom atom child of the PptEnvironmentContainer
     */
    public final TextMasterStyleAtom getFirstSlideAtom()
    {
        // Returns only the first 4003 record. getSlideAtoms returns all of them.
        return (TextMasterStyleAtom) findChild(4003);
    }
    
    /**
     * Collects all child records of type 4003.
     */
    public final List<TextMasterStyleAtom> getSlideAtoms()
    {
        // Returns an empty list when no 4003 records exist.
        List<TextMasterStyleAtom> result = new List<TextMasterStyleAtom>();
        Iterator<Record> iterator = collectByType(this, 4003).iterator();
        try
        {
            while (iterator.hasNext())
            {
                Record record = iterator.next();
                // The cast throws on a 4003 record of another class, and the partly filled list is
                // discarded.
                result.addItem((TextMasterStyleAtom) record);
            }
        }
        finally
        {
            // Disposal runs even when the loop throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        return result;
    }
    
    /**
     * Gets ordered child types
     * @return an array of ordered child types
     */
    @Override
    protected int[] getChildOrder()
    {
        return childTypes;
    }
}
