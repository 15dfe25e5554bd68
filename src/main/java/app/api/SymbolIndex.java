package app.api;

/** Finds the declarations of a set of grammars by kind, by grammar name and by local name. */
public interface SymbolIndex {

    MetaData createMetaData();

    EntryTable createEntries();

    View getTypeView(short type);

    View getNamedView(short type, String name);

    HandleList getFieldList();

    NamespaceInfo findNamespace(String qualifier, String name);

    VariableInfo findVariable(String qualifier, String name);

    FunctionInfo findFunction(String qualifier, String name);

    TypeInfo findType(String qualifier, String name);

    ElementInfo findElement(String qualifier, String name);

    ModuleInfo findModule(String qualifier, String name);
}
