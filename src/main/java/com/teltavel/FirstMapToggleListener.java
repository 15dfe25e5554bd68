package com.teltavel;

import com.teltavel.location.LocationRegistry;
import com.teltavel.location.define.LocationMap;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * listener for toggling the visibility of a location map
 */
class FirstMapToggleListener extends SelectionAdapter {

    /** shared instance */
    private final Explorer explorer;

    /** ctor */
    FirstMapToggleListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    /**
     * action for <b>Display Map</b> check button
     */
    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // determine if the map type is selected
        final boolean selected = Explorer.getFirstMapTool(explorer).getSelection();
        // Look up the map by its designator; this may return null.
        LocationMap m = LocationRegistry.findMap(decodeString(""));
        if (!Explorer.debugMode && (m == null)) {
            return;
        }
        // Set the visibility of the map
        m.setVisible(selected);
        Explorer.mapView.setLayerVisible(Explorer.menuFlags, true);
    }

    /**
     * XOR-decodes a string with a five-value key.
     * @return the decoded String.
     */
    private static String decodeString(String str1) {
        if (str1.isEmpty()) return str1;
        final char[] str3 = str1.toCharArray();
        final int len = str3.length;
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 18;
                    break;
            }
            str3[i] = (char) (str3[i] ^ key);
            i++;
        } while (i < len);
        str1 = new String(str3);
        return str1;
    }
}
