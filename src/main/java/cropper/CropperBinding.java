/*
 * Wraps a layout whose root view is itself a CropImageView, so the binding's root and its
 * cropImageView field are always the same object.
 */
package cropper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.canhub.cropper.CropImageView;

import app.ids.LayoutIds;

public final class CropperBinding implements ViewBinding {
    private final CropImageView rootView;

    public final CropImageView cropImageView;

    private CropperBinding(CropImageView rootView, CropImageView cropImageView) {
        this.rootView = rootView;
        this.cropImageView = cropImageView;
    }

    @Override
    public CropImageView getRoot() {
        return this.rootView;
    }

    public static CropperBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException for any other root view type; both fields then
        // receive this one instance.
        CropImageView cropImageView = (CropImageView) rootView;
        return new CropperBinding(cropImageView, cropImageView);
    }

    public static CropperBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CropperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so bind always receives the
        // inflated view rather than the parent; with attachToParent true, parent must be non-null.
        View rootView = inflater.inflate(LayoutIds.cropImage, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
