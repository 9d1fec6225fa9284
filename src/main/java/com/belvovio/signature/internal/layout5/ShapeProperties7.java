/*
 * Splits an attribute set into three lists of key/value pairs and a few directly held style, flip,
 * order and visibility values. The constructor walks the attributes once: some keys first have
 * their value resolved, then every key is routed by a second switch, and keys not listed there are
 * dropped. The getters hand out the stored fields and lists.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class ShapeProperties7 {
    private FontValue fillStyle;
    private FontValue lineStyle;
    private FontValue shadowStyle;
    private FontValue textStyle;
    private int zOrder;
    private boolean hidden;
    /**
     * -1 means no flip attribute was seen, while 0 and 1 hold the resolved boolean; isFlipped
     * treats only 1 as flipped.
     */
    private byte flipH = -1;
    private byte flipV = -1;
    /**
     * The initial capacities only presize the lists and do not limit how many entries are added.
     */
    private ArrayList<FontAttribute> primaryProps = new ArrayList(30);
    private ArrayList<FontAttribute> secondaryProps = new ArrayList(6);
    private ArrayList<FontAttribute> tertiaryProps = new ArrayList(5);

    ShapeProperties7(AttrSet attr) {
        // Attributes are visited in index order, so a repeated key is appended again to its list
        // and a later value overwrites the single-valued fields.
        for (int i = 0; i < attr.getCount(); ++i) {
            int key = attr.getKey(i);
            Object v = attr.getValueAt(i);
            switch (key) {
                case 60:
                case 70:
                case 250:
                case 260:
                case 440:
                    // No break follows: after resolution against the attribute set, the resolved
                    // value falls into the default branch and is routed like the other keys, so
                    // e.g. key 60 is stored in secondaryProps with its resolved value.
                    v = ((AttrResolver) v).resolve((RunAttrHolder) attr, key);
                default:
                    switch (key) {
                        case 10:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 20:
                        case 30:
                        case 40:
                        case 45:
                        case 50:
                        case 80:
                        case 90:
                        case 100:
                        case 110:
                        case 120:
                        case 130:
                        case 132:
                        case 140:
                        case 150:
                        case 160:
                        case 170:
                        case 180:
                        case 200:
                        case 210:
                        case 220:
                        case 290:
                        case 300:
                        case 310:
                        case 330:
                        case 360:
                        case 370:
                        case 450:
                        case 770:
                        case 780:
                        case 880:
                            ListUtil.add(primaryProps, new FontAttribute(key, v));
                            break;
                        case 60:
                        case 70:
                        case 190:
                        case 380:
                        case 390:
                            ListUtil.add(secondaryProps, new FontAttribute(key, v));
                            break;
                        // Key 230 is both listed and kept as the fill style; likewise 270 is
                        // listed in tertiaryProps and kept as the line style, and 440 is listed in
                        // primaryProps and also sets hidden.
                        case 230:
                            ListUtil.add(secondaryProps, new FontAttribute(key, v));
                            fillStyle = (FontValue) v;
                            break;
                        // Keys 235, 240, 265, 268 and 400 are held only in fields and are never
                        // added to a list.
                        case 235:
                            shadowStyle = (FontValue) v;
                            break;
                        case 240:
                            textStyle = (FontValue) v;
                            break;
                        case 250:
                        case 260:
                        case 340:
                        case 350:
                            ListUtil.add(tertiaryProps, new FontAttribute(key, v));
                            break;
                        case 265:
                            flipH = ((AttrResolver) v).toBool() ? (byte) 1 : 0;
                            break;
                        case 268:
                            flipV = ((AttrResolver) v).toBool() ? (byte) 1 : 0;
                            break;
                        case 270:
                            ListUtil.add(tertiaryProps, new FontAttribute(key, v));
                            lineStyle = (FontValue) v;
                            break;
                        case 400:
                            // Unboxing throws NullPointerException on a null value and
                            // ClassCastException on a value that is not an Integer.
                            zOrder = (Integer) v;
                            break;
                        case 440:
                            ListUtil.add(primaryProps, new FontAttribute(key, v));
                            hidden = ((AttrResolver) v).toBool();
                    }
            }
        }
    }

    /**
     * CharacterClassifier.select chooses among the four styles by i; the line style can only be
     * read through this method, as it has no getter of its own.
     */
    final FontValue getStyle(int i) {
        return CharacterClassifier.select(i, fillStyle, lineStyle, shadowStyle, textStyle);
    }

    final FontValue getFillStyle() {
        return fillStyle;
    }

    final FontValue getShadowStyle() {
        return shadowStyle;
    }

    final FontValue getTextStyle() {
        return textStyle;
    }

    final int getZOrder() {
        return zOrder;
    }

    final boolean isHidden() {
        return hidden;
    }

    final byte getFlipH() {
        return flipH;
    }

    final byte getFlipV() {
        return flipV;
    }

    final ArrayList<FontAttribute> getPrimaryProps() {
        return primaryProps;
    }

    final ArrayList<FontAttribute> getSecondaryProps() {
        return secondaryProps;
    }

    final ArrayList<FontAttribute> getTertiaryProps() {
        return tertiaryProps;
    }

    /**
     * True when either axis was set to 1; unset (-1) and explicit 0 both count as not flipped.
     */
    final boolean isFlipped() {
        return flipH == 1 || flipV == 1;
    }
}
