package a.a.a.f;

/** Reports the errors of a parser pipeline. */
public interface XMLErrorReporter {

    String reportError(String domain, String key, Object[] arguments, short severity);
}
