/*
 * Lists saved game environments, newest save first, with an open button and a delete button in
 * each row. setEnvironments keeps only entries that have a session, sorts them with
 * EnvironmentComparator, and refreshes the list. Each inflated row gets a single click listener
 * that looks up the row's current item through the holder's viewType, which getView sets to the
 * position on every bind. Button presses go to EnvironmentListener as onOpen or onDelete. Each row
 * shows the map name taken from a string resource and the save time formatted by StringUtils.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zallalio.risik.server.engine.EngineEnvironment;

import app.core.DebouncedClickListener;
import app.core.StringUtils;
import app.core.ViewHolderBase;
import app.ids.ViewIds;
import app.ui.binding.ButtonBarBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class EnvironmentAdapter
    extends BaseAdapter {
  private final Context                context;
  private final LayoutInflater         inflater;
  private final EnvironmentListener    listener;
  /**
   * The adapter owns this list. setEnvironments copies the references in, so the caller's
   * collection is never changed.
   */
  private final List<EngineEnvironment> environments;
  private final EnvironmentComparator  comparator;
  
  public EnvironmentAdapter(Context      context,
                            EnvironmentListener listener) {
    
    this.context       = context;
    this.environments  = new ArrayList<>();
    this.listener      = listener;
    this.comparator    = new EnvironmentComparator();
    this.inflater      = (LayoutInflater) (context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE));
  }
  
  /**
   * Removing an entry does not reorder the others, so the list stays sorted without another sort.
   */
  public void removeEnvironment(EngineEnvironment environment) {
    environments.remove (environment);
    notifyDataSetChanged();
  }
  /**
   * A null collection just empties the list. Entries with no session are skipped because getView
   * dereferences getSessione() for the map name.
   */
  public void setEnvironments(Collection<EngineEnvironment> environments) {
    this.environments.clear();
    if (environments != null) {
      for (EngineEnvironment environment : environments) {
        if (environment != null && environment.getSessione() != null) {
          this.environments.add(environment);
        }
      }
      // Nulls have already been filtered out, so the comparator's null branches are never reached
      // from here.
      Collections.sort(this.environments, comparator);
    }
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount () {
    return environments.size();
  }
  @Override
  public long getItemId (int position) {
    return position;
  }
  @Override
  public EngineEnvironment getItem (int position) {
    // Out-of-range positions give null rather than throwing, so a click handled after a removal
    // finds no item and does nothing.
    if (position >= 0 && position < environments.size()) {
      return environments.get (position);
    }
    return null;
  }
  @Override
  public View getView (int position,
                       View view,
                       ViewGroup parent) {
    
    EnvironmentViewHolder viewHolder;
    if (view == null) {
      viewHolder     = new EnvironmentViewHolder();
      viewHolder.binding  = ButtonBarBinding.inflate (inflater, parent, false);
      view           = ((ButtonBarBinding)viewHolder.binding).getRoot   ();
      view.setTag (viewHolder);
      
      // the listener reads the row's current position from the holder
      final EnvironmentViewHolder holder = viewHolder;
      // A single listener serves both buttons and tells them apart by view id. A click with a null
      // listener or a missing item is ignored.
      DebouncedClickListener optionsListener = new DebouncedClickListener() {
          @Override
          public void onSafeClick(View v) {
            if (listener != null) {
              // holder.viewType holds the position this row view was last bound to, so a recycled
              // view acts on its current item and not on the one it was first created for.
              EngineEnvironment environment = getItem (holder.viewType);
              if (environment != null) {
                int viewId = v.getId();
                if      (viewId == ViewIds.firstButton) {
                  listener.onOpen(environment);
                }
                else if (viewId == ViewIds.secondButton) {
                  listener.onDelete(environment);
                }
              }
            }
          }
        };

      ((ButtonBarBinding)viewHolder.binding).firstButton.setOnClickListener (optionsListener);
      ((ButtonBarBinding)viewHolder.binding).secondButton.setOnClickListener (optionsListener);
    }
    else {
      viewHolder = (EnvironmentViewHolder)view.getTag();
    }
    viewHolder.viewType = position;
    EngineEnvironment environment = getItem (position);
    if (environment != null) {
      // The map's toString() is looked up as a string resource name in this package. Each
      // map needs a string resource with exactly that name.
      String name = context.getString(context.getResources().getIdentifier(
          environment.getSessione().getMappa().toString(),
          "string", context.getPackageName()));
      ((ButtonBarBinding)viewHolder.binding).secondLabel.setText(name.toUpperCase(Locale.US));
      ((ButtonBarBinding)viewHolder.binding).firstLabel.setText(StringUtils.formatDate (context, environment.getLastSaves()));
    }
    return view;
  }
  
  // most recently saved first, null entries first
  static class EnvironmentComparator 
    implements Comparator {
    /**
     * This is a raw Comparator, so every element must be an EngineEnvironment. Anything else fails
     * the cast with ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {  
      return compareEnvironments((EngineEnvironment)o1, (EngineEnvironment)o2);
    }
    public int compareEnvironments(EngineEnvironment o1, EngineEnvironment o2) {
      // Covers the same reference and the case where both are null.
      if (o1 == o2) {
        return 0;
      }
      if (o1 == null) {
        return -1;
      }
      if (o2 == null) {
        return 1;
      }
      // The arguments are swapped to sort newest first. For example, o1 saved at 100 and o2 at 200
      // gives Long.compare(200, 100) = 1, so o2 comes first. Long.compare does not overflow the
      // way subtracting the values could.
      return Long.compare(o2.getLastSaves(), o1.getLastSaves());
    }
  }
  
  public static class EnvironmentViewHolder
    extends ViewHolderBase {
  }
  
  /**
   * Gets the row's environment when its first button (onOpen) or second button (onDelete) is
   * pressed.
   */
  public interface EnvironmentListener {
    void onOpen(EngineEnvironment environment);
    void onDelete(EngineEnvironment environment);
  }
}
