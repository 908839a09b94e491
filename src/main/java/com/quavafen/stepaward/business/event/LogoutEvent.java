/*
 * An immutable event that carries a logout type to event-bus subscribers.
 */
package com.quavafen.stepaward.business.event;

public class LogoutEvent {
    public final int type;

    public LogoutEvent(int type) {
        this.type = type;
    }
}
