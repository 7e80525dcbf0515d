package app.auth;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class ProviderFragment<T> extends Fragment {

  public interface ItemProvider<T> {
    T getItem(int index);
  }

  private ItemProvider itemProvider;


  public final Object getItemAt(int position) {
    // Returns null until an item provider is set.
    return (itemProvider == null) ? null : itemProvider.getItem(position);
  }

  public final void reloadView() {
    // Does nothing without a view; otherwise reruns onViewCreated with no saved state.
    View rootView = getView();
    if ( rootView != null )
      onViewCreated(rootView, null);
  }

  public final void setItemProvider(ItemProvider itemProvider) {
    this.itemProvider = itemProvider;
  }

}
