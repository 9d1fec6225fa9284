/*
 * Fills {{...}} placeholders in an HTML document by walking it from the document element down.
 * merge installs a TemplateMerger with its data context and template. processElement then sends
 * text nodes, attribute values and leaf element text through the strategy's mergeText, and
 * recurses into nested elements. An element whose data_merge attribute starts with #foreach goes
 * instead to the strategy's mergeElement, together with this engine and a delete queue. The queued
 * elements are detached once all of their parent's children have been visited. The stored strategy
 * is state read throughout the walk, so it is set before processDocument starts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.PropertyName;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class DataMergeEngine {
    private static final String OpenDelimiter = "{{";
    private static final String CloseDelimiter = "}}";
    private static final String MergeAttribute = "data_merge";
    /**
     * A data_merge value must begin with this marker for its element to be treated as repeating.
     */
    private static final String forEach = "#foreach";
    private com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument document;
    private com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument outputDocument;
    private TemplateMerger mergeStrategy;
    @PropertyName("MergeStrategy")
    private TemplateMerger getMergeStrategy() {
        return mergeStrategy;
    }
    @PropertyName("MergeStrategy")
    private void setMergeStrategy( TemplateMerger value) {
        mergeStrategy = value;
    }

    public DataMergeEngine( com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument document) {
        this.document = document;
    }

    /**
     * Order matters here. The data context is set before the template loads, and the strategy is
     * stored before processDocument, which reads both back through getMergeStrategy.
     */
    public final void merge( TemplateMerger strategy,  String textTemplate,
                             com.belvovio.signature.internal.c.a.pd.internal.templating.MergeLoadOptions textOptions) {
        strategy.setDataContext(textOptions);
        strategy.loadTemplate(textTemplate);
        setMergeStrategy(strategy);

        processDocument();
    }

    private void processDocument() {
        processElement(document.getDocumentElement(), getMergeStrategy().getDataContext());
    }

    /**
     * The name match ignores case, so DATA_MERGE and Data_Merge both count.
     */
    private static boolean isMergeAttribute( Attr attribute) {
        return MergeAttribute.equals(StringHelper.toLowerInvariant(attribute.getName()));
    }


    /**
     * Null-safe because processElement passes null when no attribute is both named data_merge and
     * contains {{. For example, "#foreach {{items}}" qualifies, but "{{#foreach}}" does not, since
     * it starts with {{.
     */
    private static boolean isForeachAttribute( Attr attribute) {
        return attribute != null && isMergeAttribute(attribute) && StringHelper.startsWith(attribute.getValue(), forEach);
    }

     final void processElement( Element element,  Object dataContext) {
         // Child elements and text-node children are gathered into lists before any node is
         // changed.
         GenericList<Element> elements = com.belvovio.signature.internal.c.a.pd.internal.linq.Enumerable.toList(element.getChildren());
         GenericList<Node> textNodes = com.belvovio.signature.internal.c.a.pd.internal.linq.Enumerable.toList(com.belvovio.signature.internal.c.a.pd.internal.linq.Enumerable.where(Node.class,
                element.getChildNodesInternal(), new ValueGetter<Node, Boolean>() {
                    @Override
                    public Boolean getValue(Node node) {
                        // 3 is the text node type
                        return node.getNodeType() == 3;
                    }
                }));
        // Only text that contains {{ goes to the strategy; all other text is left untouched.
        for( Node node : textNodes) {
            if (node.getTextContent().contains(OpenDelimiter)) {
                node.setTextContent(getMergeStrategy().mergeText(node.getTextContent()));
            }
        }

         // Elements that a foreach strategy wants removed are collected here and detached only
         // after the loop, so no child is removed while the children are being walked.
         GenericList<Element> elementsToDeleteQueue = new GenericList<Element>();
        for( Element childElem : elements) {
             Attr mergeAttribute = null;
            for( Attr attribute : childElem.getAttributes())
            {
                if (attribute.getValue().contains(OpenDelimiter))
                {
                    // A data_merge attribute is remembered instead of merged, so its value keeps
                    // the #foreach marker for the check below. If several attributes match, the
                    // last one wins.
                    if (isMergeAttribute(attribute))
                    {
                        mergeAttribute = attribute;
                    }
                    else
                    {
                        attribute.setValue(getMergeStrategy().mergeText(attribute.getValue()));
                    }
                }
            }

            // Leaf elements get their whole text merged and skip the foreach check, so a #foreach
            // on an element with no child elements is never expanded.
            if (childElem.getChildElementCount() == 0) {
                if (childElem.getTextContent().contains(OpenDelimiter)) {
                    childElem.setTextContent(getMergeStrategy().mergeText(childElem.getTextContent()));
                }
                continue;
            }

            if (isForeachAttribute(mergeAttribute)) {
                getMergeStrategy().mergeElement(this, childElem, elementsToDeleteQueue);
            } else {
                // Nested elements reuse the same dataContext unchanged.
                processElement(childElem, dataContext);
            }
        }

        // Each pass takes the queue's last element, detaches it from its parent and removes the
        // returned node from the queue, so elements are removed last to first.
        while (elementsToDeleteQueue.size() > 0) {
             Element lastElement = com.belvovio.signature.internal.c.a.pd.internal.linq.Enumerable.last(elementsToDeleteQueue);
            elementsToDeleteQueue.remove(TypeConverter.tryConvert(lastElement.getParentElement().removeChild(lastElement), Element.class));
        }
    }
}
