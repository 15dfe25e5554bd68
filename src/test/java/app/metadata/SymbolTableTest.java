/*
 * Builds a SymbolTable over one Scope that uses a second. It then checks the entry list, lookups
 * by name, views by kind and by name, and the field list gathered from every scope's handles.
 */
package app.metadata;

import static org.junit.Assert.*;

import app.api.View;
import app.payload.Channel;
import org.junit.Test;

public class SymbolTableTest {

    /**
     * The table lists the given scopes, the scopes they use, and the root scope; its views read each kind's
     * table, the typed ones keeping one kind of model; unknown kinds and names give no view.
     */
    @Test
    public void viewsByTypeAndNameOverScopesAndTheScopesTheyUse() {
        String name = "urn:main";
        Scope main = new Scope(name);
        Scope used = new Scope("urn:used");
        // used is reached only through main's items and is never passed to the table directly.
        main.getItems().addElement(used);
        Binding binding = new Binding("t", name);
        Channel channel = new Channel("c", name);
        main.add(binding);
        main.add(channel);
        Target target = new Target();
        target.define("v", "urn:used", Scope.EMPTY_NAME, (short) 0, (short) 1, null, null, null);
        used.add(target);
        main.addHandle(new Handle("one"));
        used.addHandle(new Handle("two"));

        SymbolTable table = new SymbolTable(new Scope[]{main});

        // Three entries: main, then Scope.ROOT at 1, then used at 2.
        assertEquals(3, table.createMetaData().getLength());
        assertSame(Scope.ROOT, table.createEntries().item(1));
        assertSame(used, table.createEntries().item(2));
        assertSame(target, table.findVariable("v", "urn:used"));
        assertSame(binding, table.findNamespace("t", name));

        // The kind 15 view holds only binding, so asking it for c gives null even though channel
        // has that name.
        View bindings = table.getTypeView((short) 15);
        assertEquals(1, bindings.getLength());
        assertSame(binding, bindings.get(name, "t"));
        assertNull(bindings.get(name, "c"));
        assertSame(channel, table.getNamedView((short) 16, name).get(name, "c"));
        assertEquals(2, table.getTypeView((short) 3).getLength());
        // Kinds 4 and 17 give no view.
        assertNull(table.getTypeView((short) 4));
        assertNull(table.getTypeView((short) 17));
        // Kind 1 with an equal but separate string object gives no view.
        assertNull(table.getNamedView((short) 1, new String(name)));

        // Handles come from main first, then from used, so item 1 is two.
        assertEquals(2, table.getFieldList().getLength());
        assertEquals("two", table.getFieldList().item(1).getText());
    }
}
