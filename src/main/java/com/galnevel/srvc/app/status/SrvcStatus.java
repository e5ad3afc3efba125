/*
 * Holds a network-on flag that is read and written through synchronized accessors and set back to
 * false on sign-out.
 */
package com.galnevel.srvc.app.status;

import com.galnevel.srvc.ISrvc;

public class SrvcStatus extends ISrvc {

    private boolean flagNetworkOn;

    public synchronized boolean isFlagNetworkOn() {return flagNetworkOn;}

    public synchronized void setFlagNetworkOn(boolean flagNetworkOn) {
        this.flagNetworkOn = flagNetworkOn;
    }

    @Override
    protected void doSignOut() {
        super.doSignOut();
        flagNetworkOn = false;
    }

}
