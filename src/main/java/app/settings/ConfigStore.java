package app.settings;

import b.a.b.h;
import b.a.b.i;

import java.util.Hashtable;

public class ConfigStore extends i {
    private Hashtable values;

    public h b() throws b.a.b.c {
        try {
            return new SettingsAdapter(this, values);
        } catch (a.b.a.c exception) {
            throw new b.a.b.c(exception.getMessage());
        }
    }

    private SettingsAdapter createAdapter()
            throws b.a.b.c, a.b.a.d, a.b.a.e {
        try {
            return new SettingsAdapter(this, values);
        } catch (a.b.a.e exception) {
            throw exception;
        } catch (a.b.a.d exception) {
            throw exception;
        } catch (a.b.a.c exception) {
            throw new b.a.b.c(exception.getMessage());
        }
    }

    public void a(String s, boolean enabled)
            throws b.a.b.c, a.b.a.d, a.b.a.e {
        Hashtable table = values;
        if (!SettingsAdapter.flowSwitch) {
            if (table == null) {
                values = new Hashtable();
            }
            table = values;
        }
        table.put(s, enabled ? Boolean.TRUE : Boolean.FALSE);
        try {
            createAdapter();
            return;
        } catch (a.b.a.e exception) {
            values.remove(s);
            throw exception;
        } catch (a.b.a.d exception) {
            values.remove(s);
            throw exception;
        }
    }

    public boolean a(String key)
            throws b.a.b.c, a.b.a.d, a.b.a.e {
        boolean flag = createAdapter().b().g(key);
        return flag;
    }
}
