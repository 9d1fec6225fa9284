/*
 * Maps integer preset types 0 through 61 to fixed Transform3D values, to one of three camera
 * groups, to a basic flag and to an angle. getPreset builds the whole table lazily on first use
 * through initPresets, using double-checked locking on presetsLock, and serves later calls from
 * the shared map. createTransform makes each stored transform from four numbers: three material
 * borders and a rotation. For a type outside 0–61, getCameraGroup throws, while getPreset,
 * isBasicPreset and getPresetAngle return a zero transform, false or 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

final class CameraPresets {
  /**
   * Assigned once, by initPresets, after the map is filled; volatile so that a thread that sees it
   * non-null also sees every entry put before the assignment.
   */
  private static volatile DashPatternMap<Transform3D> presets;
  
  /**
   * Guards the first-time build in getPreset and is only taken while presets is still null.
   */
  private static Object presetsLock = new Object();
  
  /**
   * Each type from 0 to 61 falls into exactly one group: 18–38 give 0, 9–17 and 47–61 give 1, and
   * 0–8 and 39–46 give 2. Any other value, such as 62 or -1, reaches the throw.
   */
  static int getCameraGroup(int type) {
    switch (type) {
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
        return 0;
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 61:
        return 1;
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
        return 2;
    } 
    throw new IllegalStateException("Unknown preset camera type.");
  }
  
  /**
   * The outer null check skips locking once the table exists, and the inner check stops a thread
   * that waited on the lock from building it a second time.
   */
  static Transform3D getPreset(int type) {
    if (presets == null)
      synchronized (presetsLock) {
        if (presets == null)
          initPresets(); 
      }  
    // Every type from 0 to 61 is in the map, so only other values, such as 70, get the all-zero
    // transform, and that one is built anew on each call and not stored.
    return presets.containsKey(type) ? 
      presets.get(type) : 
      createTransform(0.0D, 0.0D, 0.0D, 0.0D);
  }
  
  /**
   * True exactly for types 0 through 17, the range that getCameraGroup splits between group 2
   * (0–8) and group 1 (9–17).
   */
  public static boolean isBasicPreset(int type) {
    switch (type) {
      case 0:
        return true;
      case 1:
        return true;
      case 2:
        return true;
      case 3:
        return true;
      case 4:
        return true;
      case 5:
        return true;
      case 6:
        return true;
      case 7:
        return true;
      case 8:
        return true;
      case 9:
        return true;
      case 10:
        return true;
      case 11:
        return true;
      case 12:
        return true;
      case 13:
        return true;
      case 14:
        return true;
      case 15:
        return true;
      case 16:
        return true;
      case 17:
        return true;
    } 
    return false;
  }
  
  /**
   * Types 0–3 pair with 39–42 and types 5–8 pair with 43–46, and each pair returns the same angle.
   * Type 4 has no case, so it returns 0, like every type outside these sets. Type 3 returns 360,
   * not 0.
   */
  public static float getPresetAngle(int type) {
    switch (type) {
      case 0:
        return 315.0F;
      case 39:
        return 315.0F;
      case 1:
        return 270.0F;
      case 40:
        return 270.0F;
      case 2:
        return 225.0F;
      case 41:
        return 225.0F;
      case 3:
        return 360.0F;
      case 42:
        return 360.0F;
      case 5:
        return 180.0F;
      case 43:
        return 180.0F;
      case 6:
        return 45.0F;
      case 44:
        return 45.0F;
      case 7:
        return 90.0F;
      case 45:
        return 90.0F;
      case 8:
        return 135.0F;
      case 46:
        return 135.0F;
    } 
    return 0.0F;
  }
  
  private static void initPresets() {
    // The capacity of 62 matches the keys 0–61 put below. The map is filled in a local variable
    // and is assigned to the field only at the end, so getPreset never reads a half-built table.
    DashPatternMap<Transform3D> presets = new DashPatternMap<>(62);
    presets.put(0, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(1, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(2, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(3, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(4, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(5, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(6, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(7, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(8, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    // Types 9–17 use every combination of -6.0E5, 0 and 6.0E5 for the first two values, with the
    // third at zero and the same rotation for all nine.
    presets.put(9, createTransform(6.0E5D, -6.0E5D, 0.0D, 3900000.0D));
    presets.put(10, createTransform(6.0E5D, 0.0D, 0.0D, 3900000.0D));
    presets.put(11, createTransform(6.0E5D, 6.0E5D, 0.0D, 3900000.0D));
    presets.put(12, createTransform(0.0D, -6.0E5D, 0.0D, 3900000.0D));
    presets.put(13, createTransform(0.0D, 0.0D, 0.0D, 3900000.0D));
    presets.put(14, createTransform(0.0D, 6.0E5D, 0.0D, 3900000.0D));
    presets.put(15, createTransform(-6.0E5D, -6.0E5D, 0.0D, 3900000.0D));
    presets.put(16, createTransform(-6.0E5D, 0.0D, 0.0D, 3900000.0D));
    presets.put(17, createTransform(-6.0E5D, 6.0E5D, 0.0D, 3900000.0D));
    // Across types 18–46 the rotation is always zero, and 18 and 39–46, like 0–8, are all-zero
    // transforms.
    presets.put(18, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(19, createTransform(1.9476E7D, 1.8882E7D, 3612000.0D, 0.0D));
    presets.put(20, createTransform(1.9476E7D, 2718000.0D, 1.7988E7D, 0.0D));
    presets.put(21, createTransform(2124000.0D, 2718000.0D, 3612000.0D, 0.0D));
    presets.put(22, createTransform(2124000.0D, 1.8882E7D, 1.7988E7D, 0.0D));
    presets.put(23, createTransform(1.95E7D, 2700000.0D, 0.0D, 0.0D));
    presets.put(24, createTransform(2100000.0D, 2700000.0D, 0.0D, 0.0D));
    presets.put(25, createTransform(2100000.0D, 1.89E7D, 0.0D, 0.0D));
    presets.put(26, createTransform(1.95E7D, 1.89E7D, 0.0D, 0.0D));
    presets.put(27, createTransform(1080000.0D, 3840000.0D, 0.0D, 0.0D));
    presets.put(28, createTransform(1080000.0D, 2.004E7D, 0.0D, 0.0D));
    presets.put(29, createTransform(1.8078E7D, 1.839E7D, 3456000.0D, 0.0D));
    presets.put(30, createTransform(1080000.0D, 1560000.0D, 0.0D, 0.0D));
    presets.put(31, createTransform(1080000.0D, 1.776E7D, 0.0D, 0.0D));
    presets.put(32, createTransform(1.8078E7D, 3210000.0D, 1.8144E7D, 0.0D));
    presets.put(33, createTransform(2.052E7D, 3840000.0D, 0.0D, 0.0D));
    presets.put(34, createTransform(2.052E7D, 2.004E7D, 0.0D, 0.0D));
    presets.put(35, createTransform(3522000.0D, 1.839E7D, 1.8144E7D, 0.0D));
    presets.put(36, createTransform(2.052E7D, 1560000.0D, 0.0D, 0.0D));
    presets.put(37, createTransform(2.052E7D, 1.776E7D, 0.0D, 0.0D));
    presets.put(38, createTransform(3522000.0D, 3210000.0D, 3456000.0D, 0.0D));
    presets.put(39, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(40, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(41, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(42, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(43, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(44, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(45, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    presets.put(46, createTransform(0.0D, 0.0D, 0.0D, 0.0D));
    // All of types 47–61 carry a non-zero rotation: 2700000, except 58 and 59, which use 4800000.
    presets.put(47, createTransform(0.0D, 0.0D, 0.0D, 2700000.0D));
    presets.put(48, createTransform(0.0D, 1200000.0D, 0.0D, 2700000.0D));
    presets.put(49, createTransform(0.0D, 2.04E7D, 0.0D, 2700000.0D));
    presets.put(50, createTransform(2.04E7D, 0.0D, 0.0D, 2700000.0D));
    presets.put(51, createTransform(1200000.0D, 0.0D, 0.0D, 2700000.0D));
    presets.put(52, createTransform(2358000.0D, 858000.0D, 2.0466E7D, 2700000.0D));
    presets.put(53, createTransform(2358000.0D, 2.0742E7D, 1134000.0D, 2700000.0D));
    presets.put(54, createTransform(624000.0D, 2634000.0D, 2.1384E7D, 2700000.0D));
    presets.put(55, createTransform(624000.0D, 1.8966E7D, 216000.0D, 2700000.0D));
    presets.put(56, createTransform(2.094E7D, 858000.0D, 156000.0D, 2700000.0D));
    presets.put(57, createTransform(2.094E7D, 2.0742E7D, 2.1444E7D, 2700000.0D));
    presets.put(58, createTransform(486000.0D, 2124000.0D, 2.1426E7D, 4800000.0D));
    presets.put(59, createTransform(486000.0D, 1.953E7D, 174000.0D, 4800000.0D));
    presets.put(60, createTransform(1.8576E7D, 0.0D, 0.0D, 2700000.0D));
    presets.put(61, createTransform(1.9488E7D, 0.0D, 0.0D, 2700000.0D));
    CameraPresets.presets = presets;
  }
  
  /**
   * Each call builds a fresh Transform3D with its own BorderSet4 material. The material is set
   * first because the three border setters reach it through getMaterial, and each number is
   * wrapped in its own Angle.
   */
  private static Transform3D createTransform(double pTopBorder, double pRightBorder, double pBottomBorder, double pRotation) {
    Transform3D transform3D;
    (transform3D = new Transform3D()).setMaterial(new BorderSet4());
    transform3D.getMaterial().setTopBorder(new Angle(pTopBorder));
    transform3D.getMaterial().setRightBorder(new Angle(pRightBorder));
    transform3D.getMaterial().setBottomBorder(new Angle(pBottomBorder));
    transform3D.setRotation(new Angle(pRotation));
    return transform3D;
  }
}
