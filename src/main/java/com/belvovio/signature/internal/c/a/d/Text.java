/*
 * Holds a shape's text as a FormatTxtCollection, attached to the tree through a node labelled
 * "Text". Removability follows the item list. longestText picks the longest plain Txt entry.
 */
package com.belvovio.signature.internal.c.a.d;

public class Text {
    /**
     * The node is created with a null parent. A parent can be set later through the node, as
     * collections do when adding the item.
     */
    public Text()
    {
        this(null);
    }

    Text(ElementNode parent)
    {
        this.elementNode = new TextLink(this, parent);
    }

    ElementNode elementNode()
    {
        return this.elementNode;
    }

    String label()
    {
        return "Text";
    }

    boolean isRemovable()
    {
        return items.isRemovable();
    }

    public FormatTxtCollection getValue()
    {
        return this.items;
    }

    /**
     * Only Txt entries count, and other FormatTxt kinds are skipped. The strict comparison keeps
     * the first of equally long texts. For example, "ab", "cd", "e" gives "ab". With no Txt
     * entries the result is "".
     */
    String longestText()
    {
        String result = "";
        for (int i = 0; i < this.getValue().getCount(); i++)
        {
            FormatTxt formatTxt = this.getValue().get(i);
            if (formatTxt instanceof Txt) {
                Txt txt = (Txt) formatTxt;
                if (txt.getText().length() > result.length()) {
                    result = txt.getText();
                }
            }
        }
        return result;
    }

    private FormatTxtCollection items = new FormatTxtCollection();

    private ElementNode elementNode;

    class TextLink extends ElementNode {
        TextLink(Text owner, ElementNode parent) {
            super(owner.label(), parent);

            this.owner = owner;
        }

        @Override
        boolean isRemovable() {
            return this.owner.isRemovable();
        }

        private Text owner;
    }

    // The copy gets a new item list holding the same items.
    public Object deepClone() throws Exception {
        // The copy's node is created with the original's node as its parent.
        Text newObj = new Text(this.elementNode());
        newObj.items = new FormatTxtCollection();
        for (FormatTxt item : (Iterable<FormatTxt>) items)
            newObj.items.add(item);
        return newObj;
    }

}
