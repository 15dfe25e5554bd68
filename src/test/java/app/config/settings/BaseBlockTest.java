package app.config.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaseBlockTest {

    private final Document doc = new Document();

    /** A value set through an element's setter is read back through its getter; a flag likewise, on and off. */
    @Test
    public void settersAndGettersShareTheAttribute() {
        Anchor anchor = new Anchor(doc, "anchor");
        anchor.setCode("K7");
        assertEquals("K7", anchor.getCode());

        Toggle toggle = new Toggle(doc, "toggle");
        assertFalse(toggle.isActive());
        toggle.setActive(true);
        assertTrue(toggle.isActive());
        toggle.setActive(false);
        assertFalse(toggle.isActive());
    }
}
