package a.b.a.b;

import a.b.a.ParseErrorException;

/** The default handler: ignores what it receives. */
public class DefaultErrorHandler implements a.b.a.ParseErrorHandler {

    public void error(ParseErrorException error) throws a.b.a.ParserException {
    }
}
