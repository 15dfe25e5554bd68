package a.a.a.b;

/** The attributes of an element event. */
public interface f {

    int getLength();

    e getName(int index);

    String getValue(int index);
}
