package app.api;

/** The declarations of one kind, in one grammar or in all, by grammar name and local name. */
public interface View {

    int getLength();

    Object get(String name, String qualifier);
}
