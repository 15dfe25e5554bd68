package app.net.client;

import static org.junit.Assert.*;

import app.api.input.Source;
import app.api.store.Result;
import app.events.Node;
import app.metadata.Scope;
import app.storage.FileScope;
import app.strings.DefaultResultPool;
import app.strings.SharedTextSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CachingClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Open, fetch (the hidden keys are both empty, so the key "" takes the cache loader; the disk
     * loader is reached through its own method), flush, close, on a grammar file.
     */
    @Test
    public void fetchStoresGrammarsInPoolUntilFlushedOrClosed() throws Exception {
        File grammar = folder.newFile("grammar.xml");
        Files.write(grammar.toPath(), "<grammar><rule name=\"r\"/></grammar>".getBytes(StandardCharsets.UTF_8));
        DefaultResultPool pool = new DefaultResultPool();
        CachingClient client = new CachingClient(new SharedTextSource(31), pool);
        client.open();

        Result cached = client.fetchByName("", grammar.getPath());
        assertTrue(cached instanceof Scope);
        assertFalse(cached instanceof FileScope);
        assertEquals(grammar.getPath(), ((Scope) cached).getSource().getSystemId());
        Node root = (Node) ((Scope) cached).getDocument().d();
        assertEquals("grammar", root.getTagName());
        assertEquals("r", ((Node) root.getFirstChild()).getAttribute("name"));

        FileScope fromDisk = client.loadFromDisk(new Source(null, grammar.getPath(), null));
        assertEquals("grammar", ((Node) fromDisk.getDocument().d()).getTagName());
        assertArrayEquals(new Result[]{cached, fromDisk}, pool.retrieve(""));

        assertNull(client.fetchByName("other", grammar.getPath()));

        client.flush();
        assertEquals(0, pool.retrieve("").length);
        client.close();
        assertNotNull(client.fetchByName("", grammar.getPath()));
        assertEquals(0, pool.retrieve("").length);
        client.open();
        client.fetchByName("", grammar.getPath());
        assertEquals(1, pool.retrieve("").length);
    }

    /** A missing grammar file fails with an IOException; a malformed one with a ProcessingException. */
    @Test
    public void unreadableGrammarFails() throws Exception {
        CachingClient client = new CachingClient();
        try {
            client.fetchByName("", new File(folder.getRoot(), "missing.xml").getPath());
            fail();
        } catch (IOException expected) {
        }
        File bad = folder.newFile("bad.xml");
        Files.write(bad.toPath(), "<grammar>".getBytes(StandardCharsets.UTF_8));
        try {
            client.fetchByName("", bad.getPath());
            fail();
        } catch (app.api.ProcessingException expected) {
        }
    }
}
