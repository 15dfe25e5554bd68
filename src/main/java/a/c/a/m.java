package a.c.a;

import app.dom.Store;

/** A document: the factory of its nodes and the root of its tree. */
public interface m extends u {

    void a(boolean standalone);

    boolean j();

    void b(boolean strict);

    String k();

    void l(String version) throws z;

    boolean l();

    o b();

    String m();

    p c();

    void m(String uri);

    u f(u source) throws z;

    q d();

    void n();

    v g(String tagName);

    Store o();

    v d(String namespaceURI, String localName);

    u a(u node, String namespaceURI, String qualifiedName) throws z;

    u a(u node, boolean deep) throws z;

    q h(String id);

    q a(String tagName) throws z;

    n e();

    y b(String data);

    l c(String data);

    j d(String data) throws z;

    x a(String target, String data) throws z;

    i e(String name) throws z;

    s f(String name) throws z;

    q b(String namespaceURI, String qualifiedName) throws z;

    i c(String namespaceURI, String qualifiedName) throws z;

    String h();

    String i();
}
