/*
 * Turns a set of numbered XFA XML streams into a PageLayout of flow blocks and then draws that
 * layout onto an ApsPageCollection. In parseForm, stream 2 feeds the font cache config and stream
 * 0 is loaded as the form tree. When signing is requested, stream 4 yields signed data that is
 * merged against the template. After use/usehref references are applied and stream 1's data is
 * imported, script handlers run over the tree, bound values are copied into fields and page areas
 * are filled by layoutPages. The caller passes a parser from createHandlers to parseForm and later
 * passes the returned layout to renderPages.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.XfaParserOptions;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNodeList;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptParser;
import com.belvovio.signature.internal.c.a.pd.internal.regex.CssMatchEvaluator;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xmp2.XmpNamespaceException;
import com.belvovio.signature.internal.c.a.pd.internal.formfields.FieldBinding;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.pdf.internal.script.ScriptField;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

class XfaScriptGenerator 
{
	private static final Logger logger = DebugLog.getLogger(XfaScriptGenerator.class.getName());
	
	private int depth = 0;
	private int count = 0;
	/**
	 * One ScriptBlockHandler is shared by every applyHandlers call. Before descending into a
	 * node's children, it adds that node's with-header and runs the node's variables scripts.
	 */
	private ScriptBlockHandler scriptHandler = new ScriptBlockHandler();	
	
	/**
	 * A tag's index in this list chooses the case in mergeNode, collectReferences and
	 * collectFields. Index 0 ("form") is flattened by mergeNode and index 1 ("field") is a leaf
	 * that can carry a binding. Indexes 2 to 10 are containers whose children are walked, and tags
	 * not found here fall to mergeNode's default and to no case in the other two switches.
	 */
	private static final ElementTagIndex containerNodeTypes 
			= new ElementTagIndex("form", "field", "subform", "template", "area", "contentArea", "exclGroup",
			"pageArea", "pageSet", "subformSet", "");
	
	static
	{
		// With parent handlers turned off, records from this class reach only handlers attached to
		// this logger itself.
		logger.setUseParentHandlers(false);
	}
	
	/**
	 * Builds a new ScriptParser with one script object registered per supported node kind.
	 * parseForm and ScriptBlockHandler later register further ScriptField objects on whatever
	 * parser they are given, so the same instance is used for loading and for script execution.
	 */
	public static ScriptParser createHandlers()
	{
		ScriptParser parser = new ScriptParser();
		parser.register(new XslClassNameNode());
		parser.register(new SomFunctions());
		parser.register(new NodeChildrenFunctions());
		parser.register(new XslRootNode());
		parser.register(new LayoutElementWriter());
		parser.register(new PageScriptObject());
		parser.register(new FontScriptObject());
		parser.register(new XfaBarcodeValue());
		parser.register(new PatternFillNode());
		parser.register(new ValueScriptable());
		parser.register(new ImageFillNode());
		parser.register(new NumericValueScriptObject());
		parser.register(new IntegerValueScriptObject());
		parser.register(new XfaTextObject());
		parser.register(new com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaFormatNode());
		parser.register(new com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaOptionalNode());
		parser.register(new com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaCheckNode());
		parser.register(new XfaBarcode());
		parser.register(new XfaDigestNode());
		parser.register(new XfaPasswordNode());
		parser.register(new XfaDateTimeNode());
		parser.register(new XfaBreak());
		parser.register(new XfaComboNode());
		parser.register(new XfaLeader());
		parser.register(new XfaSignatureNode());
		parser.register(new XfaNumberNode());
		parser.register(new XfaListNode());
		parser.register(new XfaBorderNode());
		parser.register(new XfaMarginNode());
		parser.register(new XfaTextNode());
		parser.register(new XfaFontNode());
		parser.register(new XfaSpacingNode());
		parser.register(new XfaDefaultsNode());
		parser.register(new XfaStyleNode());
		parser.register(new XfaPositionNode());
		parser.register(new XfaColorNode());
		parser.register(new XfaGradientNode());
		parser.register(new XfaCaptionNode());
		parser.register(new XfaHeightNode());
		parser.register(new XfaWidthNode());
		parser.register(new XfaHelpNode());
		parser.register(new XfaCalcNode());
		parser.register(new XfaEventNode());
		parser.register(new XfaTooltipNode());
		parser.register(new XfaValueNode());
		parser.register(new XfaMaskNode());
		parser.register(new XfaFontFamilyNode());
		parser.register(new XfaBorderStyleNode());
		parser.register(new XfaLocaleNode());
		parser.register(new XfaFormatNode2());
		parser.register(new XfaScreenNode());
		parser.register(new XfaPaddingNode());		
		parser.register(new XfaLinkNode());
		parser.register(new XfaPrintNode());
		parser.register(new XfaDropDownNode());
		parser.register(new XfaBorderLineNode());
		parser.register(new XfaPageNode());
		parser.register(new XfaTabNode());
		parser.register(new XfaHyphenNode());
		parser.register(new XfaSpinNode());
		parser.register(new XfaListBoxNode());
		parser.register(new XfaImageDataNode());
		parser.register(new XfaCheckBoxNode());
		parser.register(new XfaSliderNode());
		parser.register(new XfaFontStyleNode());
		parser.register(new XfaHyphenation2());
		parser.register(new XfaTextEdit());
		parser.register(new XfaRenderNode());
		parser.register(new XfaValidateNode());
		parser.register(new UseHrefElementDefaults());
		parser.register(new XfaArcNode());
		parser.register(new XfaAssistNode());
		parser.register(new XfaBookendNode());
		parser.register(new XfaButtonNode());
		parser.register(new XfaCertificateNode());
		parser.register(new XfaChoiceListNode());
		parser.register(new XfaCornerNode());
		parser.register(new XfaDecimalNode());
		parser.register(new XfaDescNode());
		parser.register(new XfaDrawNode());
		parser.register(new XfaEdgeNode());
		parser.register(new XfaEncodingNode());
		parser.register(new XfaExDataNode());
		parser.register(new XfaExtrasNode());
		parser.register(new XfaFillNode());
		parser.register(new XfaFloatNode());
		parser.register(new XfaItemsNode());
		parser.register(new XfaKeepNode());
		parser.register(new XfaLineNode());
		parser.register(new XfaLinearNode());
		parser.register(new XfaManifestNode());
		parser.register(new XfaMessageNode());
		parser.register(new XfaOverflowNode());
		parser.register(new XfaParaNode());
		parser.register(new XfaPictureNode());
		parser.register(new XfaRadialNode());
		parser.register(new XfaRectangleNode());
		parser.register(new XfaSolidNode());
		parser.register(new XfaSpeakNode());
		parser.register(new XfaStippleNode());
		parser.register(new XfaTraversalNode());
		parser.register(new XslDefaultTextNode());
		parser.register(new ValueScriptObject2());
		return parser;
	}
	
	/**
	 * Runs three replacements in a fixed order over script text before it is executed. Each of the
	 * three handlers passes its script through here, so a change affects variables, event and
	 * calculate scripts alike.
	 */
	private static String escapeMarkup(String template)
	{
	    String result = template;
	    result = StringHelper.replace(result, "", "&");
	    result = StringHelper.replace(result, "", "<");
	    return StringHelper.replace(result, "", ">");
	}
	
	/**
	 * The only step applied here is comment removal, and ScriptBlockHandler is its sole caller in
	 * this class.
	 */
	private static String cleanScript(String scriptText)
	{
		return stripComments(scriptText);
	}
	
	/**
	 * States of the character scan in stripComments. The two CAN_BE states hold a '/' or a '*'
	 * whose role depends on the next character.
	 */
	enum CommentState
	{
		IN_CODE,
		IN_COMMENT_BLOCK,
		CAN_BE_COMMENT_END,
		INSIDE_STRING,
		ON_COMMENT_LINE,
		CAN_BE_COMMENT_START
	}
	
	/**
	 * Removes JavaScript line and block comments in one pass and copies double-quoted strings
	 * unchanged. Trace for "a/b//x\ny": 'a' is copied, then '/' is held. 'b' shows it was not a
	 * comment, so "/b" is emitted. The next '/' followed by '/' opens a line comment, 'x' is
	 * dropped, and the newline and 'y' are copied, giving "a/b\ny". An empty input returns an
	 * empty string.
	 */
	static String stripComments(String code)
	{
		CommentState state = CommentState.IN_CODE;
		StringBuilder sb = new StringBuilder();
		char prevChar = ' ';
		for (int i = 0; i < code.length(); i++)
		{
			char item = code.charAt(i);
			switch (state)
			{
                case IN_CODE:
                    // The slash is not written yet because it may open a comment;
                    // CAN_BE_COMMENT_START writes it from prevChar if it turns out to be code.
                    if (item == '/')
                    {
                        state = CommentState.CAN_BE_COMMENT_START;
                    }
                    else if (item == '"')
                    {
                        state = CommentState.INSIDE_STRING;
                        sb.append(item);
                    }
                    else
                    {
                        sb.append(item);
                    }
                    break;
                case CAN_BE_COMMENT_START:
                    if (item == '*')
                    {
                        state = CommentState.IN_COMMENT_BLOCK;
                    }
                    else if (item == '/')
                    {
                        state = CommentState.ON_COMMENT_LINE;
                    }
                    else
                    {
                        // Not a comment after all: the held '/' (still in prevChar) and the
                        // current character are both emitted.
                        state = CommentState.IN_CODE;
                        sb.append(prevChar);
                        sb.append(item);
                    }
                    break;
                case ON_COMMENT_LINE:
                    // The line comment ends at either line-break character, and that character is
                    // kept so the script's line structure survives.
                    if (item == '\n' || item == '\r')
                    {
                        state = CommentState.IN_CODE;
                        sb.append(item);
                    }
                    break;
                case IN_COMMENT_BLOCK:
                    if (item == '*')
                    {
                        state = CommentState.CAN_BE_COMMENT_END;
                    }
                    break;
                case CAN_BE_COMMENT_END:
                    if (item == '/')
                    {
                        state = CommentState.IN_CODE;
                    }
                    else if (item != '*')
                    {
                        state = CommentState.IN_COMMENT_BLOCK;
                    }
                    break;
                case INSIDE_STRING:
                    // An unescaped double quote ends the string, while one preceded by a backslash
                    // does not. The quote character is appended in both cases.
                    if (item == '"' && prevChar != '\\')
                        state = CommentState.IN_CODE;
                    sb.append(item);
                    break;
                // Every CommentState value has its own case above, so the states this method
                // assigns never reach this branch.
                default:
                    logger.log(Level.INFO, "com.aspose.pdf.XfaRenderer.deleteComments -> unknown case");
                    return null;
			}
			// prevChar is updated for every character, including dropped comment characters. It
			// serves both as the held '/' and as the backslash test inside strings.
			prevChar = item;
		}
		return sb.toString();
	}
	
	/**
	 * Returns the text of capture group 1. collectScriptVariables uses it as its replacement
	 * evaluator.
	 */
	public static String getGroupValue(Match2 m)
	{
	    return m.getGroups().getGroup(1).getValue();
	}
	
	/**
	 * Each successful match adds its group 1 text as a key in eventHandlers, paired with a new
	 * ScriptVariable. A second pass then replaces every match with that same group text. The
	 * caller's dictionary is filled in place, and the rewritten script is returned.
	 */
	private static String collectScriptVariables(String script, final Dictionary2<String, ScriptVariable> eventHandlers)
	{
	    String result = script;
	    for (Match2 m : Regex2.matches(result, "", 70))
	    {
	        if (m.isSuccess())
	        {
	            eventHandlers.set_Item(m.getGroups().getGroup(1).getValue(), new ScriptVariable());
	        }
	    }
	    result = Regex2.replace(result, "", new CssMatchEvaluator() {
	        @Override
	        public String evaluate(Match2 m) {
	            return getGroupValue(m);
	        }
	    }, 0);
	    return result;
	}
	
	/**
	 * Text is gathered in sb2 until the first '{'. That prefix goes through
	 * collectScriptVariables, and from that brace on braceCount stays above zero, so the rest is
	 * copied into sb unchanged. The final flush after the loop handles scripts that contain no
	 * brace at all, where the whole text passes through collectScriptVariables.
	 */
	private static String expandBraces(String scriptText, final Dictionary2<String, ScriptVariable> eventHandlers)
	{
	    TextBuilder2 sb = new TextBuilder2();
	    TextBuilder2 sb2 = new TextBuilder2();
	    int braceCount = 0;
	    for (int i = 0; i < scriptText.length(); i++)
	    {
	        char c = scriptText.charAt(i);
	        if (c == '{')
	        {
	            sb.append(collectScriptVariables(sb2.toString(), eventHandlers));
	            // sb2 is emptied and its capacity released before it collects the next segment.
	            sb2.setLength(0);
	            sb2.setCapacity(0);
	            braceCount++;
	        }
	        else if (c == '}')
	        {
	            braceCount++;
	            sb.append(c);
	            continue;
	        }
	        if (braceCount > 0)
	        {
	            sb.append(c);
	        }
	        else
	        {
	            sb2.append(c);
	        }
	    }
	    sb.append(collectScriptVariables(sb2.toString(), eventHandlers));
	    return sb.toString();
	}
	
	/**
	 * Produces the prefix "with(xfa.resolveNode('<som>')){ ", so that unqualified names in the
	 * following script resolve against that node first. The caller must append the closing '}'.
	 */
	protected static void appendWithScope(XslNodeBase node, TextBuilder2 builder)
	{
	    String arg0 = StringHelper.format("xfa.resolveNode('{0}')", new Object[]{node.getSomExpression()});
	    builder.appendFormat("with({0})", new Object[] { arg0 }).append("{ ");
	}
	
	/**
	 * Each handler gets a full walk of the tree before the next one starts. In parseForm, all init
	 * events therefore run before any calculate script, and those before any change event. Because
	 * applyHandlers also runs scriptHandler on every node, the variables scripts are registered
	 * and executed once per handler in the array.
	 */
	private void runHandlers(XfaRootNode root, ScriptParser parser, ScriptHandler[] handlers)
	{
	    TextBuilder2 builder = new TextBuilder2();
	    for (ScriptHandler h : handlers)
	    {
	        applyHandlers(root.getChildren(), parser, builder, h, root.getScriptContext());
	    }
	}
	
	/**
	 * For each sibling list, handler h first runs on every node. The walk then descends node by
	 * node. Each branch gets its own copy of the accumulated text, so headers added for one
	 * sibling never appear in another sibling's subtree.
	 */
	private void applyHandlers(NodeList2 nodes, ScriptParser parser, TextBuilder2 preparing, ScriptHandler h, ContentNode2 scriptContext){
	    for (int i = 0; i < nodes.getNodes().size(); i++)
	    {
	        h.render((XslNodeBase)nodes.getNodes().get_Item(i), parser, preparing, scriptContext);
	    }
	    Iterator itr = nodes.getNodes().iterator();
	    while(itr.hasNext()){
	        XslNodeBase node = (XslNodeBase)itr.next();
	        TextBuilder2 builder = new TextBuilder2(preparing.toString());
	        scriptHandler.render(node, parser, builder, scriptContext);
	        applyHandlers(node.getChildren(), parser, builder, h, scriptContext);
	    }
	}
		
	/**
	 * Returns the matching candidate whose position equals node's index in its parent, or the last
	 * match when there are fewer, or null when none match. Example: node at index 2 with two
	 * matches returns the second match; node at index 0 with three matches returns the first.
	 */
	private XslNodeBase selectMatch(XslNodeBase node, GenericList<XslNodeBase> nodes){
	    GenericList<XslNodeBase> list = filterMatches(node, nodes);
	    if (list.size() == 0) return null;
	    else return list.size() > node.getIndexInParent() ? list.get_Item(node.getIndexInParent()) : list.get_Item(list.size() - 1);
	}
	
	/**
	 * Candidates match on name when node has one, otherwise on alternate name. When both nodes are
	 * XfaRecordNode, a candidate is dropped if the two save attribute values are not identical
	 * under !=. Order of the input list is kept.
	 */
	private GenericList<XslNodeBase> filterMatches(XslNodeBase node, GenericList<XslNodeBase> nodes){
	    GenericList<XslNodeBase> list = new GenericList<XslNodeBase>();
	    Iterator itr = nodes.iterator();
	    while(itr.hasNext()){
	        XslNodeBase alt = (XslNodeBase)itr.next();
	        if ((!StringHelper.isNullOrEmpty(node.getName()) && StringHelper.areEqual(node.getName(), alt.getName())) || (StringHelper.isNullOrEmpty(node.getName()) && StringHelper.areEqual(alt.getAlternateName(), node.getAlternateName())))
	        {
	        	XfaRecordNode subAlt = TypeConverter.castTo(alt, XfaRecordNode.class);
	        	XfaRecordNode subNode = TypeConverter.castTo(node, XfaRecordNode.class);
	            if (subAlt != null && subNode != null)
	            {
	                if (subAlt.getAttributes().get_Item("save").getValue() != subNode.getAttributes().get_Item("save").getValue()) continue;
	            }
	            list.addItem(alt);
	        }
	    }
	    return list;
	}
	
	/**
	 * Depth-first walk that stores every node with a non-empty element name under that name. Every
	 * such node is cast to TemplateElement.
	 */
	private void indexNamedNodes(XslNodeBase node, Dictionary2<String, TemplateElement> named){
	    if (!StringHelper.isNullOrEmpty(node.getElementName())) named.set_Item(node.getElementName(), (TemplateElement)node);
	    Iterator itr = node.getChildren().getNodes().iterator();
	    while(itr.hasNext()){
	        XslNodeBase xNode = (XslNodeBase)itr.next();
	        indexNamedNodes(xNode, named);
	    }
	}
	
	/**
	 * Only the first "bind" child is examined. It is returned only when it has a match attribute
	 * whose DocKind value equals bindType's value; otherwise the result is null.
	 */
	private Bind findBindMatch(XslNodeBase node, FormValueMapper.DocKind bindType){
		Bind bind = TypeConverter.castTo(node.getChildren().findByType("bind"), Bind.class);
	    if (bind == null) return null;
	    Bindable[] matchHolder = new Bindable[] { null };	    
	    boolean found = bind.getAttributes().tryGetValue("match", matchHolder);
	    Bindable match = matchHolder[0];
	    if (found && ((FormValueMapper.DocKind)match.getValue()).getValue() == bindType.getValue())
	    {
	        return bind;
	    }
	    return null;
	}
	
	/**
	 * Merges nodeToApply with its counterpart among parent's children. parseForm calls it with the
	 * form's template as parent and the signed data as nodeToApply. A "form" node is transparent:
	 * each of its children is merged against the same parent. For other tags, a PageSetNode simply
	 * takes over the counterpart's children. Any other node takes attributes, an empty element
	 * name, and a child order from the counterpart, then recurses. If no counterpart is found,
	 * nothing changes.
	 */
	private void mergeNode(final TemplateElement parent, TemplateElement nodeToApply, boolean weak){
	
		switch (containerNodeTypes.indexOf(nodeToApply.getTagName()))
		{
        case 0:
            Iterator itr = nodeToApply.getChildren().getNodes().iterator();
            while (itr.hasNext())
            {
                XslNodeBase node = (XslNodeBase)itr.next();
                this.mergeNode(parent, TypeConverter.castTo(node, TemplateElement.class), weak);
            }
            break;

        default:
            // The counterpart is chosen by name and index in parent through selectMatch. A null
            // result ends the merge for this node.
            TemplateElement refNode = TypeConverter.castTo(selectMatch(nodeToApply, parent.getChildren().getNodes()), TemplateElement.class);
            if (refNode == null) break;
            // For a page set, the template's children replace the existing ones outright and are
            // re-parented onto nodeToApply. No further merging happens below this point.
            if (TypeConverter.isInstance(nodeToApply, PageSetNode.class))
            {
                nodeToApply.getChildren().getNodes().clear();
                Iterator itr1 = refNode.getChildren().getNodes().iterator();
                while (itr1.hasNext())
                {
                    TemplateElement ref = (TemplateElement)itr1.next();                    
                    nodeToApply.getChildren().add(ref);
                    ((SomNode)ref).setParent((XslNodeBase)nodeToApply);
                }
                return;
            }
            Iterator keys = refNode.getAttributes().getKeys().iterator();
            while (keys.hasNext())
            {
                String key = (String)keys.next();
                Bindable attr = refNode.getAttributes().get_Item(key);
                // An attribute is copied only when its name differs from nodeToApply's attribute
                // under the same key. In weak mode it is also not copied when nodeToApply's
                // attribute is disabled.
                if (StringHelper.areEqual(attr.getName(), nodeToApply.getAttributes().get_Item(key).getName()) || (!nodeToApply.getAttributes().get_Item(key).isEnabled() && weak)) continue;
                nodeToApply.getAttributes().set_Item(key, attr);
            }
            if (StringHelper.isNullOrEmpty(nodeToApply.getElementName()))
            {
                nodeToApply.setElementName(refNode.getElementName());
            }
            // originalNodes keeps the children for the recursive merge below. alternateNodes is a
            // working copy whose slots are set to null once claimed, so no existing child is
            // placed twice.
            GenericList<XslNodeBase> originalNodes = new GenericList<XslNodeBase>(nodeToApply.getChildren().getNodes());
            GenericList<XslNodeBase> alternateNodes = new GenericList<XslNodeBase>(nodeToApply.getChildren().getNodes());
            nodeToApply.getChildren().getNodes().clear();
            // Children are rebuilt in the template's order. Each template child claims existing
            // children with the same name, or the same alternate name when unnamed. A template
            // child whose tag equals ValidationRules.getTypeKey() never claims any, so it is
            // always duplicated.
            Iterator i = refNode.getChildren().getNodes().iterator();
            while (i.hasNext())
            {
                TemplateElement t = (TemplateElement)i.next();
                boolean added = false;
                String alternateName = StringHelper.isNullOrEmpty(t.getName()) ? t.getAlternateName() : t.getName();
                for (int index = 0; index < alternateNodes.size(); ++index)
                {
                    if (StringHelper.areEqual(t.getTagName(), ValidationRules.getTypeKey()) || alternateNodes.get_Item(index) == null) continue;
                	XslNodeBase xslNodeBase = (XslNodeBase)alternateNodes.get_Item(index);
                    if (!StringHelper.areEqual(alternateName, StringHelper.isNullOrEmpty(xslNodeBase.getName()) ? xslNodeBase.getAlternateName() : xslNodeBase.getName())) continue;
                    int size;
                    // The first same-named child is always taken. A further one is also taken when
                    // refNode's index is at least that child's index, or the template has no more
                    // such siblings than the child's index, or 8 or more. size is only computed
                    // when the earlier tests fail.
                    if (!added || refNode.getIndexInParent() >= xslNodeBase.getIndexInParent() || (size = filterMatches(xslNodeBase, refNode.getChildren().getNodes()).size()) <= xslNodeBase.getIndexInParent() || size >= 8)
                    {
                        nodeToApply.getChildren().add(xslNodeBase);
                        alternateNodes.set_Item(index, null);
                        added = true;
                        continue;
                    }
                    // a further duplicate that fits the template's occurrences ends the scan
                    break;
                }
                if (!added)
                {
                    // With no existing child to reuse, a copy of the template child is inserted.
                    // Its cached SOM expression is invalidated because its parent and position are
                    // now different.
                    TemplateElement jNode = (TemplateElement)t.duplicate();
                    jNode.invalidateCachedSom();
                    nodeToApply.getChildren().add((XslNodeBase)jNode);
                    ((SomNode)jNode).setParent((XslNodeBase)nodeToApply);
                }
            }
            // Existing children that no template child claimed are appended after the
            // template-ordered ones, in their original order.
            for (int j = 0; j < alternateNodes.size(); ++j)
            {
                if (alternateNodes.get_Item(j) == null) continue;
                nodeToApply.getChildren().add((XslNodeBase)alternateNodes.get_Item(j));
            }
            // Recursion uses the snapshot because the live child list was rebuilt above. Weak mode
            // is switched off for everything below a pageArea.
            Iterator itr2 = originalNodes.iterator();
            while (itr2.hasNext())
            {
                XslNodeBase n = (XslNodeBase)itr2.next();
                mergeNode(refNode, TypeConverter.castTo(n, TemplateElement.class), 
                		!"pageArea".equals(nodeToApply.getTagName()) && weak);   
            }
    		break;
		}
	}
	
	/**
	 * Returns null when the id is absent or maps to null. Otherwise it wraps the stream in a
	 * reader, and setSource must precede initialize.
	 */
	private XmlReader openStream(Dictionary2<Integer, Stream> streams, int id){
	
		Stream[] streamHolder = new Stream[] { null };	    
	    int missing = !streams.tryGetValue(id, streamHolder) || streamHolder[0] == null ? 1: 0;
	    Stream s = streamHolder[0];
	    if (missing != 0) return null;
	    XmpNamespaceException reader = new XmpNamespaceException();
	    reader.setSource(s);
	    reader.initialize();
	    return reader;
	}
	
	/**
	 * Stream 0 is used without a null check, so it must be present. Streams 1, 2 and 4 are
	 * optional. The parser must be the same one later handed to renderPages' caller flow, since
	 * ScriptFields registered here stay on it.
	 */
	PageLayout parseForm(Dictionary2<Integer, Stream> streams, XfaParserOptions options, ScriptParser parser, FontCache fCache){
	
	    XmlReader reader = openStream(streams, 2);
	    if (reader != null)
	    {
	    	XmlAttributes attrs = null;
	    	attrs = new XmlAttributes(reader.getNameTable());
	        // The prefix "cfg" is bound to the document's default namespace so the XPath
	        // "//cfg:config" can match elements in that namespace.
	        attrs.addNamespace("cfg", reader.getDocument().getDefaultNamespace());
	        RenderContext2 ctx = new RenderContext2(attrs, parser, InternalHelper.getBasePathUri(options), InternalHelper.getPageSizeData(options));
	        ConfigElement config = new ConfigElement();
	        config.applyConfig(ctx, reader.getDocument().selectNode("//cfg:config", attrs));
	        fCache.setConfig(config);
	    }
	    XmlReader formReader = openStream(streams, 0);
	    XmlAttributes nsm = new XmlAttributes(formReader.getNameTable());
	    nsm.addNamespace("", formReader.getDocument().getDefaultNamespace());
	    SignedDataBinder data2 = null;
	    XmlReader signatureReader = openStream(streams, 4);
	    // Signed data is used only when stream 4 exists and options ask for a signed form. It must
	    // also have a node with non-empty text, or data2 stays null and the plain form tree is the
	    // root.
	    if (signatureReader != null && options.getSigned())
	    {
	        nsm.addNamespace("", "http://www.xfa.org/schema/xfa-form/2.8/");
	        XmlNode sd = signatureReader.getDocument().selectNode("", nsm);
	        if (sd != null && !StringHelper.isNullOrEmpty(sd.getText()))
	        {
	            data2 = new SignedDataBinder();
	            data2.bind(new RenderContext2(nsm, parser, InternalHelper.getBasePathUri(options), InternalHelper.getPageSizeData(options)), sd);
	        }
	    }
	    RenderContext2 ctx = new RenderContext2(nsm, parser, InternalHelper.getBasePathUri(options), InternalHelper.getPageSizeData(options));
	    XfaRootNode dataNode = new XfaRootNode();
	    dataNode.load(ctx, formReader);
	    XfaRootNode root = null;
	    if (data2 != null)
	    {
	        root = new XfaRootNode(data2);
	        // The template from the form stream is merged into the signed data in weak mode. Named
	        // nodes of the merged tree are then indexed on the new root.
	        mergeNode(dataNode.getChildNode("template"), data2, true);
	        indexNamedNodes(data2, root.getNamedNodes());
	    }
	    else
	    {
	        root = dataNode;
	    }
	    root.setScope(fCache);    
	    PageLayout output = new PageLayout(root);
	    parser.register(new ScriptField("", root));
	    // Each node gathered while loading is checked for usehref, then use. A reference not
	    // starting with '#' is resolved from root, with ".." put in front when the prefix check
	    // calls for it. Options are applied to the target only when it has the same alternate name
	    // as the referring node.
	    Iterator internalItr = ctx.getAllNodes().iterator();
	    while (internalItr.hasNext())
	    {
	    	TemplateElement node = (TemplateElement)internalItr.next();	    	
	    	Bindable[] attrHolder = new Bindable[] { null };	    	
	        int hasHref = node.getAttributes().tryGetValue("usehref", attrHolder) || node.getAttributes().tryGetValue("use", attrHolder) ? 1 : 0;	        
	        Bindable attr = attrHolder[0];
	        if (hasHref != 0)
	        {
	            String val = attr.getValue().toString();
	            if (StringHelper.contains(val, ""))
	            {
	                val = StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(val, "(", ""), ")", ""), "", ""), ".", ".."), "$", "");
	            }
	            if (!StringHelper.startsWith(val, "#"))
	            {
	                if (!StringHelper.startsWith(val, ".") && !StringHelper.startsWith(val, ""))
	                {
	                    val = StringHelper.concat(new String[] { "..", val });
	                }
	                TemplateElement serNode = TypeConverter.castTo(root.resolveFirst(val), TemplateElement.class); 
	                if (serNode != null && StringHelper.areEqual(serNode.getAlternateName(), node.getAlternateName()))
	                {
	                    node.applyOptionsTo(serNode);
	                }
	            }
	        }
	    }
	    XmlReader dataReader = openStream(streams, 1);
	    if (dataReader != null)
	    {
	        importDataDescription(dataReader, root);
	    }
	    // The first script pass runs before bound values and image data are filled in and before
	    // layout. A second identical pass runs at the end, after the layout exists.
	    runHandlers(root, parser, new ScriptHandler[] { new EventScriptHandler(FormValueMapper.ActionKind.INIT), new CalculateScriptHandler(), new EventScriptHandler(FormValueMapper.ActionKind.CHANGE) });
	    GenericList<FieldBinding> bindings = new GenericList<FieldBinding>(); 
	    GenericList<String> paths = new GenericList<String>();
	    // collectReferences fills two parallel lists, where bindings[i] is resolved through
	    // paths[i]. The loop below relies on equal indexes.
	    collectReferences(root, bindings, paths, "");
	    for (int i = 0; i < bindings.size(); ++i)
	    {
	        NodeList2 selected = root.getScriptContext().select(paths.get_Item(i));
	        FieldBinding field = bindings.get_Item(i);
	        ContentNode2 match = null;
	        // With one hit the choice is direct. With several, the hit whose chain of indexes
	        // (collected from node upward) agrees longest with the field's own chain wins, and
	        // ties keep the earlier hit. A field whose index is past the hit count gets no match.
	        if (selected.count() == 1)
	        {
	            match = TypeConverter.castTo(selected.getNodes().get_Item(0), ContentNode2.class);
	        }
	        else if (selected.count() > 0 && field.getIndexInParent() < selected.count())
	        {
	        	GenericList<Integer> fieldLoc = new GenericList<Integer>();	        	
	            collectIndexes(field, fieldLoc);
	            int best = -1;
	            int idx = 0;
	            for (int k = 0; k < selected.count(); ++k)
	            {
	            	GenericList<Integer> cand = new GenericList<Integer>();	            	
	                collectIndexes((XslNodeBase)selected.getNodes().get_Item(k), cand);
	                int common = commonPrefixLength(fieldLoc, cand);
	                if (common > best)
	                {
	                    best = common;
	                    idx = k;
	                }
	            }
	            match = TypeConverter.castTo(selected.getNodes().get_Item(idx), ContentNode2.class);
	        }
	        // A value is copied only into fields that are not clones and only from a match that
	        // has a label. Enclosing subforms with a minimum occurrence of zero are then flagged
	        // by applyOccurrence.
	        if (match != null && match.getLabel() != null && !field.isCloned())
	        {
	            field.setValue(match.getLabel());
	            applyOccurrence((TemplateElement)TypeConverter.castTo(field.getParent(), TemplateElement.class));
	        }
	    }	        
	    // The array wraps the list as the argument bindValues expects; bindValues reads only
	    // element 0.
	    GenericList[] fieldLists = new GenericList[] { collectFields(root) };	    
	    bindValues(root.getScriptContext(), fieldLists);
	    GenericList<FieldBinding> fieldsList = fieldLists[0];	    
	    // Layout starts from the template's first subform. It uses a copy of the configured page
	    // size as the default for page areas without medium settings.
	    layoutPages((SubformField)root.resolveFirst("template.#subform"), output, InternalHelper.getPageSize(options).duplicate());
	    output.setFinished(true);
	    runHandlers(root, parser, new ScriptHandler[] { new EventScriptHandler(FormValueMapper.ActionKind.INIT), new CalculateScriptHandler(), new EventScriptHandler(FormValueMapper.ActionKind.CHANGE) });
	    return output;
	}
	
	/**
	 * Builds the list from the node up to the root. Example: a field at index 2 in a subform at
	 * index 1 under a root at index 0 gives [2, 1, 0].
	 */
	private void collectIndexes(XslNodeBase n, GenericList<Integer> index)
	{
	    if (n == null) return;
	    index.addItem(n.getIndexInParent());
	    collectIndexes(n.getParent(), index);
	}
	
	/**
	 * Compares from the node's own index upward and returns the position of the first mismatch, or
	 * the length of b when b runs out first. Example: [2, 1, 0] against [2, 3, 0] gives 1.
	 */
	private int commonPrefixLength(GenericList<Integer> a, GenericList<Integer> b){
	    for (int i = 0; i < a.size(); ++i)
	    {
	        if (i >= b.size()) return i;
	        if (!a.get_Item(i).equals(b.get_Item(i))) return i;
	    }
	    return 0;
	}
	
	/**
	 * Walks containers, carrying the accumulated data reference in prevRef. A bind ref is
	 * normalised to start with a dot: "$record.a" and "$.a" both become "..a", and a plain "a"
	 * becomes ".a". Example: a subform with ref "$.order" holding an unbound field "qty" at index
	 * 0 records the path "..order.qty[0]". Cloned nodes and their subtrees are skipped.
	 */
	private void collectReferences(XfaElement node, GenericList<FieldBinding> bindings, GenericList<String> paths, String prevRef){
	    if (node == null || node.isCloned())
	    {
	        return;
	    }
	    int returnableRefType = 0;
	    Bind bind = findBindMatch(node, FormValueMapper.DocKind.BIND);
	    if (bind != null)
	    {
	        Bindable[] refHolder = new Bindable[] { null };	    	
	        boolean hasRef = bind.getAttributes().tryGetValue("ref", refHolder);
	        Bindable refAttr = refHolder[0];
	        if (hasRef)
	        {
	            returnableRefType = 1;
	            String ref = refAttr.getValue().toString();
	            if (StringHelper.startsWith(ref, "$record.", (short)3)) ref = StringHelper.concat(new String[] { ".", StringHelper.substring(ref, 7) });
	            else if (StringHelper.startsWith(ref, "$.")) ref = StringHelper.concat(new String[] { ".", StringHelper.substring(ref, 1) });
	            else ref = StringHelper.concat(new String[] { ".", ref });
	            prevRef = StringHelper.concat(prevRef, ref);
	        }
	    }
	    switch (containerNodeTypes.indexOf(node.getTagName()))
	    {
        case 1:
            // A field is recorded only when some ancestor or its own bind gave a reference. Its
            // name and index are appended only when the field had no ref of its own.
            if (!StringHelper.isNullOrEmpty(prevRef))
            {
                bindings.addItem(TypeConverter.castTo(node, FieldBinding.class));
                if (returnableRefType == 0)
                {
                    String path = StringHelper.isNullOrEmpty(node.getName()) ? StringHelper.concat(new Object[] { TypeConverter.box(Character.valueOf('#')), node.getAlternateName() }) : node.getName();
                    prevRef = StringHelper.concat(prevRef, StringHelper.format(".{0}[{1}]", new Object[] { path, TypeConverter.box(Integer.valueOf(node.getIndexInParent())) }));
                }
                paths.addItem(prevRef);
            }
            break;

        case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10:
            Iterator itr = node.getChildren().getNodes().iterator();
            while (itr.hasNext())
            {
            	XslNodeBase i = (XslNodeBase)itr.next();
                this.collectReferences(TypeConverter.castTo(i, XfaElement.class), bindings, paths, prevRef);
            }
            break;
	    }
	}
	
	/**
	 * Walks from the node to the root. Each SubformField whose occur child has a minimum of 0 gets
	 * its occur flag set. Recursion ends when the parent is null or is not a TemplateElement.
	 */
	private void applyOccurrence(TemplateElement node){
	    if (node == null) return;
	    SubformField sf = TypeConverter.castTo(node, SubformField.class);
	    if (sf != null)
	    {
	    	OccurNode occur = TypeConverter.castTo(sf.findChildByType(OccurNode.getOccurName()), OccurNode.class);
	        if (occur != null && occur.getMin() == 0) occur.setOccurFlag(true);
	    }
	    applyOccurrence((TemplateElement)TypeConverter.castTo(node.getParent(), TemplateElement.class));
	}
	
	/**
	 * Collects, depth-first, every non-cloned field that has an image node. "form" nodes and
	 * unknown tags contribute nothing.
	 */
	private GenericList<FieldBinding> collectFields(XfaElement root){
		GenericList<FieldBinding> list = new GenericList<FieldBinding>();
	    if (root == null || root.isCloned())
	    {
	        return list;
	    }
	    switch (containerNodeTypes.indexOf(root.getTagName()))
	    {
        case 1:
            FieldBinding node = TypeConverter.castTo(root, FieldBinding.class);
            if (node.getImageNode() != null)
            {
                list.addItem(node);
            }
            break;

        case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10:
            Iterator itr = root.getChildren().getNodes().iterator();
            while (itr.hasNext())
            {
            	XslNodeBase i = (XslNodeBase)itr.next();
            	list.addRange(this.collectFields(TypeConverter.castTo(i, XfaElement.class)));
            }
            break;
	    }
	    return list;
	}
	
	/**
	 * For each field with an image node, the first node found by the field's name under the script
	 * context supplies the image's encoded data, if its label is non-empty. The result tells
	 * whether at least one image received data.
	 */
	private boolean bindValues(ContentNode2 root, GenericList<FieldBinding>[] fieldLists){
	    boolean added = false;
	    Iterator itr = fieldLists[0].iterator();
	    while(itr.hasNext()){
	    	FieldBinding f = (FieldBinding)itr.next();
	    	ImageElement image = f.getImageNode();
	        if (image == null) continue;
	        NodeList2 found = SomNode.filterNodes(root.getChildren(), f.getName(), false, true, 0, true, null);
	        if (found.count() < 1) continue;
	        ContentNode2 cNode = TypeConverter.castTo(found.getNode(0), ContentNode2.class);
	        if (cNode != null && !StringHelper.isNullOrEmpty(cNode.getLabel()))
	        {
	            image.setEncodedData(cNode.getLabel());
	            added = true;
	        }
	    }
	    return added;
	}
	
	/**
	 * Flow blocks and page sizes are read with the same index, so the layout must hold one page
	 * size per block. The target's resolution is set before each block renders, and flush is
	 * called after each page.
	 */
	void renderPages(ApsPageCollection target, PageLayout layout, ScriptParser parser){
	    for (int i = 0; i < layout.getFlowBlocks().size(); ++i)
	    {
	    	target.setResolution(layout.getPageSizes().get_Item(i).duplicate());
	        layout.getFlowBlocks().get_Item(i).render(target, layout.getPageSizes().get_Item(i).duplicate());
	        target.flush();
	    }
	}
	
	/**
	 * In a non-resolving pass only nodes that are not DataMarker bind data; in a resolving pass
	 * only DataMarker nodes do. Every node's children are visited either way.
	 */
	private void processDataNodes(DataBindableNode node, XfaRootNode root, boolean resolving, boolean validate){
	    if ((resolving && TypeConverter.isInstance(node, DataMarker.class)) || (!resolving && !TypeConverter.isInstance(node, DataMarker.class))) node.bindData(root, (String)null, validate);
	    Iterator i = node.getChildren().getNodes().iterator();
	    while(i.hasNext()){
	    	this.processDataNodes((DataBindableNode)(XslNodeBase)i.next(), root, resolving, validate);
	    }
	}
	
	/**
	 * Creates a temporary form/template pair labelled with the first "dt:data" node, which
	 * therefore must exist. Three ordered passes follow: plain nodes without validation, marker
	 * nodes without validation, then marker nodes with validation.
	 */
	void importDataDescription(XmlReader reader, XfaRootNode root){
	
		XmlAttributes nsm = new XmlAttributes(reader.getNameTable());
	    nsm.addNamespace("", reader.getDocument().getDefaultNamespace());
	    XmlNodeList dataNodes = reader.getDocument().selectNodes("dt:data", nsm);
	    root.getScriptContext().setLabel(dataNodes.get(0));
	    DataBindableNode form = new DataBindableNode("");
	    DataBindableNode template = new DataBindableNode("template");
	    form.getChildren().add((XslNodeBase)template);
	    ((SomNode)template).setParent((XslNodeBase)form);
	    template.setLabel(dataNodes.get(0));
	    processDataNodes(template, root, false, false);
	    processDataNodes(template, root, true, false);
	    processDataNodes(template, root, true, true);
	}
	
	/**
	 * Page areas are used in document order. Each receives pages until its repeat limit is
	 * reached, the content runs out, isPageFull sends content to another area, or the area's
	 * odd/even rule is met. A limit of -1 never reaches 0, so that area is limited only by
	 * content. The first page reuses the area itself and later pages add duplicates to its parent.
	 * Layout ends as soon as no content remains.
	 */
	void layoutPages(SubformField body, PageLayout output, SizeF2 defaultDimensions)
	{
	
		ContainerNode topNode = ContainerNodeFactory.create(body, true);
	    topNode.initialize();
	    topNode.addIterator(new AreaIterator(TypeConverter.castTo(body.getChildNode("pageSet"), PageSetNode.class)));
	    NodeList2 alternates = body.select("..#pageArea[*]");
	    Iterator i = alternates.getNodes().iterator();
	    while(i.hasNext()){
	    	PageAreaNode area = (PageAreaNode)i.next();
	    	int limit = countRepeats(area, alternates);
	    	SizeF2 pageSize = computeOffset(area, defaultDimensions.duplicate()).duplicate();
	    	int counter = 0;
	        while (limit != 0 && topNode != null && !isPageFull(topNode, body, area))
	        {
	        	PageAreaNode instance = area;
	            if (counter > 0)
	            {
	                instance = (PageAreaNode)area.duplicate();
	                area.getParent().getChildren().add(instance);
	            }
	            FlowBlock flow = (FlowBlock)ContainerNodeFactory.create(instance, false);
	            ContainerNode[] nodeHolder = new ContainerNode[] { topNode };	    	
	            flow.flowOverflow(nodeHolder, instance);
	            topNode = nodeHolder[0];
	            output.addBlock(flow, instance, pageSize.duplicate());
	            limit--;
	            counter++;
	            // An odd-only area stops after a page that leaves an odd page count, and an
	            // even-only area after one that leaves an even count.
	            if (!area.getOddOrEven().equals(FormValueMapper.CheckMode.ANY) && ((area.getOddOrEven().equals(FormValueMapper.CheckMode.ODD) && isOdd(output.getPageCount())) || (area.getOddOrEven().equals(FormValueMapper.CheckMode.EVEN) && !isOdd(output.getPageCount()))))
	            {
	                break;
	            }
	        }
	        if (topNode == null) return;
	    }
	}
	
	/**
	 * Starts from the area's own occur maximum, or -1 without an occur child. When the area is the
	 * only one and sits in a page set, the page set's maximum multiplies it, and a page set
	 * without occur resets the limit to -1. Example: area maximum 2 in a page set with maximum 3
	 * gives 6 pages.
	 */
	private int countRepeats(PageAreaNode pageArea, NodeList2 area){
	    OccurNode countParent = TypeConverter.castTo(pageArea.getChildNode(OccurNode.getOccurName()), OccurNode.class);
	    int limit = -1;
	    if (countParent != null) limit = countParent.getMax();
	    PageSetNode p = TypeConverter.castTo(pageArea.getParent(), PageSetNode.class);
	    if (p != null && area.getNodes().size() == 1){
	    	OccurNode occurNode = TypeConverter.castTo(p.getChildNode(OccurNode.getOccurName()), OccurNode.class);
	        if (occurNode != null) limit *= occurNode.getMax();
	        else limit = -1;
	    }
	    return limit;
	}
	
	/**
	 * Decides whether this page area must stop taking content because of a break. Without a break
	 * on the node itself, only the first displayed binding of the body is consulted. A
	 * before-break to the same page continues only when it targets this area or has no target, and
	 * the break's flag is set. An after-break to the same page ends the area if it targets it or
	 * if the flag is still unset. Any other break just sets the flag.
	 */
	private boolean isPageFull(ContainerNode node, SubformField body, PageAreaNode pageArea){
		Break smb = node.getBreak();
	    if (smb == null && node.getOwner().equals(body))
	    {
	        Iterator i = node.bindings.iterator();
	        while(i.hasNext()){
	        	ElementBinding lastBinding = (ElementBinding)i.next();
	            if (!lastBinding.isPresenceDisplayed()) continue;
	            ContainerNode onode = TypeConverter.castTo(lastBinding, ContainerNode.class);
	            if (onode != null) smb = onode.getBreak();
	            break;
	        }
	    }
	    if (smb == null) return false;
	    String destination = smb.getBeforeTarget();
	    destination = StringHelper.trim(destination, new char[] { });
	    destination = StringHelper.trim(destination, new char[] { });
	    PageAreaNode dest = TypeConverter.castTo(body.resolveFirst(StringHelper.replace(StringHelper.replace(destination, "", ".."), ")", StringHelper.EMPTY)), PageAreaNode.class);
	    if (smb.getBefore().equals(FormValueMapper.SubmitKind.SAME_PAGE))
	    {
	        if (StringHelper.isNullOrEmpty(destination) || StringHelper.areEqual(pageArea.getElementName(), destination) || StringHelper.areEqual(pageArea.getName(), destination) || dest == pageArea)
	        {
	            smb.setFlag(true);
	        }
	        else
	        {
	            return true;
	        }
	    }
	    else
	    {
	        if (smb.getAfter().equals(FormValueMapper.SubmitKind.SAME_PAGE))
	        {
	            if (StringHelper.areEqual(pageArea.getElementName(), destination))
	            {
	                smb.setFlag(true);
	                return true;
	            }
	            else
	            {
	                if (!smb.getFlag()) return true;
	            }
	        }
	        else smb.setFlag(true);
	    }
	    return false;
	}
	
	/**
	 * Starts from a copy of the default size, so the caller's value is never changed. With
	 * orientation value 0, long sets height and short sets width; with value 1 they are swapped.
	 * Zero leaves that dimension at the default. Example: default 612 by 792 with value 1, long
	 * 792 and short 612 gives width 792 and height 612.
	 */
	private SizeF2 computeOffset(PageAreaNode area, SizeF2 dft){
	
		SizeF2 pageSize = dft.duplicate();
	    MediumElement mNode = TypeConverter.castTo(area.getChildNode(MediumElement.tagName()), MediumElement.class);
	    if (mNode == null) return pageSize;
	    switch (mNode.getOrientation().getValue())
	    {
        case 0:
            if (mNode.getLong() != 0) pageSize.setHeight(mNode.getLong());
            if (mNode.getShort() != 0) pageSize.setWidth(mNode.getShort());
            break;

        case 1:
            if (mNode.getLong() != 0) pageSize.setWidth(mNode.getLong());
            if (mNode.getShort() != 0) pageSize.setHeight(mNode.getShort());
            break;
	    }
	    return pageSize;
	}
	
	private static boolean isOdd(int pageCount){
	    return pageCount % 2 != 0;
	}
	
	/**
	 * Base for the per-node script passes run by applyHandlers. The header opens a with block on
	 * the node's resolved SOM path, and every caller closes it with '}'.
	 */
	abstract static class ScriptHandler 
	{
	    public abstract void render(XslNodeBase node, ScriptParser parser, TextBuilder2 preparing, ContentNode2 scriptContext);    
	    protected static void appendWithHeader(XslNodeBase node, TextBuilder2 builder){
	    
	    	String arg0 = StringHelper.format("xfa.resolveNode('{0}')", new Object[]{node.getSomExpression()});
	    	builder.appendFormat("with({0})", new Object[] { arg0 }).append("{ ");
	    }
	}
	
	/**
	 * Processes JavaScript scripts under the node's variables. A named script with text whose
	 * parent is a VariablesNode is registered as a ScriptField and executed inside its own with
	 * block. The others have their raw text appended to the branch builder. Execution errors are
	 * logged and reported without stopping the walk.
	 */
	static class ScriptBlockHandler extends ScriptHandler 
	{	
	    @Override
	    public void render(XslNodeBase node, ScriptParser parser, TextBuilder2 builder, ContentNode2 scriptContext){
	        appendWithHeader(node, builder);
	        Iterator i = node.select("#variables.#script[*]").getNodes().iterator();
	        while(i.hasNext()){
	        	XslNodeBase scriptVar = (XslNodeBase)i.next();
	        	ScriptElement script = TypeConverter.castTo(scriptVar, ScriptElement.class);
	            if (script != null && "application/x-javascript".equals(script.getAttributes().get_Item("contentType").getValue()))
	            {
	                if (TypeConverter.castTo(script.getParent(), VariablesNode.class) != null && script.getScriptText() != null && !StringHelper.isNullOrEmpty(script.getName()))
	                {                    
	                    script.setEventHandlers(new Dictionary2<String, ScriptVariable>());                    
	                    // The text is escaped, stripped of comments and scanned for variable names
	                    // in that order. References to "$record." are then rewritten to
	                    // "this.record.". The same content is both registered and executed.
	                    String content = StringHelper.replace(XfaScriptGenerator.expandBraces(XfaScriptGenerator.cleanScript(escapeMarkup(script.getScriptText())), script.getEventHandlers()), "$record.", "this.record.");
	                    parser.register(new ScriptField(script.getName(), script, content));
	                    TextBuilder2 scriptBuilder = new TextBuilder2();
	                    appendWithHeader(script, scriptBuilder);
	                    scriptBuilder.append(content).append('}');
	                    try{
	                        parser.execute(scriptBuilder.toString());
	                        continue;
	                    }catch(RuntimeException e){
	                        logger.log(Level.INFO, "Exception occur", e);
	                        DoubleComparer.report(e);
	                        continue;
	                    }
	                }
	                builder.append(script.getScriptText());
	            }
	        }
	    }
	}
	
	/**
	 * Runs only the JavaScript event scripts whose event activity equals the kind given to the
	 * constructor. parseForm creates one handler per activity.
	 */
	static class EventScriptHandler extends ScriptHandler 
	{	
	    private FormValueMapper.ActionKind activity = new FormValueMapper.ActionKind();	    
	    @Override
	    public void render(XslNodeBase node, ScriptParser parser, TextBuilder2 builder, ContentNode2 scriptContext){
	        Iterator i = node.select("#event[*].#script").getNodes().iterator();
	        while(i.hasNext()){
	        	ScriptElement script = (ScriptElement)i.next();
	        	try{
	                // The outer try catches failures while checking attributes or the parent
	                // event. The inner try catches failures while preparing or running the script,
	                // so one bad script never stops the others.
	                if (script != null && script.getScriptText() != null && "application/x-javascript".equals(script.getAttributes().get_Item("contentType").getValue()) && script.getParent().getAttributes().get_Item("activity").getValue().equals(activity))
	                {
	                	TextBuilder2 scriptBuilder = new TextBuilder2();
	                	appendWithHeader(node, scriptBuilder);
	                    scriptBuilder.append(escapeMarkup(script.getScriptText()));
	                    scriptBuilder.append('}');
	                    try
	                    {
	                        TextBuilder2 resolved = scriptBuilder.replace("$record.", "this.record.");
	                        // Scripts that mention FormatDate switch the current thread's UI
	                        // culture before execution. That switch is not undone afterwards.
	                        if (StringHelper.contains(resolved.toString(), "FormatDate"))
	                        {
	                            ManagedThread.currentThread().setUICulture(new CultureInfo2(""));
	                        }
	                        replaceValueReferences(resolved, scriptContext);
	                        parser.execute(resolved.toString());
	                    }
	                    catch (RuntimeException e)
	                    {
	                        logger.log(Level.INFO, "Exception occur", e);	
	                        DoubleComparer.report(e);
	                    }
	                }
	            }
	            catch (RuntimeException e)
	            {
	                logger.log(Level.INFO, "Exception occur", e);	
	                DoubleComparer.report(e);
	            }
	        }
	    }
	    
	    /**
	     * Finds value references in the script with a regex whose dots are escaped. Each match is
	     * cut by fixed offsets to a SOM path and resolved against scriptContext. When the resolved
	     * node has a non-empty label, the matched text in bldr is replaced by that label as a
	     * JavaScript string literal. Matching runs on a snapshot of the text, so replacements do
	     * not disturb the scan.
	     */
	    private void replaceValueReferences(TextBuilder2 bldr, ContentNode2 scriptContext)
	    {
	        String str = bldr.toString();
	        String sufix = "";
	        String prexis = ".value";
	        if (!StringHelper.contains(str, sufix)) return;
	        TextBuilder2 sb = new TextBuilder2();
	        sb.append("").append(sufix).append("").append(prexis).append("");
	        sb.replace(".", "\\.");
	        Iterator matches = new Regex2(sb.toString()).matchAll(str).iterator();
	        try
	        {
	            while (matches.hasNext())
	            {
	                Match2 m = (Match2)matches.next();
	            	ContentNode2 node = null;
	                node = TypeConverter.castTo(scriptContext.resolveFirst(StringHelper.substring(m.getValue(), 8, m.getValue().length() - 14)), ContentNode2.class);
	                if (node == null) continue;
	                String val = node.getLabel();
	                if (StringHelper.isNullOrEmpty(val)) continue;
	                bldr.replace(m.getValue(), toScriptStringLiteral(val));
	            }
	        }
	        finally
	        {
	            // The match iterator is released only when it implements Disposable.
	            if (TypeConverter.isInstance(matches, Disposable.class)) ((Disposable)matches).dispose();
	        }
	    }
	    
	    private static String toScriptStringLiteral(String value)
	    {
	        StringBuilder sb = new StringBuilder(value.length() + 2);
	        sb.append('"');
	        for (int i = 0; i < value.length(); i++)
	        {
	            char c = value.charAt(i);
	            if (c == '"') sb.append("\\\"");
	            else if (c == '\\') sb.append("\\\\");
	            else if (c == '\n') sb.append("\\n");
	            else if (c == '\r') sb.append("\\r");
	            else if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", Integer.valueOf(c)));
	            else sb.append(c);
	        }
	        sb.append('"');
	        return sb.toString();
	    }
	    
	    EventScriptHandler(FormValueMapper.ActionKind actionKind){
	        activity = actionKind;
	    }
	}
	
	/**
	 * Runs the calculate script of each node inside a with block for that node. Scripts not typed
	 * as JavaScript get a small rewrite first, handled in the order "$." then "$ =" then "$=".
	 * Example: "$ = a + b" becomes "this.rawValue = a + b". Errors are logged and reported, not
	 * thrown.
	 */
	static class CalculateScriptHandler extends ScriptHandler 
	{
	    @Override
	    public void render(XslNodeBase node, ScriptParser parser, TextBuilder2 builder, ContentNode2 scriptContext){
	    	
	    	ScriptElement script = TypeConverter.castTo(node.resolveFirst("#calculate.#script"), ScriptElement.class);
	        if (script == null) return;
	        if (script.getScriptText() != null)
	        {
	            TextBuilder2 scriptBuilder = new TextBuilder2();
	            appendWithHeader(node, scriptBuilder);
	            boolean isJs = "application/x-javascript".equals(script.getAttributes().get_Item("contentType").getValue());
	            String scrpt = script.getScriptText();
	            if (!isJs)
	            {
	                scrpt = StringHelper.replace(StringHelper.replace(StringHelper.replace(scrpt, "$.", "this."), "$ =", "this.rawValue ="), "$=", "this.rawValue =");
	            }
	            scriptBuilder.append(escapeMarkup(scrpt));
	            scriptBuilder.append('}');
	            try
	            {
	                parser.execute(scriptBuilder.toString());
	            }
	            catch (RuntimeException e)
	            {
	                logger.log(Level.INFO, "Exception occur", e);	
	                DoubleComparer.report(e);
	            }
	        }
	    }
	}
	
	/**
	 * Clears the static instance fields held by ValueScriptObject2 and XslRootNode.
	 */
	public static void resetCaches()
	{
	    ValueScriptObject2.instance = null;
	    XslRootNode.instance = null;
	}
}
