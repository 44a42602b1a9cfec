/*
 * Mutable triple of generic public fields Key, Value and Parent; the no-argument constructor
 * leaves all three null.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class KeyValue<T,M,C> {
    public T Key;
    public M Value;
    public C Parent;

    public KeyValue() {
    }

    public KeyValue(T key, M value, C parent) {
        this.Key = key;
        this.Value = value;
        this.Parent = parent;
    }
}
