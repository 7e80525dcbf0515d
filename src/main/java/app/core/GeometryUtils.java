package app.core;

/** Geometry Utility **/
public abstract class GeometryUtils {
 /**
  * Return Distance between 2 points
  * @param x1 first location x1
  * @param y1 first location y1
  * @param x2 second location x2
  * @param y2 second location y2
  * @return distance between 2 points x1, y1 and x2, y2
  */
 public static double distance(float x1, float y1, float x2, float y2) {
  // Euclidean distance, e.g. (0,0) to (3,4) gives 5.
  return Math.sqrt(Math.pow(x2 - x1, 2D) + Math.pow(y2 - y1, 2D));
 }

 /**
  * Angle between 2 locations in degrees
  * @param x1 initial location x1
  * @param y1 initial location y1
  * @param x2 final location x2
  * @param y2 final location y2
  * @return float angle dimension
  */
 public static float angleDegrees(float x1, float y1, float x2, float y2) {
  // 0° points toward negative y, 90° toward positive x and 180° toward positive y. The result lies
  // in (-90, 270].
  double    rad   = Math.atan2(y2 - y1, x1 - x2);
  return (float) ((rad < 0) ? Math.toDegrees(Math.abs(rad)) :
                               Math.toDegrees((2 * Math.PI) - rad)) - 90F;
 }

 /**
  * Added addValue to value horizontally for angle and radius
  * @param value existing
  * @param addValue to be applied to the existing value
  * @param angle angle in degrees
  * @return new X
  */
 public static float offsetX(float value, float addValue, float angle) {
  // Uses the same angle convention as angleDegrees, e.g. angle 90 adds addValue to x.
  return (float) (value + (Math.sin((float) Math.toRadians(angle)) * addValue));
 }

 /**
  * Added addValue to value vertically for angle and radius
  * @param value existing
  * @param addValue to be applied to the existing value
  * @param angle angle in degrees
  * @return new Y
  */
 public static float offsetY(float value, float addValue, float angle) {
  // At angle 0 this subtracts addValue, moving toward negative y.
  return (float) (value + (Math.cos((float) Math.toRadians(angle)) * -addValue));
 }
}
