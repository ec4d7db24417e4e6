package se.bralavel.dc.base;

/**
 * Live entries sit in arr[start, end) in ascending cmp order, so getMin only advances start.
 */
class PriorityQueue {

  // Simplified ordered array implementation for O(log N) extraction of the
  // earliest wakeup entry in a list of wakeup entries
  //
  WakeupEntry[] arr;
  int           max;
  int           start;
  int           end;

  public boolean isEmpty() {
    return (start >= end);
  }

  // Extract and remove minimum wakeup entry from queue
  public WakeupEntry getMin () {

    if (start >= end) {
      return null;
    }

    return arr[start++];
  }

  public void add(WakeupEntry e) {

    if (start == end) {
      // An empty queue restarts at index 0, reclaiming slots passed over by getMin.
      arr[end = 0] = e;
      start = 0;
      ++ end;
      return;
    }

    if (end == max) {
      if (start == 0) {
        // No room left, resize
        WakeupEntry[] temp = arr;
        max *= 2;
        arr = new WakeupEntry[max];
        // Copies the old length, e.g. 100 entries into the new 200-slot array.
        System.arraycopy(temp, 0, arr, 0, max / 2);
      } else {
        // Room left at the front, move the entries down
        System.arraycopy(arr, start, arr, 0, end - start);
        end -= start;
        start = 0;
      }
    }

    // If to be inserted before end
    if (e.cmp(arr[end-1]) <= 0) {
      int l = start;
      int r = end;

      while (l < r) {
        int mid = (l + r) / 2;
        int cmp = e.cmp(arr[mid]);

        // Equal entries replace the stored one, so no two entries compare equal.
        if (cmp == 0) {
          // Equal element replacement
          arr[mid] = e;
          return;
        } else if (cmp < 0) {
          r = mid;
        } else {
          l = mid + 1;
        }
      }

      // The checks above guarantee end < max, leaving room for this one-slot shift.
      System.arraycopy(arr, l, arr, l+1, end-l);
      arr[l] = e;
      ++end;
    } else {
      // To be inserted at end
      arr[end++] = e;
    }

  }

  public WakeupEntry find(WakeupEntry e) {
    if (start == end) {
      return null;
    }

    // If outside..
    if (e.cmp(arr[end-1]) > 0) {
      return null;
    }

    // Binary search in range

    int l = start;
    int r = end;

    while (l < r) {
      int mid = (l + r) / 2;
      int cmp = e.cmp(arr[mid]);

      if (cmp == 0) {
        // Equal element, returns the stored element
        return arr[mid];
      } else if (cmp < 0) {
        r = mid;
      } else {
        l = mid + 1;
      }
    }

    return null;    // Not found
  }

  public PriorityQueue () {
    max = 100;
    arr = new WakeupEntry[max];
    start = end = 0;
  }
}
