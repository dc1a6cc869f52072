/*
 * Immutable pairing of a payment request with its order state and a time, forming one stored row;
 * all three fields are final and set only by the constructor.
 */
package com.solsavio.sdk.bean;

/**
 * A row of the orders table.
 */
public class GrUserPayParams {

    private final GrPayParams payParams;
    private final int state;
    private final long time;

    public GrUserPayParams(GrPayParams payParams, int state, long time) {
        this.payParams = payParams;
        this.state = state;
        this.time = time;
    }

    public GrPayParams getPayParams() {
        return payParams;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }
}
