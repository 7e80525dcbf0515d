package app.core;

import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.List;

/**
 * A alphabet indexer for a section based (fast scroller) list
 *
 */
public class SectionAlphabetIndexer implements SectionIndexer {
 private final String[]                sectionLabels;
 private final int                    		 sectionCount;
 private final Collator                    collator;
 private final SparseIntArray positionCache;

 protected CharSequence sections;
 protected KeyExtractor keyExtractor;
 protected List         items;

 public SectionAlphabetIndexer(List items, KeyExtractor keyExtractor, CharSequence sections) {
  this.items = items;
  this.keyExtractor = keyExtractor;
  this.sections = sections;

  // There is one label per character, so section i is sections.charAt(i).
  sectionCount = sections.length();
  sectionLabels = new String[sectionCount];
  for (int i = 0; i < sectionCount; i++) {
   sectionLabels[i] = Character.toString(this.sections.charAt(i));
  }
  positionCache = new SparseIntArray(sectionCount);
  collator = Collator.getInstance();
  // PRIMARY strength ignores case and accents, so "a" matches "A" and "á".
  collator.setStrength(Collator.PRIMARY);
 }

 /**
  * Compares only the first character of key1, so key1 must be at least one character long.
  */
 protected int compareKeys(String key1, String key2) { return collator.compare(key1.substring(0, 1), key2); }

 @Override public int getPositionForSection(int section) {
  SparseIntArray map = positionCache;
  // Section 0 and negative sections always map to position 0 without a search.
  if (items == null || this.sections == null || section <= 0) { return 0; }
  if (section >= sectionCount) { section = sectionCount - 1; }

  int count  = items.size();
  int start  = 0;
  int end    = count;

  char ch = this.sections.charAt(section);
  String s = Character.toString(ch);

  // negative cache entries hold an upper bound for the search
  int pos1 = map.get(ch, Integer.MIN_VALUE);
  // A non-negative entry is returned as is. The cache is never cleared, so items must not change
  // after a lookup.
  if (Integer.MIN_VALUE != pos1) {
   if (pos1 < 0) { end = -pos1; } else { return pos1; }
  }

  // The previous section's cached position is used as the lower bound, which requires items sorted
  // by key.
  if (section > 0) {
   CharSequence cs = this.sections; section--;
   int i = map.get(cs.charAt(section), Integer.MIN_VALUE);
   if (i != Integer.MIN_VALUE) { start = Math.abs(i); }
  }

  int pivot = (start + end) / 2;
  while (pivot < end) {
   Object obj = items.get(pivot);
   String key = keyExtractor.extractKey(obj);
   // A null key is skipped by stepping the pivot back toward the start.
   if (key == null) {
    if (pivot == 0) { break; }
    pivot--;
    continue;
   }
   int diff = key.isEmpty() ? -1 : compareKeys(key, s);
   if (diff == 0) {
    if (start == pivot) { break; }
    end = pivot;
   } else if (diff < 0) {
    pivot++;
    // If every key sorts before the section letter, the result is count.
    if (pivot >= count) { pivot = count; break; }
    start = pivot;
   } else {
    end = pivot;
   }
   pivot = (start + end) / 2;
  }

  map.put(ch, pivot);
  return pivot;
 }

 /**
  * Returns the first section whose letter matches the item's first character, or 0 if none
  * matches.
  */
 @Override public int getSectionForPosition(int position) {
  String key    = "";
  String _key   = keyExtractor.extractKey(items.get(position));
  if (_key != null) { key = _key; }
  if (key.isEmpty()) { return 0; }
  for (int s = 0; s < sectionCount; s++) {
   char ch = this.sections.charAt(s);
   String ss = Character.toString(ch);
   if (compareKeys(key, ss) == 0) { return s; }
  }
  return 0;
 }

 @Override
 public Object[] getSections() {
  return sectionLabels;
 }

/**
 * Interface for returning the index key string of an entity.
 *
 */
public interface KeyExtractor {
 /**
  * Extract the key (index sequence) of a specific entity.
  *
  * @param item
  *   The object from which the key should be extracted.
  * @return The key string, or {@code null} if the entity has none.
  */
 public String extractKey(Object item);
}
}
