package com.norlatra.Model;

/**
 * A stored model that turns into a JSON string and back.
 */
public abstract class Entity {

    public abstract String serialize();

    public abstract void deserialize(String strObject);
}
