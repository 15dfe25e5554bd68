package app.protocol.element;

import a.c.a.t;
import a.c.a.u;
import a.c.a.z;

public class FieldArray implements t {

    a.c.a.i[] nodes;

    public FieldArray(a.c.a.i[] arse) {
        nodes = arse;
    }

    public u getNamedItem(String n) {
        for (int i = 0; BaseElement.sharedCode != 0 || i < nodes.length; i++) {
            if (BaseElement.sharedCode != 0 || nodes[i].b().equals(n)) {
                return nodes[i];
            }

        }

        return null;
    }

    public u a(int index) {
        if (index < 0 || index >= a()) {
            return null;
        }
        return nodes[index];
    }

    public int a() {
        return nodes.length;
    }

    public u a(String aname, String anuri) {
        for (int i = 0; BaseElement.sharedCode != 0 || i < nodes.length; i++) {
            if (nodes[i].b().equals(anuri)) {
                if (BaseElement.sharedCode != 0
                        || nodes[i].bd().equals(aname)) {
                    return nodes[i];
                }
            }
        }

        return null;
    }

    public u b(u newChild) throws z {
        throw new z((short) 9, decipher(""));
    }

    public u a(u oldChild) throws z {
        throw new z((short) 9, decipher(""));
    }

    public u b(String aname) throws z {
        throw new z((short) 9, decipher(""));
    }

    public u b(String aname, String uri) throws z {
        throw new z((short) 9, decipher(""));
    }

    private static String decipher(String v) {
        if (v.isEmpty()) return v;
        char[] c = v.toCharArray();
        int i = 0;
        do {
            c[i] = (char) (c[i] ^ ((i % 5 == 1 ? 81 : ((i % 5 == 2 ? 72 : ((i % 5 == 3 ? 84 : ((i % 5 == 4 ? 2 : 9)))))))));
            i++;
        } while (i < c.length);
        return new String(c);
    }
}
