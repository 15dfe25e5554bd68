/*
 * Carries a message key and its arguments for later lookup. The key doubles as getMessage(), and
 * the arguments array is kept as given rather than copied.
 */
package app.payload;

/** A value that a channel refuses: the message key and its arguments. */
public class ChannelException extends Exception {

    private final String messageKey;
    private final Object[] arguments;

    public ChannelException(String messageKey, Object[] arguments) {
        super(messageKey);
        this.messageKey = messageKey;
        this.arguments = arguments;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Object[] getArguments() {
        return arguments;
    }
}
