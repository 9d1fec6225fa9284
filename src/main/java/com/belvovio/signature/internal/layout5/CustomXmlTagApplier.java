package com.belvovio.signature.internal.layout5;

/**
 * Fills in the smart tag created for a range from the stored smart tag data.
 */
final class CustomXmlTagApplier extends RangeStartCommand {
    @Override
    protected final void execute(
            RangeContext context,
            int position) {
        IntPairTable pair;
        // get the custom tag properties and assign them to the just added custom tag
        SmartTagTable tagTable = context.getSmartTags();
        // A position with no stored entry creates no tag.
        if ((pair = tagTable.getEntry(position)) != null) {
            SmartTag tag = context.getContext().createSmartTag();
            HyperlinkData link = tagTable.getLink(pair.index);
            tag.setElement(link.tag);
            tag.setUri(link.uri);
            // keys[i] pairs with values[i], so values must be at least as long as keys.
            for (int i = 0; i < pair.keys.length; i++) {
                String name = tagTable.getString(pair.keys[i]);
                String value = tagTable.getString(pair.values[i]);
                tag.getProperties().add(new CustomXmlProperty(name, "", value));
            }
        }
    }
}
