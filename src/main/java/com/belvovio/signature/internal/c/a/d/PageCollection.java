package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.libs.office.diagram.ported.system.CastHelper;
import com.belvovio.signature.internal.libs.office.diagram.ported.system.CompareHelper;
import com.belvovio.signature.internal.libs.office.diagram.ported.system.GcHelper;
import com.belvovio.signature.internal.libs.office.diagram.ported.system.StringHelper;
import com.belvovio.signature.internal.libs.office.diagram.ported.system.collections.ListHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Ordered list of Page objects. Lookups scan the list in its current order, so the first match
 * wins when IDs or names repeat.
 */
public class PageCollection extends Collection

{
    private ElementNode container;

    ElementNode getContainer() 
	{
        return container;
    }

    void setContainer(ElementNode value) 
	{
        container = value;
    }
    String getTypeName() 
	{
        return "Pages";
    }

    PageCollection(ElementNode parent)
    {
        setContainer(new ContainerNode(this, parent));
    }

    /**
     * Tree node for the collection, named "Pages". It counts as default only while the owning
     * collection is in its default state.
     */
    class ContainerNode extends ElementNode
    {
        ContainerNode(PageCollection owner, ElementNode parent) 
		{
            super(owner.getTypeName(), parent);
            this.owner = owner;
        }

        private PageCollection owner;

        @Override
        boolean isDefaultNode()
        {
            return owner.isDefaultState();
        }
    }

    /** 
     Adds a new object to the end of the collection.
    
     @param obj The object to be added to the end of the collection.
     @return The index at which the item has been added.
    */
    public int add(Page obj)
    {
        // The page's node is re-parented under this collection's node before the page joins the
        // list.
        obj.getContainer().setParent(getContainer());
        return ListHelper.add(children(), obj);
    }

    long getMaxId() 
	{
        // An empty collection yields 0.
        if (children().size() == 0)
        {
            return 0;
        }

        // Seeding with the first page's ID means all-negative IDs still give their maximum. For
        // example, -2 and -5 give -2, not 0; IDs 3, 7, 5 give 7.
        long num = ((Page) children().get(0)).getID();

        for (Page item : (ArrayList<Page>) children())
        {
            if (item.getID() > num)
            {
                num = item.getID();
            }
        }

        return num;
    }

    /** 
     Removes the object from list.
    
     @param obj The object to be removed from collection.
    */
    public void remove(Page obj)
    {
        children().remove(obj);
    }

    /** 
     Retrive object from the collection
    
     @param index Object`s index in collection
     @return selected object from collection
    */
    public Page get(int index)
    {
        return (Page)children().get(index);
    }

    /** 
     Returns the Page object with specified ID.
     
     @param ID The ID of the page.
     @return The Page object with specified ID or null if
    no page has been found.
    */
    public Page getPage(int ID) 
	{
        Page result = null;
        // -1 returns null without scanning the pages.
        if (ID != -1)
        {
            for (Page item : (ArrayList<Page>) children())
            {
                if ((item).getID() == ID)
                {
                    result = item;
                    break;
                }
            }
        }

        return result;
    }

    /** 
     Returns the Page object with specified name.
     
     @param name The name of the page.
     @return The Page object with specified name or null if
    no page has been found.
    */
    public Page getPage(String name) 
	{
        // A null or empty name returns null.
        if (name == null || name.length() == 0)
        {
            return null;
        }

        Page result = null;
        // Name is searched in full before NameU, so a Name match beats an earlier page whose NameU
        // matches.
        for (Page item : (ArrayList<Page>) children())
        {
            if (item.getName() != null && StringHelper.areEqual(item.getName(), name))
            {
                return item;
            }
        }

        for (Page item : (ArrayList<Page>) children())
        {
            if (item.getNameU() != null && StringHelper.areEqual(item.getNameU(), name))
            {
                return item;
            }
        }

        return result;
    }

    Page getPageByNumber(int number) 
	{
        if (children().size() == 0)
        {
            return null;
        }

        for (Page item : (ArrayList<Page>) children())
        {
            if (item.getPageNumber() == number)
            {
                return item;
            }
        }

        return null;
    }

    boolean hasAnnotations() 
	{
        for (Page item : (ArrayList<Page>) children())
        {
            // Each page must have a page sheet whose annotation collection is non-null.
            if (item.getPageSheet().getAnnotations().getCount() > 0)
            {
                return true;
            }
        }

        return false;
    }

    // Moves pages whose background value is 2 to the end, ordered by ID.
    void moveBackgroundPagesToEnd() 
	{
        // Matches are collected first and removed afterwards, because removing from children()
        // while iterating it would throw ConcurrentModificationException.
        ArrayList<Page> arrayList = new ArrayList<Page>();

        for (Page item : (ArrayList<Page>) children())
        {
            if (item.getBackground() == 2)
            {
                ListHelper.add(arrayList, item);
            }
        }

        for (Page item : arrayList)
        {
            children().remove(item);
        }

        // Only the moved pages are sorted; the rest keep their order. For example, A(id 5,
        // background 2), B(id 1), C(id 3, background 2) becomes B, C, A.
        Collections.sort(arrayList, new ByIdComparator());
        ListHelper.addRange(children(), arrayList);
    }

    void sortByOrder()
    {
        // Collections.sort is stable, so pages with equal display order keep their relative order.
        Collections.sort(children(), new ByOrderComparator());
    }

    /** 
     Removes all objects from the collection and disposes them.
    */
    public void dispose()
    {
        // Walking from the end keeps the indices of pages not yet visited unchanged by removeAt.
        // Each page leaves the list before it is disposed.
        for (int i = getCount() - 1; i >= 0; i--)
        {
            Page obj = get(i);
            removeAt(i);
            obj.dispose();
        }

        GcHelper.suppressFinalize(this);
    }

    class ByOrderComparator implements Comparator
    {
        @Override
        public int compare(Object x, Object y)
        {
            // If either argument is not a Page, 0 is returned and the pair is treated as equal.
            int result = 0;
            Page a = CastHelper.asType(x, Page.class);
            Page b = CastHelper.asType(y, Page.class);
            if (a != null && b != null)
            {
                result = CompareHelper.compare(a.getDisplayOrder(), b.getDisplayOrder());
            }

            return result;
        }
    }

    class ByIdComparator implements Comparator
    {
        @Override
        public int compare(Object x, Object y)
        {
            int result = 0;
            Page a = CastHelper.asType(x, Page.class);
            Page b = CastHelper.asType(y, Page.class);
            if (a != null && b != null)
            {
                result = CompareHelper.compare(a.getID(), b.getID());
            }

            return result;
        }
    }
}
