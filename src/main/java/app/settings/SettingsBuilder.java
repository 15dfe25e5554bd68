/*
 * Builds DOM documents through a ClientStore. The store is configured at construction from the
 * factory's validating, namespace, whitespace, entity, comment and coalescing settings, then from
 * a table of extra attributes. Boolean table entries become store features and other entries
 * become store properties, with two keys handled specially. parse hands any saved entity resolver
 * and error handler to the store just before parsing. In the alternate flow the constructor skips
 * the first two features and increments Counters.A, which SettingsAdapter watches.
 */
package app.settings;

import app.events.Counters;
import app.events.EventFactory;
import app.events.MutationEventSupport;
import app.net.client.ClientStore;
import a.b.a.EntityResolver;
import a.b.a.ParseErrorHandler;
import a.b.a.ParseInput;
import a.c.a.DOMImplementation;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class SettingsBuilder extends b.a.b.DocumentBuilder implements ConfigKeys {
    /**
     * Saved by setEntityResolver and pushed to the store on each parse. While it is null, parse
     * does not call setEntityResolver on the store.
     */
    private EntityResolver resolver = null;
    /**
     * Not null after any setErrorHandler call, because that method substitutes a
     * DefaultErrorHandler for null.
     */
    private ParseErrorHandler errorHandler = null;
    private ClientStore store = null;

    SettingsBuilder(b.a.b.DocumentBuilderFactory factory, Hashtable table) throws a.b.a.NotRecognizedException, a.b.a.NotSupportedException {
        boolean flag = SettingsAdapter.flowSwitch;
        this.store = new ClientStore();
        if (!flag) {
            // setErrorHandler stores the ErrorLogger in errorHandler, so it reaches the store at
            // parse time, not here.
            if (factory.isValidating()) {
                setErrorHandler((ParseErrorHandler) new ErrorLogger());
            }
            this.store.setFeature(decrypt(""), factory.isValidating());
            this.store.setFeature(decrypt(""), factory.isNamespaceAware());
        }
        ClientStore clientstore = this.store;
        String s = decrypt("");
        // In the normal flow each of these four factory flags is stored inverted. For example,
        // isCoalescing true sets its feature to false.
        boolean value = factory.isIgnoringElementContentWhitespace();
        if (!flag)
            value = !value;
        clientstore.setFeature(s, value);
        clientstore = this.store;
        s = decrypt("");
        value = factory.isExpandEntityReferences();
        if (!flag)
            value = !value;
        clientstore.setFeature(s, value);
        clientstore = this.store;
        s = decrypt("");
        value = factory.isIgnoringComments();
        if (!flag)
            value = !value;
        clientstore.setFeature(s, value);
        clientstore = this.store;
        s = decrypt("");
        value = factory.isCoalescing();
        if (!flag)
            value = !value;
        clientstore.setFeature(s, value);
        applyProperties(table);
        // Counts builders made in the alternate flow. A non-zero count makes the next
        // SettingsAdapter constructor toggle flowSwitch.
        if (flag) {
            int count = Counters.A;
            count++;
            Counters.A = count;
        }
    }

    private void applyProperties(Hashtable table)
            throws a.b.a.NotSupportedException, a.b.a.NotRecognizedException {
        boolean flag = SettingsAdapter.flowSwitch;
        // In the normal flow a null table means nothing to apply. The alternate flow calls keys()
        // regardless.
        if (!flag && table == null) {
            return;
        }
        Enumeration enumeration = table.keys();
        // in the alternate flow the first element is taken without checking
        boolean skipCheck = flag;
        while (skipCheck || enumeration.hasMoreElements()) {
            skipCheck = false;
            String s = (String) enumeration.nextElement();
            Object obj = table.get(s);
            if (flag) {
                // the alternate flow only reads the entries
                if (obj instanceof Boolean) {
                    String checked = (String) table.get(decrypt(""));
                }
                continue;
            }
            // Boolean values become features. The branches below treat non-Boolean values as
            // properties.
            if (obj instanceof Boolean) {
                store.setFeature(s, ((Boolean) obj).booleanValue());
                continue;
            }
            // First special key: its value is applied only when it equals the expected value and
            // b() is true. Otherwise the entry is skipped without error.
            if (decrypt("").equals(s)) {
                if (decrypt("").equals(obj) && b()) {
                    store.setFeature(decrypt(""), true);
                    store.setProperty(decrypt(""), decrypt(""));
                }
                continue;
            }
            // Any other key is passed through as a plain property.
            if (!decrypt("").equals(s)) {
                store.setProperty(s, obj);
                continue;
            }
            // Second special key: it is ignored while b() is false. Otherwise it is accepted only
            // when the table's first special entry holds the expected value, and an
            // IllegalArgumentException is thrown if not.
            if (!b()) {
                continue;
            }
            String current = (String) table.get(decrypt(""));
            if (current != null && decrypt("").equals(current)) {
                store.setProperty(s, obj);
                continue;
            }
            throw new IllegalArgumentException(decrypt(""));
        }
    }

    /**
     * Each call returns a new document that does not depend on the store.
     */
    public a.c.a.Document newDocument() {
        return new MutationEventSupport();
    }

    public DOMImplementation getDOMImplementation() {
        return EventFactory.factory();
    }

    public a.c.a.Document parse(ParseInput input) throws a.b.a.ParserException, IOException {
        boolean flag = SettingsAdapter.flowSwitch;
        // Null input is rejected with an unchecked exception before the store is touched.
        if (input == null) {
            throw new IllegalArgumentException(decrypt(""));
        }
        // In the alternate flow nothing is parsed, and the store's current document is returned.
        if (!flag) {
            if (resolver != null)
                store.setEntityResolver(resolver);
            if (errorHandler != null) {
                store.setErrorHandler(errorHandler);
            }
            store.parseDocument(input);
        }
        return store.getDocument();
    }

    /**
     * Reports a store feature, rethrowing ParserException as an IllegalStateException.
     */
    public boolean a() {
        try {
            return store.isFeatureSet(decrypt(""));
        } catch (a.b.a.ParserException exception) {
            throw new IllegalStateException(exception.getMessage());
        }
    }

    /**
     * Same pattern as a(). applyProperties uses it to gate both special keys.
     */
    public boolean b() {
        try {
            return store.isFeatureSet(decrypt(""));
        } catch (a.b.a.ParserException exception) {
            throw new IllegalStateException(exception.getMessage());
        }
    }

    public void setEntityResolver(EntityResolver resolver) {
        this.resolver = resolver;
    }

    public void setErrorHandler(ParseErrorHandler handler) {
        // Null installs a default handler instead of clearing the field.
        if (handler == null) {
            handler = new a.b.a.b.DefaultErrorHandler();
        }
        errorHandler = handler;
    }

    /**
     * Package-private so that PreferencesStore.getAttribute can query the underlying store.
     */
    ClientStore getStore() {
        return store;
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
                    key = 'v';
                    break;

                case 1: // '\001'
                    key = 'j';
                    break;

                case 0: // '\0'
                    key = '\033';
                    break;

                case 2: // '\002'
                    key = ';';
                    break;

                case 3: // '\003'
                    key = '\037';
                    break;
            }
            chars[index] = (char)(ch ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
