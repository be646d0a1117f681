/*
 * Plain holder of five weather values, all strings, each with a getter and setter that only read
 * or store the field. Nothing is checked or converted, so every value stays null until it is set,
 * and even the temperature and humidity are kept as text rather than numbers. The accessor names
 * keep the fields' underscores, as in getCity_name.
 */
package com.talvefen.deluyi.heater.bean;

/**
 * The weather where the user is, as the cloud reports it; every field is text to show.
 */
public class WeatherBean {

    private String city_name;
    private String temperature_current;
    private String weather;
    private String humidity;
    private String quality;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getTemperature_current() {
        return temperature_current;
    }

    public void setTemperature_current(String temperature_current) {
        this.temperature_current = temperature_current;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
