/*
 * Immutable pair of a location's numeric id and its uuid text, both set once through the
 * constructor.
 */
package com.jaldatra.fitbutler.app.location;

public class LocationModel {
    private int id;
    private String uuid;

    public LocationModel(int id, String uuid) {
        this.id = id;
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public String getUUID() {
        return uuid;
    }
}
