package a.a.a.h;

/** The flag {@code A} of {@link app.events.Counters} under this package's name. */
public abstract class bb extends app.events.Counters {
}
