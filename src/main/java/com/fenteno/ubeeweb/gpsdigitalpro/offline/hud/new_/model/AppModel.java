/*
 * Holds a single name, given at construction and read back through getName.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model;

public class AppModel {
    String name;

    public AppModel() {
    }

    public AppModel(String n) {
        name = n;
    }

    public String getName() {
        return name;
    }
}
