/*
 * A member's membership as read from the server; Serializable so a list of them can travel in an
 * Intent extra, which is how the leave form receives it.
 */
package com.jaldatra.fitbutler.app.membership;

import com.google.gson.annotations.SerializedName;
import com.jaldatra.fitbutler.Helper.TimeFormat;

import java.io.Serializable;
import java.util.Date;

public class Membership implements Serializable {
    public enum Type {
        @SerializedName("membership") MEMBERSHIP,
        @SerializedName("classes") CLASSES,
        @SerializedName("train") TRAIN,
        @SerializedName("private") PRIVATE
    }

    public int id;
    public String name;
    private Type type;
    private boolean can_suspend;
    private boolean is_expired;
    private String effective_date;

    public Type getType() {
        return type;
    }

    public boolean canSuspend() {
        return can_suspend;
    }

    public boolean isExpired() {
        return is_expired;
    }

    public Date getEffectiveDate() {
        // Parsed on each call; throws IllegalArgumentException unless effective_date matches
        // yyyy-MM-dd HH:mm:ss.
        return TimeFormat.parse(effective_date);
    }
}
