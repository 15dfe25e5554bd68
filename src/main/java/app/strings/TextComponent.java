/*
 * Formats the key and arguments into one message, then either prints it to standard error and
 * returns it, or throws it instead.
 */
package app.strings;

/**
 * The error reporter that a client holds as a component: writes each message it is given to
 * System.err and returns it; a fatal one (severity 2) is thrown as the pipeline's exception.
 */
public class TextComponent implements a.a.a.f.XMLErrorReporter {

    public String reportError(String domain, String key, Object[] arguments, short severity) {
        StringBuffer message = new StringBuffer(key);
        // E.g. key "k" with arguments 1 and 2 gives "k 1,2"; null arguments leave only the key.
        for (int i = 0; arguments != null && i < arguments.length; i++) {
            message.append(i == 0 ? ' ' : ',').append(arguments[i]);
        }
        // Throws before printing, so messages of severity 2 or more never reach standard error.
        if (severity >= 2) {
            throw new a.a.a.b.XNIException(message.toString());
        }
        System.err.println(message);
        return message.toString();
    }
}
