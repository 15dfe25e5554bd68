package app.api.input;

/** The parent settings a client is made with (the clients do not read them). */
public interface Options {
}
