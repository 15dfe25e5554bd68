package app.base;

/** A qualified name as a grammar writes it: prefix, local part (info), the name as written (value), namespace. */
public class Descriptor {

    public String prefix;
    public String info;
    public String value;
    public String uri;

    public Descriptor(String prefix, String info, String value, String uri) {
        this.prefix = prefix;
        this.info = info;
        this.value = value;
        this.uri = uri;
    }
}
