package app.events;

/** The document type: a name, and the declarations as children. */
public class IndexBase extends ChildContainer implements a.c.a.o {

    protected String name;

    public IndexBase(LoadContext ownerDocument, String name) {
        super(ownerDocument);
        this.name = name;
    }

    public short getNodeType() {
        return 10;
    }

    public String getNodeName() {
        if (needsDataSync()) {
            syncData();
        }
        return name;
    }
}
