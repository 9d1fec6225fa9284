package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DateFieldElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HyperlinkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RepeatedColumns;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextElement;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class PortionTextBuilder {
    public static final String HYPERLINK_ELEMENT = StringHelper.concat(new String[] { "text:", "a" });
    private static final String SPACE_ELEMENT = StringHelper.concat(new String[] { "text:", "s" });
    public static final String TAB_ELEMENT = StringHelper.concat(new String[] { "text:", "tab" });
    public static final String LINE_BREAK_ELEMENT = StringHelper.concat(new String[] { "text:", "line-break" });
    public static final String PAGE_NUMBER_ELEMENT = StringHelper.concat(new String[] { "text:", "page-number" });
    public static final String DATE_ELEMENT = StringHelper.concat(new String[] { "text:", "date" });

    public static void appendSpan(Portion portion, TextElement spanElementData, StyleLookupTable styleCollection, NamedIndex namedIndex) {
        if (portion== null) {
            throw new ArgumentNullException("portion");
        }

        if (spanElementData== null) {
            throw new ArgumentNullException("spanElementData");
        }

        if (spanElementData.getChildren() == null || spanElementData.getChildren().size() == 0) {
            portion.setRawText("");

            applyTextAndLinks(portion, spanElementData.getStyleName(), styleCollection, namedIndex);

            return;
        }

        appendSpanChildren(portion, spanElementData, styleCollection, namedIndex);
    }

    private static void appendSpanChildren(Portion portion, TextElement spanElementData, StyleLookupTable styleCollection, NamedIndex namedIndex) {
        TextBuilder2 sb = new TextBuilder2();

        Iterator iterator = spanElementData.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue childElement = (NamedValue) iterator.next();
                String textValue = null;

                if (HYPERLINK_ELEMENT.equals(childElement.getName())) {
                    HyperlinkElement ahyperlinkProperty = (HyperlinkElement) childElement.getElement();
                    Iterator hyperlinkIterator = ahyperlinkProperty.getChildren().iterator();
                    try {
                        while (hyperlinkIterator.hasNext()) {
                            NamedValue hyperLinkElement = (NamedValue) hyperlinkIterator.next();
                            if ("_TEXT".equals(hyperLinkElement.getName())) {
                                textValue = (String)hyperLinkElement.getValue();
                            }
                        }
                    } finally {
                        if (TypeHelper.canCast(hyperlinkIterator, IDisposable.class)) {
                            ((IDisposable) hyperlinkIterator).dispose();
                        }
                    }
                    applyHyperlink(portion.getPortionFormat(), ahyperlinkProperty, styleCollection);
                } else if (LINE_BREAK_ELEMENT.equals(childElement.getName())) {
                    sb.append("\u000b");
                } else if (SPACE_ELEMENT.equals(childElement.getName())) {
                    RepeatedColumns aRepeatedColumns = (RepeatedColumns) childElement.getElement();
                    int repeat = (int) aRepeatedColumns.getRepeat() ;
                    if (repeat > 0) {
                        sb.append(' ', repeat);
                    } else if (sb.length() == 0) {
                        sb.append(' ');
                    }
                } else if (TAB_ELEMENT.equals(childElement.getName())) {
                    sb.append("\t");
                } else if (PAGE_NUMBER_ELEMENT.equals(childElement.getName())) {
                    portion.addField("slidenum");
                    ((Field)portion.getField()).applyContext(new ClassType("93AE1883-0942-4AA3-9DB2-9C7C3A0314B1"));
                    sb.append(StringHelper.concat(new String[] { "‹", "#", "›"}));
                } else if (DATE_ELEMENT.equals(childElement.getName())) {
                    DateFieldElement adateElement = (DateFieldElement) childElement.getElement();

                    if (adateElement.getFixed() != 1) {
                        portion.addField(FieldType.getDateTime());

                        ((Field)portion.getField()).applyContext(new ClassType("E8FD0B7A-F5DD-4F40-B4CB-3B2C354B893A"));
                    } else if (!StringHelper.isNullOrEmpty(adateElement.getExtra())) {
                        sb.append(adateElement.getExtra());
                    }
                } else {
                    textValue = ColorValueConverter.asString(childElement);
                }

                if (textValue != null) {
                    sb.append(textValue);
                }
            }
        } finally {
            // release the iterator when it holds resources
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        portion.setRawText(sb.toString());

        applyTextAndLinks(portion, spanElementData.getStyleName(), styleCollection, namedIndex);
    }

    public static void applyTextAndLinks(Portion portion, String styleName, StyleLookupTable styleCollection,
                                         NamedIndex namedIndex) {
        if (ColorValueConverter.isSet(namedIndex)) {
            StyleApplier2.applyPortionStyle(portion, namedIndex.getName(), styleCollection);
        }

        if (ColorValueConverter.hasText(styleName)) {
            StyleApplier2.applyPortionStyle(portion, styleName, styleCollection);
        }
    }

    public static void applyHyperlink(IPortionFormat portionFormat, HyperlinkElement aElement,
                                      StyleLookupTable styleCollection) {
        if (aElement == null) {
            throw new ArgumentNullException("aElement");
        }

        String hyperlinkRef = aElement.getHref();
        if (!StringHelper.isNullOrEmpty(hyperlinkRef)) {
            if (StringHelper.startsWith(hyperlinkRef, "#")) {
                portionFormat.setHyperlinkClick(new Hyperlink(false, hyperlinkRef, 8));
                styleCollection.getPresentation().getSlideHyperlinks().addItem((Hyperlink)portionFormat.getHyperlinkClick());
            } else {
                portionFormat.setHyperlinkClick(new Hyperlink(true, hyperlinkRef, 1));
            }
        }
    }

}
