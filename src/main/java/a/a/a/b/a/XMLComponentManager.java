package a.a.a.b.a;

/** The components of a parser pipeline, looked up by property name. */
public interface XMLComponentManager {

    Object getComponent(String propertyId);
}
