package ui.panel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper for grouping panels list.
 *
 */
public class PanelList {

    /**
     * List of elements.
     */
    private final List items = new ArrayList();

    /**
     * Add object to list
     *
     * @param panel any Panel instance
     *
     * @return current instance
     */
    public PanelList add(Panel panel) {
        // Duplicates and null are accepted; insertion order is kept.
        items.add(panel);

        return this;
    }

    /**
     * @return list of elements
     */
    public List getItems() {
        // A read-only view, not a copy: later adds show through it.
        return Collections.unmodifiableList(items);
    }

}
