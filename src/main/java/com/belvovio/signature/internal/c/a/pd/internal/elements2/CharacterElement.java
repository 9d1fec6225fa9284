/*
 * Models a formatting element that stands for a single character. Applying attributes copies
 * layout, font, colour, border, padding and background values out of the attribute set into
 * fields, which plain getters then expose. The element registers itself, passes on only events
 * from the XSL-FO namespace, and gives the element handler a new CharacterReader during node
 * processing. The reader returns the owner's character field once, writes that field back on
 * setChar, and on reset calls leave on the owner's context with the owner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements2;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AbstractCharValue;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ArrayStack;
import com.belvovio.signature.internal.c.a.pd.internal.common.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.font.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border4;
import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.font.FontFace;
import com.belvovio.signature.internal.c.a.pd.internal.font.FontKey;
import com.belvovio.signature.internal.c.a.pd.internal.font.LineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.fontdata.FontSource2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text.ElementHandler;

public class CharacterElement extends FoElement implements ElementNode {
  private BlockLayout blockLayout;
  private FontFace parentBox;
  private FontKey textStyle;
  private Dimension2 bodyLength;
  private int lineHeight;
  private Dimension2 lengthValue;
  private char character;
  private Color3 buffer = new Color3();
  private int index;
  private Border4 padding;
  private Border4 border;
  private CssValue foreground;
  private Background2 background;
  private LineStyle margin;
  private CssValue borderStyle;
  private FontSource2 fontSource;
  public static int STATE_START = 0;
  public static int STATE_END = 1;

  public CharacterElement(ContentSource context) {
    super(context);
  }

  @Override
  public void applyAttributes(AttributeSet2 attributes) {
    // The superclass applies its attributes first, and then each field below is read from the same
    // attribute set.
    super.applyAttributes(attributes);
    blockLayout = attributes.getBlockLayout();
    parentBox = attributes.getFontFace();
    textStyle = attributes.getFontKey();
    bodyLength = attributes.getProperty(3).getDimension();
    lineHeight = attributes.getProperty(4).getIntValue();
    lengthValue = attributes.getProperty(15).getDimension();
    character = attributes.getProperty(69).getCharValue();
    // The resolved colour is copied into the existing buffer instance instead of replacing it, so
    // getBuffer always returns the same Color3 object.
    attributes.getProperty(72).toColor(getSession()).copyTo(buffer);
    index = attributes.getProperty(88).getIntValue();
    padding = attributes.getProperty(132).getBorder();
    border = attributes.getProperty(133).getBorder();
    foreground = attributes.getProperty(141);
    background = attributes.getProperty(144).getBackground();
    margin = attributes.getLineStyle();
    borderStyle = attributes.getProperty(265);
  }

  @Override
  public void attachListener() {
    super.attachListener();
    // Registration with the registry happens after the superclass hook has run.
    getRegistry().register(this);
  }

  @Override
  public void processElement(Event2 evt, String uri, String name) {
    // Events from any other namespace URI are dropped without handling.
    if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", uri)) {
      handleElement(evt, uri, name);
    }
  }

  @Override
  public AbstractCharValue createReader() {
    // Each call builds a new reader with its own pending flag, so every reader can yield the
    // character once.
    return new CharacterReader(this);
  }

  public BlockLayout getBlockLayout() {
    return blockLayout;
  }

  public FontFace getParentBox() {
    return parentBox;
  }

  public FontKey getTextStyle() {
    return textStyle;
  }

  public char getCharacter() {
    return character;
  }

  public Color3 getBuffer() {
    return buffer;
  }

  public Dimension2 getBodyLength() {
    return bodyLength;
  }

  public int getLineHeight() {
    return lineHeight;
  }

  public Dimension2 getLengthValue() {
    return lengthValue;
  }

  public int getIndex() {
    return index;
  }

  public CssValue getForeground() {
    return foreground;
  }

  public Background2 getBackground() {
    return background;
  }

  public LineStyle getMargin() {
    return margin;
  }

  public CssValue getBorderStyle() {
    return borderStyle;
  }

  public Border4 getPadding() {
    return padding;
  }

  public Border4 getBorder() {
    return border;
  }

  @Override
  public void setFontSource(FontSource2 source) {
    fontSource = source;
  }

  public FontSource2 getFontSource() {
    return fontSource;
  }

  @Override
  public String getNodeName() {
    return "character";
  }

  @Override
  public int getNodeType() {
    return 10;
  }

  @Override
  public boolean acceptsIndex(int index) {
    // Rejects every index, whatever the argument.
    return false;
  }

  @Override
  protected ArrayStack processNode(ArrayStack chain, ElementHandler handler) {
    // With a null handler nothing is read, and the chain is still returned unchanged.
    if (handler != null) {
      handler.handle(createReader(), this);
    }

    return chain;
  }

  // Yields the element's character exactly once.
  private static class CharacterReader extends AbstractCharValue {
    /**
     * Stays true until getChar consumes the character; reset does not set it back.
     */
    private boolean pending = true;
    private CharacterElement owner;

    public CharacterReader(CharacterElement element) {
      owner = element;
    }

    @Override
    public boolean hasValue() {
      return pending;
    }

    @Override
    public char getChar() {
      if (pending) {
        pending = false;
        // Reads the owner's current field, so a setChar made before the first read changes what is
        // returned.
        return owner.character;
      } else {
        // A second read throws CssException instead of repeating the character, so callers test
        // hasValue first.
        throw new CssException("The character element not found");
      }
    }

    @Override
    public void reset() {
      // Passes the owner to its context's leave call; this does not rewind the reader.
      owner.context.leave(owner);
    }

    @Override
    public void setChar(char ch) {
      // Writes straight into the element's field, so getCharacter and any later reader see the new
      // character.
      owner.character = ch;
    }
  }
}
