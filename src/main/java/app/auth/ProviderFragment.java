/*
 * Fragment base that reads items through a pluggable ItemProvider, getting null while none is set,
 * and can rerun onViewCreated on its existing view with a null saved state.
 */
package app.auth;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class ProviderFragment<T> extends Fragment {

  public interface ItemProvider<T> {
    T getItem(int index);
  }

  private ItemProvider<T> itemProvider;


  public final T getItemAt(int position) {
    return (itemProvider == null) ? null : itemProvider.getItem(position);
  }

  public final void reloadView() {
    View rootView = getView();
    if ( rootView != null )
      onViewCreated(rootView, null);
  }

  public final void setItemProvider(ItemProvider<T> itemProvider) {
    this.itemProvider = itemProvider;
  }

}
