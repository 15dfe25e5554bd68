/*
 * Acts as a SAX-style parser factory that keeps boolean feature flags in a Hashtable and passes
 * them to each SettingsAdapter it builds. setFeature records a flag, then builds a throwaway
 * adapter to test it, and removes the entry again if that adapter rejects it. getFeature builds a
 * fresh adapter and asks its reader. Every adapter is built from the current table, so flags set
 * earlier apply to each later parser.
 */
package app.settings;

import b.a.b.SAXParser;
import b.a.b.SAXParserFactory;

import java.util.Hashtable;

public class ConfigStore extends SAXParserFactory {
    /**
     * Created on the first setFeature in the normal flow and null until then.
     * SettingsAdapter.loadValues treats null as no extra features.
     */
    private Hashtable values;

    public SAXParser newSAXParser() throws b.a.b.ParserConfigurationException {
        try {
            return new SettingsAdapter(this, values);
        } catch (a.b.a.ParserException exception) {
            throw new b.a.b.ParserConfigurationException(exception.getMessage());
        }
    }

    private SettingsAdapter createAdapter()
            throws b.a.b.ParserConfigurationException, a.b.a.NotRecognizedException, a.b.a.NotSupportedException {
        try {
            return new SettingsAdapter(this, values);
        } catch (a.b.a.NotSupportedException exception) {
            throw exception;
        } catch (a.b.a.NotRecognizedException exception) {
            throw exception;
        } catch (a.b.a.ParserException exception) {
            throw new b.a.b.ParserConfigurationException(exception.getMessage());
        }
    }

    public void setFeature(String s, boolean enabled)
            throws b.a.b.ParserConfigurationException, a.b.a.NotRecognizedException, a.b.a.NotSupportedException {
        Hashtable table = values;
        if (!SettingsAdapter.flowSwitch) {
            if (table == null) {
                values = new Hashtable();
            }
            table = values;
        }
        table.put(s, enabled ? Boolean.TRUE : Boolean.FALSE);
        try {
            // The adapter constructor replays every stored flag, so an unknown or unsupported key
            // is reported here rather than at parse time.
            createAdapter();
            return;
        } catch (a.b.a.NotSupportedException exception) {
            // Rolls back the rejected flag so later adapters are not built with it.
            values.remove(s);
            throw exception;
        } catch (a.b.a.NotRecognizedException exception) {
            values.remove(s);
            throw exception;
        }
    }

    public boolean getFeature(String key)
            throws b.a.b.ParserConfigurationException, a.b.a.NotRecognizedException, a.b.a.NotSupportedException {
        boolean flag = createAdapter().getReader().getFeature(key);
        return flag;
    }
}
