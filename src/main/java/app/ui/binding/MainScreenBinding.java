/*
 * Gives typed access to the 32 child views of the main screen layout: fourteen buttons, a panel,
 * two spinners, a frame, an image, a container, five text views, a LinearListView, three list
 * views, two text input layouts and a view animator. inflate creates the layout from
 * LayoutIds.mainScreen, optionally adds it to parent, and passes it to bind. bind looks the
 * children up one by one in a fixed order and constructs the binding only when every one is found.
 * The first missing child ends the search with an exception naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zallalio.utils.LinearListView;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class MainScreenBinding implements ViewBinding {
    /**
     * The root itself is a LinearLayout; getRoot returns it, and bind casts the view passed in to
     * that type.
     */
    private final LinearLayout rootView;
    /**
     * The button fields are public and final, set once by the private constructor, so callers read
     * them directly and cannot replace them.
     */
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final Button button5;
    public final Button button6;
    public final Button button7;
    public final Button button8;
    public final Button button9;
    public final Button button10;
    public final Button button11;
    public final Button button12;
    public final Button button13;
    public final Button button14;
    public final LinearLayout panel;
    /**
     * The two spinners, the frame and the image are bound only as view references; no adapters,
     * listeners or content are set here.
     */
    public final Spinner spinnerFirst;
    public final Spinner spinnerSecond;
    public final FrameLayout frame;
    public final ImageView image;
    public final LinearLayout container;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    /**
     * linearList is typed as LinearListView rather than ListView, and bind casts to that type.
     */
    public final LinearListView linearList;
    public final ListView listFirst;
    public final ListView listSecond;
    public final ListView listThird;
    /**
     * inputLayout1 and inputLayout2 are material TextInputLayout wrappers; their edit text is
     * reached through them rather than bound as separate fields.
     */
    public final TextInputLayout inputLayout1;
    public final TextInputLayout inputLayout2;
    public final TextView textView5;
    /**
     * animator is the last field and the last child that bind looks for.
     */
    public final ViewAnimator animator;
    /**
     * Private, so instances come only from bind, which passes every argument non-null; the
     * argument order follows the lookup order.
     */
    private MainScreenBinding(LinearLayout rootView, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, Button button7, Button button8, Button button9, Button button10, Button button11, Button button12, Button button13, Button button14, LinearLayout panel, Spinner spinnerFirst, Spinner spinnerSecond, FrameLayout frame, ImageView image, LinearLayout container, TextView textView1, TextView textView2, TextView textView3, TextView textView4, LinearListView linearList, ListView listFirst, ListView listSecond, ListView listThird, TextInputLayout inputLayout1, TextInputLayout inputLayout2, TextView textView5, ViewAnimator animator) {
        this.rootView = rootView;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.button10 = button10;
        this.button11 = button11;
        this.button12 = button12;
        this.button13 = button13;
        this.button14 = button14;
        this.panel = panel;
        this.spinnerFirst = spinnerFirst;
        this.spinnerSecond = spinnerSecond;
        this.frame = frame;
        this.image = image;
        this.container = container;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.linearList = linearList;
        this.listFirst = listFirst;
        this.listSecond = listSecond;
        this.listThird = listThird;
        this.inputLayout1 = inputLayout1;
        this.inputLayout2 = inputLayout2;
        this.textView5 = textView5;
        this.animator = animator;
    }
    @Override
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind cast from the inflated or supplied view.
        return rootView;
    }
    public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater for its layout parameters, with attachment left false;
        // the addView below attaches the view only when attachToParent is true, so parent must
        // then be non-null.
        View view = inflater.inflate(LayoutIds.mainScreen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind receives the freshly inflated root, so a layout missing any required id fails here
        // rather than later.
        return bind(view);
    }
    public static MainScreenBinding bind(View view) {
        // viewId always holds the id of the lookup just made; if any lookup returns null, control
        // drops out of the nested ifs with that id still set and reaches the throw at the end.
        int viewId = ViewIds.secondButton;
        // button1 and button2 are found under ViewIds.secondButton and ViewIds.thirdButton, the
        // same id names DialogButtonsBinding looks up, while button3 to button14 use the
        // mainButton ids.
        Button button1 = (Button)ViewBindings.findChildViewById(view, viewId);
        if (button1 != null) {
            viewId = ViewIds.thirdButton;
            Button button2 = (Button)ViewBindings.findChildViewById(view, viewId);
            if (button2 != null) {
                // From here each step repeats the pattern: set viewId, cast the found child to its
                // field type, and go one level deeper only when it is non-null.
                viewId = ViewIds.mainButton3;
                Button button3 = (Button)ViewBindings.findChildViewById(view, viewId);
                if (button3 != null) {
                    viewId = ViewIds.mainButton4;
                    Button button4 = (Button)ViewBindings.findChildViewById(view, viewId);
                    if (button4 != null) {
                        viewId = ViewIds.mainButton5;
                        Button button5 = (Button)ViewBindings.findChildViewById(view, viewId);
                        if (button5 != null) {
                            viewId = ViewIds.mainButton6;
                            Button button6 = (Button)ViewBindings.findChildViewById(view, viewId);
                            if (button6 != null) {
                                // There is no loop, so adding a child to this layout means adding
                                // one more nested lookup, a field and a constructor parameter, in
                                // matching order.
                                viewId = ViewIds.mainButton7;
                                Button button7 = (Button)ViewBindings.findChildViewById(view, viewId);
                                if (button7 != null) {
                                    viewId = ViewIds.mainButton8;
                                    Button button8 = (Button)ViewBindings.findChildViewById(view, viewId);
                                    if (button8 != null) {
                                        viewId = ViewIds.mainButton9;
                                        Button button9 = (Button)ViewBindings.findChildViewById(view, viewId);
                                        if (button9 != null) {
                                            viewId = ViewIds.mainButton10;
                                            Button button10 = (Button)ViewBindings.findChildViewById(view, viewId);
                                            if (button10 != null) {
                                                viewId = ViewIds.mainButton11;
                                                Button button11 = (Button)ViewBindings.findChildViewById(view, viewId);
                                                if (button11 != null) {
                                                    viewId = ViewIds.mainButton12;
                                                    Button button12 = (Button)ViewBindings.findChildViewById(view, viewId);
                                                    if (button12 != null) {
                                                        viewId = ViewIds.mainButton13;
                                                        Button button13 = (Button)ViewBindings.findChildViewById(view, viewId);
                                                        if (button13 != null) {
                                                            // Reaching button14 means thirteen buttons were
                                                            // already found; a missing fourteenth leaves viewId
                                                            // at ViewIds.mainButton14 for the message.
                                                            viewId = ViewIds.mainButton14;
                                                            Button button14 = (Button)ViewBindings.findChildViewById(view, viewId);
                                                            if (button14 != null) {
                                                                // After the buttons, the lookups move on to
                                                                // containers and spinners; the order only affects
                                                                // which id is reported when several are missing,
                                                                // since the first absent one is reported.
                                                                viewId = ViewIds.panel;
                                                                LinearLayout panel = (LinearLayout)ViewBindings.findChildViewById(view, viewId);
                                                                if (panel != null) {
                                                                    // spinnerFirst is looked up before spinnerSecond; a
                                                                    // missing first spinner stops the search before the
                                                                    // second is tried.
                                                                    viewId = ViewIds.spinnerFirst;
                                                                    Spinner spinnerFirst = (Spinner)ViewBindings.findChildViewById(view, viewId);
                                                                    if (spinnerFirst != null) {
                                                                        viewId = ViewIds.spinnerSecond;
                                                                        Spinner spinnerSecond = (Spinner)ViewBindings.findChildViewById(view, viewId);
                                                                        if (spinnerSecond != null) {
                                                                            // The casts assume each id refers to a view of the
                                                                            // declared type; a child of another type throws
                                                                            // ClassCastException instead of the
                                                                            // NullPointerException used for absence.
                                                                            viewId = ViewIds.frame;
                                                                            FrameLayout frame = (FrameLayout)ViewBindings.findChildViewById(view, viewId);
                                                                            if (frame != null) {
                                                                                // Example trace: with frame present and image
                                                                                // absent, the image lookup returns null, viewId
                                                                                // stays ViewIds.image, and the message reports that
                                                                                // id even if later views exist.
                                                                                viewId = ViewIds.image;
                                                                                ImageView image = (ImageView)ViewBindings.findChildViewById(view, viewId);
                                                                                if (image != null) {
                                                                                    viewId = ViewIds.container;
                                                                                    LinearLayout container = (LinearLayout)ViewBindings.findChildViewById(view, viewId);
                                                                                    if (container != null) {
                                                                                        // The four numbered text views are looked up in
                                                                                        // ascending order; textView5 comes much later, after
                                                                                        // the input layouts.
                                                                                        viewId = ViewIds.textView1;
                                                                                        TextView textView1 = (TextView)ViewBindings.findChildViewById(view, viewId);
                                                                                        if (textView1 != null) {
                                                                                            viewId = ViewIds.textView2;
                                                                                            TextView textView2 = (TextView)ViewBindings.findChildViewById(view, viewId);
                                                                                            if (textView2 != null) {
                                                                                                viewId = ViewIds.textView3;
                                                                                                TextView textView3 = (TextView)ViewBindings.findChildViewById(view, viewId);
                                                                                                if (textView3 != null) {
                                                                                                    viewId = ViewIds.textView4;
                                                                                                    TextView textView4 = (TextView)ViewBindings.findChildViewById(view, viewId);
                                                                                                    if (textView4 != null) {
                                                                                                        viewId = ViewIds.linearList;
                                                                                                        LinearListView linearList = (LinearListView)ViewBindings.findChildViewById(view, viewId);
                                                                                                        if (linearList != null) {
                                                                                                            // Three ListView lookups follow; for example, if
                                                                                                            // listFirst exists but listSecond is absent, the
                                                                                                            // exception names ViewIds.listSecond and listThird
                                                                                                            // is never searched.
                                                                                                            viewId = ViewIds.listFirst;
                                                                                                            ListView listFirst = (ListView)ViewBindings.findChildViewById(view, viewId);
                                                                                                            if (listFirst != null) {
                                                                                                                viewId = ViewIds.listSecond;
                                                                                                                ListView listSecond = (ListView)ViewBindings.findChildViewById(view, viewId);
                                                                                                                if (listSecond != null) {
                                                                                                                    viewId = ViewIds.listThird;
                                                                                                                    ListView listThird = (ListView)ViewBindings.findChildViewById(view, viewId);
                                                                                                                    if (listThird != null) {
                                                                                                                        // These inputLayout ids differ from the
                                                                                                                        // formInputLayout ids that FormScrollBinding uses
                                                                                                                        // for its own input layouts.
                                                                                                                        viewId = ViewIds.inputLayout1;
                                                                                                                        TextInputLayout inputLayout1 = (TextInputLayout)ViewBindings.findChildViewById(view, viewId);
                                                                                                                        if (inputLayout1 != null) {
                                                                                                                            // With inputLayout1 found and inputLayout2 missing,
                                                                                                                            // the message names ViewIds.inputLayout2, and the 29
                                                                                                                            // views found before it are discarded because
                                                                                                                            // nothing is built.
                                                                                                                            viewId = ViewIds.inputLayout2;
                                                                                                                            TextInputLayout inputLayout2 = (TextInputLayout)ViewBindings.findChildViewById(view, viewId);
                                                                                                                            if (inputLayout2 != null) {
                                                                                                                                // textView5 is the 31st lookup, so only the animator
                                                                                                                                // remains after it.
                                                                                                                                viewId = ViewIds.textView5;
                                                                                                                                TextView textView5 = (TextView)ViewBindings.findChildViewById(view, viewId);
                                                                                                                                if (textView5 != null) {
                                                                                                                                    // The animator is the last of the 32 lookups; the
                                                                                                                                    // binding is built only when it too is non-null.
                                                                                                                                    viewId = ViewIds.animator;
                                                                                                                                    ViewAnimator animator = (ViewAnimator)ViewBindings.findChildViewById(view, viewId);
                                                                                                                                    if (animator != null) {
                                                                                                                                        // All 32 children are passed in the order the
                                                                                                                                        // constructor declares, which matches the lookup
                                                                                                                                        // order above.
                                                                                                                                        return new MainScreenBinding((LinearLayout)view, button1, button2, button3, button4, button5, button6, button7, button8, button9, button10, button11, button12, button13, button14, panel, spinnerFirst, spinnerSecond, frame, image, container, textView1, textView2, textView3, textView4, linearList, listFirst, listSecond, listThird, inputLayout1, inputLayout2, textView5, animator);
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, since the path that finds everything returns above;
        // getResourceName expands viewId into a full package:type/entry resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
}
