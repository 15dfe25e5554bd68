package a.b.a.b;

import a.b.a.f;

/** The default handler: ignores what it receives. */
public class c implements a.b.a.m {

    public void b(f error) throws a.b.a.c {
    }
}
