package app.strings;

/** Keys shared by the symbol tables. */
public class Keys {

    /** The key that stands for a null name. */
    public static final String DEFAULT = "";

    /**
     * The value that a declaration may not take. Nothing in the files says which
     * one it is, so none is reserved: the check against it never fires.
     */
    public static final String RESERVED_VALUE = null;
}
