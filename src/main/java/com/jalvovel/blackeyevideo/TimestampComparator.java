package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Logger;

import java.util.Comparator;

import org.json.JSONObject;

final class TimestampComparator implements Comparator {
  public int compare(Object o1, Object o2) {
    return compareTimestamps((JSONObject) o1,(JSONObject) o2);
  }
  public int compareTimestamps(JSONObject lhs, JSONObject rhs) {
    int r = 0;
    try {
      Long t0 = null;
      if (lhs.has("timestamp")) {
        t0 = lhs.getLong("timestamp");
      } else {
        t0 = Long.MAX_VALUE;
      }
      Long t1 = null;
      if (rhs.has("timestamp")) {
        t1 = rhs.getLong("timestamp");
      } else {
        t1 = Long.MAX_VALUE;
      }
      if (t0 != null && t1 != null) {
        // Larger timestamps come first: lhs 100 and rhs 200 give v = 100, so r = 1 and rhs sorts
        // before lhs.
        long v = t1 - t0;
        if (v > 0) {
          r = 1;
        } else if (v < 0) {
          r = -1;
        }
      }
    } catch (Exception e) {
      Logger.log(e);
    }
    return r;
  }
}
