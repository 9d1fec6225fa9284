/*
 * Turns a frameset element tree into a Frameset model attached to the document. buildFrameset
 * starts the recursion at the root. buildChildren reads the cols or rows list and pairs each size
 * entry with the next frame or frameset child in document order. It then either recurses into a
 * nested frameset or copies a frame's attributes, resolving src through the resource loader
 * against the base URL. applySizeSpec parses each size entry as a CSS value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class FramesetBuilder {
    private Document document;
    private String baseUrl;
    private ResourceLoader2 urlResolver;
    /**
     * The switch statements below match on the position of each keyword here: frame 0, frameset 1,
     * yes 2, no 3, auto 4.
     */
    private static final KeywordTable frameKeywords =
            new KeywordTable("frame", "frameset", "yes", "no", "auto");

    FramesetBuilder(Document document, String baseUrl, ResourceLoader2 loader) {
        this.document = document;
        this.baseUrl = baseUrl;
        this.urlResolver = loader;
    }

    final void buildFrameset(Document2 node) throws Exception {
        node.getName();
        Frameset frameset = new Frameset();
        this.buildChildren(node, frameset);
        this.document.setFrameset(frameset);
    }

    private void buildChildren(Document2 rootElement, Frameset rootItem) throws Exception {
        String spec;
        String[] sizeSpecs = new String[0];
        // cols takes precedence over rows. cols sets direction 1 and rows sets 0; with neither,
        // the direction stays as the new Frameset has it.
        if (!StringUtil.isEqual(spec = rootElement.getAttributes().getAttributeValue("cols", ""), "")) {
            rootItem.setDirection(1);
            sizeSpecs = StringUtil.split(spec, ',');
        } else if (!StringUtil.isEqual(spec = rootElement.getAttributes().getAttributeValue("rows", ""), "")) {
            rootItem.setDirection(0);
            sizeSpecs = StringUtil.split(spec, ',');
        }
        if (sizeSpecs.length == 0) {
            // With no size list there is a single entry "*", so one child frame is still built.
            sizeSpecs = new String[]{"*"};
        }
        int childIndex = 0;
        block5:
        for (String sizeSpec : sizeSpecs) {
            Document2 child = null;
            // childIndex carries over between size entries, so each child element is used at most
            // once; non-element nodes and elements other than frame or frameset are skipped.
            while (childIndex < rootElement.getChildNodes().getCount() && child == null) {
                Document2 candidate;
                if ((candidate = ObjectUtil.castTo(rootElement.getChildNodes().get(childIndex), Document2.class)) != null && ("frame".equals(candidate.getName()) || "frameset".equals(candidate.getName()))) {
                    child = candidate;
                }
                ++childIndex;
            }
            if (child == null) {
                // Running out of children ends this whole level, so size entries beyond the
                // available frames are dropped. No Frameset is created for an entry that has no
                // matching child.
                return;
            }
            Frameset item = new Frameset();
            rootItem.getChildFramesets().add(item);
            FramesetBuilder.applySizeSpec(sizeSpec, item);
            // A frameset child recurses with its own cols or rows; a frame child gets its
            // attributes copied. Any other index adds the sized item with nothing more.
            switch (frameKeywords.getIndex(child.getName())) {
                case 1: {
                    this.buildChildren(child, item);
                    continue block5;
                }
                case 0: {
                    this.applyFrameAttributes(child, item);
                }
            }
        }
    }

    private void applyFrameAttributes(Document2 element, Frameset item) throws Exception {
        String attr;
        item.setTitle(element.getAttributes().getAttributeValue("title", ""));
        item.setName(element.getAttributes().getAttributeValue("name", ""));
        item.setMarginWidth(element.getAttributes().getAttributeInt("marginwidth", 0));
        item.setMarginHeight(element.getAttributes().getAttributeInt("marginheight", 0));
        // Only a frameborder of exactly 1 adds a border (width 1, size 4.5); 0, a missing
        // attribute or any other number leaves both unset.
        if (element.getAttributes().getAttributeInt("frameborder", 0) == 1) {
            item.setBorderWidth(1);
            item.setBorderSize(ObjectUtil.fromValue(4.5));
        }
        // noresize counts only when its value is literally "noresize".
        item.setNoResize("noresize".equals(element.getAttributes().getAttributeValue("noresize", "")));
        // yes maps to 1, no to 2 and auto to 0; any other or missing scrolling value leaves
        // scrolling unset.
        switch (frameKeywords.getIndex(element.getAttributes().getAttributeValue("scrolling", ""))) {
            case 2: {
                item.setScrolling(1);
                break;
            }
            case 3: {
                item.setScrolling(2);
                break;
            }
            case 4: {
                item.setScrolling(0);
            }
        }
        // An empty src after trimming leaves source and source URL unset and skips the loader
        // call.
        if (StringUtil.isEqual(attr = WordStyleMapper.trimAndEscapeQuotes(element.getAttributes().getAttributeValue("src", "")), "")) {
            return;
        }
        item.setSource(attr);
        item.setSourceUrl(this.urlResolver.loadResourceBytes(this.baseUrl, attr));
    }

    private static void applySizeSpec(String spec, Frameset item) {
        CssValue value;
        // Types 3 and 4 store unit 1 and type 5, the percent value, stores unit 2; the number is
        // truncated, so 33.9 percent becomes size 33. A null parse result or any other type sets
        // unit 3 and leaves the size untouched.
        if ((value = CssParser.parseValue(StringUtil.normalize(spec))) != null) {
            switch (value.getValueType()) {
                case 3: {
                    item.setSizeUnit(1);
                    item.setSize((int) ((LengthValue2) value).getDoubleValue());
                    return;
                }
                case 4: {
                    item.setSizeUnit(1);
                    item.setSize((int) ((UnitValue) value).getDoubleValue());
                    return;
                }
                case 5: {
                    item.setSizeUnit(2);
                    item.setSize((int) ((PercentValue) value).getDoubleValue());
                    return;
                }
            }
        }
        item.setSizeUnit(3);
    }
}
