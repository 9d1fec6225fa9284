package com.belvovio.signature.internal.slides;

class FormatContainer implements IParentElement {
  private byte __levelfield = 0;

  public final byte getLevel() {
    return __levelfield;
  }

  /**
   * Each level or timestamp change bumps the revision counter.
   */
  public final void setLevel(byte value) {
    __levelfield = value;
    incrementRevision();
  }

  private EffectFormat effectFormat;

  /**
   * <p> Provides access to the effect formatting.</p>
   *
   * @return  Returns an effect formatting.
   */
  public final IEffectFormat getEffectFormat() {
    return effectFormat;
  }

  private ColorFormat colorFormat;

  /**
   * <p> Provides access to the color formatting.</p>
   *
   * @return  Returns a color formatting.
   */
  public final IColorFormat getColorFormat() {
    return colorFormat;
  }

  private long timestamp;

  public final long getTimestamp() {
    return timestamp;
  }

  public final void setTimestamp(long value) {
    timestamp = value;
    incrementRevision();
  }

  private IParentElement parent;

    /**
     * The parent is assigned before the child formats are built, since both receive this
     * container.
     */
    FormatContainer(IParentElement parent)
    {
        this.parent = parent;
        effectFormat = new EffectFormat(this);
        colorFormat = new ColorFormat(this);
    }

  @Override
  public final IParentElement getParent_Immediate() {
    return parent;
  }


  private long revision;

  private void incrementRevision() {
    revision++;
  }
}
