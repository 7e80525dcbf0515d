/*
 * Holder pairing a view binding with its view type; both fields are public and mutable.
 */
package app.core;

import androidx.viewbinding.ViewBinding;

public abstract class ViewHolderBase {
    public ViewBinding binding;
    public int viewType;
}
