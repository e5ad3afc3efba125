package com.galnevel.util.tuple;

import lombok.EqualsAndHashCode;

/**
 * Equality and hash code cover all three elements, so tuples work as set members and map keys.
 */
@EqualsAndHashCode
public class Tuple3<V1, V2, V3> {
    public final V1 _1;
    public final V2 _2;
    public final V3 _3;

    public Tuple3(V1 _1, V2 _2, V3 _3) {
        this._1 = _1;
        this._2 = _2;
        this._3 = _3;
    }

    /**
     * Elements are stored as given, not copied, so a mutable element changed later also changes
     * this tuple's equality and hash code.
     */
    public static <V1, V2, V3> Tuple3<V1, V2, V3> of(V1 _1, V2 _2, V3 _3) {
        return new Tuple3<>(_1, _2, _3);
    }

    public V1 getV1() {
        return _1;
    }

    public V2 getV2() {
        return _2;
    }

    public V3 getV3() {
        return _3;
    }
}
