/*
 * Parse-tree tag that text matching never opens and that accepts any text child. Its meaning comes
 * from a parser looked up by name in a shared map, or from a TagValidator that directly follows
 * it. resolve pairs tags through a stack owned by the caller: an unresolved tag is pushed with its
 * label cleared, and a later resolved tag that has text pops it, resolves it under its own name
 * and passes on its label.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.engine.ref.Ref;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;

import java.util.HashMap;

class ReferenceTag extends TagParser {
  private ReferenceTagParser parser;
  
  private String label;
  
  @Override
  final boolean matchesAt(String text, int position) {
    return false;
  }
  
  @Override
  final boolean accepts(TextNode3 textNode3) {
    isOpen();
    appendChild(textNode3);
    return true;
  }
  
  /**
   * Merges second into first before testing, so the brackets are checked on the merged content and
   * first is changed even when the result is false.
   */
  static boolean checkBrackets(AbstractRenderStep first, AbstractRenderStep second) {
    first.merge(second);
    return MarkdownHelper.isBalancedBrackets(first, second, '[', ']');
  }
  
  /**
   * Returns true in only two cases: a resolved, single-linked tag with text that finds a pending
   * tag on the stack, or an unresolved single-linked tag with empty text, which is neither pushed
   * nor given a cleared label.
   */
  final boolean resolve(HashMap<String, ReferenceTagParser> referenceMap, Stack2<ReferenceTag> referenceTag) {
    if (resolveParser(lookupName(), referenceMap)) {
      if (isFilledLinked())
        if (referenceTag.size() > 0) {
          ReferenceTag pending;
          (pending = referenceTag.pop()).resolveParser(lookupName(), referenceMap);
          pending.label = this.label;
          return true;
        }  
    } else {
      if (isEmptyLinked())
        return true; 
      referenceTag.push(this);
      this.label = "";
    } 
    return false;
  }
  
  final boolean hasValidator() {
    return (getValidator() != null);
  }
  
  private boolean isFilledLinked() {
    return (isSingleLinked() && StringUtil2.isNotEmpty(getText()));
  }
  
  private boolean isEmptyLinked() {
    return (isSingleLinked() && !StringUtil2.isNotEmpty(getText()));
  }
  
  /**
   * An empty tag first gets an empty matcher, which then receives "[]"; a matcher whose inner text
   * is abc receives "[abc]".
   */
  final void ensureBracketed() {
    if (getCount() == 0)
      appendChild(new EmptyTextMatcher("")); 
    EmptyTextMatcher matcher;
    if ((matcher = ObjectUtil.as(getChild(0), EmptyTextMatcher.class)) != null)
      matcher.matchesAt(new StringBuilder("[").append(matcher.getInnerText()).append("]").toString(), 0); 
  }
  
  final void setLabel(String value) {
    this.label = value;
  }
  
  private boolean resolveParser(String name, HashMap<String, ReferenceTagParser> referenceMap) {
    Ref<ReferenceTagParser> ref = new Ref<ReferenceTagParser>(this.parser);
    // When a validator follows, || skips the map lookup, and the parser keeps its previous value.
    boolean bool = (findValidator() != null || ObjectUtil.resolve(referenceMap, name, ref));
    this.parser = ref.get();
    return bool;
  }
  
  // The label, when set, takes precedence over the tag's own text.
  private String lookupName() {
    return StringUtil2.isNotEmpty(this.label) ? StringUtil.encode(this.label, 
        CodePageInfo.defaultCodePage()) : 
      StringUtil.encode(getText(), 
        CodePageInfo.defaultCodePage());
  }
  
  @Override
  final byte getType() {
    return 8;
  }
  
  @Override
  final int getLevel() {
    return 1;
  }
  
  /**
   * A following validator takes precedence over the parser's pattern validator; the result is null
   * when neither exists.
   */
  final TagValidator getValidator() {
    if (findValidator() != null)
      return findValidator(); 
    if (this.parser != null)
      return this.parser.getPatternValidator(); 
    return null;
  }
  
  /**
   * A label x gives "[x]"; an empty label gives the empty string.
   */
  final String bracketedLabel() {
    return StringUtil2.isNotEmpty(this.label) ? 
      StringUtil.format("{0}{1}{2}", 
        Character.valueOf('['), this.label, Character.valueOf(']')) : 
      "";
  }
  
  // True only when the previous sibling, and not the next one, is a reference tag.
  private boolean isSingleLinked() {
    // A following validator ends the check before either sibling is inspected.
    if (findValidator() != null)
      return false; 
    ReferenceTag previous = ObjectUtil.as(getPrevSibling(), ReferenceTag.class);
    ReferenceTag next = ObjectUtil.as(getNextSibling(), ReferenceTag.class);
    return ((previous != null && next != null) || (previous == null && next == null)) ? 
      false : (
      (previous != null));
  }
  
  private TagValidator findValidator() {
    return ObjectUtil.as(getNextSibling(), TagValidator.class);
  }
}
