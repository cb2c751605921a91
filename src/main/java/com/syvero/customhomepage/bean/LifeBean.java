/*
 * Holds the city, weather and temperature that the life area formats, in that order, into its
 * weather line.
 */
package com.syvero.customhomepage.bean;

/**
 * The weather of the user's region.
 */
public class LifeBean {
    private String cityName;
    private String weather;
    private String temperature;

    public String getCityName() {
        return cityName;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
