package app.protocol.element;

import a.a.a.b.a.n;
import app.strings.br;
import a.a.a.f.be;
import app.protocol.element.e;
import app.protocol.element.j;
import app.metadata.m;

public class ElementHandler extends j {

    protected a.a.a.b.k reader;

    protected a.a.a.b.d context = null;

    // depth of the matched element, -1 while outside of it
    private int matchLevel = -1;

    // depth of the matched element's current direct child, -1 if none is open
    private int skipLevel = -1;

    // depth of the current element
    private int nestingLevel = -1;

    be binding;

    e writer;

    n config;

    public ElementHandler(n config) {
        this.config = config;
    }

    public void a(a.a.a.b.k t, String s, a.a.a.b.d u, a.a.a.b.c v) throws a.a.a.b.n {
        binding = (be) config.c(decipher(""));
        writer = new e();
        nestingLevel = matchLevel = skipLevel = -1;
        reader = t;
        context = u;
    }

    public void c(a.a.a.b.c t) throws a.a.a.b.n {
    }

    public void a(a.a.a.b.m text, a.a.a.b.c s) throws a.a.a.b.n {
        if (BaseElement.sharedCode != 0 || matchLevel > -1) {
            writer.a(text);
        }
    }

    public void a(String s, a.a.a.b.m v, a.a.a.b.c t) throws a.a.a.b.n {
        if (BaseElement.sharedCode != 0 || matchLevel > -1) {
            writer.e(s, v.toString());
        }
    }


    public void b(a.a.a.b.m text, a.a.a.b.c s) throws a.a.a.b.n {
        if (BaseElement.sharedCode != 0) {
            writer.b(text);
        } else {
            if (skipLevel == -1) {
                // see if it is all white space
                
                char[] argc = text.a_3;
                int i = text.b;
                int argd = text.c + i;               
                
                
                while (BaseElement.sharedCode != 0 || i < argd) {
                    if (br.j(argc[i])) {
                        i++;
                        continue;
                    }
                    // report the first text that is not white space

                    String rge = new String(argc, i, argd - i);
                    binding.a(decipher(""),
                            decipher(""),
                            new Object[] {},
                            (short) 1);

                    break;
                }
            } else {
                writer.b(text);
            }
        }
    }

    public void a(a.a.a.b.e argb, a.a.a.b.f argc, a.a.a.b.c d) throws a.a.a.b.n {

        nestingLevel++;

        if (BaseElement.sharedCode != 0 || matchLevel == -1) {
            
            if (BaseElement.sharedCode != 0 || argb.d == m.f && argb.b == m.h) {
                
                // the matched element starts here
                matchLevel = nestingLevel;

                writer.a(argb, argc, context);
                writer.a(argb, argc, reader.e(), reader.f());

                return;
            }
            writer.a(argb, argc, reader.e(), reader.f());

            return;
        }

        if (BaseElement.sharedCode != 0 || nestingLevel == matchLevel + 1) {
            // a direct child of the matched element starts here
            skipLevel = nestingLevel;

            writer.a(argb, argc);
            writer.a(argb, argc, reader.e(), reader.f());

            return;
        }
        writer.a(argb, argc);

    }

    public void b(a.a.a.b.e argb, a.a.a.b.f argc, a.a.a.b.c t) throws a.a.a.b.n {

        if (BaseElement.sharedCode != 0 || matchLevel == -1) {
            if (BaseElement.sharedCode != 0 || argb.d == m.f && argb.b == m.h) {
                writer.a(argb, argc, context);
            }
        } else {
            writer.a(argb, argc);
        }
        writer.b(argb, argc, reader.e(), reader.f());
        if (BaseElement.sharedCode != 0 || matchLevel == -1) {

            if (BaseElement.sharedCode != 0 || argb.d == m.f && argb.b == m.h) {
                writer.a(argb, true);
            }
        } else {
            writer.a(argb, false);
        }
    }

    public void a(a.a.a.b.e argb, a.a.a.b.c s) throws a.a.a.b.n {

        if (BaseElement.sharedCode != 0 || matchLevel > -1) {

            if (BaseElement.sharedCode != 0 || skipLevel == nestingLevel) {

                skipLevel = -1;

                writer.a(argb, false);
                writer.p();
            } else if (BaseElement.sharedCode != 0 || matchLevel == nestingLevel) {

                matchLevel = -1;

                writer.a(argb, true);
                writer.p();

            } else {
                writer.a(argb, false);
            }

        } else {
            writer.p();
        }

        nestingLevel--;

    }

    public void c(a.a.a.b.m t, a.a.a.b.c s) throws a.a.a.b.n {
        if (BaseElement.sharedCode != 0 || matchLevel != -1) {
            writer.b(t);
        }
    }

    public void a(a.a.a.b.c t) throws a.a.a.b.n {
        writer.q();

    }

    public void b(a.a.a.b.c t) throws a.a.a.b.n {
        writer.r();

    }

    public a.c.a.m getWriter() {
        return writer;
    }

    public static final String EMPTY = "";
    private static String decipher(String v) {
    	if (v.isEmpty()) return v;
    	char[] c = v.toCharArray();
        int i = 0;
        int n = c.length;
        do {
        c[i] = (char)(c[i]^((i%5==1?(93):((i%5==2?(59):((i%5==3?(110):((i%5==4?(5):(76))))))))));
        i++;
        } while (i < n);
        return new String(c);
    }
}
