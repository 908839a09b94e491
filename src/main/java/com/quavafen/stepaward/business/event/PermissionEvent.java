/*
 * An immutable event carrying a coin count; the tests post it to start the award flow.
 */
package com.quavafen.stepaward.business.event;

public class PermissionEvent {
    public final int coin;

    public PermissionEvent(int coin) {
        this.coin = coin;
    }
}
