/*
 * Acts as a DOM document-builder factory that keeps arbitrary attributes in a Hashtable and passes
 * them to each SettingsBuilder. setAttribute stores or removes an entry and validates it by
 * building a throwaway SettingsBuilder, undoing the store if that fails. getAttribute answers from
 * the table first. Failing that, it asks a new builder's ClientStore, first as a property and then
 * as a feature.
 */
package app.settings;

import app.net.client.ClientStore;

import java.util.Hashtable;

public class PreferencesStore extends b.a.b.DocumentBuilderFactory {
    private Hashtable properties;

    public b.a.b.DocumentBuilder newDocumentBuilder() throws b.a.b.ParserConfigurationException {
        try {
            return new SettingsBuilder(this, properties);
        } catch (a.b.a.ParserException exception) {
            throw new b.a.b.ParserConfigurationException(exception.getMessage());
        }
    }

    public void setAttribute(String s, Object obj) throws IllegalArgumentException {
        boolean flag = SettingsAdapter.flowSwitch;
        // A null value removes the attribute and is not validated.
        if (obj == null) {
            if (!flag && properties != null)
                properties.remove(s);
            return;
        }
        if (!flag) {
            if (properties == null)
                properties = new Hashtable();
            properties.put(s, obj);
        }
        try {
            new SettingsBuilder(this, properties);
            return;
        } catch (Exception exception) {
            // Undoes the put so that the bad attribute does not make every later
            // newDocumentBuilder call fail.
            properties.remove(s);
            throw new IllegalArgumentException(exception.getMessage());
        }
    }

    public Object getAttribute(String s) throws IllegalArgumentException {
        boolean flag = SettingsAdapter.flowSwitch;
        Object value = properties;
        // In the alternate flow the whole table is returned, not one entry.
        if (flag) {
            return value;
        }
        if (value != null) {
            value = properties.get(s);
            if (value != null) {
                return value;
            }
        }
        ClientStore store = null;
        try {
            store = new SettingsBuilder(this, properties).getStore();
            return store.lookupProperty(s);
        } catch (a.b.a.ParserException exception) {
            // If the property lookup throws, the key is retried as a feature flag and answered as
            // a Boolean.
            try {
                return store.isFeatureSet(s) ? Boolean.TRUE : Boolean.FALSE;
            } catch (a.b.a.ParserException ignored) {
                throw new IllegalArgumentException(exception.getMessage());
            }
        }
    }
}
