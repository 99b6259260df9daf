/*
 * Holds the leave request that the form screen fills in before handing it to its presenter: dates
 * and reason as text, the uploaded file's id, a no-document flag and the chosen membership ids.
 */
package com.jaldatra.fitbutler.app.suspend.form;

import java.util.ArrayList;
import java.util.List;

public class SuspendForm {
    private String startDate;
    private String endDate;
    private String reason;
    private int fileId;
    /**
     * Set from the form's no-document box.
     */
    private boolean notToUpload;
    private final List<Integer> membershipIds = new ArrayList<>();

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /** 0 until a document is uploaded. */
    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public boolean isNotToUpload() {
        return notToUpload;
    }

    public void setNotToUpload(boolean notToUpload) {
        this.notToUpload = notToUpload;
    }

    /**
     * Hands back the list itself, not a copy, so callers clear and fill it in place.
     */
    public List<Integer> getMembershipIds() {
        return membershipIds;
    }
}
