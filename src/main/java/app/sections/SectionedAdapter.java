/*
 * Abstract base that combines BaseAdapter with SectionIndexer and scroll callbacks. Subclasses
 * must supply all of their methods.
 */
package app.sections;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public abstract class SectionedAdapter
               extends BaseAdapter
            implements SectionIndexer,
                       AbsListView.OnScrollListener {
}
