package com.jalreren.telegramvpn.model.entity;

/**
 * Gson model of one proxy in the server's list; field names match the JSON keys.
 */
public class Proxy {
    private String link;
    private String country;
    private String port;
    private String date;
    private String status;

    public String getLink() {
        return link;
    }

    public String getCountry() {
        return country;
    }

    public String getPort() {
        return port;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
