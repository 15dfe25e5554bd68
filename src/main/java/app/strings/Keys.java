package app.strings;

/** Keys shared by the symbol tables. */
public class Keys {

    /** The key that stands for a null name. */
    public static final String DEFAULT = "";

    /** The value that a declaration may not take: the reserved namespace-declaration prefix of XML. */
    public static final String RESERVED_VALUE = "xmlns";
}
