/*
 * Mutable record of an event's type, target, current target, phase and flags, which dispatch code
 * reads and writes directly through public fields.
 */
package app.events.impl;

import app.events.Counters;

/** An event: its type, its flags, and where its dispatch stands. */
public class DispatchState implements a.c.a.g.Event {

    public String type;

    public Counters target;

    public Counters currentTarget;

    /** 1 capturing, 2 at the target, 3 bubbling. */
    public short eventPhase;

    public boolean initialized;

    public boolean bubbles;

    public boolean cancelable;

    public boolean stopped;

    public boolean defaultPrevented;

    /** The event type. */
    public String getType() {
        return type;
    }
}
