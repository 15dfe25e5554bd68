package a.c.a.g;

import a.c.a.z;

/** A document that creates events. */
public interface a_2 {

    b_2 i(String eventType) throws z;
}
