/*
 * A Runnable configured through params, which returns an OrderStateRunnable so calls can chain.
 */
package com.gr.sdk.interfaces;

public interface OrderStateRunnable extends Runnable {

    public OrderStateRunnable params(String orderId, long delayMiles, boolean recycle);

}
