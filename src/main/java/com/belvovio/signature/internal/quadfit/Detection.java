/*
 * Holds an angle in degrees with an integer sector, and averages lists of them across the 0/360
 * wrap.
 */
package com.belvovio.signature.internal.quadfit;

import java.util.List;

class Detection
{
  public double angle;
  public int sector;
  public Detection(double a, int s)
  {
    angle = a;
    if(angle < 0)
      angle += 360.0;
    sector = s;
  }
  public static Detection average(List<Detection> list)
  {
    boolean low = false, high = false;
    for(int i=0;i<list.size();++i)
    {
      if(list.get(i).angle > 358)
      {
        high = true;
      }
      if(list.get(i).angle < 2)
      {
        low = true;
      }
    }
    double aSum = 0;
    int sSum = 0;
    for(int i=0;i<list.size();++i)
    {
      aSum += list.get(i).angle;
      // With angles both above 358 and below 2, angles above 180 count as negative: 358.5 and 1
      // give -0.25, which the constructor turns into 359.75.
      if(list.get(i).angle > 180 && low && high)
        aSum -= 360.0;
      sSum += list.get(i).sector;
    }
    double aAvg = aSum / list.size();
    // Integer division truncates the sector mean, and an empty list throws ArithmeticException
    // here.
    int sAvg = sSum / list.size();
    return new Detection(aAvg,sAvg);
  }
}
