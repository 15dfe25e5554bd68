package app.compile.tree;

import app.dom.Element2;

/**
 * What the stages read from an element: the index of each value in the array that {@link #read} gives,
 * and the build mode (a flag of the first commit's obfuscation: it stays 0).
 */
public abstract class BuildConstants {

    public static int mode;

    public static final int nameArg = 0;
    public static final int nameIndex = nameArg;
    public static final int descriptorArg = 1;
    public static final int sourceArg = 2;
    public static final int targetArg = 3;
    /** A Long whose bit i is set when value i was not written and took its default. */
    public static final int lineArg = 4;
    public static final int elementIndex = 5;
    public static final int valueIndex = 6;
    public static final int typeArg = 7;
    public static final int defaultArg = 8;
    public static final int fixedArg = 9;
    public static final int useArg = 10;
    public static final int formArg = 11;
    public static final int blockArg = 12;
    public static final int finalArg = 13;
    public static final int abstractArg = 14;
    public static final int nillableArg = 15;
    public static final int groupArg = 16;
    public static final int publicArg = 17;
    public static final int systemArg = 18;

    static final int COUNT = 19;

    /** The values of an element's attributes, by index; global tells whether the element is a top-level one. */
    public abstract Object[] read(Element2 element, boolean global, ScopeRef scopeRef);

    /** Gives back an array that {@link #read} gave, once its values are used. */
    public abstract void release(Object[] values, ScopeRef scopeRef);
}
