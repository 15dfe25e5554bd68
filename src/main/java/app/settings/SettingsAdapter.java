package app.settings;

import app.events.Counters;
import app.net.client.MemoryStore;
import a.b.a.q;
import a.b.a.s;

import b.a.b.h;
import b.a.b.i;

import java.util.Enumeration;
import java.util.Hashtable;

public class SettingsAdapter extends h implements ConfigKeys {
    private s reader;
    private String propertyValue = null;
    // switches the classes of this package to their alternate flow
    public static boolean flowSwitch;

    SettingsAdapter(i factory, Hashtable hashtable) throws a.b.a.c {
        boolean flag = flowSwitch;
        reader = new MemoryStore();
        if (!flag) {
            if (factory.d())
                reader.a((a.b.a.m) new ErrorLogger());
            reader.a(decrypt(""), factory.d());
            reader.a(decrypt(""), factory.c());
        }
        String key = decrypt("");
        boolean value = factory.c();
        if (!flag)
            value = !value;
        reader.a(key, value);
        loadValues(hashtable);
        if (Counters.A != 0) {
            flowSwitch = !flag;
        }
    }

    private void loadValues(Hashtable keys)
            throws a.b.a.e, a.b.a.d {
        boolean flag = flowSwitch;
        if (!flag && keys == null) {
            return;
        }
        Enumeration enumeration = keys.keys();
        // in the alternate flow the first element is taken without checking
        boolean skipCheck = flag;
        while (skipCheck || enumeration.hasMoreElements()) {
            skipCheck = false;
            String key = (String) enumeration.nextElement();
            boolean value = ((Boolean) keys.get(key)).booleanValue();
            reader.a(key, value);
        }
    }

    public q a()
            throws a.b.a.c {
        return (q) reader;
    }

    public s b() {
        return reader;
    }

    public boolean c() {
        try {
            return reader.g(decrypt(""));
        } catch (a.b.a.c exception) {
            throw new IllegalStateException(exception.getMessage());
        }
    }

    public boolean d() {
        try {
            return reader.g(decrypt(""));
        } catch (a.b.a.c exception) {
            throw new IllegalStateException(exception.getMessage());
        }
    }

    public void a(String key, Object obj)
            throws a.b.a.d, a.b.a.e {
        boolean flag = flowSwitch;
        boolean matches = decrypt("").equals(key);
        if (!flag) {
            if (matches) {
                if (decrypt("").equals(obj)) {
                    if (!d())
                        return;
                    propertyValue = decrypt("");
                    reader.a(decrypt(""), true);
                    reader.a(decrypt(""), decrypt(""));
                    return;
                }
                if (obj == null) {
                    propertyValue = null;
                    reader.a(decrypt(""), false);
                    return;
                }
                throw new a.b.a.e(decrypt(""));
            }
            matches = decrypt("").equals(key);
        }
        if (!matches) {
            reader.a(key, obj);
            return;
        }
        String current = (String) a(decrypt(""));
        String expected = current;
        if (!flag) {
            if (expected == null) {
                throw new a.b.a.e(decrypt(""));
            }
            expected = decrypt("");
        }
        if (expected.equals(current)) {
            reader.a(key, obj);
            if (!flag)
                return;
        }
        throw new a.b.a.e(decrypt(""));
    }

    public Object a(String key)
            throws a.b.a.d, a.b.a.e {
        Object obj = decrypt("");
        if (!flowSwitch)
            if (((String) (obj)).equals(key))
                return propertyValue;
            else
                obj = reader.h(key);
        return obj;
    }

    // XOR-decodes an embedded string
    private static String decrypt(String s) {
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
