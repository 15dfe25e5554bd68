/*
 * Wraps a MemoryStore reader as a SAX parser. The reader is configured from the factory's
 * validating and namespace-aware settings, then from any extra boolean features in the factory's
 * table. The static flowSwitch, also read by ConfigStore, ErrorLogger, PreferencesStore and
 * SettingsBuilder, selects between the normal path and an alternate one. The constructor flips it
 * whenever Counters.A is non-zero, a counter that SettingsBuilder's alternate path increments.
 * setProperty and getProperty intercept two keys, keep one of them locally in propertyValue, and
 * forward every other key to the reader.
 */
package app.settings;

import app.events.Counters;
import app.net.client.MemoryStore;
import a.b.a.Parser;
import a.b.a.DocumentReader;

import b.a.b.SAXParser;
import b.a.b.SAXParserFactory;

import java.util.Enumeration;
import java.util.Hashtable;

public class SettingsAdapter extends SAXParser implements ConfigKeys {
    /**
     * Set in the constructor and never reassigned. getParser casts it to Parser.
     */
    private DocumentReader reader;
    /**
     * Local value of the first intercepted property. It is null until setProperty stores it and is
     * reset to null when that property is set to null.
     */
    private String propertyValue = null;
    // switches the classes of this package to their alternate flow
    public static boolean flowSwitch;

    SettingsAdapter(SAXParserFactory factory, Hashtable hashtable) throws a.b.a.ParserException {
        // Read once so that the flip at the end of the constructor does not change the path taken
        // by this run.
        boolean flag = flowSwitch;
        reader = new MemoryStore();
        if (!flag) {
            // An ErrorLogger is attached only for validating factories, so error printing and its
            // limit apply only then.
            if (factory.isValidating())
                reader.setErrorHandler((a.b.a.ParseErrorHandler) new ErrorLogger());
            reader.setFeature(decrypt(""), factory.isValidating());
            reader.setFeature(decrypt(""), factory.isNamespaceAware());
        }
        String key = decrypt("");
        // In the normal flow this feature is the inverse of isNamespaceAware. For example, a
        // namespace-aware factory sets it to false.
        boolean value = factory.isNamespaceAware();
        if (!flag)
            value = !value;
        reader.setFeature(key, value);
        // Table entries are applied after the fixed features, so a table entry with the same key
        // is the last one set.
        loadValues(hashtable);
        // Toggles flowSwitch for all code that runs later in the package. For example, with
        // Counters.A at 1 and flag false, the switch becomes true.
        if (Counters.A != 0) {
            flowSwitch = !flag;
        }
    }

    private void loadValues(Hashtable keys)
            throws a.b.a.NotSupportedException, a.b.a.NotRecognizedException {
        boolean flag = flowSwitch;
        // In the normal flow a null table means there is nothing to load. The alternate flow calls
        // keys() regardless.
        if (!flag && keys == null) {
            return;
        }
        Enumeration enumeration = keys.keys();
        // in the alternate flow the first element is taken without checking
        boolean skipCheck = flag;
        while (skipCheck || enumeration.hasMoreElements()) {
            skipCheck = false;
            String key = (String) enumeration.nextElement();
            // Values are cast to Boolean. ConfigStore stores only Boolean.TRUE or Boolean.FALSE,
            // so its tables fit this cast.
            boolean value = ((Boolean) keys.get(key)).booleanValue();
            reader.setFeature(key, value);
        }
    }

    public Parser getParser()
            throws a.b.a.ParserException {
        return (Parser) reader;
    }

    public DocumentReader getReader() {
        return reader;
    }

    /**
     * Reports a reader feature, rethrowing the checked ParserException as an IllegalStateException
     * so that callers need no throws clause.
     */
    public boolean c() {
        try {
            return reader.getFeature(decrypt(""));
        } catch (a.b.a.ParserException exception) {
            throw new IllegalStateException(exception.getMessage());
        }
    }

    /**
     * Same pattern as c(). setProperty uses it to decide whether the special value of the first
     * intercepted key is accepted.
     */
    public boolean d() {
        try {
            return reader.getFeature(decrypt(""));
        } catch (a.b.a.ParserException exception) {
            throw new IllegalStateException(exception.getMessage());
        }
    }

    public void setProperty(String key, Object obj)
            throws a.b.a.NotRecognizedException, a.b.a.NotSupportedException {
        boolean flag = flowSwitch;
        boolean matches = decrypt("").equals(key);
        if (!flag) {
            if (matches) {
                if (decrypt("").equals(obj)) {
                    // The special value is accepted only when d() is true. Otherwise the call
                    // returns quietly and changes nothing.
                    if (!d())
                        return;
                    propertyValue = decrypt("");
                    reader.setFeature(decrypt(""), true);
                    reader.setProperty(decrypt(""), decrypt(""));
                    return;
                }
                // A null value clears the local copy and turns the matching feature off. Any other
                // value is rejected.
                if (obj == null) {
                    propertyValue = null;
                    reader.setFeature(decrypt(""), false);
                    return;
                }
                throw new a.b.a.NotSupportedException(decrypt(""));
            }
            // The key is not the first intercepted one, so the code checks whether it is the
            // second. The second may be set only when the first already holds the expected value.
            matches = decrypt("").equals(key);
        }
        if (!matches) {
            reader.setProperty(key, obj);
            return;
        }
        // In the normal flow this comes from propertyValue, because getProperty intercepts that
        // key.
        String current = (String) getProperty(decrypt(""));
        String expected = current;
        if (!flag) {
            if (expected == null) {
                throw new a.b.a.NotSupportedException(decrypt(""));
            }
            expected = decrypt("");
        }
        // The key is forwarded only when the current value matches. Otherwise control falls
        // through to NotSupportedException.
        if (expected.equals(current)) {
            reader.setProperty(key, obj);
            if (!flag)
                return;
        }
        throw new a.b.a.NotSupportedException(decrypt(""));
    }

    public Object getProperty(String key)
            throws a.b.a.NotRecognizedException, a.b.a.NotSupportedException {
        // The intercepted key is answered from propertyValue and every other key goes to the
        // reader. In the alternate flow the intercept key string itself is returned.
        Object obj = decrypt("");
        if (!flowSwitch)
            if (((String) (obj)).equals(key))
                return propertyValue;
            else
                obj = reader.getProperty(key);
        return obj;
    }

    // XOR-decodes an embedded string
    private static String decrypt(String s) {
        // This guard is needed because the do-while below reads chars[0] before it tests the
        // length.
        if (s.isEmpty()) return s;
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            char ch = chars[index];
            char key;
            switch (index % 5) {
                default:
                    key = '*';
                    break;

                case 1: // '\001'
                    key = '\n';
                    break;

                case 0: // '\0'
                    key = 'Z';
                    break;

                case 2: // '\002'
                    key = '\037';
                    break;

                case 3: // '\003'
                    key = '6';
                    break;
            }
            chars[index] = (char) (ch ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
