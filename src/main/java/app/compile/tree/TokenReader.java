/*
 * Gives the element and link stages their own names for ArgumentReader's argument indexes. Each
 * constant is the same int as the index it aliases, so both names reach the same slot of an
 * argument array.
 */
package app.compile.tree;

/** The argument reader of the element and link stages, with the names that they give the indexes. */
class TokenReader extends ArgumentReader {

    static final int ID = nameArg;
    static final int LINK_DESC = descriptorArg;
    static final int TAG_CODE = sourceArg;
    static final int FLAGS = targetArg;
    static final int POSITION = lineArg;
    static final int SCOPE_FACTORY_DESC = typeArg;
    static final int NAME = defaultArg;
    static final int ID_VALUE = fixedArg;
    static final int ID_TYPE = formArg;
    static final int HANDLER_CODE = blockArg;
    static final int NODE_CODE = finalArg;
    static final int MARK = abstractArg;
    static final int RESET = nillableArg;
    static final int HANDLER_DESC = groupArg;
    static final int DEFAULT_VALUE = publicArg;
    static final int SIGNATURE = systemArg;
}
