/*
 * Declares a channel's contract: text properties with getters and setters, five neighbouring
 * nodes, listener and filter registration, and calls that open connections, resources,
 * credentials, lookups and sessions.
 */
package app.dom.api;

import app.dom.ParseException;

/** A channel: its names, neighbours, listeners and filters, and the sessions and connections it opens. */
public interface Channel {

    short getPriority();

    Channel getParent();

    void setParent(Channel channel);

    String getName();

    void setName(String name);

    String getLabel();

    void setLabel(String label);

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);

    Filter openChannel(boolean server);

    boolean isEnabled();

    short getVersion();

    String getAddress();

    void setOwner(String owner);

    String getKey();

    void setKey(String key);

    Node getLeft();

    Node getRight();

    Node getTop();

    Node getBottom();

    Node getCenter();

    void addListener(Channel o);

    Stream getStream();

    void removeListener(Channel o);

    boolean isClosed();

    void addFilter(Filter f);

    void removeFilter(Filter f);

    /**
     * connect, open, authenticate and lookup report failure with ParseException, the DOM exception
     * under this package family's own name.
     */
    Connection connect(String owner, String key) throws ParseException;

    Resource open(String address, String label) throws ParseException;

    Credentials authenticate(String owner, String label, String key, String address) throws ParseException;

    Lookup lookup(String label) throws ParseException;

    /**
     * Session creation instead fails with the separate checked ConfigException.
     */
    Session createSession(int intent, int priority, short place) throws ConfigException;
}
