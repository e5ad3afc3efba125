/*
 * A pair of two values in final public fields, with lombok-generated equals and hashCode over
 * both; getters and the factory expose the same values.
 */
package com.galnevel.util.tuple;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class Tuple2<V1, V2> {
    public final V1 _1;
    public final V2 _2;

    public Tuple2(V1 _1, V2 _2) {
        this._1 = _1;
        this._2 = _2;
    }

    public static <V1, V2> Tuple2<V1, V2> of(V1 _1, V2 _2) {
        return new Tuple2<>(_1, _2);
    }

    public V1 getV1() {
        return _1;
    }

    public V2 getV2() {
        return _2;
    }
}
