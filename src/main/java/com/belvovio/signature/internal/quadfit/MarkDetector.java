/*
 * Finds the rotations at which a ring pattern appears around a located code. detectMarks sizes a
 * rectangle from the code's width and centre and computes one threshold for a box around the code.
 * scanAngles turns the rectangle in small steps, maps 18 sample points on each of 11 rings into
 * the image through a projective transform, thresholds them in readBits and compares them with the
 * template pattern in matchPattern. groupAngles merges nearby hits, and each merged angle becomes
 * a rotated rectangle paired with a point from the code centre.
 */
package com.belvovio.signature.internal.quadfit;

import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageWarp;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholds;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.core.engine.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.collections4.RingQueue;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.core.engine.barcode.internal.drawing4.PointF2;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;

import java.util.ArrayList;
import java.util.List;

/*
finds the rotation of the mark around a detected code:
the mark quad is rotated step by step, points on its rings are sampled and thresholded,
and the resulting bits are matched against the expected ring pattern
*/
public class MarkDetector {

  public static List<Pair<QuadGroup, IntPoint>> detectMarks(ByteBitmap2 image, BarcodeResult initialCode, AbortCheck abortCheck)
  {
    abortCheck.shouldAbort(true);
    List<Pair<QuadGroup, IntPoint>> ret = new ArrayList<>();
    byte threshold = (byte)(computeThreshold(image, initialCode));
    //assume mark is as large as the code itself
    float a = 24.36f, b = 25.5f, c = 0.88f;
    // Width 64 gives scale 10, so the rectangle is 255 wide and 243.6 tall, shifted right by 4.4.
    float scale = initialCode.width / 6.4f;
    a *= scale;
    b *= scale;
    c *= scale;
    QuadGroup initialMark =
        new QuadGroup(new PointF2(initialCode.center.getX() - b / 2 + c / 2, initialCode.center.getY() - a / 2),
                                  new PointF2(initialCode.center.getX() + b / 2 + c / 2, initialCode.center.getY() - a / 2), 
                                  new PointF2(initialCode.center.getX() + b / 2 + c / 2, initialCode.center.getY() + a / 2), 
                                  new PointF2(initialCode.center.getX() - b / 2 + c / 2, initialCode.center.getY() + a / 2));
    abortCheck.shouldAbort(true);
    //scan rotations and collect the angles where the ring pattern matches
    List<Detection> angles = scanAngles(image, initialCode, initialMark, threshold, abortCheck);
    abortCheck.shouldAbort(true);
    for(int i=0;i<angles.size();++i)
    {
      // Each grouped angle is turned into radians and applied to the unrotated rectangle.
      QuadGroup mark = 
        GeometryUtils.rotatePointsInt(PointF2.toPointList(initialCode.center), initialMark, angles.get(i).angle * Math.PI / 180, true);
      ret.add(new Pair(mark, GeometryUtils.centroidOfPoints(PointF2.toPointList(initialCode.center))));
    }
    return ret;
  }

  private static List<PointF2> scalePoints(int step)
  {//step starts from 0 and stops at 10
    List<PointF2> ret = new ArrayList<>(MarkTemplates.outerPoints.size());
    for (int i = 0; i < MarkTemplates.outerPoints.size(); ++i)
    {
      // Step 0 gives outerPoints and step 10 innerPoints; step 5 puts the first point at x = 4.75
      // + 0.88 / 10 * 5 = 5.19.
      float newX = MarkTemplates.outerPoints.get(i).getX() + (MarkTemplates.innerPoints.get(i).getX() - MarkTemplates.outerPoints.get(i).getX()) / 10.0f * step;
      float newY = MarkTemplates.outerPoints.get(i).getY() + (MarkTemplates.innerPoints.get(i).getY() - MarkTemplates.outerPoints.get(i).getY()) / 10.0f * step;
      ret.add(new PointF2(newX, newY));
    }
    return ret;
  }

  private static List<Detection> scanAngles(ByteBitmap2 image,
                                            BarcodeResult initialCode,
                                            QuadGroup initialMark,
                                            byte thres, AbortCheck abortCheck)
  {
    QuadGroup mark = new QuadGroup(initialMark);
    List<Detection> israeliAngles = new ArrayList<Detection>();
    // Width 100 gives 0.5-degree steps, so 120 rotations each sample 11 rings.
    double step = 50.0f / initialCode.width;
    double r;
    //scoring 60 degrees rotation is enough - the template is periodic within 60 degrees
    for(r = 0;r<60;r+=step)
    {
      abortCheck.shouldAbort(true);
      // Rebuilt each pass because mark is rotated at the end of the pass.
      ImageWarp.ProjectiveTransform markToImg = new ImageWarp.ProjectiveTransform(MarkTemplates.template, mark);
      for(int ring = 0;ring<=10;++ring)
      {
        List<PointF2> reals = markToImg.transformPoints(scalePoints(ring));
        byte[] bits = readBits(image, reals, (int)thres & 0xff);
        if(bits == null)
        {
          // A ring with any sample outside the image is skipped for this rotation only.
          continue;
        }
        // The ring index becomes the detection's sector.
        israeliAngles.addAll(matchPattern(bits, r, ring));
      }
      // Rotations accumulate, so the rectangle stays turned by r from its start.
      mark = GeometryUtils.rotatePointsInt(PointF2.toPointList(initialCode.center), mark, step * Math.PI / 180, true);
    }
    abortCheck.shouldAbort(true);
    return groupAngles(israeliAngles, abortCheck);
  }
  
  private static List<Detection> matchPattern(byte[] b, double angle, int ring)
  {
    List<Detection> ret = new ArrayList<Detection>();
    // The sample points form six groups of three spaced 60 degrees apart, so a shift of three
    // entries means a 60-degree turn; r = 10 with shift 2 gives -110, stored as 250.
    for(int shift=0;shift<6;++shift)
    {
      boolean match = true;
      for(int i=0;i<b.length;++i)
      {
        if(b[i] != MarkTemplates.pattern[(i + 3 * shift) % MarkTemplates.pattern.length])
        {
          match = false;
          break;
        }
      }
      if(match)
      {
        ret.add(new Detection(angle - 60 * shift, ring));
      }
    }
    return ret;
  }

  //returns the thresholded bits, or null if any point lies outside the image
  private static byte[] readBits(ByteBitmap2 image, List<PointF2> points, int threshold)
  {
    boolean fail = false;
    byte[] signal = new byte[points.size()];
    for(int i=0;i<points.size();++i)
    {
      // Points are rounded to pixels, and the first outside point yields null.
      IntPoint p = new IntPoint(Math.round(points.get(i).getX()), Math.round(points.get(i).getY()));
      if (!ScanUtil.isInside(image, p))
      {
        fail = true;
        break;
      }
      // Masking reads the pixel as 0..255, so bright values are not negative.
      if ((image.getPixel(p) & 0xff) > threshold)
      {
        signal[i] = (byte)0xff;
      }
      else
      {
        signal[i] = 0;
      }
    }
    if(fail)
      return null;
    return signal;
  }

  private static byte computeThreshold(ByteBitmap2 image, BarcodeResult code)
  {
    // Width 64 gives 64 / 2 / 3.2 = 10, so the box is 122 high and 128 wide (127.5 rounds up),
    // with half sizes 61 and 64.
    int picHeight = Math.round((float)code.width / 2 / 3.2f * 12.18f); //hardcoded vertical lengths
    int picWidth = Math.round((float)code.width / 2 / 3.2f * 12.75f); //horizontal lengths
    // The cast makes thresholds above 127 negative; scanAngles restores 0..255 with & 0xff.
    return (byte)Thresholds.computeOptimalThreshold(image, new Quad(
        new IntPoint(code.center.getX() - picWidth / 2,  code.center.getY() - picHeight / 2),
        new IntPoint(code.center.getX() + picWidth / 2,  code.center.getY() - picHeight / 2),
        new IntPoint(code.center.getX() + picWidth / 2,  code.center.getY() + picHeight / 2),
        new IntPoint(code.center.getX() - picWidth / 2,  code.center.getY() + picHeight / 2)
        ), 30);
  }

  private static List<Detection> groupAngles(List<Detection> input, AbortCheck abortCheck)
  {
    List<Detection> ret = new ArrayList<Detection>();
    List<DetectionNode> nodes = new ArrayList<DetectionNode>();
    for(int i=0;i<input.size();++i)
    {
      nodes.add(new DetectionNode(input.get(i)));
    }
    for(int i=0;i<nodes.size();++i)
    {
      abortCheck.shouldAbort(true);
      if(nodes.get(i).visited)
        continue;
      nodes.get(i).visited = true;
      List<Detection> islandAngles = new ArrayList<Detection>();//angles from this island
      islandAngles.add(nodes.get(i).detection);
      //use breadth-first search
      RingQueue<DetectionNode> queue = new RingQueue<DetectionNode>();
      queue.enqueue(nodes.get(i));
      // Every node is tested against each dequeued one, so grouping is transitive: 10, 13 and 16
      // form one group though 10 and 16 differ by 6.
      while(queue.size()!=0)
      {//there are other detections to go
        DetectionNode node = queue.getData();
        for(int j=0;j<nodes.size();++j)
        {
          // The wrap rule only joins angles above 358 with angles below 2, so 359 and 1 merge but
          // 357 and 1 do not.
          if(!nodes.get(j).visited && 
              (Math.abs(node.detection.angle - nodes.get(j).detection.angle)<4 ||
               node.detection.angle > 358 && nodes.get(j).detection.angle < 2 ||
               node.detection.angle < 2 && nodes.get(j).detection.angle > 358))
          { //if detection j is close to this one, and we did not visit it - enqueue it
            nodes.get(j).visited = true;
            islandAngles.add(nodes.get(j).detection);
            queue.enqueue(nodes.get(j));
          }
        }
      }
      // The sector of the result is the truncated mean ring index of the group.
      ret.add(Detection.average(islandAngles));//one averaged detection per group of close angles
    }
    return ret;
  }

}
