/*
 * Immutable result that pairs a success flag with an int code, both fixed at construction.
 */
package com.zennodor.spazioapp.pojo.Entity.events;

public class Login {
    public final boolean success;
    public final int code;

    public Login(boolean success, int code) {
        this.success = success;
        this.code = code;
    }
}
