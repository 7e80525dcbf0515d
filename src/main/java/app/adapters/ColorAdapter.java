/*
 * Backs a color picker over NamedColor entries. The closed view shows a label and a tank icon
 * through ListItemIconBinding, and each drop-down row shows a checkable label that is checked only
 * on the row at selectedIndex. Both kinds of row get their icon from colorIcon, which maps the
 * entry's TanksColor to a drawable id. The list passed to the constructor is kept as given, so
 * removeItem also changes the caller's list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zallalio.risik.connection.beans.enums.TanksColor;

import app.core.ViewHolderBase;
import app.game.NamedColor;
import app.ids.DrawableIds;
import app.ui.binding.CheckableItemBinding;
import app.ui.binding.ListItemIconBinding;

import java.util.List;

public class ColorAdapter
    extends BaseAdapter {
  private final Context             context;
  private final LayoutInflater      inflater;
  /**
   * The same list object the caller passed in. Nothing copies it, so changes on either side show
   * up in both.
   */
  private final List<NamedColor>    items;
  /**
   * Starts at 0, so the first drop-down row is checked until setSelectedIndex is called.
   */
  private       int                 selectedIndex;
  
  public ColorAdapter(Context            context,
                      List<NamedColor>   items) {
    
    this.context       = context;
    this.items         = items;
    this.inflater      = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
  }
  
  /**
   * List.remove(Object) drops only the first equal entry. selectedIndex is left as it is, so after
   * a removal it may point at a different color or past the end.
   */
  public void removeItem(NamedColor color) {
    items.remove(color);
    notifyDataSetChanged();
  }
  /**
   * Does not call notifyDataSetChanged, so the new check mark appears only when drop-down rows are
   * next bound.
   */
  public void setSelectedIndex(int i) {
    this.selectedIndex = i;
  }
  
  /**
   * A switch on a null color throws NullPointerException. Any constant not listed falls through to
   * 0, which is not a drawable id.
   */
  private int colorIcon(TanksColor color) {
    switch (color) {
      case azzurro :
        return DrawableIds.tank_azzurro;
      case rosso :
        return DrawableIds.tank_rosso;
      case verde :
        return DrawableIds.tank_verde;
      case giallo :
        return DrawableIds.tank_giallo;
      case nero :
        return DrawableIds.tank_nero;
      case viola :
        return DrawableIds.tank_viola;
    }
    return 0;
  }
  /**
   * Builds or reuses a drop-down row. A recycled view carries its DropDownViewHolder in its tag,
   * so the binding is inflated only once per row view.
   */
  private View createView(int position,
                          View view,
                          ViewGroup parent) {
    
    DropDownViewHolder viewHolder;
    if (view == null) {
      viewHolder = new DropDownViewHolder();
      viewHolder.binding = CheckableItemBinding.inflate(inflater, parent, false);
      view = ((CheckableItemBinding)viewHolder.binding).getRoot();
      view.setTag (viewHolder);
    }
    else {
      viewHolder = (DropDownViewHolder)view.getTag();
    }
    viewHolder.viewType = position;
    // getItem does not check bounds, so a position outside the list throws. The null check covers
    // only null entries stored in the list.
    NamedColor color = getItem (position);
    if (color != null) {
      ((CheckableItemBinding)viewHolder.binding).checkedText.setChecked(position == selectedIndex);
      ((CheckableItemBinding)viewHolder.binding).checkedText.setText(color.getName());
      ((CheckableItemBinding)viewHolder.binding).iconImage.setImageResource(colorIcon(color.getColor()));
    }
    return view;
  }
  
  @Override
  public View getDropDownView(int position,
                              View view,
                              ViewGroup parent) {
    
    return createView(position,
                      view,
                      parent);
  }

  @Override
  public int getCount () {
    return items.size();
  }
  @Override
  public long getItemId (int position) {
    return position;
  }
  @Override
  public NamedColor getItem (int position) {
    return items.get (position);
  }
  @Override
  public View getView (int position,
                       View view,
                       ViewGroup parent) {
    // Same recycling pattern as createView, but with the simpler label-and-icon layout and no
    // check state.
    ColorViewHolder viewHolder;
    if (view == null) {
      viewHolder = new ColorViewHolder();
      viewHolder.binding = ListItemIconBinding.inflate
          (inflater, parent, false);
      view = ((ListItemIconBinding)viewHolder.binding).getRoot();
      view.setTag (viewHolder);
    }
    else {
      viewHolder = (ColorViewHolder)view.getTag();
    }
    viewHolder.viewType = position;
    NamedColor color = getItem (position);
    if (color != null) {
      ((ListItemIconBinding)viewHolder.binding).labelText.setText(color.getName());
      ((ListItemIconBinding)viewHolder.binding).iconImage.setImageResource(colorIcon(color.getColor()));
    }
    return view;
  }
  
  public static class ColorViewHolder 
    extends ViewHolderBase {
  }
  
  public static class DropDownViewHolder 
    extends ViewHolderBase {
  }
}
