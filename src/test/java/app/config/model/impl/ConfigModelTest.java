/*
 * Asks the singleton ModelFactory for a document with root tag "settings" and checks that it is a
 * ConfigModel. An element made by newElement for an unmapped tag is a ConfigElement; once added
 * under the root, it reports its tag, its parent and its owner document.
 */
package app.config.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.events.Node;
import org.junit.Test;

public class ConfigModelTest {

    /** The factory makes a model document; a tag with no class in its table becomes a ConfigElement of that name. */
    @Test
    public void elementMadeForATagLivesInTheModel() {
        a.c.a.Document made = ((ModelFactory) ModelFactory.instance()).createDocument(null, "settings", null);
        assertTrue(made instanceof ConfigModel);
        ConfigModel model = (ConfigModel) made;
        assertEquals("settings", model.getRootElement().getTagName());

        a.c.a.Element element = model.newElement("entry");
        assertTrue(element instanceof ConfigElement);
        // The element is detached until addChild, so the parent and owner checks below depend on
        // this call.
        model.documentElement().addChild(element);

        Node entry = (Node) element;
        assertEquals("entry", entry.getTagName());
        assertSame(model.getRootElement(), entry.getParentNode());
        assertSame(model, entry.ownerDocument());
    }
}
