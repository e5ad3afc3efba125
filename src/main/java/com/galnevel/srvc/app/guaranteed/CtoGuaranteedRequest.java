/*
 * Holds one guaranteed request: its queue, offset, type and payload, which never change, along
 * with its processing state, the plugin result or error, and two timestamps.
 * GuaranteedRequestQueue moves the state through storage and uses isStaleRequest to decide when an
 * in-progress request may be taken up again. setState leaves updatedOn unchanged, so only
 * setUpdatedOn or construction moves the staleness clock.
 */
package com.galnevel.srvc.app.guaranteed;

import com.galnevel.api.ent.base.Types;
import com.galnevel.api.ent.base.dto.DtoGuaranteedRequest;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.dto.EnvError;

import java.util.concurrent.TimeUnit;

public class CtoGuaranteedRequest {
    /**
     * Seconds an in-progress request must sit without an updatedOn change before it counts as
     * stale and its step can pick it up again.
     */
    public static final int STALE_TIMEOUT_IN_SECONDS = 60;

    private final String queueId;
    private final Long offset;
    private final Types.EnumGuaranteedRequestType type;
    private final DtoGuaranteedRequest request;
    private final long createdOn;
    private long updatedOn;
    private EnumGuaranteedRequestState state;
    private FormValueRaw formValue;
    private EnvError error;

    /**
     * Rebuilds a record with every field given, including its current state and any stored result.
     */
    public CtoGuaranteedRequest(String queueId,
                                Long offset,
                                Types.EnumGuaranteedRequestType type,
                                DtoGuaranteedRequest request,
                                long createdOn,
                                long updatedOn,
                                EnumGuaranteedRequestState state,
                                FormValueRaw formValue,
                                EnvError error) {
        this.queueId = queueId;
        this.offset = offset;
        this.type = type;
        this.request = request;
        this.createdOn = createdOn;
        this.updatedOn = updatedOn;
        this.state = state;
        this.formValue = formValue;
        this.error = error;
    }

    /**
     * A newly received request starts in init with createdOn equal to updatedOn; formValue and
     * error stay null until it is executed.
     */
    public CtoGuaranteedRequest(String queueId,
                                Long offset,
                                Types.EnumGuaranteedRequestType type,
                                DtoGuaranteedRequest request) {
        long currentTimeMillis = System.currentTimeMillis();
        this.queueId = queueId;
        this.offset = offset;
        this.type = type;
        this.request = request;
        this.state = EnumGuaranteedRequestState.init;
        this.createdOn = currentTimeMillis;
        this.updatedOn = currentTimeMillis;
    }

    /**
     * Strictly greater than 60000 ms: with updatedOn 1000000, the result is false at 1060000 and
     * true at 1060001.
     */
    public boolean isStaleRequest() {
        long deltaInMs = System.currentTimeMillis() - updatedOn;
        return deltaInMs > TimeUnit.SECONDS.toMillis(STALE_TIMEOUT_IN_SECONDS);
    }

    public String getQueueId() {
        return queueId;
    }

    public Long getOffset() {
        return offset;
    }

    public Types.EnumGuaranteedRequestType getType() {
        return type;
    }

    public DtoGuaranteedRequest getRequest() {
        return request;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public long getUpdatedOn() {
        return updatedOn;
    }

    public EnumGuaranteedRequestState getState() {
        return state;
    }

    public FormValueRaw getFormValue() {
        return formValue;
    }

    public EnvError getError() {
        return error;
    }

    /**
     * Only this setter and construction reset the staleness clock.
     */
    public void setUpdatedOn(long updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setState(EnumGuaranteedRequestState state) {
        this.state = state;
    }

    public void setFormValue(FormValueRaw formValue) {
        this.formValue = formValue;
    }

    public void setError(EnvError error) {
        this.error = error;
    }
}
