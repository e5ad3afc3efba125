/*
 * Request for code suggestions at a line and column within code.
 */
package com.galnevel.api.app.cli.msg;

import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgCliSuggestion extends Msg {
    public long lineNumber;
    public long column;
    public String code;

}
