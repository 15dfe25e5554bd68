package a.a.a.b;

/** The attributes of an element event. */
public interface f {

    /** The number of attributes. */
    int getLength();

    /** The name of the attribute at an index. */
    e getName(int index);

    /** The value of the attribute at an index. */
    String getValue(int index);
}
