package app.api.input;

/** The parent settings a client is made with (the clients only keep them). */
public interface Options {
}
