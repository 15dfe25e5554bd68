/*
 * Parses like HeaderPath but passes true for attributes, so each alternative's last step may be
 * "@name", which is marked in the attribute array.
 */
package app.core.xml.compile.metadata.model;

import app.compile.tree.SymbolTable;
import app.core.xml.compile.parse.PathException;
import app.strings.NameTable;

/** The path that picks one value of a selected node: a {@link HeaderPath} whose last step may be "@name". */
public class UnitPath extends HeaderPath {

    public UnitPath(String source, SymbolTable symbols, NameTable context) throws PathException {
        super(source, symbols, context, true);
    }
}
