package com.heygame.data;

/**
 * The login request's body: the action and the device.
 */
public class LoginBody {
    public String action;
    public String deviceId;
    public String brand;
    public String model;

    public LoginBody(String action, String deviceId, String brand, String model) {
        this.action = action;
        this.deviceId = deviceId;
        this.brand = brand;
        this.model = model;
    }
}
