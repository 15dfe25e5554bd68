/*
 * Builds HeaderPath and UnitPath objects from path strings and a prefix NameTable. The first test
 * checks the parsed steps of each alternative, the descendant flags and the attribute flags. The
 * second checks which PathException key each bad path produces.
 */
package app.core.xml.compile.metadata.model;

import static org.junit.Assert.*;

import app.core.xml.compile.parse.PathException;
import app.strings.NameTable;
import org.junit.Test;

public class HeaderPathTest {

    /**
     * Returns null when the path is accepted, otherwise the key of the PathException it raised.
     */
    private static String key(String path, boolean unit, NameTable context) {
        try {
            if (unit) {
                new UnitPath(path, null, context);
            } else {
                new HeaderPath(path, null, context);
            }
            return null;
        } catch (PathException e) {
            return e.getKey();
        }
    }

    /** Alternatives, any depth, self steps, any name and prefixes resolved through the context. */
    @Test
    public void readsStepsOfEachAlternative() throws PathException {
        NameTable context = new NameTable(1);
        context.put("p", "urn:p");
        // The leading "." adds no step, so "a" is step 0 of alternative 0 and "p:b" is step 1,
        // with its prefix resolved to "urn:p".
        HeaderPath path = new HeaderPath("./a/p:b | .//*", null, context);
        assertEquals(2, path.steps.length);
        assertEquals("a", path.steps[0][0].info);
        assertEquals("urn:p", path.steps[0][1].uri);
        assertTrue(path.descendant[1]);
        // The "*" step of the second alternative has null info; its ".//" sets descendant[1].
        assertNull(path.steps[1][0].info);
        UnitPath unit = new UnitPath("a/@b", null, context);
        // "@b" is the last step of a unit path, so it is allowed there and flagged in
        // attribute[0].
        assertTrue(unit.attribute[0]);
        assertEquals("b", unit.steps[0][1].info);
    }

    /** An attribute step outside a unit's last step, a bad name and an unknown prefix are refused. */
    @Test
    public void refusesWhatPathsCannotSay() {
        assertEquals("path-attribute", key("@a", false, null));
        // Even in a unit path, an attribute step that is not last is refused.
        assertEquals("path-attribute", key("@a/b", true, null));
        assertEquals("path-name", key("a//b", false, null));
        // An empty path is refused with the same key as an empty step between "//".
        assertEquals("path-name", key("", false, null));
        // The table has no binding for "q", so the prefix cannot be resolved.
        assertEquals("path-prefix", key("q:a", false, new NameTable(1)));
    }
}
