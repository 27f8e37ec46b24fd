package com.heygame.data;

/**
 * The device the game runs on.
 */
public class UserData {
    public String brand;
    public String model;
}
