package app.compile.metadata.tree;

import app.compile.tree.ArgumentReader;

/** The argument reader of the target stage, with the names that it gives the indexes. */
class BuildConstants extends ArgumentReader {

    static final int VALUE = nameArg;
    static final int PROVIDER_DESCRIPTOR = descriptorArg;
    static final int CHANNEL_DESCRIPTOR = typeArg;
    static final int ID = defaultArg;
    static final int REF = fixedArg;
    static final int SOURCE = useArg;
    static final int TARGET_SOURCE = formArg;
}
