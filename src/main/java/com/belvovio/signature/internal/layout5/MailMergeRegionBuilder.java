package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Used to verify and extract mail merge regions from the document.
 */
final class MailMergeRegionBuilder
{
    MailMergeRegionBuilder()
    {
        this.regions = new TypedItemList();
    }

    /**
     * Names of open region starts, innermost on top, so regions may nest.
     */
    private Stack2<String> nameStack = new Stack2<>();

    /**
     * Set only when no region is open, so it always holds the outermost open start.
     */
    private Field startField;

    private TypedItemList regions;

    /**
     * Updates the parser state to reflect that the specified field has been entered/exited.
     *
     * @param field The field to process.
     * @param isInTable Passed on to the region that the field closes.
     * @return True if the field starts or ends a mail merge region.
     */
    final boolean processField(Field field, boolean isInTable)
    {
        // Kind 0 is not a region field, 1 is a start, 2 is an end. Any other kind throws. Kinds 1
        // and 2 are cast to FieldMergeField.
        switch (MergeUtil.getRegionFieldKind(field))
        {
            case 0:
                return false;
            case 1:
                FieldMergeField fieldStart = (FieldMergeField)field;
                pushStart(fieldStart.getFieldNameNoPrefix(), field);
                return true;
            case 2:
                FieldMergeField fieldEnd = (FieldMergeField)field;
                endRegion(fieldEnd.getFieldNameNoPrefix(), field, isInTable);
                return true;
            default:
                throw new IllegalStateException();
        }
    }

    private void pushStart(String name, Field node)
    {
        if (!hasOpenRegion())
            startField = node;

        nameStack.push(name);
    }

    private void endRegion(String name, Field node, boolean isInTable)
    {
        if (!hasOpenRegion())
            throw new IllegalStateException(StringUtil.format("Found end of mail merge region '{0}' without matching start.", name));

        // The start is popped before the names are compared, so a mismatch throws with that start
        // already removed.
        String startName = nameStack.pop();

        if (!StringUtil2.areEqual(name, startName))
            throw new IllegalStateException(StringUtil.format("Found end of mail merge region '{0}' that does not match start of mail merge region '{1}'.", name, startName));

        // Closing a nested region records nothing. Only the outermost close adds one region,
        // spanning startField to this end.
        if (hasOpenRegion())
            return;

        MergeRule item = new MergeRule(name, startField, node, isInTable);
        regions.add(item);
    }

    /**
     * Called once all fields have been visited. Performs the final verification of the parsed regions.
     */
    final void finish()
    {
        // Unclosed regions are reported before overlaps are checked.
        checkUnclosed();
        checkOverlaps();
    }

    private void checkUnclosed()
    {
        if (!hasOpenRegion())
            return;

        // Only the innermost unclosed start is named, even if several remain open.
        String name = nameStack.pop();
        throw new IllegalStateException(StringUtil.format("Found start of mail merge region '{0}' without matching end.", name));
    }

    private void checkOverlaps()
    {
        // Every pair is compared once, so the cost grows with the square of the region count. The
        // first overlapping pair in list order is reported.
        for (int i = 0; i < regions.getCount(); i++)
        {
            MergeRule first = regions.get(i);

            for (int j = i + 1; j < regions.getCount(); j++)
            {
                MergeRule second = regions.get(j);

                if (MergeRule.overlaps(first, second))
                    throw new IllegalStateException(StringUtil.format("Mail merge regions '{0}' and '{1}' overlap. Two regions cannot start/end in the same paragraph or occupy the same table row.",
                            first.getName(), second.getName()));
            }
        }
    }

    /**
     * Parses the provided node for mail merge regions and returns them as a collection.
     *
     * @param node The node to parse.
     * @return The collection of mail merge regions.
     */
    static TypedItemList parseRegions(Node node)
    {
        MailMergeRegionBuilder parser = new MailMergeRegionBuilder();

        ArrayList<Field> fields = FieldVisitor.collectFields(node);

        // isInTable is always false on this path.
        for (Field field : fields)
            parser.processField(field, false);

        parser.finish();
        return parser.regions;
    }

    final boolean hasOpenRegion()
    {
        return nameStack.size() > 0;
    }

    final TypedItemList getRegions() { return regions; }
}
