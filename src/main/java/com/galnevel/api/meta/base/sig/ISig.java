package com.galnevel.api.meta.base.sig;

/** Marks a signal received from the server. */
public interface ISig {
}
