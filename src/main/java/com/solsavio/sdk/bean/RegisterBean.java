package com.solsavio.sdk.bean;

/**
 * The platform's register answer: u is the new account.
 */
public class RegisterBean {

    /**
     * Private with no setter, so only code that fills fields by name can set it.
     */
    private String u;

    public String getU() {
        return u;
    }
}
