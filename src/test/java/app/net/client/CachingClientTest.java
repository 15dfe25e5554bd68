/*
 * Writes grammar files into a TemporaryFolder, which JUnit removes after each test. It checks what
 * CachingClient returns for them: a loaded grammar, nothing for a non-matching key, or an
 * exception for a missing or malformed file.
 */
package app.net.client;

import static org.junit.Assert.*;

import app.api.input.Source;
import app.api.store.Result;
import app.metadata.Scope;
import app.storage.FileScope;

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
     * Fetch on a grammar file: the hidden keys are both empty, so the key "" takes the cache loader
     * (the disk loader is reached through its own method) and any other key gives nothing.
     */
    @Test
    public void fetchLoadsGrammarOnlyForTheHiddenKey() throws Exception {
        File grammar = folder.newFile("grammar.xml");
        // A single rule is enough for the grammar to load.
        Files.write(grammar.toPath(), "<grammar><rule name=\"r\"/></grammar>".getBytes(StandardCharsets.UTF_8));
        CachingClient client = new CachingClient();
        Result cached = client.fetchByName("", grammar.getPath());
        // fetchByName returns a Scope that is not a FileScope.
        assertTrue(cached instanceof Scope);
        assertFalse(cached instanceof FileScope);
        // A Source carrying only the path is enough for loadFromDisk to return a result.
        assertNotNull(client.loadFromDisk(new Source(null, grammar.getPath(), null)));
        // Any other key returns null rather than throwing.
        assertNull(client.fetchByName("other", grammar.getPath()));
    }

    /** A missing grammar file fails with an IOException; a malformed one with a ProcessingException. */
    @Test
    public void unreadableGrammarFails() throws Exception {
        CachingClient client = new CachingClient();
        try {
            // The path lies under the folder root but is never created.
            client.fetchByName("", new File(folder.getRoot(), "missing.xml").getPath());
            fail();
        } catch (IOException expected) {
        }
        File bad = folder.newFile("bad.xml");
        // The root element is left unclosed.
        Files.write(bad.toPath(), "<grammar>".getBytes(StandardCharsets.UTF_8));
        try {
            client.fetchByName("", bad.getPath());
            fail();
        } catch (app.api.ProcessingException expected) {
        }
    }
}
