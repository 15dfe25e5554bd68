package app.metadata;

/** The namespace ({@code f}) and local name ({@code h}) of the grammar's root element; hidden strings, so empty. */
public class m {

    public static final String f = "";

    public static final String h = "";
}
