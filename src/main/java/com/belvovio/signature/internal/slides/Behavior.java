/*
 * Shared state of an animation behavior: accumulate and additive settings, a property collection,
 * a timing created with this behavior as its parent, and the effect settings that a behavior
 * collection uses to link it to its effect. The protected constructor makes new effect settings,
 * while the package constructor shares the settings passed in.
 */
package com.belvovio.signature.internal.slides;

public abstract class Behavior implements IBehavior, IParentElement {
  private EffectSettings effectSettings;
  byte accumulate;
  int additive;
  BehaviorPropertyCollection properties;
  ITiming timing;
  
  protected Behavior() {
    // Both settings start at -1; for additive that value equals BehaviorAdditiveType.NotDefined.
    this.accumulate = -1;
    this.additive = -1;
    this.properties = new BehaviorPropertyCollection();
    this.timing = new Timing(this);
    this.effectSettings = new EffectSettings();
  }
  
  Behavior(EffectSettings effectSettings) {
    this.accumulate = -1;
    this.additive = -1;
    this.properties = new BehaviorPropertyCollection();
    this.timing = new Timing(this);
    this.effectSettings = effectSettings;
  }
  
  EffectSettings getEffectSettings() {
    return this.effectSettings;
  }
  
  @Override
  public final IParentElement getParent_Immediate() {
    // Always returns null, even though Timing receives this object as its parent.
    return null;
  }
  
  @Override
  public final byte getAccumulate() {
    return this.accumulate;
  }
  
  @Override
  public final void setAccumulate(byte value) {
    this.accumulate = value;
  }
  
  @Override
  public final int getAdditive() {
    return this.additive;
  }
  
  @Override
  public final void setAdditive(int value) {
    this.additive = value;
  }
  
  @Override
  public final IBehaviorPropertyCollection getProperties() {
    return this.properties;
  }
  
  @Override
  public final ITiming getTiming() {
    return this.timing;
  }
  
  @Override
  public final void setTiming(ITiming value) {
    this.timing = value;
  }
}
