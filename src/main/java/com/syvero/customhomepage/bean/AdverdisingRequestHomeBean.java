package com.syvero.customhomepage.bean;

/**
 * The request of an ad space: the client system (1 Android) and the space's code.
 */
public class AdverdisingRequestHomeBean {
    private int clientSystem;
    private String positionCode;

    public void setClientSystem(int clientSystem) {
        this.clientSystem = clientSystem;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }
}
