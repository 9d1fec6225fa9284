/*
 * Holds the parts of a HYPERLINK field: address, sub-address, screen tip, target, style name and
 * the \h flag. It converts between these parts and field code text. Instances come from parsing a
 * field code string or from an existing field range, and toFieldCode writes them back as text.
 * Every string setter turns null into an empty string, so the fields are never null. An empty
 * value means the switch is left out when writing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class HyperlinkField
{
  private String address, subAddress, screenTip, target, styleName;
  private boolean hyperlinkFlag;

  HyperlinkField()
  {
    this.address = "";
    this.subAddress = "";
    this.screenTip = "";
    this.target = "";
    this.styleName = "";
  }

  HyperlinkField(String address2, String subAddress2, String screenTip2, String target2, String styleName2, boolean hyperlinkFlag2)
  {
    // Double quotes in the address are stored as %22, e.g. a"b becomes a%22b. address2 must be
    // non-null, since replace is called on it.
    setAddress(address2.replace("\"", "%22"));
    setSubAddress(subAddress2);
    setScreenTip(screenTip2);
    setTarget(target2);
    setStyleName(styleName2);
    hyperlinkFlag = hyperlinkFlag2;
  }

  /**
   * The first text argument becomes the address, and the \l, \o, \t and \s switch values fill the
   * other parts. The \h flag is true only when that switch name appears in the code.
   */
  static HyperlinkField parseFieldCode(String code)
  {
    HyperlinkField hyperlink;
    hyperlink = new HyperlinkField();
    FieldArgs args = new FieldArgs(code, new FieldHyperlink());
    hyperlink.setAddress(args.getText(0, true, true));
    hyperlink.setSubAddress(args.getStringValue("\\l", true));
    if (args.containsName("\\n"))
    {
      hyperlink.setTarget("_blank");
    }
    hyperlink.setScreenTip(args.getStringValue("\\o", true));
    hyperlink.setTarget(args.getStringValue("\\t", true));
    hyperlink.setStyleName(args.getStringValue("\\s", true));
    hyperlink.hyperlinkFlag = args.containsName("\\h");
    return hyperlink;
  }

  static HyperlinkField fromField(FieldRange4 k)
  {
    k.getFieldType();

    HyperlinkField hyperlink;
    // The cast throws ClassCastException when the unwrapped field is not a FieldHyperlink.
    FieldHyperlink field = (FieldHyperlink)MergeUtil.unwrap(k);
    hyperlink = new HyperlinkField();
    hyperlink.setAddress(field.getAddress());
    hyperlink.setSubAddress(field.getSubAddress());
    if (field.getOpenInNewWindow())
    {
      hyperlink.setTarget("_blank");
    }
    hyperlink.setScreenTip(field.getScreenTip());
    hyperlink.setTarget(field.getTarget());
    hyperlink.setStyleName(field.getStyleName());
    hyperlink.hyperlinkFlag = field.isHyperlinkFlag();
    return hyperlink;
  }

  /**
   * Writes " HYPERLINK ", then the address quoted as needed plus a space. Each non-empty switch
   * follows as name, escaped value and space, in the order \l, \o, \t, \s, with \h last.
   */
  final String toFieldCode()
  {
    StringBuilder sb;
    ObjectUtil.append(sb = new StringBuilder(), " HYPERLINK ");
    if (!StringUtil.isNullOrEmpty(address))
    {
      ObjectUtil.appendFormat(sb, "{0} ", new Object[]{CharacterClassifier.quoteIfNeeded(address)});
    }
    appendSwitch(sb, "\\l", subAddress);
    appendSwitch(sb, "\\o", screenTip);
    appendSwitch(sb, "\\t", target);
    appendSwitch(sb, "\\s", styleName);
    if (hyperlinkFlag)
    {
      ObjectUtil.appendFormat(sb, " {0} ", new Object[]{"\\h"});
    }
    return sb.toString();
  }

  private static void appendSwitch(StringBuilder sb, String switchName, String value)
  {
    // Setters store null as empty, so this check is what leaves absent switches out of the field
    // code.
    if (StringUtil.isNullOrEmpty(value))
    {
      return;
    }

    ObjectUtil.appendFormat(sb, "{0} {1} ", new Object[]{switchName, CharacterClassifier.escapeValue(value)});
  }

  final String getAddress()
  {
    return address;
  }

  final void setAddress(String value)
  {
    address = (value == null ? "" : value);
  }

  final String getSubAddress()
  {
    return subAddress;
  }

  final void setSubAddress(String value)
  {
    subAddress = (value == null ? "" : value);
  }

  final String getScreenTip()
  {
    return screenTip;
  }

  final void setScreenTip(String value)
  {
    screenTip = (value == null ? "" : value);
  }

  final String getTarget()
  {
    return target;
  }

  final void setTarget(String value)
  {
    target = (value == null ? "" : value);
  }

  /**
   * The href combines address and sub-address through HrefBuilder.
   */
  final String getHRef()
  {
    return HrefBuilder.build(address, subAddress);
  }

  final String getStyleName()
  {
    return styleName;
  }

  final void setStyleName(String value)
  {
    styleName = (value == null ? "" : value);
  }

  final boolean isHyperlinkFlag()
  {
    return hyperlinkFlag;
  }
}
