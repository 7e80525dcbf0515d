/*
 * Finds every ViewBinding class compiled into three packages by listing their directories on the
 * test class path. It builds each binding from a themed inflater, either through its static
 * inflate or through bind on the layout given in LAYOUTS. The build fails if the root is null or
 * any public instance field, one per bound view, is null. A binding whose layout lacks a view
 * therefore fails here by name.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.binding.ListPanelBinding;
import app.binding.TabsBinding;
import app.ids.LayoutIds;
import app.resources.Themes;

/** Every binding in the build inflates its layout and finds each view it binds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zallalio.risik.CustomApplication.class)
public class BindingsTest {

    /** Bindings without an inflate of their own, with the layout their callers bind them to. */
    private static final Map<Class<?>, Integer> LAYOUTS = Map.of(
            DialogButtonsBinding.class, LayoutIds.dialogButtons,
            ListPanelBinding.class, LayoutIds.listPanel,
            TabsBinding.class, com.zallalio.risik.R.layout.tabs);

    @Test
    public void everyBindingFindsItsViews() throws Exception {
        // The theme wrapper lets layouts that use theme attributes inflate as they do in the app.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), Themes.appTheme));
        Set<Class<?>> bindings = bindingClasses("app/ui/binding", "app/binding", "cropper");
        // This guards against a scan that finds nothing, which would otherwise let the loop pass
        // with no checks at all.
        assertTrue(bindings.contains(MainActivityBinding.class) && bindings.contains(TabsBinding.class));
        for (Class<?> type : bindings) {
            // Classes named in LAYOUTS are bound to an already inflated view, and all others must
            // offer the static three-argument inflate, or getMethod throws.
            Object binding = LAYOUTS.containsKey(type)
                    ? type.getMethod("bind", View.class).invoke(null, inflater.inflate(LAYOUTS.get(type), null, false))
                    : type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, null, false);
            assertNotNull(type.getName(), ((ViewBinding) binding).getRoot());
            for (Field field : type.getFields()) {
                // Static fields are skipped, since only the instance fields hold views.
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(type.getName() + "." + field.getName(), field.get(binding));
                }
            }
        }
    }

    /** The ViewBinding classes compiled into the given packages; a class path may list a directory twice. */
    private static Set<Class<?>> bindingClasses(String... packages) throws Exception {
        // The LinkedHashSet drops a class found twice through repeated class-path entries and
        // keeps the order of the scan.
        Set<Class<?>> found = new LinkedHashSet<>();
        for (String pkg : packages) {
            for (URL url : Collections.list(BindingsTest.class.getClassLoader().getResources(pkg))) {
                // Each URL is opened as a directory on disk and its file names are listed.
                for (String name : new File(url.toURI()).list()) {
                    // Names with "$" are nested or anonymous classes, which are not bindings of
                    // their own.
                    if (name.endsWith(".class") && !name.contains("$")) {
                        // Removing the six characters of ".class" turns "TabsBinding.class" in
                        // "app/binding" into app.binding.TabsBinding.
                        Class<?> type = Class.forName(pkg.replace('/', '.') + "." + name.substring(0, name.length() - 6));
                        // Interfaces that extend ViewBinding are left out, because they have no
                        // static factory to call.
                        if (ViewBinding.class.isAssignableFrom(type) && !type.isInterface()) {
                            found.add(type);
                        }
                    }
                }
            }
        }
        return found;
    }
}
