/*
 * Base of a service tree: each service lists its children with setSrvcArray, and every lifecycle
 * hook forwards to those children in array order, recursing depth-first. When no children are set,
 * a hook does nothing.
 */
package com.galnevel.srvc;

import com.galnevel.util.AppLog;

public abstract class ISrvc {

    protected final AppLog LOG = new AppLog(this.getClass());

    private ISrvc[] srvcArray;

    /**
     * Replaces any earlier child list.
     */
    protected void setSrvcArray(ISrvc... srvcArray) {
        this.srvcArray = srvcArray;
    }

    protected void onWsocClose() {
        if (srvcArray != null) for (ISrvc srvc : srvcArray) srvc.onWsocClose();
    }

    protected void onWsocAuth() {
        if (srvcArray != null) for (ISrvc srvc : srvcArray) srvc.onWsocAuth();
    }

    protected void doInit() {
        if (srvcArray != null) for (ISrvc srvc : srvcArray) srvc.doInit();
    }

    protected void doSignOut() {
        if (srvcArray != null) for (ISrvc srvc : srvcArray) srvc.doSignOut();
    }

    protected void doExit() {
        if (srvcArray != null) for (ISrvc srvc : srvcArray) srvc.doExit();
    }
}
