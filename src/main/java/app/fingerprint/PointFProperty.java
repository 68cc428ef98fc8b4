/*
 * Exposes a BoundsTracker's point as an android.util.Property; set casts the target and passes the
 * value, cast to PointF, to setPoint.
 */
package app.fingerprint;

import android.graphics.PointF;
import android.util.Property;

// Write-only property: get always returns null
public final class PointFProperty extends Property {
   public PointFProperty(Class type, String name) {
      super(type, name);
   }

   @Override
   public Object get(Object object) {
      BoundsTransition.BoundsTracker bounds = (BoundsTransition.BoundsTracker) object;
      return null;
   }

   @Override
   public void set(Object object, Object value) {
      ((BoundsTransition.BoundsTracker) object).setPoint((PointF) value);
   }
}
