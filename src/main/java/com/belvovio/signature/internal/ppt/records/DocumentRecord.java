/*
 * Top-level container record of type 0xf000 that finds its well-known children by record type. Two
 * of them, the extended properties (0xf006) and the summary (0xf001), are cached on first access.
 * They can also be created and inserted into the children list when absent. The remaining
 * accessors are plain lookups that return null when the child is missing or of another class.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class DocumentRecord extends ContainerRecord4
{
    public DocumentRecord()
        {
            super(0xf000);
            getHeader().setVersion((short)0);
        }

    /**
     * Cache for getExtendedProperties. It is never cleared, so later changes to the children list
     * are not seen once it is set.
     */
    private ExtendedPropertiesRecord extendedProperties = null;

    public final ExtendedPropertiesRecord getExtendedProperties()
    {
        if (extendedProperties !=null)
        {
            return extendedProperties;
        }

        // Creation happens only when isModified reports true. Otherwise a missing child leaves the
        // cache null and the lookup repeats on the next call.
        extendedProperties = TypeHelper.as(findChild(0xf006), ExtendedPropertiesRecord.class);
        if (extendedProperties == null && isModified())
        {
            extendedProperties = new ExtendedPropertiesRecord();
            // The new record goes to the front of the children list, shifting existing children by
            // one.
            getChildren().insertItem(0, extendedProperties);
        }

        return extendedProperties;
    }

    private ItemCountContainer summary = null;

    /**
     * Unlike the extended properties, a missing summary is always created, with version 0.
     */
    public final ItemCountContainer getSummary()
    {
        if (summary !=null)
        {
            return summary;
        }

        summary = TypeHelper.as(findChild(0xf001), ItemCountContainer.class);
        if (summary == null)
        {
            summary = new ItemCountContainer();
            summary.getHeader().setVersion((short)0);
            // With two or more children the summary becomes the second child. With one child it is
            // appended, which also puts it second; with none it becomes the only child.
            if (getChildren().size() > 1)
            {
                getChildren().insertItem(1, summary);
            }
            else
            {
                getChildren().addItem(summary);
            }
        }

        return summary;
    }

    /**
     * Not cached; each call searches the children again.
     */
    public final PresetContainer getPresetContainer()
    {
        return TypeHelper.as(findChild(0xf00b), PresetContainer.class);
    }
    public final TagsRecord getTags()
    {
        return TypeHelper.as(findChild(0xf122), TagsRecord.class);
    }
    public final DrawingBlipContainer getDrawingBlipContainer()
    {
        return TypeHelper.as(findChild(0xf11a), DrawingBlipContainer.class);
    }
    public final GuidRecord getGuidRecord() {
        return TypeHelper.as(findChild(0xf11e), GuidRecord.class);
    }
}
