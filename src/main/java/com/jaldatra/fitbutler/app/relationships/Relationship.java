/*
 * A related person: their name and the relation, both as text.
 */
package com.jaldatra.fitbutler.app.relationships;

public class Relationship {
    public String name;
    public String relation;
}
