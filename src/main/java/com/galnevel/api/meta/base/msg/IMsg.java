package com.galnevel.api.meta.base.msg;

/** Marks a message sent to the server. */
public interface IMsg {
}
