package a.a.a.b;

/** The attributes of an element event. */
public interface XMLAttributes {

    int getLength();

    QName getName(int index);

    String getValue(int index);
}
