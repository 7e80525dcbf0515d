/*
 * Shows purchasable SkuDetails entries, each row with two text fields and an action button that
 * hands that row's SkuDetails to SkuListener. It extends ArrayAdapter, passing the sku_item layout
 * and the same list, but overrides getCount, getItem and getView, so rows are actually built from
 * DialogFooterBinding. Each row view gets one click listener, and it looks up the row's current
 * item through the holder's viewType.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.billingclient.api.SkuDetails;

import app.core.DebouncedClickListener;
import app.core.ViewHolderBase;
import app.ids.LayoutIds;
import app.ui.binding.DialogFooterBinding;

import java.util.List;

public class SkuAdapter
    extends ArrayAdapter {
  private final Context             context;
  private final LayoutInflater      inflater;
  /**
   * The same list given to the superclass, so ArrayAdapter and these overrides read one shared
   * list.
   */
  private final List<SkuDetails>    skus;
  /**
   * Must not be null: the click handler calls it without a check.
   */
  private final SkuListener         listener;
  
  public SkuAdapter(Context            context,
                    List<SkuDetails>   skus,
                    SkuListener        listener) {
    
    super(context,
          LayoutIds.sku_item,
          skus);
    
    this.context       = context;
    this.skus          = skus;
    this.listener      = listener;
    this.inflater      = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
  }
  
  @Override
  public int getCount () {
    return skus.size();
  }
  @Override
  public long getItemId (int position) {
    return position;
  }
  @Override
  public SkuDetails getItem (int position) {
    // No bounds check, so a position outside the list throws IndexOutOfBoundsException.
    return skus.get (position);
  }
  @Override
  public View getView (int position,
                       View view,
                       ViewGroup parent) {
    SkuViewHolder viewHolder;
    if (view == null) {
      
      viewHolder = new SkuViewHolder();
      viewHolder.binding = DialogFooterBinding.inflate
          (inflater, parent, false);
      view = ((DialogFooterBinding)viewHolder.binding).getRoot();
      view.setTag (viewHolder);

      // the listener reads the row's current position from the holder
      final SkuViewHolder holder = viewHolder;
      ((DialogFooterBinding)viewHolder.binding).actionButton.setOnClickListener (
          new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
              // Uses the position stored at the last bind, so a recycled row reports the sku it
              // currently shows.
              listener.onSkuSelected (getItem(holder.viewType));
            }
          });
    }
    else {
      viewHolder = (SkuViewHolder)view.getTag();
    }
    // Must be updated on every bind, because the click listener is attached only when the view is
    // first inflated.
    viewHolder.viewType = position;
    SkuDetails sku = getItem (position);
    if (sku != null) {
      ((DialogFooterBinding)viewHolder.binding).closeText.setText (sku.e());
      ((DialogFooterBinding)viewHolder.binding).messageText.setText(sku.a());
      ((DialogFooterBinding)viewHolder.binding).actionButton.setText(sku.b());
    }
    return view;
  }
  
  public static class SkuViewHolder 
    extends ViewHolderBase {
  }
  
  public interface SkuListener {
    void onSkuSelected(SkuDetails sku);
  }
}
