/*
 * A page master reference that returns the same resolved page master until a maximum count is
 * reached. parseAttributes reads the reference name and the page count, and validate registers the
 * element with its parent page sequence. resolvePageMaster looks up the master by name; nextPage
 * then serves that master while the counter is below the limit. resetPageCount clears the counter,
 * and consumePage steps it back by one.
 */
package com.belvovio.signature.internal.pd.internal.layout.fo;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutLogger;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class RepeatablePageMasterReference extends FoElement implements MasterReference
{
    private String masterReferenceName;
    private PageMaster pageMaster;
    private CssValue pageCount;
    /**
     * The value -1 means no limit; getMaximumRepeats returns it for an unlimited count.
     */
    private static int unbounded = -1;
    /**
     * Counts the pages handed out by nextPage since the last reset or consume.
     */
    private int pagesServed = 0;

    public RepeatablePageMasterReference(ContentSource contentSource)
    {
        super(contentSource);
    }

    @Override
    public void parseAttributes(AttributeSet2 attributes)
    {
        masterReferenceName = attributes.getProperty(154).getString();
        pageCount = attributes.getProperty(156);

        // A missing name is only reported; parsing goes on and the name may stay null or empty.
        if (StringHelper.isNullOrEmpty(masterReferenceName))
        {
            reportMissingProperty("master-reference");
        }
    }

    @Override
    public void validate()
    {
        // The parent must be a PageSequence, or the cast throws ClassCastException.
        PageSequence pageSequence = (PageSequence) parent;

        // Only null is tested here, so an empty name is still registered after the report made in
        // parseAttributes.
        if (masterReferenceName == null)
        {
            reportMissingProperty("master-reference");
        }
        else
        {
            pageSequence.addMasterReference((MasterReference) this);
        }
    }

    @Override
    public void forwardEvent(Event2 event, String name, String value)
    {
        processEvent(event, name, value);
    }

    public PageMaster nextPage(boolean first, boolean last, boolean blank, boolean forced)
    {
        // With a maximum of 2, the first two calls return the master and raise the counter to 1,
        // then 2. The third call returns null and leaves the counter at 2.
        if (getMaximumRepeats() == unbounded || pagesServed < getMaximumRepeats())
        {
            pagesServed++;
            return pageMaster;
        }

        return null;
    }

    public int getMaximumRepeats()
    {
        // The enumerated value 89 means there is no repeat limit.
        if (pageCount.getEnum() == 89)
        {
            return unbounded;
        }
        else
        {
            // A negative count is clamped to 0, and nextPage then returns null on every call.
            int maximum = pageCount.getNumber().getIntValue();
            if (maximum < 0)
            {
                maximum = 0;
            }

            return maximum;
        }
    }

    public void resetPageCount()
    {
        pagesServed = 0;
    }

    public boolean consumePage()
    {
        // The counter never goes below zero; the result tells whether a served page was given
        // back.
        if (pagesServed == 0)
        {
            return false;
        }
        else
        {
            pagesServed--;
            return true;
        }
    }

    public boolean isHeaderFooter()
    {
        return false;
    }

    public boolean isFlowBlock()
    {
        return false;
    }

    @Override
    public String getElementName()
    {
        return "repeatable-page-master-reference";
    }

    @Override
    public int getTypeId()
    {
        return 63;
    }

    public void resolvePageMaster(PageMasterSet masters)
    {
        // If no master has this name, the failure is logged and pageMaster stays null, so nextPage
        // returns null even within the limit.
        pageMaster = masters.getPageMaster(masterReferenceName);
        if (pageMaster == null)
        {
            LayoutLogger.get(getContext().getEventBroadcaster())
                    .noMatchingPageMaster(this, parent.getName(), masterReferenceName, getLocator());
        }
    }

    public boolean hasOverlappingSibling(Dictionary2<String, FoElement> siblings)
    {
        for (FoElement sibling : siblings.getValues())
        {
            // Filler siblings are skipped, and every other sibling is cast to PositionedNode.
            // pageMaster must already be resolved, because its region 58 name is compared with
            // each sibling's FO name.
            if (!(sibling instanceof Filler) && StringHelper.areEqual(pageMaster.getRegion(58).getRegionName(), ((PositionedNode) sibling).getFoName()))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isUnbounded()
    {
        return getMaximumRepeats() == unbounded;
    }

    public boolean isCollapsible()
    {
        return false;
    }
}
