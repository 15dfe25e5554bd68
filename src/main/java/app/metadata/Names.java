/*
 * Holds the string constants that the grammar stages compare element labels and attribute names
 * against. They are compile-time constants, so the compiler copies their values into every class
 * that uses them. A changed value takes effect only once those classes are recompiled as well.
 */
package app.metadata;

/**
 * The tag names, labels and reserved names of the grammar language.
 * Their texts are hidden strings in this build, so every one stands as the empty string:
 * labels then all compare equal, and a grammar compiles as far as the first label that a stage tests.
 */
public class Names {

    // labels of the grammar's elements
    public static final String HANDLE = "";
    /**
     * Element labels; stages compare them by equality against the names read from a grammar
     * document.
     */
    public static final String BLOCK_LABEL = "";
    public static final String THIS_TAG = "";
    public static final String ELEMENT = "";
    public static final String SYMBOL = "";
    public static final String CHAIN = "";
    public static final String CACHED = "";
    public static final String PLAIN = "";
    public static final String LINK = "";
    public static final String LINK_TAG = "";
    public static final String NODE_TAG = "";
    public static final String SESSION_TAG = "";
    public static final String BLOCK_TAG = "";
    public static final String MODEL_TAG = "";
    public static final String BINDING_TAG = "";
    public static final String HANDLER_TAG = "";
    public static final String EVENT_TAG = "";
    public static final String FORWARD_TAG = "";
    public static final String CHANNEL = "";
    public static final String OPEN_LABEL = "";
    public static final String UNIT_LABEL = "";
    public static final String TYPE_LABEL = "";

    // attribute names
    public static final String CODE_ATTR = "";
    /**
     * Attribute names read from a grammar's elements.
     */
    public static final String CODE_REF_ATTR = "";
    public static final String LINK_ATTR = "";
    public static final String COMPOSITION = "";
    public static final String MAX_ATTR = "";
    public static final String REFER_ATTR = "";
    public static final String PATH_ATTR = "";
    public static final String TYPE_ATTR = "";
    public static final String DEFAULT_ATTR = "";
    public static final String FIXED_ATTR = "";
    public static final String USE_ATTR = "";
    public static final String FORM_ATTR = "";
    public static final String BLOCK_ATTR = "";
    public static final String FINAL_ATTR = "";
    public static final String ABSTRACT_ATTR = "";
    public static final String NILLABLE_ATTR = "";
    public static final String GROUP_ATTR = "";
    public static final String PUBLIC_ATTR = "";
    public static final String SYSTEM_ATTR = "";

    // reserved names
    public static final String ROOT_NAME = "";
    /**
     * Reserved names; ROOT_NAME also names the namespace of Scope's shared empty channel and empty
     * slot model.
     */
    public static final String RESERVED_SCOPE = "";
}
