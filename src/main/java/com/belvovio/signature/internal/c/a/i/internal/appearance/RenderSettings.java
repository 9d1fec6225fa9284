/*
 * Carries an output width, height and enabled flag, which start at 0 and false, plus a Compositor
 * created for each instance that has no setter and so stays for the object's lifetime.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

public class RenderSettings {
  private int width;
  private int height;
  private boolean enabled;
  private Compositor transform = new Compositor();

  public int getWidth() {
    return this.width;
  }

  public void setWidth(int value) {
    this.width = value;
  }

  public int getHeight() {
    return this.height;
  }

  public void setHeight(int value) {
    this.height = value;
  }

  public boolean getEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean value) {
    this.enabled = value;
  }

  public Compositor getTransform() {
    return this.transform;
  }
}
