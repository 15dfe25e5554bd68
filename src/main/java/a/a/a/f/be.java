package a.a.a.f;

/** Reports the errors of a parser pipeline. */
public interface be {

    String a(String domain, String key, Object[] arguments, short severity);
}
